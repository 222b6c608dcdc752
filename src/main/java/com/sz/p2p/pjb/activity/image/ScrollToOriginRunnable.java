/*
 * Runnable that smooth-scrolls the activity's details scroll view, reached through the scroll
 * touch listener, to the fixed offset x 10, y 10.
 */
package com.sz.p2p.pjb.activity.image;

class ScrollToOriginRunnable implements Runnable {

        final LbbProductDetailsActivity.ScrollTouchListener scrollHelper;

        ScrollToOriginRunnable(LbbProductDetailsActivity.ScrollTouchListener scrollHelper) {
            this.scrollHelper = scrollHelper;
        }

        @Override
        public void run() {
            int currentScrollY = this.scrollHelper.activity.detailsScrollView.getScrollY();
            this.scrollHelper.activity.detailsScrollView.smoothScrollTo(10, 10);

        }
}
