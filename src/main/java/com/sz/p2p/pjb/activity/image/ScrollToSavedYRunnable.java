/*
 * Runnable that smooth-scrolls the activity's details scroll view down to x 0 and a y offset equal
 * to screenHeight, read when the task runs.
 */
package com.sz.p2p.pjb.activity.image;

class ScrollToSavedYRunnable implements Runnable {

        final LbbProductDetailsActivity.ScrollTouchListener scrollHelper;

        ScrollToSavedYRunnable(LbbProductDetailsActivity.ScrollTouchListener scrollHelper) {
            this.scrollHelper = scrollHelper;
        }

        @Override
        public void run() {
            int currentScrollY = this.scrollHelper.activity.detailsScrollView.getScrollY();
            this.scrollHelper.activity.detailsScrollView.smoothScrollTo(0, scrollHelper.activity.screenHeight);
        }
}
