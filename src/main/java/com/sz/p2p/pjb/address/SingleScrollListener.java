/*
 * Restyles the single wheel's rows once scrolling stops, using the text at the current position;
 * it never changes selectedItem.
 */
package com.sz.p2p.pjb.address;

import com.sz.p2p.pjb.custom.wheel.OnWheelScrollListener;
import com.sz.p2p.pjb.custom.wheel.WheelView;

class SingleScrollListener implements OnWheelScrollListener {

	final SingleWheelDialog dialog;

	SingleScrollListener(SingleWheelDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onScrollStarted(WheelView wheel) {
	}

	@Override
	public void onScrollFinished(WheelView wheel) {
		String area = (String) dialog.adapter.getItemText(wheel.getCurrentItem());
		dialog.highlightItems(area, dialog.adapter);
	}
}
