/*
 * Static helpers used across the app: device identifiers, blank-string checks and lenient number
 * parsing, reflective filling of beans from JSON, date and duration formatting, bitmap and Base64
 * conversion, image download, APK version checks, and JSON debug dumps. parseJsonArrayToList
 * creates one bean per array element and fills each one through parseJsonToBean. Several helpers
 * screen their input with isEmpty first. Apart from the two public regex strings, the class keeps
 * no mutable state. loadDrawableFromUrl and getBitmapFromUrl open network connections and block
 * the calling thread until the image is read or the request fails.
 */
package com.sz.p2p.pjb.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sz.p2p.pjb.net.SafeJsonObject;
import com.sz.p2p.pjb.config.ApiConfig;

/**
 * Utils.java 工具类
 */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    // 匹配任意个点号
    public static String dotsRegex = "\\.*";
    // 匹配最多两位小数的非负数
    public static String amountRegex = "^\\d+\\.{0,1}(\\d{1,2})?$";

    /**
     * 得到设备的唯一标识
     *
     * @param context Context
     * @return 设备唯一标识uniqueId，需要READ_PHONE_STATE权限
     */
    public static String getDeviceUniqueId(final Context context) {
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing with "" turns a null id into the text "null", so a missing value is still
        // hashed instead of throwing.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The high 64 bits come from the ANDROID_ID hash, and the low 64 bits put the device-id
        // hash above the serial hash. Because String.hashCode is deterministic, the same three
        // inputs always give the same UUID, unlike UUID.randomUUID.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

        return deviceUuid.toString();
    }

    public static boolean isEmpty(final String str) {
        // Only the space character is removed, so " " and " null " count as empty but a lone tab
        // does not: "\t".replace(" ", "") is still "\t", and its trim is "" rather than "null".
        return str == null || "".equals(str.replace(" ", "")) || "null".equals(str.trim());
    }

    /**
     * Fills bean in place by reflection and returns the same instance, or null when either
     * argument is null. Public setters are handled first, then any declared fields that no setter
     * covered. Every value is read with json.getString, so setters and fields must accept a
     * String.
     */
    public static <T> T parseJsonToBean(final SafeJsonObject json, T bean) {
        if (json == null || bean == null) {
            Log.w(TAG, "parseJsonInBean() json =" + json + " , bean= " + bean);
            bean = null;
        } else {
            final Class cls = bean.getClass();
            final List<String> fieldNames = new ArrayList<String>();
            String name = null;
            try {
                // getMethods includes inherited public methods. For every name containing "set",
                // that text is removed and the first letter lowercased, so setUserName reads the
                // key "userName" and is invoked with one String argument.
                for (final Method m : cls.getMethods()) {
                    if (m.getName().contains("set")) {
                        // 去掉set前缀
                        name = m.getName().replace("set", "");
                        name = name.substring(0, 1).toLowerCase(Locale.ENGLISH)
                                + name.substring(1);
                        // 将字段名加json字段列表
                        fieldNames.add(name);
                        m.invoke(bean, json.getString(name));
                    }
                }
                // getDeclaredFields lists only this class's own fields, private ones included.
                // When their count equals the number of setters found, this pass is skipped
                // entirely; otherwise each field whose name no setter produced is written
                // directly.
                final Field[] fields = cls.getDeclaredFields();
                if (fieldNames.size() != fields.length) {
                    for (final Field field : fields) {
                        name = field.getName();
                        if (!fieldNames.contains(name)) {
                            // 没有set方法的字段直接通过反射赋值
                            field.setAccessible(true);
                            field.set(bean, json.getString(name));
                        }
                    }
                }
            } catch (final Exception e) {
                // The first failing key or setter ends both passes. The bean is still returned
                // with whatever was assigned before the failure, and name holds the key that
                // failed.
                Log.w(TAG, "parseJsonInBean() 无效属性：" + name);
                Log.w(TAG, "parseJsonInBean() ex = " + e.getMessage());
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * 把秒转换为时分秒 输入格式：64200 ,返回格式：17时50分0秒
     *
     * @param time 要转换的时间(秒)
     * @return 如：17时50分0秒
     */
    public static String formatDuration(long time) {
        // 总天数
        long day = time / (24 * 60 * 60);
        // Months count as 30 days and apply only above 30 days, so exactly 30 days stays "30天".
        // For example, 2,700,000 s is 31 days, giving month 1 and day 1; the remaining 21,600 s
        // yields "1月1天 6时0分0秒".
        long month = 0;
        if (day > 30) {
            month = day / 30;
            day = day % 30;
        }
        // 时
        long hour = time % (24 * 60 * 60) / (60 * 60);
        // 分
        long minute = time % (24 * 60 * 60) % (60 * 60) / 60;
        // 秒
        long second = time % (24 * 60 * 60) % (60 * 60) % 60;
        String result;
        // Hours, minutes and seconds are always printed, even when zero: 86400 s gives "1天
        // 0时0分0秒".
        if (month > 0) {
            result = month + "月" + day + "天 " + hour + "时" + minute + "分"
                    + second + "秒";
        } else {
            if (day > 0) {
                result = day + "天 " + hour + "时" + minute + "分" + second
                        + "秒";
            } else {
                result = hour + "时" + minute + "分" + second + "秒";
            }
        }
        return result;
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 把毫秒时间戳格式化为日期
     *
     * @param millis 毫秒时间戳字符串
     * @return 如：2014-10-1，为空时返回""
     */
    public static String formatDate(String millis) {
        // Single-digit months and days are not zero-padded, and the device's default time zone is
        // used.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        String result;
        if (isEmpty(millis)) {
            result = "";
        } else {
            // A non-blank value that is not a whole number makes Long.parseLong throw
            // NumberFormatException, and nothing here catches it.
            long time = Long.parseLong(millis);
            result = format.format(new Date(time));
        }
        return result;
    }

    /**
     * Bitmap转为Base64字符串(JPEG格式)
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 100 drops any alpha channel. Base64.DEFAULT inserts line breaks into the
        // encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Base64字符串转为Bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 根据Uri读取图片
     */
    public static Bitmap decodeUri(Uri uri, Context context) throws FileNotFoundException {
        // Throws FileNotFoundException when the resolver cannot open the Uri. A stream that is not
        // an image gives null.
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
    }

    /**
     * 按指定格式格式化毫秒时间戳
     *
     * @param millis  毫秒时间戳字符串
     * @param pattern 日期格式
     */
    public static String formatTime(String millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Unlike formatDate, there is no blank check here, so an empty or null string throws from
        // Long.parseLong.
        long time = Long.parseLong(millis);
        return format.format(new Date(time));
    }

    // ==============================各种通用或转换===============================
    public static double toDouble(String str) {
        // Commas and spaces are removed before both the check and the parse, so "1,234.50" gives
        // 1234.5. Blank or non-numeric text gives 0.0 instead of throwing.
        if (!isEmpty(str) && org.apache.commons.lang.math.NumberUtils.isNumber(str.replace(",", "").replace(" ", ""))) {
            return Double.parseDouble(str.replace(",", "").replace(" ", ""));
        }
        return 0.0;
    }

    public static int toInt(String str) {
        // The cast truncates toward zero: "3.9" gives 3 and "-2.7" gives -2. Unparsable text gives
        // 0.
        return (int) toDouble(str);
    }

    public static boolean isInteger(String str) {
        if (!isEmpty(str) && (AppUtils.toInt(str.trim()) == 1)) {
            return true;
        }
        return false;
    }

    /**
     * 复制流，从输入流到输出流.<br>
     * 这种方法不刷新或关闭流
     *
     * @param input  要复制到的源流
     * @param output 输出到的目标流。
     */
    public static void copyStream(InputStream input, OutputStream output) {
        try {
            // Copies in 1 KB chunks until read returns -1. Any exception is printed and swallowed,
            // so the caller cannot tell a partial copy from a complete one.
            byte[] buffer = new byte[1024];
            int read = 0;

            while ((read = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (Exception ex) {
            System.out.println("Utils.CopyStream()ex = " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 判断JSONObject 是否是Json
     */
    public static boolean isValidJson(JSONObject json) {
        // toString output begins with '{', so an index above 0 covers every position where a
        // backslash or single quote can appear. A null json throws NullPointerException.
        String jsonObj = json.toString();
        if (jsonObj.indexOf("\\") > 0 || jsonObj.indexOf("'") > 0) {
            Log.w("Utils", "isJson() ex = " + jsonObj.replace("\"", ""));
            return false;
        }
        return true;
    }

    public static String getImei(Context mContext) {
        String imei;
        TelephonyManager mTm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // May return null when no device id is available; the call needs the READ_PHONE_STATE
        // permission.
        imei = mTm.getDeviceId();
        return imei;
    }

    /**
     * 删除字符串的指定字段
     *
     * @param soure   输入字符串
     * @param matcher 要去掉的字符
     * @return 返回去掉指定字段后的字符串
     */
    public static String removeChars(String soure, String matcher) {
        // matcher is placed inside a regex character class, so each of its characters is removed
        // wherever it occurs: removeChars("1,234 元", ",元") gives "1234" after the trim. Characters
        // with meaning inside a class, such as ']', a backslash or a leading '^', are read as
        // regex syntax.
        Pattern pattern = Pattern.compile("[" + matcher + "]");
        Matcher m2 = pattern.matcher(soure);
        return m2.replaceAll("").trim();
    }

    /**
     * 删除html标签
     *
     * @param input 输入字符串
     * @return 返回删除html标签后的字符串
     */
    public static String stripHtmlTags(String input) {
        // The reluctant .*? ends each match at the nearest '>', so "<b>hi</b>" becomes "hi". Since
        // '.' does not match line breaks, a tag split across lines is left in place.
        Pattern pattern = Pattern.compile("<.*?>");
        Matcher m2 = pattern.matcher(input);
        return m2.replaceAll("");
    }

    /**
     * 保存字符串到文件
     *
     * @param fileName 文件名称（未使用）
     * @param content  文件内容
     */
    public static void saveStringToFile(String fileName, String content) {
        try {
            // The path is fixed. createNewFile does not create the myImage directory, so if that
            // directory is missing the write fails and the error is only logged. An existing file
            // is truncated by FileOutputStream.
            File file = new File("/mnt/sdcard/myImage/image.txt");
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            // getBytes encodes the text with the platform default charset.
            InputStream in = new ByteArrayInputStream(content.getBytes());
            byte buffer[] = new byte[2024];
            int len = 0;
            while (true) {
                len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception ex) {
            Log.w(TAG, "saveString() ex = " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 格式化电话号码
     *
     * @param str 要格式化的电话号码
     * @return 格式化后的电话号码
     */
    public static String formatPhoneNumber(String str) {
        // Strings that are blank, shorter than 3 characters or already contain '-' come back
        // unchanged. For example, "02012345678" has '2' second, so it becomes "020-12345678";
        // "07551234567" has '7' second, giving "0755-1234567".
        if (!isEmpty(str) && str.length() >= 3 && str.indexOf('-') == -1) {
            // 第二位为1或2时在前三位后插入'-'，否则在前四位后插入
            if (!str.substring(1, 2).equals("1")
                    && !String.valueOf(str.substring(1, 2)).equals("2")) {
                str = new StringBuilder(str).insert(4, '-').toString();
            } else {
                str = new StringBuilder(str).insert(3, '-').toString();
            }
        }
        return str;
    }

    /**
     * 判断要安装的apk是否已经下载到本地，并且和服务器版本名相同
     *
     * @param context    Context
     * @param apkPath    已下载的apk路径
     * @param serVername 服务器apk的版本名
     * @return true:已下载并且和服务器相同，false:未下载或者和服务器版本不相同
     */
    public static boolean isApkLoaded(Context context, String serVername,
                                      String apkPath) {
        // Returns true only when the file exists, the package manager can parse it, serVername is
        // non-null, the archive's version name equals serVername, and its package name equals this
        // app's. Note the parameter order: the server version name comes before the path.
        String packageName = context.getPackageName();
        Log.i(TAG, "isAlreadLoadApk() 当前使用的包名: " + packageName);
        Log.i(TAG, "isAlreadLoadApk() 当前使用的版本名: " + getVersion2(context, true));
        final File tmp = new File(apkPath);
        if (!tmp.exists()) {
            System.err.println("Utils.isAlreadLoadApk()" + apkPath + " 不存在!!");
            return false;
        }
        // getPackageArchiveInfo returns null for a file it cannot parse, which leads to false
        // below.
        PackageInfo apkInfo = context.getPackageManager().getPackageArchiveInfo(
                apkPath, PackageManager.GET_ACTIVITIES);
        if (apkInfo != null && serVername != null) {
            Log.i(TAG, "isAlreadLoadApk() 已下载apk的包名: " + apkInfo.packageName);
            Log.i(TAG, "isAlreadLoadApk() 已下载apk的版本名: " + apkInfo.versionName);
            Log.i(TAG, "isAlreadLoadApk() 服务器apk的版本名: " + serVername);
            return apkInfo.versionName.equals(serVername)
                    && apkInfo.packageName.equals(packageName);
        }
        return false;
    }

    /**
     * 获得apk文件的包名、版本名和版本号
     *
     * @param context
     * @param apkFilePath apk文件路径
     * @return （0：包名，1：版本名，2：版本code），无法解析时返回null
     */
    public static String[] getApkPackageInfo(Context context, String apkFilePath) {
        // The returned array holds package name, version name and version code (as a decimal
        // string), in that order. A file that cannot be parsed as a package yields null.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFilePath,
                PackageManager.GET_ACTIVITIES);
        ApplicationInfo appInfo = null;
        if (info != null) {
            appInfo = info.applicationInfo;
            pm.getApplicationLabel(appInfo).toString();
            String packageName = info.packageName; // 得到包名
            String version = info.versionName; // 版本
            String versionCode = String.valueOf(info.versionCode);
            String[] apkInfo = new String[]{packageName, version, versionCode};
            return apkInfo;
        }
        return null;
    }

    /**
     * 获得版本号或者版本名.
     *
     * @param context Context
     * @param isName  是否是版本名称：true:获得版本名，false：获得版本号
     * @return 版本名或版本号，失败返回null
     */
    public static String getVersion2(Context context, boolean isName) {
        int verCode = 0;
        String verName = null;
        try {
            PackageManager pm = context.getPackageManager();
            String pkname = context.getPackageName();
            // Flag 0 asks for no extra package details. Any failure, such as the package not being
            // found, is logged and returns null in both modes.
            PackageInfo packageInfo = pm.getPackageInfo(pkname, 0);
            verCode = packageInfo.versionCode;
            verName = packageInfo.versionName;
            Log.i(TAG, "getVersion() versionName= " + verName + " verCode ="
                    + verCode);
        } catch (Exception ex) {
            Log.w(TAG, "getVersion() ex = " + ex.getMessage());
            ex.printStackTrace();
            return null;
        }

        // The version code is returned as a decimal string, so 12 becomes "12".
        return isName ? verName : verCode + "";
    }

    /**
     * 获取当前时间字符串
     *
     * @return 如：20141010131516
     */
    public static String currentTimeString() {
        // HH is the 24-hour clock; the formatter uses the default locale and time zone.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date d1 = new Date();
        return timeFormat.format(d1);
    }

    /**
     * 根据图片url字符串获得图片Drawable
     *
     * @param imgUrl 图片的相对url字符串
     * @return 成功返回Drawable，失败返回null
     */
    public static Drawable loadDrawableFromUrl(String imgUrl) {
        URL url = null;
        InputStream is = null;
        Drawable d = null;
        // baseUrl is always prefixed, so imgUrl must be a path relative to it; an absolute URL
        // would be appended to the base.
        imgUrl = ApiConfig.baseUrl + imgUrl;
        try {
            url = new URL(imgUrl);
            is = url.openStream();
            // Returns null on a malformed URL or an I/O failure. createFromStream also returns
            // null for data it cannot decode.
            d = Drawable.createFromStream(is, "src");
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * 根据相对路径获得图片的Bitmap
     *
     * @param path 要下载图片的连接url
     * @return 下载得到 的Bitmap
     */
    public static Bitmap getBitmapFromUrl(String path) {
        Bitmap bitmap = null;
        try {
            if (!isEmpty(path)) {
                // baseUrl is prefixed only to paths longer than 4 characters whose trimmed start
                // is not "http", so http and https URLs pass through unchanged.
                if (path.length() > 4 && !path.trim().substring(0, 4).equals("http")) {
                    path = ApiConfig.baseUrl + path;
                }
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Only a 3000 ms connect timeout is set; there is no read timeout. The content
                // length and response code are only logged.
                conn.setConnectTimeout(3000);
                int leng = conn.getContentLength();
                System.out.println("Util.getBitmap()leng = " + leng);
                int responseCode = conn.getResponseCode();
                System.out.println("Util.getBitmap()path = " + path
                        + " ,responseCode= " + responseCode);
                // For a response code of 400 or above, getInputStream throws IOException, and the
                // catch turns that into a null result.
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (IOException e) {
            System.out.println("Util.getBitmap() IOException:" + e.toString());
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 解析JSON 列表
     *
     * @param array 要解析的JSONArray对象
     * @param bean  用于确定列表元素类型的对象
     * @return ArrayList<T>
     */
    public static <T> List<T> parseJsonArrayToList(JSONArray array, T bean) {
        // Null arguments give null rather than an empty list. Each element's class needs a public
        // no-argument constructor for newInstance. Each element's string form is wrapped in a
        // SafeJsonObject and filled through parseJsonToBean.
        List<T> list = null;
        if (array == null
                || bean == null) {
            Log.w(TAG, "parseJSONArray() JSONArray = " + array + " ,bean = "
                    + bean);
        } else {
            list = new ArrayList<T>();
            Class<?> cls = bean.getClass();
            try {
                T obj = null;
                for (int i = 0; i < array.length(); i++) {
                    obj = (T) cls.newInstance();
                    obj = parseJsonToBean(new SafeJsonObject(array.getString(i)), obj);
                    list.add(obj);
                }
            } catch (Exception ex) {
                // An exception stops the loop and the list built so far is returned, so callers
                // can receive fewer items than the array holds.
                Log.w("Utils", "parseJSONArray() ex = " + ex.getMessage());
                ex.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 打印JSONObject
     */
    public static void printJson2(JSONObject json, String tag) {
        Log.i(tag, " Util.printJson()--------------------------------start");
        // 非空检测
        if (json == null) {
            Log.w(tag, "printJson()要打印的 JSONObject 为空");
        } else {
            Iterator<?> iterator = json.keys();
            String jsonLine = "";
            // The TreeSet sorts the "key == value" lines, so they are logged in string order,
            // which follows the keys rather than the JSONObject's iteration order.
            Set<String> jsonLines = new TreeSet<String>();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = json.getString(key);
                    JSONArray array = json.optJSONArray(key);
                    if (array != null) {
                        // 可根据具体的key进行相应的解析调用
                    }
                    jsonLine += key + " == " + value;
                    jsonLines.add(jsonLine);
                    jsonLine = "";
                }
                for (String line : jsonLines) {
                    Log.i(tag, line);
                }
            } catch (JSONException e) {
                System.out.println("Util.printJson() ex " + e.getMessage());
                e.printStackTrace();
            }
            // Logged only for a non-null object, including after a JSONException has cut the loop
            // short.
            Log.i(tag, " printJson()================================end");
        }
    }

    /**
     * 打印JSONObject
     */
    public static void printJsonBean2(JSONObject json, String tag) {
        Log.i(tag, "printJsonBean() --------------------------start");
        // Unlike printJson2, there is no null check, so a null json throws NullPointerException
        // here.
        Iterator<?> iterator = json.keys();
        Set<String> fieldLines = new TreeSet<String>();
        while (iterator.hasNext()) {
            String field = iterator.next().toString();
            String value = null;
            try {
                value = json.getString(field);
                // Each key becomes a field declaration with its value as a trailing comment, e.g.
                // {"name":"a"} produces "private String name; //a". The sorted lines are joined
                // and printed to standard output as one block.
                fieldLines.add("private String " + field + "; //" + value + "\n");
            } catch (JSONException e) {
                Log.w(tag, "printJsonBean() ex = " + e.getMessage());
                e.printStackTrace();
            }
        }
        Iterator<String> it = fieldLines.iterator();
        String result = "";
        while (it.hasNext()) {
            result += it.next();
        }
        System.out.println(result);
        Log.i(tag, "printJsonBean() ==============================end");
    }
}
