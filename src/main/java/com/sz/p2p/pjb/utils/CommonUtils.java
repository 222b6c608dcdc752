package com.sz.p2p.pjb.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.network.NetworkResponse;
import com.sz.p2p.pjb.network.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 通用工具：请求错误提示、金额与倒计时格式化、手机号校验、银行卡号分组输入。
 */
public class CommonUtils {

    /** 登录已过期（令牌失效）时服务器返回的状态码。 */
    private static final int HTTP_UNAUTHORIZED = 401;

    /** 中国大陆手机号：1 开头的 11 位数字。 */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 统一的请求错误处理：没有响应时提示检查网络；有响应时提示服务器返回的 message，
     * 没有 message 时给出通用提示。401 表示登录已过期：已登录时清除登录信息并回到首页。
     * context 可以为 null 或非 Activity，此时使用 PjbApplication 实例。
     */
    public static void handleRequestError(Context context, RequestError error) {
        Context ctx = context != null ? context : PjbApplication.instance;
        if (ctx == null) {
            return;
        }
        NetworkResponse response = error == null ? null : error.networkResponse;
        String message;
        if (response == null) {
            message = ctx.getString(R.string.prompt_check_network_state);
        } else {
            message = readServerMessage(response.data);
            if (TextUtils.isEmpty(message)) {
                message = ctx.getString(response.statusCode == HTTP_UNAUTHORIZED
                        ? R.string.prompt_login_expired : R.string.prompt_request_failed);
            }
        }
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();

        if (response != null && response.statusCode == HTTP_UNAUTHORIZED
                && UserInfoPrefs.getInstance().isLoginStatus(ctx)) {
            // 与主动退出、后台超时相同：清除登录信息并回到首页，由用户重新登录。
            PjbApplication.sendHomeCommand(ctx);
        }
    }

    /** 从错误响应体（JSON）中取出服务器的提示文字，取不到时返回 null。 */
    private static String readServerMessage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            JSONObject body = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String[] keys = {"message", "error_description", "msg"};
            for (String key : keys) {
                String value = body.optString(key, "");
                if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    return value;
                }
            }
        } catch (JSONException e) {
            // 响应体不是 JSON，使用通用提示。
        }
        return null;
    }

    /**
     * 整数部分加千分位逗号，如 "50000" → "50,000"。小数部分按原样保留（输入中的 "12." 不变），
     * 空串原样返回；不是数字时原样返回。
     */
    public static String formatWithCommas(String number) {
        if (TextUtils.isEmpty(number)) {
            return number == null ? "" : number;
        }
        String sign = "";
        String body = number;
        if (body.startsWith("-")) {
            sign = "-";
            body = body.substring(1);
        }
        int dot = body.indexOf('.');
        String intPart = dot >= 0 ? body.substring(0, dot) : body;
        String fraction = dot >= 0 ? body.substring(dot) : "";
        for (int i = 0; i < intPart.length(); i++) {
            if (!Character.isDigit(intPart.charAt(i))) {
                return number;
            }
        }
        StringBuilder grouped = new StringBuilder();
        int len = intPart.length();
        for (int i = 0; i < len; i++) {
            if (i > 0 && (len - i) % 3 == 0) {
                grouped.append(',');
            }
            grouped.append(intPart.charAt(i));
        }
        return sign + grouped + fraction;
    }

    /** 倒计时文字：不足一小时为 "mm:ss"，否则为 "hh:mm:ss"。 */
    public static String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    /** 预期收益 = 金额 × 年化利率(%) / 100 / 360 × 天数，保留两位小数。 */
    public static String formatInterest(double amount, double annualRate, double days) {
        return new DecimalFormat("0.00").format(interest(amount, annualRate, days));
    }

    /** 按同一公式计算已投资产品的收益，保留两位小数。 */
    public static String calculateInterest(int amount, double annualRate, double days) {
        return new DecimalFormat("0.00").format(interest(amount, annualRate, days));
    }

    private static BigDecimal interest(double amount, double annualRate, double days) {
        return new BigDecimal(amount * annualRate / 100 / 360 * days).setScale(2, RoundingMode.HALF_UP);
    }

    /** 金额文字：千分位、两位小数；不是数字时原样返回。 */
    public static String formatMoney(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }
        try {
            return new DecimalFormat("#,##0.00").format(
                    new BigDecimal(amount.replace(",", "").trim()).setScale(2, RoundingMode.HALF_UP));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String formatAmount(String amount) {
        return formatMoney(amount);
    }

    public static String formatInvestAmount(String amount) {
        return formatMoney(amount);
    }

    /** 中国大陆手机号校验。 */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /** 银行卡号输入时每 4 位插入一个空格。 */
    public static void addBankCardFormatter(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(editText));
    }

    /** 用 replacement 替换 [start, end) 段，用于遮盖卡号；下标不合法时原样返回。 */
    public static String replaceSubstring(String text, String replacement, int start, int end) {
        if (text == null || start < 0 || end > text.length() || start > end) {
            return text;
        }
        return text.substring(0, start) + replacement + text.substring(end);
    }

    /** 以 UTF-8 读完整个流并解析为 JSONObject，读完后关闭流。 */
    public static JSONObject readJsonStream(InputStream in) throws IOException, JSONException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }
}
