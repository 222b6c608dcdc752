/*
 * Runnable that smooth-scrolls the details scroll view, reached through the touch listener's
 * activity, to x 0 and a y equal to the activity's screenHeight.
 */
package com.sz.p2p.pjb.activity.image;

class ScrollToSavedYAltRunnable implements Runnable {

        final LbbProductDetailsActivity.ScrollTouchListener scrollHelper;

        ScrollToSavedYAltRunnable(LbbProductDetailsActivity.ScrollTouchListener scrollHelper) {
            this.scrollHelper = scrollHelper;
        }

        @Override
        public void run() {
            int currentScrollY = this.scrollHelper.activity.detailsScrollView.getScrollY();
            this.scrollHelper.activity.detailsScrollView.smoothScrollTo(0, scrollHelper.activity.screenHeight);
        }
    }
