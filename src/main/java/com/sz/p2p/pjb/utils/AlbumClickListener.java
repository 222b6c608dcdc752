/*
 * Click handler for the head-portrait dialog's album option. It only shows a short toast and
 * leaves the dialog open.
 */
package com.sz.p2p.pjb.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class AlbumClickListener implements View.OnClickListener{
final DialogManager dialogManager;
final Context context;
AlbumClickListener(DialogManager manager, Context context){
dialogManager = manager;
	this.context = context;
}
	public void onClick(View v) {
		Toast.makeText(context, "相册中选择", Toast.LENGTH_SHORT).show();
	}
}
