/*
 * Shows the get-ticket screen. The invite image fetches share information for a logged-in user and
 * opens registration for anyone else. The back icon closes the screen.
 */
package com.sz.p2p.pjb.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.ShareInfoRequester;
import com.sz.p2p.pjb.activity.RegistActivity;
import com.sz.p2p.pjb.base.BaseActivity;
import com.sz.p2p.pjb.custom.TopBarView;
import com.sz.p2p.pjb.login.UserInfoPrefs;

public class LbbGetTicketAvtivity extends BaseActivity implements
        View.OnClickListener {
    private TopBarView topBar;
    private ImageView inviteFriendImage;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LbbGetTicketAvtivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbb_get_ticket);
        initViews();

    }

    public void initViews() {
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setTitle(getString(R.string.top_lbb_get_ticket));
        topBar.setLeftIvClickListener(this);
        inviteFriendImage = (ImageView) findViewById(R.id.lbb_get_ticket_inviteFriendIv);
        inviteFriendImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lbb_get_ticket_inviteFriendIv:
                // Login state is read from UserInfoPrefs. The fetched share info goes to
                // GetTicketCallback, which is built with this activity.
                if (UserInfoPrefs.getInstance().isLoginStatus(this)) {
                    ShareInfoRequester shareInfoRequester = new ShareInfoRequester();
                    shareInfoRequester.fetchShareInfo(new GetTicketCallback(this));
                } else {
                    // Users who are not logged in are sent to RegistActivity instead of sharing.
                    Intent intent = new Intent(LbbGetTicketAvtivity.this, RegistActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.topBar_LeftIv:
                finish();
                break;
        }
    }

}
