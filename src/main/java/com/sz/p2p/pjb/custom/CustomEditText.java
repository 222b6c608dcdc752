/*
 * An EditText that adds no behaviour of its own; each of its three constructors passes its
 * arguments straight to the matching EditText constructor.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 继承原生EditText
 *
 */

public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context) {
		super(context);
	}
}
