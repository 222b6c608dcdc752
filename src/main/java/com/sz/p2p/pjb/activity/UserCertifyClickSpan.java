/*
 * Makes a span of text on UserCertifyPromptActivity clickable, drawn underlined in the blue_su
 * color. Tapping it opens UserInfoCertifyActivity.
 */
package com.sz.p2p.pjb.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sz.p2p.pjb.R;

class UserCertifyClickSpan extends ClickableSpan {
        final UserCertifyPromptActivity activity;

        UserCertifyClickSpan(UserCertifyPromptActivity a) { this.activity = a; }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling first; the underline and color set after it
            // override that styling.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(activity.getResources().getColor(R.color.blue_su));
        }
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(activity, UserInfoCertifyActivity.class);
            activity.startActivity(intent);
        }
    }
