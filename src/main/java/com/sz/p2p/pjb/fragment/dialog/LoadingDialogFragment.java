/*
 * Shows a loading dialog with a spinning image and a message while a network request runs, and
 * cancels that request when the dialog is cancelled or destroyed. Builder gathers style, theme and
 * cancelable, and build() creates the fragment through newInstance. showLoading stores the tag and
 * message in the arguments, queues the request in RequestManager under that tag and shows the
 * dialog under the same tag. onCreate reads the tag and message back, onCreateView puts the
 * message into the layout, and onCancel and onDestroy pass the stored tag to cancelAll. The
 * isShowing flag turns repeated showLoading calls into no-ops until a cancel or destroy clears it.
 */
package com.sz.p2p.pjb.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.network.Request;
import com.sz.p2p.pjb.utils.RequestManager;

/**
 *
 * 自定义的LoadingDialog
 *
 */
public class LoadingDialogFragment extends DialogFragment {

	/**标记**/
	private String loadingTag = "";
	/**Loading显示信息**/
	private String loadingMessage = "";
	/**是否正在显示？**/
	private boolean isShowing = false;

	/**
	 * 新建LoadingDialog对象
	 * @param style  Dialog style
	 * @param theme  Dialog theme
	 * @param cancelable
	 */
	private static LoadingDialogFragment newInstance(String message, int style,
                                                     int theme, boolean cancelable) {

		LoadingDialogFragment frag = new LoadingDialogFragment();

		// setStyle has to run before the dialog is created, and it does here because the new
		// fragment has not been shown yet.
		frag.setStyle(style, theme);
		frag.setCancelable(cancelable);
		return frag;
	}
	/**
	 * While isShowing is true a second call returns at once, so its request is not queued by this
	 * method.
	 */
	public void showLoading(FragmentManager fm,Request request,String tag,String message) {
		if(isShowing){
			return;
		}
		Bundle data;
		// setArguments throws once a fragment is active, so a reused instance has its existing
		// Bundle updated in place instead.
		if(getArguments()==null){
			data = new Bundle();
			data.putString("tag", tag);
			data.putString("loadingMessage", message);
			setArguments(data);
		}else{
			getArguments().putString("tag", tag);
			getArguments().putString("loadingMessage", message);
		}
		// The request is queued under the same tag the dialog is shown with, and onCreate reads
		// that tag back for cancelAll. A null request only shows the dialog.
		if(request!=null){
			RequestManager.getInstance(PjbApplication.instance).addToRequestQueue(request, tag);
		}
		// Any exception thrown by show is swallowed, and isShowing is set to true in either case.
		try {
			show(fm, tag);
		} catch (Exception e) {

		}
		isShowing = true;
	}
	/**
	 * Each of these four aliases passes its arguments unchanged to showLoading.
	 */
	public void show(FragmentManager fm,Request request,String tag,String message) { showLoading(fm, request, tag, message); }
	public void startRequest(FragmentManager fm,Request request,String tag,String message) { showLoading(fm, request, tag, message); }
	public void executeRequest(FragmentManager fm,Request request,String tag,String message) { showLoading(fm, request, tag, message); }
	public void showWithRequest(FragmentManager fm,Request request,String tag,String message) { showLoading(fm, request, tag, message); }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments, loadingTag and loadingMessage stay empty. With arguments but no
		// message key, the prompt_loading string is used.
		if(getArguments()!=null){
			loadingTag = this.getArguments().getString("tag","");
			loadingMessage = this.getArguments().getString("loadingMessage",getString(R.string.prompt_loading));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_custom_layout, container,false);

		TextView btn = (TextView) view.findViewById(R.id.dialogprogress_loadingmsgTv);
		ImageView img = (ImageView) view.findViewById(R.id.dialogprogress_loadingmsgIv);
		img.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.refresh_anim));
		btn.setText(loadingMessage);
		// Touches outside the dialog never dismiss it, so only a cancel (when cancelable) or a
		// dismiss closes it.
		getDialog().setCanceledOnTouchOutside(false);
		return view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A cancel drops every request queued under this dialog's tag and clears isShowing, so
		// showLoading works again on this instance.
		RequestManager.getInstance(PjbApplication.instance).cancelAll(loadingTag);
		isShowing = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destruction also cancels the tagged requests and resets isShowing.
		RequestManager.getInstance(PjbApplication.instance).cancelAll(loadingTag);
		isShowing = false;
	}
	/**
	 * Defaults are no-title style, the CustomDialog theme and cancelable true. build() passes
	 * message, style, theme and cancelable to newInstance.
	 */
	public static class Builder{
		private String message="";
		private int style=STYLE_NO_TITLE;
		private String tag="";
		private boolean canceledOnTouchOutside=true;
		private boolean cancelable=true;
		private int theme;
		public Builder(){
			style = DialogFragment.STYLE_NO_TITLE;
			theme = R.style.CustomDialog;
		}
		public Builder setMessage(String message){
			this.message=message;
			return this;
		}
		public Builder setTag(String tag){
			this.tag=tag;
			return this;
		}
		public Builder setStyle(int style){
			this.style=style;
			return this;
		}
		public Builder setTheme(int theme){
			this.theme=theme;
			return this;
		}
		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
			this.canceledOnTouchOutside=canceledOnTouchOutside;
			return this;
		}
		public Builder setCanceledOnTouchOutside2(boolean canceledOnTouchOutside){ return setCanceledOnTouchOutside(canceledOnTouchOutside); }
		public Builder setCancelable(boolean cancelable){
			this.cancelable=cancelable;
			return this;
		}
		public LoadingDialogFragment build(){
			return newInstance(message, style, theme, cancelable);
		}
	}
}
