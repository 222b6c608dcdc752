/*
 * Reads the input field, trims surrounding whitespace and hands the text to the manager's callback
 * if one is set. The dialog stays open.
 */
package com.sz.p2p.pjb.utils;

import android.view.View;
import android.widget.EditText;

class InputSubmitListener implements View.OnClickListener{
final DialogManager manager;
final EditText input;
InputSubmitListener(DialogManager manager, EditText text){
this.manager = manager;
	this.input =text;
}
	public void onClick(View v) {
		String cpe = input.getText().toString().trim();
		if(manager.callback != null){
			manager.callback.onInput(cpe);
		}
	}
}
