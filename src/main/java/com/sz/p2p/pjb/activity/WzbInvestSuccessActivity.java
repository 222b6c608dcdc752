/*
 * Shows the result of a 玩赚宝 purchase. start() packs the investment id, round id, title, the max,
 * current and average profit rates and BxNum as extras, and onCreate reads them back. The current
 * rate is shown as a percentage, and setShouYi compares it with the average and maximum rates to
 * choose one of three tag images and captions. From here the user can go home to MainActivity,
 * open the investment list, or forward the same extras to WzbInvestsActivity or back to
 * WzbBuyActivity for another round.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

import java.text.DecimalFormat;

/**
 * 玩赚宝投资成功
 *
 */
public class WzbInvestSuccessActivity extends BaseActivity implements View.OnClickListener{
	private TopBarView topBar;//标题栏
	private ImageView tagImage;//标识图片
	private TextView bxNumText;//本息数
	private TextView continueText;//继续投资
	private TextView tagText;//标签文字
	private TextView profitText;//真实率
	private TextView searchText;//查找
	private RelativeLayout contentLayout;

	/**
	 * Forwarded as InvestId to the screens opened from here.
	 */
	private int investId = 0; // 本次投资的id
	private int wzbId = 0;    //玩赚宝id

    /**
     * 启动另一个Activity的时候调用（开启）
     *
     * @param context
     */
	public static void start(Context context, int investId, int id, String title, String maxProfit, String curProfit, String averageProfit, String bxNum) {
		// The three profit values must be numeric strings, because initViews and setShouYi parse
		// them with Double.parseDouble, which throws on null or other text.
		Intent intent = new Intent();
		intent.putExtra("InvestId", investId);
		intent.putExtra("WzbId", id);
		intent.putExtra("Title", title);
        intent.putExtra("MaxProfit", maxProfit);
        intent.putExtra("CurProfit", curProfit);
        intent.putExtra("AverageProfit", averageProfit);
        intent.putExtra("BxNum", bxNum);
        intent.setClass(context, WzbInvestSuccessActivity.class);
        context.startActivity(intent);
    }

    /**
     * 当Activity第一次被创建的时候调用
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.wzb_invest_success_info_view_new);

//     取出 本次投资的标识Id
        investId = getIntent().getIntExtra("InvestId", 0);
        wzbId = getIntent().getIntExtra("WzbId", 0);

    	initViews();
    	bindListeners();

    	// Runs after initViews, so tagImage, tagText and bxNumText are already bound.
    	setShouYi();
    }

    /**
     * 绑定控件
     */
	private void initViews() {
		topBar=(TopBarView)findViewById(R.id.topBarView);
		topBar.setTitle("“玩赚宝”" + getIntent().getStringExtra("Title"));
		topBar.setRightText(this, "其他项目");
        bxNumText = (TextView) findViewById(R.id.bfxiTv);
		tagText = (TextView) findViewById(R.id.tagTv);
		searchText = (TextView) findViewById(R.id.Tv_search);//查找
		profitText = (TextView) findViewById(R.id.Tv_shouyi);//当前真实率
		DecimalFormat dfs =new DecimalFormat("0.00");
		// CurProfit "0.1234" shows as "12.34"; a null or non-numeric extra throws during onCreate.
		Double shouyi = Double.parseDouble(getIntent().getStringExtra("CurProfit"));
		profitText.setText(String.valueOf(dfs.format(shouyi*100)));
		tagImage = (ImageView) findViewById(R.id.tagIv);
		continueText = (TextView) findViewById(R.id.Tv_jixu);//继续投资
	}

    /**
     * 绑定监听器
     */
	private void bindListeners() {
		topBar.setLeftIvClickListener(this);
		continueText.setOnClickListener(this);
		searchText.setOnClickListener(this);
	}

    /**
     * 设置收益显示
     */
	private void setShouYi() {
        String curProfit = getIntent().getStringExtra("CurProfit");
        String averageProfit = getIntent().getStringExtra("AverageProfit");
        String maxProfit = getIntent().getStringExtra("MaxProfit");
        // For ordinary numbers exactly one of the three branches below applies: the first when cur
        // < avg, else the second when cur < max, else the third. With avg 0.12, cur 0.10 gives the
        // first; cur 0.13 with max 0.15 gives the second; cur 0.15 with max 0.15 gives the third.
        double curProfitDouble = Double.parseDouble(curProfit);
        double averageProfitDouble = Double.parseDouble(averageProfit);
        double maxProfitDouble = Double.parseDouble(maxProfit);

        //平均收益-当前收益>0 说明当前收益率低于平均收益率,显示鸵鸟
        if ((averageProfitDouble - curProfitDouble) > 0) {
            tagImage.setBackgroundResource(R.mipmap.wzb_buy_success_tag_no);
            tagText.setText("呜呜呜~我要在试一次!");
        }
        //平均收益-当前收益<=0并且最大收益率-当前收益>0说明当前收益不低于平均收益，但是还小于最大收益显示金箍棒
        if ((averageProfitDouble - curProfitDouble) <= 0 && (maxProfitDouble - curProfitDouble) > 0) {
            tagImage.setBackgroundResource(R.mipmap.wzb_buy_success_tag_good);
            tagText.setText("手气还行哦~继续加油!");
        }
        //平均收益-当前收益<=0并且最大收益率-当前收益<=0说明当前收益是个人的最大收益率，显示哈士奇
        if ((averageProfitDouble - curProfitDouble) <= 0 && (maxProfitDouble - curProfitDouble) <= 0) {
            tagImage.setBackgroundResource(R.mipmap.wzb_buy_success_tag_yeah);
            tagText.setText("好厉害呀~再玩一次!");
        }

        bxNumText.setText(getIntent().getStringExtra("BxNum"));
    }

    /**
     * 当Activity处于活动状态的时候调用
     */
	@Override
    public void onResume() {
        super.onResume();
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv://关闭
			Intent intent=new Intent(this,MainActivity.class);
			// CLEAR_TOP closes every activity above MainActivity in the task, if MainActivity is
			// there, so going back from home does not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

        /**
         * 点击查看“玩赚宝”累计收益
         */
		case R.id.topBar_RightTv:
            WzbInvestsListActivity.start(this);
			break;

        /**
         * 点击查找复投
         */
		case R.id.Tv_search:
            // intent was declared under the first case, and Java scopes it to the whole switch, so
            // each later case assigns it before use.
            intent = new Intent(this, WzbInvestsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //将以上数据提供给WzbInvestsActivity
			intent.putExtra("Id", wzbId);
            intent.putExtra("Title", getIntent().getStringExtra("Title"));
			intent.putExtra("InvestId", investId);
            intent.putExtra("MaxProfit", getIntent().getStringExtra("MaxProfit"));
            intent.putExtra("CurProfit", getIntent().getStringExtra("CurProfit"));
            intent.putExtra("AverageProfit", getIntent().getStringExtra("AverageProfit"));
            intent.putExtra("BxNum", getIntent().getStringExtra("BxNum"));
			startActivity(intent);
            // Finishing after startActivity takes this screen off the back stack.
            finish();
			break;

        /**
         * 点击继续复投
         */
		case R.id.Tv_jixu:
			// finish only schedules the close, so the startActivity below still runs. InvestId is
			// passed so that leaving WzbBuyActivity leads back to this screen again.
			finish();
            intent = new Intent(this, WzbBuyActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Id", wzbId);
            intent.putExtra("Title", getIntent().getStringExtra("Title"));
			intent.putExtra("InvestId", investId);
            intent.putExtra("MaxProfit", getIntent().getStringExtra("MaxProfit"));
            intent.putExtra("CurProfit", getIntent().getStringExtra("CurProfit"));
            intent.putExtra("AverageProfit", getIntent().getStringExtra("AverageProfit"));
            intent.putExtra("BxNum", getIntent().getStringExtra("BxNum"));
			startActivity(intent);
			break;
		}
	}
}
