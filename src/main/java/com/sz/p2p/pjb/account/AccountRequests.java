/*
 * Builds small JSON bodies for account actions (recharge, recharge SMS verification, balance, SMS
 * codes, bank card binding, supported bank list and identity details), wraps each in an
 * authenticated request, and dispatches it. Each request carries one success and one error
 * listener object that receive this instance plus the views or dialog they must update. Methods
 * given a LoadingDialogFragment hand the request to showLoading rather than queueing it. The
 * others add it to the RequestManager queue with this instance as the tag. User identity values
 * are read from PjbApplication static fields at the moment each request is built.
 */
package com.sz.p2p.pjb.account;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.net.FormStringRequest;
import com.sz.p2p.pjb.utils.DialogManager;
import com.sz.p2p.pjb.utils.PollingHelper;
import com.sz.p2p.pjb.utils.RequestManager;

import org.json.JSONObject;

public class AccountRequests {
	/**
	 * Sends only amount and cardId to fund/v1.1/requestAddMoney, so payType never reaches the
	 * server. A success goes to RechargeResponseListener, which opens the recharge web view, and a
	 * failure goes to RechargeErrorListener2.
	 */
	public void requestAddMoney(String payNum, String payType, String cardId,
			BaseActivity activity, LoadingDialogFragment dialog) {
		try {
			// Values are pasted raw between quotes. For example, payNum "100" and cardId "7" give
			// {"amount":"100","cardId":"7"}. A quote or backslash in a value makes the JSONObject
			// parse throw into the catch, and a null argument becomes the text null.
			StringBuilder smsBuilder = new StringBuilder();
			smsBuilder.append("{");
			smsBuilder.append("\"amount\":");
			smsBuilder.append("\"").append(payNum).append("\"");
			smsBuilder.append(",");
			smsBuilder.append("\"cardId\":");
			smsBuilder.append("\"").append(cardId).append("\"");

			smsBuilder.append("}");

			JSONObject jsonObject = new JSONObject(smsBuilder.toString());
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
					+ "fund/v1.1/requestAddMoney", jsonObject,
					new RechargeResponseListener(this, activity, dialog),
					new RechargeErrorListener2(this, dialog, activity),
					PjbApplication.userId, PjbApplication.userName,
					PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			// The request is not queued here; it goes to the dialog together with this class's
			// name and the committing prompt.
			dialog.showLoading(activity.getSupportFragmentManager(), request,
					getClass().getName(),
					activity.getString(R.string.prompt_commiting));
		} catch (Exception e) {
			// Any parse or construction failure ends here with only a toast, and the loading
			// dialog is never shown.
			Toast.makeText(activity,
					activity.getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Posts payNum to fund/v1/verifyAddMoney. The token is not put in the body; it goes to
	 * SendCodeSuccessListener together with poll and tvRgtSms.
	 */
	public void verifyAddMoney(Context queueSrouce, String payNum, String token,
			final PollingHelper poll, final TextView tvRgtSms,
			final TextView tvClearRmDoed, final TextView tvGettingSmsCd) {
		try {
			StringBuilder smsBuilder = new StringBuilder();
			smsBuilder.append("{");
			smsBuilder.append("\"payNum\":");
			smsBuilder.append("\"").append(payNum).append("\"");
			smsBuilder.append("}");

			JSONObject jsonObject = new JSONObject(smsBuilder.toString());

			// Swaps the views before sending: tvClearRmDoed is hidden and tvGettingSmsCd shows a
			// sending text. Both views are passed to the error listener so a failure can switch
			// them back.
			tvClearRmDoed.setVisibility(View.GONE);
			tvGettingSmsCd.setVisibility(View.VISIBLE);
			tvGettingSmsCd.setText("发送中...");
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
					+ "fund/v1/verifyAddMoney", jsonObject,
					new SendCodeSuccessListener(this, queueSrouce, tvRgtSms,
							token, poll), new SendCodeErrorListener(this,
							tvClearRmDoed, tvGettingSmsCd, queueSrouce),
					PjbApplication.userId, PjbApplication.userName,
					PjbApplication.userAvatarUrl,
					PjbApplication.deviceToken);
			// Queued with this instance as the tag, with no loading dialog, so the TextViews are
			// the only progress feedback.
			RequestManager.getInstance(queueSrouce).addToRequestQueue(request,
					this);
		} catch (Exception e) {
			Toast.makeText(queueSrouce,
					queueSrouce.getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends payType under the key token, along with payNum, validateCode and
	 * PjbApplication.channelName as referral, to fund/v1.1/addMoney.
	 */
	public void addMoney(String payNum, String payType, String validateCode,
			RelativeLayout layout, BaseActivity activity,
			LoadingDialogFragment dialog) {
		try {
			StringBuilder smsBuilder = new StringBuilder();
			smsBuilder.append("{");
			smsBuilder.append("\"payNum\":");
			smsBuilder.append("\"").append(payNum).append("\"");
			smsBuilder.append(",");
			smsBuilder.append("\"token\":");
			smsBuilder.append("\"").append(payType).append("\"");
			smsBuilder.append(",");
			smsBuilder.append("\"validateCode\":");
			smsBuilder.append("\"").append(validateCode).append("\"");

			smsBuilder.append(",");
			smsBuilder.append("\"referral\":");
			// channelName is read at call time; if it is null, the text null is sent as the
			// referral.
			smsBuilder.append("\"").append(PjbApplication.channelName).append("\"");

			smsBuilder.append("}");

			JSONObject jsonObject = new JSONObject(smsBuilder.toString());
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
					+ "fund/v1.1/addMoney", jsonObject,
					new RechargeSuccessListener(this, activity, payNum, dialog,
							layout), new RechargeErrorListener(this, dialog,
							layout, activity), PjbApplication.userId,
					PjbApplication.userName, PjbApplication.userAvatarUrl,
					PjbApplication.deviceToken);
			dialog.showLoading(activity.getSupportFragmentManager(), request,
					getClass().getName(),
					activity.getString(R.string.prompt_rechargeing));
		} catch (Exception e) {
			// Unlike requestAddMoney, this also prints the stack trace before the toast.
			e.printStackTrace();
			Toast.makeText(activity,
					activity.getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Posts an empty JSON object to userHome/v1/usableAmount. BalanceSuccessListener receives the
	 * balance TextView and the DialogManager, and BalanceErrorListener receives the DialogManager.
	 */
	public void loadUsableAmount(String url, TextView tv_usable_money,
			Context queueSrouce, DialogManager dm) {
		JSONObject jsonObject = null;
		try {
			// The literal {} always parses, so jsonObject is never null when the request is built.
			jsonObject = new JSONObject("{}");
		} catch (Exception e) {
		}

		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
				+ "userHome/v1/usableAmount", jsonObject,
				new BalanceSuccessListener(this, tv_usable_money, dm,
						queueSrouce), new BalanceErrorListener(this,
						queueSrouce, dm), PjbApplication.userId,
				PjbApplication.userName, PjbApplication.userAvatarUrl,
				PjbApplication.deviceToken);
		RequestManager.getInstance(queueSrouce).addToRequestQueue(request, this);
	}

	/**
	 * Asks user/v1.1/sendMobilePhoneSMS to send a code of the given sendType. The number is not in
	 * the body, so it comes from the request's identity values.
	 */
	public void sendMobilePhoneSmsCode(final Context queueSrouce,
			String sendType, final PollingHelper poll, final TextView tvRgtSms,
			final TextView tvClearRmDoed, final TextView tvGettingSmsCd) {
		StringBuilder smsBuilder = new StringBuilder();
		smsBuilder.append("{");
		smsBuilder.append("\"sendType\":");
		smsBuilder.append("\"").append(sendType).append("\"");
		smsBuilder.append("}");

		// If the parse fails, jsonObject stays null and the request is still built and queued with
		// it.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(smsBuilder.toString());
		} catch (Exception e) {
		}

		// Hides tvRgtSms and shows tvClearRmDoed with a sending text. SmsErrorListener gets
		// exactly these two views and reverses this on failure.
		tvRgtSms.setVisibility(View.GONE);
		tvClearRmDoed.setVisibility(View.VISIBLE);
		tvClearRmDoed.setText("发送中...");
		AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl + "user/v1.1/sendMobilePhoneSMS", jsonObject, new MaskedPhoneCountdownListener(this, tvRgtSms, tvClearRmDoed, tvGettingSmsCd, queueSrouce, poll), new SmsErrorListener(this, tvRgtSms, tvClearRmDoed, queueSrouce), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
		RequestManager.getInstance(queueSrouce).addToRequestQueue(request, this);
	}

	/**
	 * The url parameter supplies the mobilePhone value. The request passes authorizationHeader and
	 * tokenType where other methods pass user id and name, and empty strings for the last two.
	 */
	public void sendSmsCode(String url, final Context queueSrouce,
			String sendType, final PollingHelper poll, final TextView tvRgtSms,
			final TextView tvClearRmDoed, final LinearLayout llGettingSms) {
		try {
			StringBuilder smsBuilder = new StringBuilder();
			smsBuilder.append("{");
			smsBuilder.append("\"mobilePhone\":");
			smsBuilder.append("\"").append(url).append("\"");
			smsBuilder.append(",");
			smsBuilder.append("\"sendType\":");
			smsBuilder.append("\"").append(sendType).append("\"");
			smsBuilder.append("}");

			JSONObject jsonObject = new JSONObject(smsBuilder.toString());

			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
					+ "user/v1.1/sendSMS", jsonObject,
					new CountdownSuccessListener(this, tvClearRmDoed,
							llGettingSms, queueSrouce, poll),
					new CountdownErrorListener(this, queueSrouce, tvClearRmDoed,
							llGettingSms),
					PjbApplication.authorizationHeader,
					PjbApplication.tokenType, "", "");
			// Any exception in this try is dropped with no toast, so nothing is sent and the views
			// stay unchanged.
			RequestManager.getInstance(queueSrouce).addToRequestQueue(request,
					this);
		} catch (Exception e) {
		}

	}

	/**
	 * Maps url to bankName, cardNum to cardNo, phone to mobilePhone and bankCode to branchId for
	 * bankcard/v1/addNewCard. isRecharge is passed to RechargeSuccessListener2, where the value 1
	 * selects the recharge screen.
	 */
	public void bindBankCard(String url, String cardNum, String phone,
			String bankCode, int isRecharge, BaseActivity activity,
			LoadingDialogFragment dialog) {
		try {
			StringBuilder smsBuilder = new StringBuilder();
			smsBuilder.append("{");
			smsBuilder.append("\"bankName\":");
			smsBuilder.append("\"").append(url).append("\"");
			smsBuilder.append(",");
			smsBuilder.append("\"cardNo\":");
			smsBuilder.append("\"").append(cardNum).append("\"");
			smsBuilder.append(",");
			smsBuilder.append("\"mobilePhone\":");
			smsBuilder.append("\"").append(phone).append("\"");
			smsBuilder.append(",");
			smsBuilder.append("\"branchId\":");
			smsBuilder.append("\"").append(bankCode).append("\"");
			smsBuilder.append("}");

			JSONObject jsonObject = new JSONObject(smsBuilder.toString());

			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
					+ "bankcard/v1/addNewCard", jsonObject,
					new RechargeSuccessListener2(this, isRecharge, activity,
							dialog), new ErrorDialogDismissListener(this,
							dialog, activity), PjbApplication.userId,
					PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			dialog.showLoading(activity.getSupportFragmentManager(), request,
					getClass().getName(),
					activity.getString(R.string.prompt_commiting));
		} catch (Exception e) {

		}
	}

	/**
	 * Builds a form request with null in the body position and without the device token, so this
	 * request carries no JSON.
	 */
	public void listSupportedBanks(BaseActivity activity,
			LoadingDialogFragment dialog) {
		// 0 = GET
		FormStringRequest request = new FormStringRequest(
				0,
				ApiConfig.baseUrl + "bankcard/v1/listJDSupported",
				new CardListSuccessListener(this, activity, dialog),
				new ProgressDismissErrorListener(this, dialog, activity), null,
				PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl);
		dialog.showLoading(activity.getSupportFragmentManager(), request,
				getClass().getName(),
				activity.getString(R.string.prompt_loading));
	}

	/**
	 * Maps url to realName and idCard to idNo. Both values, plus fragmentIndex, also go to
	 * AddCardSuccessListener for use after success.
	 */
	public void updatePersonDetail(String url, String idCard, BaseActivity a,
			LoadingDialogFragment d, int fragmentIndex) {
		try {
			StringBuilder smsBuilder = new StringBuilder();
			smsBuilder.append("{");
			smsBuilder.append("\"realName\":");
			smsBuilder.append("\"").append(url).append("\"");
			smsBuilder.append(",");
			smsBuilder.append("\"idNo\":");
			smsBuilder.append("\"").append(idCard).append("\"");
			smsBuilder.append("}");
			JSONObject jsonObject = new JSONObject(smsBuilder.toString());

			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl
					+ "user/v1/updatePersonDetail", jsonObject,
					new AddCardSuccessListener(this, a, url,
							idCard, fragmentIndex, d), new FragmentDismissErrorListener(this,
							d, a), PjbApplication.userId, PjbApplication.userName,
					PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
			d.showLoading(a.getSupportFragmentManager(), request,
					getClass().getName(),
					a.getString(R.string.prompt_commiting));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(a, a.getString(R.string.prompt_data_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
