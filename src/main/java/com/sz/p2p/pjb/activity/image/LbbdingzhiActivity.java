/*
 * Collects a name and a description for a custom idea and submits them through LbbRequestHelper
 * once both fields are non-empty. Views are looked up in onCreate before any listener is attached,
 * and listeners are set again on each resume. Touch dispatch hides the soft keyboard when a press
 * lands outside the focused text field.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.LbbRequestHelper;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

/**
 * 定制安慰
 * 
 */
public class LbbdingzhiActivity extends BaseActivity implements
		View.OnClickListener {
	private TopBarView topBar;
	private LinearLayout makeMoreLayout;
	private EditText nameEdit;
	private EditText descEdit;

	public static void start(Context context) {

		Intent i = new Intent(context, LbbdingzhiActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_lbb_dingzhi);

		initViews();
		initListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate has already set the listeners; calling it again only replaces
		// them with new instances.
		initListeners();
	}

	private void initListeners() {
		makeMoreLayout.setOnClickListener(this);
		nameEdit.setOnFocusChangeListener(new DingzhiFocusListener(this));
		descEdit.setOnFocusChangeListener(new DingzhiFocusAltListener(this));
	}

	private void initViews() {
		topBar = (TopBarView) findViewById(R.id.topBarView);
		topBar.setTitle("定制安慰");
		topBar.setLeftIvClickListener(this);
		makeMoreLayout = (LinearLayout) findViewById(R.id.lbb_make_more);
		nameEdit = (EditText) findViewById(R.id.lbb_dingzhi_name_ed);
		descEdit = (EditText) findViewById(R.id.lbb_dingzhi_miaoshu_ed);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_LeftIv:
			LbbGetInvestsAvtivity.launch(this);
			finish();
			break;
		case R.id.lbb_make_more:
			// Submission passes the activity from activityRef and the shared loading dialog, so
			// the helper's request can show and dismiss it.
			if (validateInput()) {
				LbbRequestHelper helper = new LbbRequestHelper();
				helper.submitCustomization(nameEdit.getText().toString(), descEdit
						.getText().toString(), activityRef.get(), loadingDialog);
			}
			// 创意定制提交接口
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * The name is checked before the description, so only one toast appears per tap.
	 * TextUtils.isEmpty rejects only zero-length text, so input made of spaces passes.
	 */
	private boolean validateInput() {
		boolean flag = false;
		String nameStr = nameEdit.getText().toString();
		String descStr = descEdit.getText().toString();
		if (TextUtils.isEmpty(nameStr)) {
			Toast.makeText(this, "你的创意还没命名哦", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(descStr)) {
			Toast.makeText(this, "请填写创意描述", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On a press, the keyboard is hidden first and then the event goes through the normal
		// dispatch, so the touched view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEdit(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		} else {

			// Other actions go to the window first and fall back to onTouchEvent when no view
			// consumes them.
			if (getWindow().superDispatchTouchEvent(ev)) {
				return true;
			}

			return onTouchEvent(ev);
		}
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds. A null or non-text focus returns false.
	 */
	public boolean isTouchOutsideEdit(View v, MotionEvent event) {
		boolean isout = false;
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入控件当前的位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so edges count as outside. For a field at left 40, top
			// 300 with size 600 by 100, a touch at (640, 350) is outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				isout = false;
			} else {
				isout = true;
			}
		}
		return isout;
	}
}
