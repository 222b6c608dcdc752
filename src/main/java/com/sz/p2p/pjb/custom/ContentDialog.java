/*
 * A Dialog whose content is a layout resource given at construction and applied in onCreate; the
 * three-argument constructor also passes a theme on to Dialog.
 */
package com.sz.p2p.pjb.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class ContentDialog extends Dialog {

	private TextView messageView;
	private Context context;
	/**
	 * Stays 0 when the one-argument constructor is used, and onCreate passes whatever value it
	 * holds straight to setContentView.
	 */
	private int layoutResId;
	public ContentDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ContentDialog(Context context, int layoutResID) {
		super(context);
		this.context = context;
		this.layoutResId = layoutResID;
	}

	public ContentDialog(Context context, int theme, int layoutResID) {
		super(context, theme);
		this.context = context;
		this.layoutResId = layoutResID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.layoutResId);
	}
}
