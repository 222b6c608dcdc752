/*
 * Shows the account security settings screen, with a top bar and two rows from the layout,
 * security_settingsLoginSecretRL and security_settingsPaySecretRL. onCreate inflates the layout,
 * and bindViews titles the top bar and registers this activity as its left-icon listener.
 * bindListeners then attaches the same listener to both rows, so every click reaches onClick.
 */
package com.sz.p2p.pjb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;

public class SecuritySettingActivity extends BaseActivity implements View.OnClickListener
{
    private TopBarView topBarView;
    private RelativeLayout loginSecretLayout;

    private RelativeLayout paySecretLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting);
        bindViews();
        bindListeners();
    }

    private void bindViews()
    {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle(getString(R.string.security_settings_account));
        topBarView.setLeftIvClickListener(this);
        
        loginSecretLayout = (RelativeLayout) findViewById(R.id.security_settingsLoginSecretRL);
        paySecretLayout = (RelativeLayout) findViewById(R.id.security_settingsPaySecretRL);
    }

    private void bindListeners()
    {
        loginSecretLayout.setOnClickListener(this);
        paySecretLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are told apart by view id. The top bar's left icon closes the screen.
        switch (v.getId())
        {
            case R.id.topBar_LeftIv:
                finish();
                break;
          
            default:
                break;
        }
    }
}
