/*
 * Shows the result of a withdrawal or redemption: the amount with a currency suffix, a prompt
 * message, and an optional link to change the trade password. All of these come from the extras
 * that start packs.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

/**
 * 提现、赎回 结果展示Activity
 */
public class WithDrawSuccessActivity extends BaseActivity implements
        View.OnClickListener {
    private TopBarView topBar;
    private TextView amountTv;//金额
    private TextView timeTv;//提示内容
    private TextView changePwdTv;

    /**
     *
     * @param context 上下文
     * @param amount 金额
     * @param msg 提示内容
     * @param tag 1:隐藏修改交易密码入口 其他:显示
     * @param type 1:赎回 其他：提现
     */
    public static void start(Context context, String amount, String msg, int tag, int type) {
        // Extras are read back in onCreate under the same keys: Amount, Prompt, Tag and Type.
        Intent intent = new Intent(context, WithDrawSuccessActivity.class);
        intent.putExtra("Amount", amount);
        intent.putExtra("Prompt", msg);
        intent.putExtra("Tag", tag);
        intent.putExtra("Type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_success);
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.top_withdraw));
        // The title defaults to withdrawal; only Type 1 switches it to redemption, and a missing
        // extra counts as 0.
        if (getIntent().getIntExtra("Type", 0) == 1) {
            topBar.setTitle(getString(R.string.top_redeem));
        }
        topBar.setLeftIvClickListener(this);

        timeTv = (TextView) findViewById(R.id.tv_time);
        String promptMsg = getIntent().getStringExtra("Prompt");//提示内容
        timeTv.setText(promptMsg);
        String amount = getIntent().getStringExtra("Amount");
        amountTv = (TextView) findViewById(R.id.amountTv);
        amountTv.setText(amount + "\u5143");
        // A missing Tag defaults to 1, which hides the change-password link.
        int tag = getIntent().getIntExtra("Tag", 1);
        changePwdTv = (TextView) findViewById(R.id.changeTradePwdTv);
        changePwdTv.setOnClickListener(this);
        if (tag == 1) {
            changePwdTv.setVisibility(View.GONE);
        } else {// 显示修改交易密码入口
            changePwdTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.topBar_LeftIv:
            // CLEAR_TOP returns to an existing MainActivity and removes the screens above it in
            // the task instead of stacking a new copy.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            break;
        case R.id.changeTradePwdTv:// 去设置密码
            this.startActivity(new Intent(this, ChangeTradePwdActivity.class));
            // Finishing here means that going back from the password screen does not return to
            // this result page.
            finish();
            break;
        default:
            break;
        }
    }
}
