/*
 * Shows the certification prompt text with two spans: UserCertifyClickSpan on its last four
 * characters and the top-bar red colour on its first five. The back arrow closes the screen.
 */
package com.sz.p2p.pjb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

public class UserCertifyPromptActivity extends BaseActivity implements View.OnClickListener {
	
	private TopBarView topBar;
	private TextView promptText; // 提示信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_certify_prompt);
		
		initViews();
		bindListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle(getString(R.string.top_userinfo_certity));
		
		promptText = (TextView) findViewById(R.id.promptTv);
	}
	
	/** 绑定监听器 */
	private void bindListeners() {
		topBar.setLeftIvClickListener(this);

		SpannableString spanString = new SpannableString(getString(R.string.prompt_user_certify));
		int end = spanString.length();
		// Both span ranges are measured from the ends of the prompt string, so it must have at
		// least five characters; setSpan rejects ranges that fall outside the text.
		int start = spanString.length() - 4;
		UserCertifyClickSpan setbgcolorspan = new UserCertifyClickSpan(this);
		spanString.setSpan(setbgcolorspan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.topbar_red));
		spanString.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		promptText.setText(spanString);
		// LinkMovementMethod lets the text view pass taps to clickable spans, and the transparent
		// highlight removes the pressed background on the tapped span.
		promptText.setMovementMethod(LinkMovementMethod.getInstance());
		promptText.setHighlightColor(Color.TRANSPARENT); //设置高亮为透明色
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			finish();
			break;
		}
	}
}
