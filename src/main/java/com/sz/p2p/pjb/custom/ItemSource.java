package com.sz.p2p.pjb.custom;

/**
 * Supplies the item count and the view type of each item.
 */
public interface ItemSource {
	public int getItemViewType(int localPosition);

	/**
	 * getItemViewType is meant for positions 0 to getCount() - 1.
	 */
	public int getCount();

}
