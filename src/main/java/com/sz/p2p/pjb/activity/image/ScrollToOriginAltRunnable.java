/*
 * Runnable that smooth-scrolls the details scroll view, reached through the touch listener's
 * activity field, to x 10, y 10.
 */
package com.sz.p2p.pjb.activity.image;

class ScrollToOriginAltRunnable implements Runnable {
    final LbbProductDetailsActivity.ScrollTouchListener scrollHelper;

    ScrollToOriginAltRunnable(LbbProductDetailsActivity.ScrollTouchListener scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    @Override
    public void run() {
        int currentScrollY = this.scrollHelper.activity.detailsScrollView.getScrollY();
        this.scrollHelper.activity.detailsScrollView.smoothScrollTo(10, 10);

    }
}
