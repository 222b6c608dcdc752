/*
 * Click handler for the head-portrait dialog's camera option. It shows a short toast only and
 * neither closes nor touches the shared dialog.
 */
package com.sz.p2p.pjb.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CameraClickListener implements View.OnClickListener{
final DialogManager manager;
final Context context;
CameraClickListener(DialogManager manager, Context context){
this.manager = manager;
	this.context =context;
}
	public void onClick(View v) {
		Toast.makeText(context, "相机", Toast.LENGTH_SHORT).show();
	}
}
