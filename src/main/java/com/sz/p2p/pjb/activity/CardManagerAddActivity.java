/*
 * Lets the user add a bank card (Cmd_Type 1, the default) or, with Cmd_Type 2, change or unbind an
 * existing card named by the CardId extra. onCreate reads the mode, sets up views and listeners,
 * then requests the bank list; in edit mode initViews also requests the card's stored details.
 * Bank, region and branch are picked through wheel and address dialogs whose results go to
 * listener objects built with this activity. The confirm button checks the shared fields
 * selectedBank and branchId and the phone before sending an add or update request. Unbinding needs
 * a trade password typed into a hidden panel.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.address.AddressPickerDialog;
import com.sz.p2p.pjb.address.SingleWheelDialog;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.WithDrawAddCardInfoEntity;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;
import com.sz.p2p.pjb.login.UserInfoPrefs;
import com.sz.p2p.pjb.net.AuthJsonRequest;
import com.sz.p2p.pjb.net.FormStringRequest;
import com.sz.p2p.pjb.utils.CommonUtils;
import com.sz.p2p.pjb.utils.RequestManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class CardManagerAddActivity extends BaseActivity implements OnClickListener {
	private TopBarView topBar;
	EditText cardNoEt, phoneEt;
	private EditText nameEt, numEt;
	private RelativeLayout confirmRl;
	TextView userNameTv, bankNameTv,addressTv,bankTv;
	/**
	 * These lists come in pairs: bankNames fills the bank wheel and bankEntities is what
	 * findBankEntity searches; branchNames fills the branch wheel and the size of branchEntities
	 * decides whether the branch picker opens at all.
	 */
	ArrayList<String> bankNames = new ArrayList<String>();
	ArrayList<WithDrawAddCardInfoEntity> bankEntities = new ArrayList<WithDrawAddCardInfoEntity>();
	ArrayList<String> branchNames = new ArrayList<String>();
	ArrayList<WithDrawAddCardInfoEntity> branchEntities = new ArrayList<WithDrawAddCardInfoEntity>();
	ImageView bankNameIv,addressIv,bankIv;

	/**
	 * Must be non-null both for confirm and for loadBranches; its getName() is sent as bankName
	 * and its getId() goes into the branch URL.
	 */
	WithDrawAddCardInfoEntity selectedBank;
	/**
	 * Path segment of the branch URL; loadBranches refuses to run while it is null.
	 */
	String zoneName;
	private LinearLayout showNameLayout, editNameLayout;
	ImageView clearIv;
	private String cardId;
	String bankName;
	private RelativeLayout pwdLayout;
	private EditText pwdEt;
	private ImageView pwdClearIv;
	private TextView confirmTv;
	/**
	 * Empty means no branch chosen, and together with an empty phone that fails the confirm check;
	 * the value "z" counts as chosen for that check but is sent as an empty string.
	 */
	String branchId="";
	int cmdType=1;//1为新增，2为修改。
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_manager_add);
		// A missing extra falls back to add mode, and cardId is then null.
		cmdType=getIntent().getIntExtra("Cmd_Type", 1);
		cardId=getIntent().getStringExtra("CardId");
		initViews();
		bindListeners();
		loadBankList();
	}

	private void initViews() {
		bankNameIv=(ImageView)findViewById(R.id.iv_bankname);
		addressIv=(ImageView)findViewById(R.id.iv_address);
		bankIv=(ImageView)findViewById(R.id.iv_bank);
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("我的银行卡");
		cardNoEt = (EditText) findViewById(R.id.bankCardNoEt);
		CommonUtils.addBankCardFormatter(cardNoEt);
		confirmRl = (RelativeLayout) findViewById(R.id.confirmRl);
		bankNameTv = (TextView) findViewById(R.id.bankNameTv);
		addressTv=(TextView)findViewById(R.id.tv_address);
		bankTv=(TextView)findViewById(R.id.tv_bank);
		userNameTv = (TextView) findViewById(R.id.userNameTv);
		showNameLayout = (LinearLayout) findViewById(R.id.ll_showname);
		editNameLayout = (LinearLayout) findViewById(R.id.ll_editname);

		// 如果已经认证则显示真实姓名，否则输入真实姓名
		clearIv = (ImageView) findViewById(R.id.iv_clear);
		nameEt = (EditText) findViewById(R.id.et_name);
		numEt = (EditText) findViewById(R.id.et_num);
		phoneEt = (EditText) findViewById(R.id.et_phone);
		if (UserInfoPrefs.getInstance().isIfCertified(this)) {
			userNameTv.setText(UserInfoPrefs.getInstance().getRealName(this));
			showNameLayout.setVisibility(View.VISIBLE);
			editNameLayout.setVisibility(View.GONE);
		} else {
			showNameLayout.setVisibility(View.GONE);
			editNameLayout.setVisibility(View.VISIBLE);
		}
		// Edit mode always shows the read-only name row, overriding the certification choice
		// above, and fetches the stored card.
		if(cmdType==2){
			topBar.setRightText(this, "解绑");
			cardId=getIntent().getStringExtra("CardId");
			bankName=getIntent().getStringExtra("BankName");
			showNameLayout.setVisibility(View.VISIBLE);
			editNameLayout.setVisibility(View.GONE);
			loadCardInfo();
		}
		pwdLayout=(RelativeLayout)findViewById(R.id.rl_pwd);
		pwdEt=(EditText)findViewById(R.id.et_pwd);
		pwdClearIv=(ImageView)findViewById(R.id.iv_pwd_clear);
		confirmTv=(TextView)findViewById(R.id.tv_confirm);
	}

	private void bindListeners() {
		topBar.setLeftIvClickListener(this);
		// 发卡行
		bankNameTv.setOnClickListener(this);
		addressTv.setOnClickListener(this);
		bankTv.setOnClickListener(this);
		confirmRl.setOnClickListener(this);
		clearIv.setOnClickListener(this);
		pwdClearIv.setOnClickListener(this);
		confirmTv.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		case R.id.topBar_RightTv:
			pwdLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_clear:
			phoneEt.setText("");
			break;
		case R.id.confirmRl:
			String bankCardPhone = phoneEt.getText().toString().trim();
			String realName = nameEt.getText().toString().trim();
			String idNo = numEt.getText().toString().trim();

			// In add mode the number comes from the typed field; in edit mode the card id from the
			// intent is sent instead.
			String bankCard="";
			if(cmdType==1){
				bankCard=cardNoEt.getText().toString().trim();
			}else{
				bankCard=cardId;
			}
			// A formatted entry such as "6222 0201 2345" is sent as "622202012345".
			bankCard=bankCard.replaceAll(" ", "");//去掉空格
			// Checks run in order and stop at the first failure: bank chosen, card number
			// non-empty, at least one of branch or phone, then a given phone must have exactly 11
			// characters. Example: no branch and phone "1380013" passes the third check but fails
			// the fourth.
			if (null == selectedBank) {
				Toast.makeText(this, "请选择开户银行！", Toast.LENGTH_SHORT).show();
			} else if ("".equals(bankCard)) {
				Toast.makeText(this, "请填写银行卡卡号！", Toast.LENGTH_SHORT).show();
			} else if ("".equals(branchId) && bankCardPhone.length()==0) {
				Toast.makeText(this, "请选择填写支行或者手机号！", Toast.LENGTH_SHORT).show();
			} else if(bankCardPhone.length()!=0&&bankCardPhone.length()!=11) {
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			}else{
				// "z" has already passed the branch-or-phone test, so it is reset here and the
				// request carries an empty branchId; the field stays reset afterwards.
				if("z".equals(branchId)){
					branchId="";
				}
				//支行，开户银行，银行卡号，手机号
				String bankFullName=selectedBank.getName();
				if (checkCardNo(bankCard)) {
					switch (cmdType) {
					case 1:
						addNewCard(bankFullName, bankCard,  bankCardPhone, branchId, this, loadingDialog,realName, idNo);
						break;
					case 2:
						// Edit mode sends only the card id, phone and branch; the typed name and
						// ID number are not used.
						updateCard(bankCard, bankCardPhone, branchId, this, loadingDialog);
						break;
					}
				}
			}
		break;
		case R.id.iv_pwd_clear:
			pwdLayout.setVisibility(View.GONE);
			pwdEt.setText("");
			break;
		case R.id.bankNameTv:
			selectBank();
			break;
		case R.id.tv_address:
			selecAddress();
			break;
		case R.id.tv_bank:
			selectBranch();
			break;
		case R.id.tv_confirm:
			// The trimmed password needs at least 6 characters, so "12345" is rejected and nothing
			// is sent.
			if(pwdEt.getText().toString().trim().length()<6){
				Toast.makeText(this, "请正确输入交易密码！！！", Toast.LENGTH_SHORT).show();
				return;
			}
			deleteCard(cardId,pwdEt.getText().toString().trim(), loadingDialog);
			break;
		}
	}

	// 加载银行列表
	private void loadBankList() {
		// Called once from onCreate; the response goes to CardManagerBankListListener and failures
		// to CardManagerErrorOnlyListener, both given this activity.
		String url = ApiConfig.baseUrl + "bank/v1/getBankList";
		FormStringRequest bankBranchRequest = new FormStringRequest(0, url,new CardManagerBankListListener(this),new CardManagerErrorOnlyListener(this), null, PjbApplication.userId, PjbApplication.userName,PjbApplication.userAvatarUrl);
		RequestManager.getInstance(this).addToRequestQueue(bankBranchRequest,this);
	}

	protected void loadBranches() {
		// Builds ".../bank/v1/listSubBranch/bank/{bank id}/zone/{zoneName}", so bank id 5 and zone
		// "浦东新区" give ".../bank/5/zone/浦东新区". The bank is checked before the zone, and a missing
		// one shows a toast and sends nothing.
		StringBuilder urlBuilder = new StringBuilder(ApiConfig.baseUrl);
		urlBuilder.append("bank/v1/listSubBranch/bank/");
		if (null != selectedBank) {
			urlBuilder.append(selectedBank.getId()).append("/zone/");
			if (null != zoneName) {
				urlBuilder.append(zoneName);
			} else {
				Toast.makeText(this, "请选择县/区", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
			return;
		}
		FormStringRequest bankBranchRequest = new FormStringRequest(0, urlBuilder.toString(),new CardManagerBranchListListener(this),new CardManagerNetworkErrorListener(this), null, PjbApplication.userId, PjbApplication.userName,	PjbApplication.userAvatarUrl);
		RequestManager.getInstance(this).addToRequestQueue(bankBranchRequest,this);
	}

	/**
	 * Rejects only null or empty numbers, with no length or digit check; from onClick the empty
	 * case is already caught earlier.
	 */
	private boolean checkCardNo(String cardNo) {
		if (TextUtils.isEmpty(cardNo)) {
			Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Returns the first entity whose name equals the given one; an empty list gives null.
	 */
	final WithDrawAddCardInfoEntity findBankEntity(String name,ArrayList<WithDrawAddCardInfoEntity> entityList) {
		WithDrawAddCardInfoEntity bankEntity = null;
		for (int i = 0; i < entityList.size(); i++) {
			bankEntity = entityList.get(i);
			String bankName = bankEntity.getName();
			if (name.equals(bankName)) {
				return bankEntity;
			}
		}
		return bankEntity;
	}

	public void addNewCard(String bankName, String bankCard, String phoneNum,String selectedBranch, Context context, LoadingDialogFragment fragment, String realName,String idNo) {
		// Unlike the list requests, this one is not queued through RequestManager but handed with
		// the fragment manager to the loading dialog's showLoading, as in updateCard, deleteCard
		// and loadCardInfo. An exception while building prints a stack trace and nothing is sent.
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("bankName", bankName);
			reqObj.put("cardNo", bankCard);
			reqObj.put("mobilePhone", phoneNum);
			reqObj.put("branchId", selectedBranch);// 支行网点id
			reqObj.put("realName", realName);
			reqObj.put("idNo", idNo);
			AuthJsonRequest bankCardRequest = new AuthJsonRequest(ApiConfig.baseUrl + "bankcard/v1.1/addNewCard/", reqObj,new CardManagerSuccessListener(this, context, fragment), new CardManagerErrorDismissListener(this, context,fragment), PjbApplication.userId,PjbApplication.userName, PjbApplication.userAvatarUrl,	PjbApplication.deviceToken);
			fragment.showLoading(getSupportFragmentManager(), bankCardRequest,getClass().getName(), getString(R.string.prompt_commiting));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void loadCardInfo() {
		// The card id is appended directly after "bankcard/v1.1/list/".
		String url = ApiConfig.baseUrl+"bankcard/v1.1/list/"+cardId;
		FormStringRequest mCardInfoRequest = new FormStringRequest(0,	url,new CardManagerCardInfoListener(this),new CardManagerErrorListener(this), null, PjbApplication.userId, PjbApplication.userName,PjbApplication.userAvatarUrl);
		loadingDialog.showLoading(getSupportFragmentManager(),mCardInfoRequest, getClass().getName(),	getString(R.string.prompt_commiting));
	}
	
	
	/**
	 * 修改银行卡信息
	 */
	public void updateCard(String cardNo,String mobilePhone,String branchId,Context context, LoadingDialogFragment fragment) {
		// Any exception here is swallowed with no output, so nothing is sent and no loading dialog
		// appears.
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("bankCardId", cardNo);
			reqObj.put("mobilePhone", mobilePhone);
			reqObj.put("branchId", branchId);
			AuthJsonRequest bankCardRequest = new AuthJsonRequest(ApiConfig.baseUrl + "bankcard/v1/updateCard/", reqObj,new CardManagerFinishListener(this, context, fragment), new CardManagerErrorToastListener(this,fragment,  context), PjbApplication.userId,PjbApplication.userName, PjbApplication.userAvatarUrl,PjbApplication.deviceToken);
			fragment.showLoading(getSupportFragmentManager(), bankCardRequest,getClass().getName(), getString(R.string.prompt_commiting));
		} catch (Exception e) {
		}
	}

	public void deleteCard(String cardNo, String pwd, LoadingDialogFragment fragment) {
		// The field is cleared first; the caller has already read the password into pwd.
		pwdEt.setText("");
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("bankcardId", cardNo);
			reqObj.put("password", pwd);
			AuthJsonRequest request = new AuthJsonRequest(ApiConfig.baseUrl + "bankcard/v1/deleteBankcard", reqObj, new CardManagerUnbindListener(this, fragment), new CardManagerErrorDialogListener(this,fragment), PjbApplication.userId,PjbApplication.userName, PjbApplication.userAvatarUrl,PjbApplication.deviceToken);
			fragment.showLoading(getSupportFragmentManager(), request,getClass().getName(), getString(R.string.prompt_commiting));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void selecAddress(){
		 AddressPickerDialog addressPickerDialog =new AddressPickerDialog(this);
		 // The picker opens preset to 上海 / 上海市; the chosen region goes to
		 // CardManagerRegionSelectListener, registered after show().
		 addressPickerDialog.setSelectedRegion("上海", "上海市");
		 addressPickerDialog.show();
		 addressPickerDialog.setOnAddressSelectedListener(new CardManagerRegionSelectListener(this));
	}
	
	void selectBank(){
		// The wheel shows bankNames as they are at the moment it opens.
		SingleWheelDialog bankPop = new SingleWheelDialog(this, bankNames);
		bankPop.show();
		bankPop.setOnItemSelectedListener(new CardManagerBankSelectListener(this));
	}
	
	void selectBranch(){
		// With no branch entities the tap does nothing and shows no message.
		if (branchEntities.size() < 1) {
			return;
		}
		SingleWheelDialog branchPop = new SingleWheelDialog(this, branchNames);
		branchPop.show();
		branchPop.setOnItemSelectedListener(new CardManagerBranchSelectListener(this));
	}
}
