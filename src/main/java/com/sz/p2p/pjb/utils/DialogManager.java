/*
 * Builds and shows the app's ContentDialog popups from one shared manager. Each show method first
 * dismisses and cancels whatever dialog the shared field holds, then inflates a layout and looks
 * up its views through the dialog window. It attaches one of the package's small listener classes
 * to those views. Those listeners keep this manager and act on its dialog field (hiding,
 * dismissing or clearing it) or read its callback, so that field is state shared between the
 * manager and every click handler. Callers that want the typed text register a callback before the
 * input dialog's confirm is pressed.
 */
package com.sz.p2p.pjb.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.ContentDialog;
import com.sz.p2p.pjb.fragment.dialog.LoadingDialogFragment;

public class DialogManager {
	/**
	 * Receiver for text submitted from the input dialog. It is set with setCallback and read by
	 * InputSubmitListener at click time, so it can change while a dialog is open.
	 */
	InputCallback callback;
	/**
	 * The one dialog the manager tracks. Every show method except showGestureRefusedDialog
	 * replaces it, and the listener classes hide, dismiss or null it.
	 */
	ContentDialog dialog ;
	/**
	 * Created eagerly when the class loads; getInstance also creates one if the field is null.
	 */
	private static DialogManager instance = new DialogManager();
	private DialogManager(){
		
	}
	
	public static synchronized DialogManager getInstance(){
		if(instance == null){
			instance = new DialogManager();
		}
		 return instance;
	}
	
	public interface InputCallback{
		void onInput(String inputText);
	}
	
	 /**
	  * With true, dismisses, cancels and clears the field. With false, only hides, keeping the
	  * reference so the next show method still disposes of it. Exceptions from the dialog are
	  * printed and swallowed.
	  */
	 public void dismissDialog(boolean isDismiss) {
		 try {
			 if (dialog != null) {
				 if(isDismiss){
					 dialog.dismiss();
					 dialog.cancel();
					 dialog = null;
				 }else{
					 dialog.hide();
				 }
			 }
		 }catch (Exception e){
			 e.printStackTrace();
		 }
	 }
	
	/**
	 * The album and camera options only show toasts and leave the dialog up; cancel hides it.
	 */
	public void showHeadPortraitDialog(final Context context ){
		// Same first step in every show method that uses the field: close and drop the previous
		// dialog so only one is tracked.
		if (dialog != null) {
	    	 dialog.dismiss();
	    	 dialog.cancel();
	    	 dialog = null;
	    }
		dialog = new ContentDialog(context, R.style.UpdateCustomDialog, R.layout.dialog_headportrait);
		dialog.show();
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		TextView albumTv = (TextView) window.findViewById(R.id.dailog_headportrait_albumTv);
		TextView cameraTv = (TextView) window.findViewById(R.id.dailog_headportrait_cameraTv);
		TextView cancelTv = (TextView) window.findViewById(R.id.dailog_headportrait_cancelTv);
		
		albumTv.setOnClickListener(new AlbumClickListener(this,context));

		cameraTv.setOnClickListener(new CameraClickListener(this,context));
		
		cancelTv.setOnClickListener(new HideDialogListener(this));
		 
	}
	
	/**
	 * Its close icon hides the dialog rather than dismissing it.
	 */
	public void showNoMsgDialog(final Context context ){
	  	if (dialog != null) {
	    	 dialog.dismiss();
	    	 dialog.cancel();
	    	 dialog = null;
	    }
		dialog = new ContentDialog(context, R.style.UpdateCustomDialog, R.layout.dialog_no_msg);
		dialog.show();
		Window window = dialog.getWindow();
		
		ImageView closeIv = (ImageView) window.findViewById(R.id.dailog_nomsgCloseIv);
		
		closeIv.setOnClickListener(new HideCloseListener(this));
		
	}
	
	/**
	 * Like the no-message dialog but with another layout. Its close icon dismisses the dialog,
	 * still without clearing the field.
	 */
	public void showNoMsgTwoDialog(final Context context ){
	  	if (dialog != null) {
	    	 dialog.dismiss();
	    	 dialog.cancel();
	    	 dialog = null;
	    }
		dialog = new ContentDialog(context, R.style.UpdateCustomDialog, R.layout.dialog_no_msg_two);
		dialog.show();
		Window window = dialog.getWindow();
		
		ImageView closeIv = (ImageView) window.findViewById(R.id.dailog_nomsgCloseIv);
		closeIv.setOnClickListener(new DismissDialogListener(this));
		
	}
	
	/**
	 * Confirm goes to CustomServiceConfirmListener with the context; cancel dismisses without
	 * clearing the field.
	 */
	public void showCustomServiceDialog(final Context context ){
	  	if (dialog != null) {
	    	 dialog.dismiss();
	    	 dialog.cancel();
	    	 dialog = null;
	    }
		dialog = new ContentDialog(context, R.style.UpdateCustomDialog, R.layout.dialog_customservicetv);
		dialog.show();
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		
		TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
		TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
		
		confirm.setOnClickListener(new CustomServiceConfirmListener(this,context));

		cancel.setOnClickListener(new DismissSecondaryListener(this));
		
	}
	

	/** 提示充值 **/
	public void showRechargeDialog(final BaseActivity mContext , final LoadingDialogFragment fragment) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}
		// Reuses the customer-service layout, replacing its message and confirm text with the
		// insufficient-balance and recharge strings.
		dialog = new ContentDialog(mContext, R.style.UpdateCustomDialog, R.layout.dialog_customservicetv);
		dialog.show();
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;

		TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
		TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
		TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);

		tv_message.setText(R.string.my_account_available_inadequate_money);
		confirm.setText(R.string.personal_center_recharge);


		// Confirm checks certification before recharging; cancel fully closes via
		// dismissDialog(true).
		confirm.setOnClickListener(new CertifyCheckListener(this,mContext,fragment));

		cancel.setOnClickListener(new DismissListener(this));

	}


	public void showMessageDialog(Context context , String message){
        // Passes no button texts, so the two-button layout keeps its built-in texts and both
        // buttons just close.
        showTitledButtonsDialog(context,null, message,null,null,null);
	}

	public void showMessageButtonDialog(Context context , String message,String button1Txt){
		// A single text selects the one-button layout, which has no cancel button.
		showTitledButtonsDialog(context,null, message,new String[]{button1Txt},null,null);
	}

	public void showSingleButtonDialog(Context context ,String title, String message,String button1Txt){
		showTitledButtonsDialog(context,null, message,new String[]{button1Txt},null,null);
	}

	public void showButtonsDialog(Context context , String message, String[] buttonTxts,OnClickListener button1Listener,
                                  OnClickListener button2Listener){
		showTitledButtonsDialog(context,null, message,buttonTxts,button1Listener,button2Listener);
	}

	/**
	 * 显示标题、提示语、按钮的dialog
	 *
	 * @param title  标题
	 * @param message  提示语
	 * @param buttonTxts  按钮的文字
	 * @param button1Listener 确认按钮的监听器。按钮的文字个数不为1的时候都会出现取消按钮。
	 * @param button2Listener 取消按钮的监听器
	 */
	public void showTitledButtonsDialog(Context context , String title,String message, String[] buttonTxts,OnClickListener button1Listener,OnClickListener button2Listener ) {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}

		// 默认是2 按钮
		int layoutId = R.layout.dialog_custom_with_two_btn;
		// Stays -1 when no texts are given, which selects the two-button path below. Example: null
		// gives -1 and two buttons; {"OK"} gives 1 and the one-button layout. Three texts give 3,
		// keep the two-button layout and set no text.
		int length = -1;
		if(buttonTxts!=null){
			length = buttonTxts.length;
			if(length == 1){
				// 单 按钮
				layoutId = R.layout.dialog_custom_with_one_btn;
			}
		}

		dialog = new ContentDialog(context, R.style.UpdateCustomDialog, layoutId);
		dialog.show();
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;

		TextView tv_message = (TextView)window.findViewById(R.id.tv_message);
		TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
		TextView cancel = null;

		// For two texts the order is cancel then confirm: {"No","Yes"} labels cancel "No" and
		// confirm "Yes". Every length except 1 looks up the cancel view.
		if(length == 1 ){
			// 单 按钮
			confirm.setText(buttonTxts[0]);
		}else if( length == 2){
			cancel = (TextView)window.findViewById(R.id.tv_cancel);
			confirm.setText(buttonTxts[1]);
			cancel.setText(buttonTxts[0]);
		}else{
			cancel = (TextView)window.findViewById(R.id.tv_cancel);
		}

		// The title view keeps its layout's default visibility unless a non-empty title is passed.
		if(!TextUtils.isEmpty(title)){
			TextView tv_title = (TextView)window.findViewById(R.id.tv_title);
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}


		tv_message.setText(message);
		// Both buttons close and clear the dialog after their optional listener runs, even when
		// that listener is null.
		confirm.setOnClickListener(new ConfirmClickListener(this,button1Listener));

		if(cancel!=null){
			cancel.setOnClickListener(new CancelClickListener(this,button2Listener));
		}

	}


	/** 密码控件的文本 **/
	public void showInputDialog(final Context context, int layoutId){
	  	if (dialog != null) {
	    	 dialog.dismiss();
	    	 dialog.cancel();
	    	 dialog = null;
	    }
		// The caller chooses the layout, and it must contain iv_clear, rt_pwd and tv_confirm, or
		// the lookups below return null and the setup throws.
		dialog = new ContentDialog(context, R.style.UpdateCustomDialog, layoutId);
		dialog.show();
		Window window = dialog.getWindow();
		ImageView close = (ImageView) window.findViewById(R.id.iv_clear);
			final EditText rt_pwd = (EditText) window.findViewById(R.id.rt_pwd);
		// Focus is requested on the input so typing can begin at once.
		rt_pwd.setFocusableInTouchMode(true);
		rt_pwd.requestFocus();
		rt_pwd.setFocusable(true);


		TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
		
		// Confirm only delivers the trimmed text to the registered callback. It never closes the
		// dialog, so the callback decides when to dismiss.
		confirm.setOnClickListener(new InputSubmitListener(this,rt_pwd));

		// The clear icon hides the dialog; touching outside cancels it.
		close.setOnClickListener(new CloseDialogListener(this));

		dialog.setCanceledOnTouchOutside(true);
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		
	}
	
	public void setCallback(InputCallback call){
		callback = call;
	}
	
	/**
	 * Builds a non-cancelable dialog in a local variable, not the shared field, and returns it. No
	 * manager method or listener reaches it and confirm only opens registration, so the caller
	 * must close it.
	 */
	public ContentDialog showGestureRefusedDialog(final Context context){
	    final ContentDialog dialog = new ContentDialog(context, R.style.UpdateCustomDialog, R.layout.dialog_input_gesture_refused);
	    dialog.show();
	    Window window = dialog.getWindow();
	    TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
	    
	    confirm.setOnClickListener(new OpenRegisterListener(this,context));
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(false);
	    LayoutParams params = window.getAttributes();
	    params.gravity = Gravity.CENTER;
	    return dialog;
	}
	
	/**
	 * Confirm closes and opens registration for a result; cancel fully closes. Back press can
	 * cancel, but outside touches cannot.
	 */
	public void showGestureForgetDialog(final Context context){
	    if (dialog != null) {
	         dialog.dismiss();
	         dialog.cancel();
	         dialog = null;
	        }
	    dialog = new ContentDialog(context, R.style.UpdateCustomDialog, R.layout.dialog_input_gesture_forget);
	    dialog.show();
	    Window window = dialog.getWindow();
	    TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
	    TextView cancel = (TextView) window.findViewById(R.id.tv_cancle);
	    confirm.setOnClickListener(new DismissAndRegisterListener(this,context));
	    
	    cancel.setOnClickListener(new DismissListener(this));
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(true);
	    LayoutParams params = window.getAttributes();
	    params.gravity = Gravity.CENTER;
	   }
	
	/**
	 * 显示产品提示对话框
	 * @param b 是否显示标题
	 */
	public void showProductDialog(final Activity context ,String msg ,boolean b ,
			String btnName , final int buttonType,String title){
		// Delegates with no extra dialog info, which type 3 passes on as null content.
		showProductDialogWithExtra(context, msg, b, btnName, buttonType, title, null);
	}

	/**
	 * When b is false the title view is hidden. The title argument is not shown; it is only handed
	 * to the listener for type 3.
	 */
	public void showProductDialogWithExtra(final Activity context ,String msg ,boolean b ,
									  String btnName , final int buttonType,String title,String dialogInfo){
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}
		dialog = new ContentDialog(context, R.style.UpdateCustomDialog, R.layout.dialog_lbb_product);
		dialog.show();
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;

		TextView tv_message = (TextView) window.findViewById(R.id.tv_message);
		RelativeLayout confirm = (RelativeLayout) window
				.findViewById(R.id.confirmRl);
		TextView confirmButton = (TextView) window.findViewById(R.id.tv_lbb_dialog_confirm);
		TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
		if(!b){
			dialog_title.setVisibility(View.GONE);
		}
		tv_message.setText(msg);
		tv_message.setTextSize(15);
		confirmButton.setText(btnName);

		confirm.setOnClickListener(new ProductActionListener(this,buttonType,context,title,dialogInfo));
	}

	/**
	 * Reuses the gesture-forget layout: the title is made invisible and the rt_pwd view carries
	 * the expiry message.
	 */
	public void showCouponExpiredDialog(Context context) {

		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}
		dialog = new ContentDialog(context, R.style.UpdateCustomDialog, R.layout.dialog_input_gesture_forget);
		dialog.show();
		Window window = dialog.getWindow();
		TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
		TextView cancel = (TextView) window.findViewById(R.id.tv_cancle);

		TextView title = (TextView) window.findViewById(R.id.title);
		title.setVisibility(View.INVISIBLE);
		TextView message = (TextView) window.findViewById(R.id.rt_pwd);
		message.setTextSize(14);
		message.setText("手慢了，乐券以过期");
		confirm.setText("获得更多乐券");
		// Confirm goes to the ticket screen and cancel goes back home. Both finish the current
		// screen, so the context must be an Activity.
		confirm.setOnClickListener(new GetTicketListener(this,context));

		cancel.setText("回首页");
		cancel.setOnClickListener(new BackToHomeListener(this,context));

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
	}


	/**
	 * Confirm closes and finishes the current screen; cancel only closes.
	 */
	public void showRegistFinishDialog(final Context context){
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}
		dialog = new ContentDialog(context, R.style.UpdateCustomDialog, R.layout.dialog_finish_regist);
		dialog.show();
		Window window = dialog.getWindow();
		TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
		TextView cancel = (TextView) window.findViewById(R.id.tv_cancle);
		confirm.setOnClickListener(new DismissAndFinishListener(this,context));

		cancel.setOnClickListener(new DismissOnlyListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
	}

}
