/*
 * Turns off the fragment's banner auto-scroll once the user drags on the watched view, and always
 * returns false so the view still receives the touch.
 */
package com.sz.p2p.pjb.fragment;

import android.view.MotionEvent;
import android.view.View;

class InvestsFinanceTouchListener implements View.OnTouchListener {
    final InvestsFinanceFragment fragment;

    InvestsFinanceTouchListener(InvestsFinanceFragment iinvestsfinancefragment) {
        this.fragment = iinvestsfinancefragment;

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch(motionevent.getAction()) {
        default:
            return false;

        case 2: // MotionEvent.ACTION_MOVE
            // Only move events clear the flag; nothing here sets it back to true.
            this.fragment.autoScrollEnabled = false;
            break;
        }
        return false;
    }
}
