/*
 * Shows the screen that follows a successful sign-up. start launches it with a plain intent, and
 * onCreate sets the layout and binds the single success text view. Tapping that view opens
 * YhqListActivity and finishes this screen, so back does not return here.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.yhq.YhqListActivity;
import com.sz.p2p.pjb.base.BaseActivity;

public class RegistSuccessActivity extends BaseActivity implements View.OnClickListener
{
	private TextView successView;
	
	public static void start(Context context)
	{
		Intent intent = new Intent(context, RegistSuccessActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_success);
		bindViews();
		bindListeners();
	}

	private void bindViews()
	{
		successView = (TextView) findViewById(R.id.tv_regist_success);
	}
	private void bindListeners()
	{
		successView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_regist_success:
			Intent intent= new Intent(this, YhqListActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
