/*
 * Sends the bank-card and withdrawal requests: changing the withdrawal card, requesting a
 * withdrawal, an open-fund withdrawal and a fee calculation. Each method concatenates a JSON body
 * and builds an AuthJsonRequest with the current user's credentials from PjbApplication. It then
 * hands the request to the LoadingDialogFragment's showLoading with the committing prompt rather
 * than queuing it itself. All four methods share CardUpdateError for failures, and each has its
 * own success listener. An exception while building a request is only printed, so the screen shows
 * no message and no dialog.
 */
package com.sz.p2p.pjb.account;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import org.json.JSONObject;

public class BankCardApi {

    /**
     * 修改提现银行卡
     */
    public void updateBankCard(String cardId, String phone, String bankId,
                               BaseActivity activity, LoadingDialogFragment dlgFrag) {

        try {
            // cardId, phone and bankId are inserted without escaping; bankId is sent as "branchId"
            // and phone as "mobilePhone". A double quote in any of them makes the parse throw, and
            // that is only printed.
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append("{\"bankCardId\":\"");
            paramsBuilder.append(cardId);
            paramsBuilder.append("\",\"mobilePhone\":\"");
            paramsBuilder.append(phone);
            paramsBuilder.append("\",\"branchId\":\"");
            paramsBuilder.append(bankId);
            paramsBuilder.append("\"}");

            JSONObject params = new JSONObject(paramsBuilder.toString());
            // On success, a toast is shown, a command is broadcast to the withdraw and recharge
            // actions, and the activity is finished.
            final AuthJsonRequest request = new AuthJsonRequest(
                    ApiConfig.baseUrl + "bankcard/v1/updateCard", params,
                    new CardUpdateSuccess(this, activity, dlgFrag), new CardUpdateError(this, dlgFrag, activity),
                    PjbApplication.userId, PjbApplication.userName,
                    PjbApplication.userAvatarUrl, PjbApplication.deviceToken
            );

            dlgFrag.showLoading(activity.getSupportFragmentManager(), request,
                    this.getClass().getName(), activity.getString(R.string.prompt_commiting));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请提现
     *
     * @param money       提现金额
     * @param cardId      关联卡号ID
     * @param dealPwd     交易密码
     */
    public void requestWithdraw(String money, String cardId, String dealPwd, int defaultCardId, BaseActivity activity, LoadingDialogFragment loadingFrag) {

        try {
            // The amount goes in as a JSON string, for example "100.00" becomes "amount":"100.00".
            // Only the trade password is escaped with JSONObject.quote.
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append("{\"amount\":\"");
            paramsBuilder.append(money);
            paramsBuilder.append("\",\"cardId\":\"");
            paramsBuilder.append(cardId);
            paramsBuilder.append("\",\"dealingpw\":");
            paramsBuilder.append(JSONObject.quote(dealPwd));
            paramsBuilder.append("}");
            JSONObject params = new JSONObject(paramsBuilder.toString());

            // defaultCardId is not part of the body. It is only passed, together with money, to
            // WithdrawSuccessListener.
            AuthJsonRequest request = new AuthJsonRequest(
                    ApiConfig.baseUrl + "fund/v1.2/requestWithdraw", params,
                    new WithdrawSuccessListener(this, activity, money, defaultCardId, loadingFrag), new CardUpdateError(this, loadingFrag, activity),
                    PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken
            );

            loadingFrag.showLoading(activity.getSupportFragmentManager(), request,
                    this.getClass().getName(), activity.getString(R.string.prompt_commiting));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请提现
     *
     * @param money       提现金额
     * @param bankId      银行code
     * @param dealpwd     交易密码
     */
    public void openFundWithdraw(String cardId, String money, String bankId, String dealpwd, int defaultCardId, BaseActivity activity, LoadingDialogFragment loadingFrag) {

        try {
            // The field names differ from requestWithdraw: the amount is sent as "money", the card
            // id as "fundId" and the password as "dealpwd". As there, only the password is
            // escaped.
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append("{\"money\":\"");
            paramsBuilder.append(money);
            paramsBuilder.append("\",\"bankId\":\"");
            paramsBuilder.append(bankId);
            paramsBuilder.append("\",\"dealpwd\":");
            paramsBuilder.append(JSONObject.quote(dealpwd));
            paramsBuilder.append(",\"fundId\":\"");
            paramsBuilder.append(cardId);
            paramsBuilder.append("\"}");
            JSONObject params = new JSONObject(paramsBuilder.toString());

            // Success goes to WithdrawSuccessNoPromptListener, and failure to the shared
            // CardUpdateError.
            AuthJsonRequest request = new AuthJsonRequest(
                    ApiConfig.baseUrl + "fund/v1.1/openFundWithdraw", params,
                    new WithdrawSuccessNoPromptListener(this, activity, money, defaultCardId, loadingFrag), new CardUpdateError(this, loadingFrag, activity),
                    PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken
            );

            loadingFrag.showLoading(activity.getSupportFragmentManager(), request,
                    this.getClass().getName(), activity.getString(R.string.prompt_commiting));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 计算提现手续费
     */
    public void calculateFee(String money, int defaultCardId, BaseActivity activity, LoadingDialogFragment dlgFrag) {

        try {
            // Only the amount is sent, as a JSON string, for example {"money":"500"}.
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append("{\"money\":\"");
            paramsBuilder.append(money);
            paramsBuilder.append("\"}");

            JSONObject params = new JSONObject(paramsBuilder.toString());
            // The fee result goes to WithdrawBroadcastListener, which receives the activity and
            // the dialog but not the amount.
            final AuthJsonRequest calFeeReq = new AuthJsonRequest(
                    ApiConfig.baseUrl + "fund/v1/calProcedure", params,
                    new WithdrawBroadcastListener(this, activity, dlgFrag), new CardUpdateError(this, dlgFrag, activity),
                    PjbApplication.userId, PjbApplication.userName,
                    PjbApplication.userAvatarUrl, PjbApplication.deviceToken
            );

            dlgFrag.showLoading(activity.getSupportFragmentManager(), calFeeReq,
                    this.getClass().getName(), activity.getString(R.string.prompt_commiting));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
