/*
 * Shows the details of one investment. The title, investment id and tag come from the launch
 * intent. onCreate builds the views and sends a detail request for the id. fillDetail reads
 * investDetail, borrowDetail and investRecord from the response's result object to fill the
 * profit, principal, due date, loan amount, term and bank fields and the list of records with
 * their contracts. The "continue" button starts disabled and is enabled only when the response's
 * investPermit is not "0"; a click then opens WzbBuyActivity with the borrowId taken from the
 * response.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.MyInvestRecordAdapter2;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.MyInvestContractEntity;
import com.sz.p2p.pjb.entity.MyInvestRecordEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智投宝详情（满标、待收益）
 */
public class WzbMyInvestDetailFullActivity extends BaseActivity implements
		View.OnClickListener {
	// 顶部栏
	private TopBarView topBarView;
	// 显示投资的标题
	private TextView titleText;
	// 已赚收益
	private TextView interestText;
	// 当前代收本金
	private TextView principalText;
	// 实际还款日期
	private TextView repayDateText;
	// 借款金额
	private TextView amountText;
	// 标的期限
	private TextView deadlineText;
	// 还款银行
	private TextView bankText;
	// 投资记录
	private LinearLayout recordsLayout;
	private ListView recordsListView;
	private MyInvestRecordAdapter2 recordAdapter;
	// 投资Id
	private String investId = "";
	private int tag = 1;
	// 投资记录对象
	private ArrayList<MyInvestRecordEntity> records = new ArrayList<MyInvestRecordEntity>();
	// “继续定投”按钮
	private TextView goonText;
	// 标的id
	private String borrowId = "0";
	// 是否允许续投
	private String investPermit = "0";

	public static void start(Context context, String title, String investId,
			int tag) {
		Intent intent = new Intent(context,
				WzbMyInvestDetailFullActivity.class);
		intent.putExtra("Title", title);
		intent.putExtra("InvestId", investId);
		intent.putExtra("Tag", tag);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wzb_my_invest_details_full);

		// getStringExtra returns null when the extra is absent, and the request body would then
		// carry the text "null".
		investId = getIntent().getStringExtra("InvestId");
		tag = getIntent().getIntExtra("Tag", 1);

		initViews();
		bindListeners();

		loadDetail(investId, activityRef.get());
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle(getString(R.string.top_invest_detail));

		titleText = (TextView) findViewById(R.id.titleTv);
		titleText.setText(getIntent().getStringExtra("Title"));

		interestText = (TextView) findViewById(R.id.hasInterestTv);
		principalText = (TextView) findViewById(R.id.hasPrincipalTv);
		repayDateText = (TextView) findViewById(R.id.realRepayDateTv);
		amountText = (TextView) findViewById(R.id.borrowAmountTv);
		deadlineText = (TextView) findViewById(R.id.deadlineTv);
		bankText = (TextView) findViewById(R.id.borrow_bankTv);
		recordsLayout = (LinearLayout) findViewById(R.id.investRecordsLl);
		recordsListView = (ListView) findViewById(R.id.recordsListView);
		goonText = (TextView) findViewById(R.id.goonTv);
		// The button stays disabled until fillDetail finds a permit value other than "0".
		goonText.setEnabled(false);
		// The adapter shares the records list that fillDetail refills.
		recordAdapter = new MyInvestRecordAdapter2(records, this, investId);
		recordsListView.setAdapter(recordAdapter);
	}

	private void bindListeners() {
		this.topBarView.setLeftIvClickListener(this);
		this.goonText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.goonTv:
			// The button can only be clicked after fillDetail has set borrowId from the response.
			// A missing borrowId becomes "" through optString, and Integer.parseInt then throws
			// NumberFormatException.
			WzbBuyActivity.start(this, 0, getIntent().getStringExtra("Title"),Integer.parseInt(borrowId));
			break;
		}
	}

	/** 获取标详情 */
	private void loadDetail(String borrowId, BaseActivity activity) {
		StringBuilder builder = new StringBuilder();
		// The investment id is sent under the key "borrowId"; for example, an id of "42" gives
		// {"borrowId":"42"}.
		builder.append("{\"borrowId\":\"").append(borrowId).append("\"}");

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(builder.toString());
		} catch (JSONException e) {
			// On a JSONException, jsonObject stays null and is still passed to the request below.
			e.printStackTrace();
		}
		// 发送请求
		AuthJsonRequest request = new AuthJsonRequest(
				ApiConfig.BASE_URL + "fund/v1/hbbFinanceDetail", jsonObject,
				new WzbMyInvestDetailResponseCallback(this, activity),
				new WzbMyInvestDetailErrorCallback(this, activity),
				PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl,
				PjbApplication.deviceToken);
		// The request is passed to loadingDialog with the class-name tag and the loading prompt.
		loadingDialog.showLoading(getSupportFragmentManager(), request,
				getClass().getName(), getString(R.string.prompt_loading));
	}

	/** 填充投资信息 */
	protected void fillDetail(JSONObject jsonObject) {
		// The response must contain result, and within it investDetail and borrowDetail; if any of
		// these is missing, optJSONObject returns null and a later call on it throws a
		// NullPointerException.
		JSONObject result = jsonObject.optJSONObject("result");
		JSONObject investObject = result.optJSONObject("investDetail");
		JSONObject borrowObject = result.optJSONObject("borrowDetail");
		JSONArray recordArray = result.optJSONArray("investRecord");

		// 显示已赚收益
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// Parsing the string into a BigDecimal avoids binary rounding, and setScale with HALF_UP
		// gives, for example, "12.345" → 12.35. A non-numeric string throws NumberFormatException.
		BigDecimal one = new BigDecimal(investObject.optString("investProfit",
				"0"));
		// 保留2位小数，并按四舍五入的格式处理
		one = one.setScale(2, BigDecimal.ROUND_HALF_UP);
		// After setScale(2), toString always shows two decimals, so 12.3 is displayed as "12.30元".
		interestText.setText(one + "元");

		// 显示代收本金
		principalText.setText(decimalFormat.format(Double
				.parseDouble(investObject.optString("investAmount", "0")))
				+ "元");
		// 显示实际还款日期
		repayDateText.setText(investObject.optString("dueDate", ""));
		// 获取borrowId
		borrowId = investObject.optString("borrowId");
		// 设置“继续定投”按钮状态
		investPermit = investObject.optString("investPermit","0");
		// Only the exact string "0" disables the button; a missing field defaults to "0", and any
		// other value, including "", enables it.
		if("0".equals(investPermit)){
			goonText.setEnabled(false);
		}else{
			goonText.setEnabled(true);
		}
		// 设置“借款金额”
		amountText.setText(borrowObject.optInt("borrowAmount", 0) + "元");
		// 设置“标的期限”
		deadlineText.setText(borrowObject.optInt("deadline", 0) + "天");
		// 设置“还款银行”
		bankText.setText(borrowObject.optString("borrowBank"));

		// When investRecord is absent, both the records section and the list stay as they were. An
		// empty array hides the section.
		if (recordArray != null) {
			int count = recordArray.length();
			if (count > 0) {
				recordsLayout.setVisibility(View.VISIBLE);

				// Clearing first means a second response replaces the records instead of adding
				// duplicates.
				records.clear();
				for (int i = 0; i < count; i++) {
					JSONObject detailObject = recordArray.optJSONObject(i);
					MyInvestRecordEntity entity = new MyInvestRecordEntity();
					// 设置投资金额
					entity.setInvestAmount(detailObject
							.optString("investAmount"));
					// 设置投资时间
					entity.setInvestTime(detailObject.optString("investTime"));
					// 设置投资Id
					entity.setInvestId(detailObject.optString("investId"));
					// 设置投资年化
					entity.setProfitRate(detailObject.optDouble(
							"profitRate", 0));
					// 获取合同列表
					JSONArray contractArray = detailObject.optJSONArray("tlist");
					// 初始化合同列表对象
					ArrayList<MyInvestContractEntity> contractList = new ArrayList<MyInvestContractEntity>();
					// 将JSONArray中的合同对象转换为MyInvestContractEntity对象
					if(contractList != null && contractArray != null){
						// A missing tlist leaves the record with an empty contract list rather
						// than null.
						int size = contractArray.length();
						for(int k=0;k<size;k++){
							JSONObject object = contractArray.optJSONObject(k);
							MyInvestContractEntity entity2 = new MyInvestContractEntity();
							entity2.setName(object.optString("name"));
							// typeId is stored as a string, and a missing value becomes "0".
							entity2.setTypeId(object.optInt("typeId")+"");
							entity2.setUrlName(object.optString("urlName"));
							
							contractList.add(entity2);
						}
					}
					// 设置Records中的合同参数
					entity.setContractList(contractList);
					
					records.add(entity);
				}
				recordAdapter.setRecords(records);
				// The list is only resized after at least one record has been added, so its height
				// covers every row.
				setListViewHeight(recordsListView);
			} else {
				recordsLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * listview查看所有条目
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, and the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh with no recycled view. Measuring with 0 for both specs means
			// UNSPECIFIED, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers appear only between rows, hence count minus one; three rows of 100 px with 2 px
		// dividers give 304 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
