/*
 * Lets a signed-in user send free-text feedback. A tap on confirm trims the text and rejects it if
 * empty. Otherwise it wraps the text in a JSON body and builds an authenticated request to the
 * feedback endpoint with the current session fields from PjbApplication. It then hands that
 * request to the inherited loading dialog, and the submit and error listeners handle the result.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.p2p.pjb.PjbApplication;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.config.ApiConfig;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.net.AuthJsonRequest;

import org.json.JSONObject;

/**
 * 反馈意见
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

    private TopBarView topBar;
    private TextView confirmTv;
    EditText contentEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        initListeners();
    }

    private void initViews(){
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.personal_center_feedback));
        confirmTv=(TextView)findViewById(R.id.confirmTv);
        contentEt=(EditText)findViewById(R.id.feedback_contentEt);
    }

    private void initListeners(){
        topBar.setLeftIvClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    /**
     * 用户点击监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.topBar_LeftIv:
                finish();
                break;
            case R.id.confirmTv:
                // Trimmed so that whitespace-only feedback fails the empty check below.
                String content=contentEt.getText().toString().trim();
                if(isContentValid(content)){
                    JSONObject jsonObject;
                    try{
                        jsonObject = new JSONObject();
                        jsonObject.put("content", content);
                        // The request carries user id, name, avatar URL and device token from
                        // PjbApplication along with the body {"content": text}.
                        AuthJsonRequest jsonRequest=new AuthJsonRequest(ApiConfig.BASE_URL + "user/v1/feedback", jsonObject,
                                new FeedBackSubmitListener(this), new FeedBackErrorListener(this), PjbApplication.userId, PjbApplication.userName, PjbApplication.userAvatarUrl, PjbApplication.deviceToken);
                        // The built request goes to showLoading with the fragment manager, this
                        // class name and a "committing" prompt.
                        loadingDialog.showLoading(getSupportFragmentManager(), jsonRequest, getClass().getName(),getString(R.string.prompt_commiting));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 检查输入
     */
    private boolean isContentValid(String content){
        // Empty after trimming means nothing to send; the toast explains why nothing happens.
        if(TextUtils.isEmpty(content)){
            Toast.makeText(FeedBackActivity.this, "请输入内容~", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
