/*
 * Shows the investment details of one 玩赚宝 round. start() passes the round id as "BorrowId";
 * onCreate binds the views and then posts that id once to the detail API through the shared
 * loading dialog. The response and error callbacks receive this activity. The detail text views
 * are package-visible, so they can be filled from outside this class. The only click handled here
 * is the title bar's back icon, which finishes the activity.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import org.json.JSONObject;

/**
 * 玩赚宝投资明细
 *
 */
public class WzbDetailInfoActivity extends BaseActivity implements View.OnClickListener{
	private TopBarView topBar;//标题栏
	TextView bankText;//银行存管人
	TextView deadLineText;//投资期限
	TextView totalAmountText;//总金额
    TextView minestBuyText;//最小购买金额
	private TextView profitTimeText;//开始计息日期
	TextView paybackText;//到期回款日期
	TextView predictProfitDayText;//预计当日收益
	TextView remainNumText;//剩余份数

    /**
     * 启动另一个Activity的时候调用（开启）
     *
     * @param context
     */
    public static void start(Context context,int BorrowId) {
        Intent intent = new Intent(context, WzbDetailInfoActivity.class);
        intent.putExtra("BorrowId",BorrowId);
        context.startActivity(intent);
    }

    /**
     * 当Activity第一次被创建的时候调用
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_wzb_detail_info);
    	initViews();
        // The detail request below is made only in onCreate, not in onResume, so the data is
        // loaded once per activity instance.
        bindListeners();

        //从服务器加载数据
        requestDetail(activityRef.get());
    }

    /**
     * 绑定控件
     */
	private void initViews() {
		topBar=(TopBarView)findViewById(R.id.topBarView);
		topBar.setTitle(getString(R.string.invest_details));
        bankText = (TextView) findViewById(R.id.bankTv);
        deadLineText = (TextView) findViewById(R.id.deadLineTv);
        totalAmountText = (TextView) findViewById(R.id.totalAmountTv);
        minestBuyText= (TextView) findViewById(R.id.minestBuyTv);
        profitTimeText = (TextView) findViewById(R.id.profitTimeTv);
        paybackText = (TextView) findViewById(R.id.paybackTv);
        predictProfitDayText= (TextView) findViewById(R.id.predictProfitDayTv);
        remainNumText= (TextView) findViewById(R.id.remainNumTv);


	}

    /**
     * 绑定监听器
     */
	private void bindListeners() {
		topBar.setLeftIvClickListener(this);
	}

    /**
     * 从服务器加载数据
     *
     * @param activity
     */
    private void requestDetail(BaseActivity activity) {
        try {            // 构造请求参数
            StringBuilder json = new StringBuilder();
            json.append("{");
            // A missing BorrowId sends borrowId "0"; for 12 the body is {"borrowId":"12"}.
            json.append("\"borrowId\":\"").append(getIntent().getIntExtra("BorrowId", 0)).append("\"");
            json.append("}");

            JSONObject jsonObject = new JSONObject(json.toString());
            AuthJsonRequest jsonObjReq = new AuthJsonRequest(ApiConfig.API_URL + "hbb/v1/detail",
                    jsonObject,
                    new WzbDetailResponseCallback(this, activity),
                    new WzbDetailErrorCallback(this, activity),
                    PjbApplication.userId,
                    PjbApplication.userName,
                    PjbApplication.userAvatarUrl,
                    PjbApplication.deviceToken);
            // The loading dialog runs the request and shows the loading text while it is in
            // flight.
            loadingDialog.startRequest(getSupportFragmentManager(), jsonObjReq, getClass().getName(), getString(R.string.prompt_loading));
        } catch (Exception e) {
            // A failure while building the request is only printed, and the views keep their
            // layout defaults.
            e.printStackTrace();
        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv://关闭
			finish();
			break;
		}
	}
}
