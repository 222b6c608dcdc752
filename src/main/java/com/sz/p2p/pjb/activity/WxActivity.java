/*
 * Shows a page in a WebView, loaded from the "Url" extra that start() puts in the intent, with
 * scripts off and pinch zoom on. Long presses on the page go to WxLongClickListener, and
 * mainLayout is the layout shown after one, with a save row and a cancel row. Choosing save runs
 * SaveImageTask, which downloads imageUrl off the main thread into the external storage Download
 * folder. It then toasts the result on the main thread and hides mainLayout. imageUrl is read only
 * when the task runs, so by then it must hold an absolute URL whose file name has an extension.
 */
package com.sz.p2p.pjb.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * 关注我们
 *
 */
public class WxActivity extends BaseActivity implements View.OnClickListener{
	private TopBarView topBar;//标题
	private WebView webView;
    RelativeLayout mainLayout;//长按后显示布局
	private RelativeLayout saveLayout;//保存二维码
	private RelativeLayout cancelLayout;//返回

	/**
	 * Read by SaveImageTask on its worker thread; it is package-visible, so other classes in this
	 * package can set it before a save.
	 */
	String imageUrl="";
	private String url="";


	public static void start(Context context,String url){
        Intent intent=new Intent(context, WxActivity.class);
        intent.putExtra("Url", url);
        context.startActivity(intent);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_wx);
    	initViews();

        bindListeners();
    }

    /**
     * 绑定控件
     */
	private void initViews() {
		url=getIntent().getStringExtra("Url");
		topBar=(TopBarView)findViewById(R.id.topBarView);
		topBar.setTitle("关注我们");
		mainLayout=(RelativeLayout)findViewById(R.id.rl_wx_main);
        saveLayout=(RelativeLayout)findViewById(R.id.rl_save);
        cancelLayout=(RelativeLayout)findViewById(R.id.rl_cancle);
		webView=(WebView)findViewById(R.id.wv_wx);

		WebSettings settings = webView.getSettings();// 设置 ws信息
		settings.setTextSize(WebSettings.TextSize.SMALLER);//字体大小
		settings.setJavaScriptEnabled(false);// 禁用脚本语言

		settings.setSupportZoom(true);//设置支持缩放
		settings.setBuiltInZoomControls(true);//显示缩放按钮
		settings.setDisplayZoomControls(true);//显示webview缩放控件

	    settings.setUseWideViewPort(true);// 任意比例缩放
		settings.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口，setLoadWithOverviewMode方法是设置webview加载的页面的模式	

		// The client is attached before loadUrl so that the first page load already goes through
		// it.
		WxWebViewClient wxWebViewClient=new WxWebViewClient(this);
		webView.setWebViewClient(wxWebViewClient);
		webView.loadUrl(url);
	}

    /**
     * 绑定监听器
     */
	private void bindListeners() {
		topBar.setLeftIvClickListener(this);
        saveLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
		WxLongClickListener wxLongClickListener=new WxLongClickListener(this);
		webView.setOnLongClickListener(wxLongClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.topBar_LeftIv://关闭
                finish();
                break;
			// Tapping the layout itself or the cancel row only hides it; no task is started.
			case  R.id.rl_wx_main: //取消返回
				mainLayout.setVisibility(View.GONE);
				break;
			case R.id.rl_save:     //保存二维码
				// A new task is created for each tap, because an AsyncTask instance can be
				// executed only once; execute() passes no params.
				new SaveImageTask().execute();
				break;
			case R.id.rl_cancle:     //取消
				mainLayout.setVisibility(View.GONE);
				break;
		}
	}
	//保存二维码

	private class SaveImageTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread; the params are forwarded, but downloadImage does not
			// read them.
			return downloadImage(params);
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread, so the toast and the visibility change are
			// allowed here.
			showResult(result);
		}

		protected String downloadImage(String... params) {
			try {
				String sourceFilePath = Environment.getExternalStorageDirectory().toString();
				File file = new File(sourceFilePath + "/Download");//需要保存的路径
				if (!file.exists()) {
					file.mkdirs();
				}
				// The extension is everything from the last dot, so ".../qr.png" gives ".png" and
				// a file name like Download/123456.png. With no dot, lastIndexOf returns -1,
				// substring throws, and the catch turns that into the failure toast.
				int startIndex = imageUrl.lastIndexOf(".");
				String imagePrefix = imageUrl.substring(startIndex);
				Date date = new Date();
				// Naming by getTime() milliseconds gives each save its own file, unless two saves
				// fall in the same millisecond.
				File targetFile = new File(sourceFilePath + "/Download/" + date.getTime() + imagePrefix);
				URL url = new URL(imageUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");//设置请求方法为GET
				conn.setConnectTimeout(20 * 1000);//设置请求过时时间为20秒
				InputStream inputStream = null;
				// Any other status leaves inputStream null, so the read loop below throws and the
				// catch returns the failure text.
				if(conn.getResponseCode()==200){
					inputStream = conn.getInputStream();//获取输入流
				}
				byte[] buffer = new byte[4096];
				int len = 0;                                    //根据输入流写到文件
				FileOutputStream fos = new FileOutputStream(targetFile);
				// read returns -1 at end of stream; from each 4 KB chunk, only the len bytes
				// actually read are written.
				while ((len = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				// Asks the media scanner to index the new file so that gallery apps can list it.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetFile.getAbsolutePath()));
				sendBroadcast(intent);
				return "图片已保存至：" + targetFile.getAbsolutePath();
			} catch (Exception e) {
				return "保存失败！" + e.getLocalizedMessage();
			}
		}

		protected void showResult(String result) {
			Toast.makeText(WxActivity.this, result, Toast.LENGTH_SHORT).show();
            mainLayout.setVisibility(View.GONE);

        }
    }
}
