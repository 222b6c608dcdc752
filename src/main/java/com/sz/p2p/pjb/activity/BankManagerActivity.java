/*
 * Manages the user's bound bank cards. Each onResume calls loadCards, which posts a
 * bankcard/v1/listAll request shown under the loading dialog. BankManagerResponseListener passes
 * the reply to onCardsLoaded, which refills the shared cards list and toggles the empty hint. A
 * long press stores the chosen card and opens the password panel. Confirming a password of at
 * least six characters hides the panel and sends bankcard/v1/deleteBankcard. Plain taps go to
 * BankCardClickListener, and the add row opens CardManagerAddActivity.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.adapter.WithdrawCardAdapter;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.entity.BankCardEntity;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 银行卡管理：列出已绑定的银行卡，添加银行卡；点按待完善的卡去完善或查看，
 * 长按一张卡输入交易密码解绑。
 */
public class BankManagerActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    private TopBarView topBar;
    private ListView cardsLv;
    private TextView emptyTv;
    private RelativeLayout addCardRl;
    private RelativeLayout pwdRl;
    private TextView unbindCardTv;
    private EditText pwdEt;

    /**
     * Built over the same cards list that onCardsLoaded clears and refills, and given that list
     * again through setCards after each load.
     */
    WithdrawCardAdapter adapter;
    private ArrayList<BankCardEntity> cards = new ArrayList<BankCardEntity>();
    /** 待解绑的卡 */
    private BankCardEntity unbindCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_manager);
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle("银行卡管理");
        topBar.setLeftIvClickListener(this);
        cardsLv = (ListView) findViewById(R.id.bankCardsLv);
        emptyTv = (TextView) findViewById(R.id.emptyTv);
        addCardRl = (RelativeLayout) findViewById(R.id.addCardRl);
        pwdRl = (RelativeLayout) findViewById(R.id.rl_pwd);
        unbindCardTv = (TextView) findViewById(R.id.unbindCardTv);
        pwdEt = (EditText) findViewById(R.id.et_pwd);
        // The adapter and list view are wired once here. Later loads change the list's contents,
        // not the adapter.
        adapter = new WithdrawCardAdapter(cards, this);
        cardsLv.setAdapter(adapter);
        cardsLv.setOnItemClickListener(new BankCardClickListener(this));
        cardsLv.setOnItemLongClickListener(this);
        addCardRl.setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从添加、完善、解绑页面回来时刷新列表
        loadCards();
    }

    /**
     * 加载已绑定的银行卡。解绑成功时在加载框关闭之前就会调用，所以放到消息队列里，等加载框关闭后再发请求。
     */
    void loadCards() {
        // Every call posts a new request, so each resume fetches the list again even if the
        // previous fetch is still running.
        cardsLv.post(new Runnable() {
            @Override
            public void run() {
                // 先让已请求的关闭加载框生效
                getSupportFragmentManager().executePendingTransactions();
                // The list call sends a null body and the same four user credentials as the unbind
                // call.
                AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "bankcard/v1/listAll", null,
                        new BankManagerResponseListener(BankManagerActivity.this),
                        new BankManagerErrorCallback(BankManagerActivity.this),
                        PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl,
                        PjbApplication.deviceToken);
                // The request goes to showLoading instead of the queue, so the dialog and the
                // request start together under this class's name.
                loadingDialog.showLoading(getSupportFragmentManager(), request, BankManagerActivity.class.getName(),
                        getString(R.string.prompt_loading));
            }
        });
    }

    /**
     * 解析银行卡列表：result[] 中每项 cardNo, bankName, bankCardId, mobilePhone, branchName, status
     */
    void onCardsLoaded(JSONObject response) {
        // optJSONArray returns null when result is missing or not an array. The loop condition
        // then skips every item, the list stays empty and the empty hint shows.
        JSONArray array = response.optJSONArray("result");
        // Clearing first keeps cards from an earlier load from appearing twice after a refresh.
        cards.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            BankCardEntity card = new BankCardEntity();
            // optString without a default gives an empty string for a missing field, so a card
            // with no branch still gets a non-null value.
            card.setCardNo(obj.optString("cardNo"));
            card.setBank_name(obj.optString("bankName"));
            card.setBankCardId(obj.optString("bankCardId"));
            card.setMobilePhone(obj.optString("mobilePhone"));
            card.setBranchBankName(obj.optString("branchName"));
            card.setStatus(obj.optString("status"));
            cards.add(card);
        }
        adapter.setCards(cards);
        // The empty hint is set after every load, so it hides again once a card appears.
        emptyTv.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the card through the adapter at the pressed position. This field is what the
        // confirm button later unbinds.
        unbindCard = (BankCardEntity) parent.getItemAtPosition(position);
        unbindCardTv.setText("解绑 " + unbindCard.getBank_name() + " " + unbindCard.getCardNo());
        // Clears any password left from an earlier attempt before the panel reopens.
        pwdEt.setText("");
        pwdRl.setVisibility(View.VISIBLE);
        // Returning true consumes the press, so the ordinary item click does not also fire.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.topBar_LeftIv:
            finish();
            break;
        case R.id.addCardRl:
            Intent intent = new Intent(this, CardManagerAddActivity.class);
            intent.putExtra("Cmd_Type", 1);
            startActivity(intent);
            break;
        case R.id.iv_clear:
            pwdRl.setVisibility(View.GONE);
            pwdEt.setText("");
            break;
        case R.id.tv_confirm:
            // The text is trimmed before the length check, so surrounding spaces do not count. For
            // example, "  12345 " trims to 5 characters, shows the toast and leaves the panel
            // open.
            String pwd = pwdEt.getText().toString().trim();
            if (pwd.length() < 6) {
                Toast.makeText(this, "请正确输入交易密码！！！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The panel is hidden and the field cleared before sending, so the password is not
            // left on screen during the request.
            pwdRl.setVisibility(View.GONE);
            pwdEt.setText("");
            // Uses the card stored by the most recent long press.
            unbind(unbindCard.getBankCardId(), pwd);
            break;
        default:
            break;
        }
    }

    /**
     * 解绑银行卡
     */
    private void unbind(String cardId, String pwd) {
        try {
            JSONObject params = new JSONObject();
            params.put("bankcardId", cardId);
            params.put("password", pwd);
            // The body carries the card id and the password. Success goes to
            // BankManagerUnbindListener and failure to BankManagerErrorListener, both built with
            // this activity.
            AuthJsonRequest request = new AuthJsonRequest(ApiConfig.BASE_URL + "bankcard/v1/deleteBankcard", params,
                    new BankManagerUnbindListener(this), new BankManagerErrorListener(this),
                    PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl,
                    PjbApplication.deviceToken);
            // Sent through the loading dialog with the dealing prompt and the class name as tag.
            loadingDialog.showLoading(getSupportFragmentManager(), request, getClass().getName(),
                    getString(R.string.prompt_dealing));
        } catch (Exception e) {
            // Only errors while building or starting the request reach this block; server failures
            // go to the error listener.
            Toast.makeText(this, getString(R.string.prompt_data_error), Toast.LENGTH_SHORT).show();
        }
    }
}
