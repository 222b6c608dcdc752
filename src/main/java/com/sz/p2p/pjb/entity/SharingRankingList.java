package com.sz.p2p.pjb.entity;

/** * @ClassName SharingRankingList */
public class SharingRankingList {
	private int friendSum;

	private String mobilePhone;

	public int getFriendSum() {
		return friendSum;
	}

	public void setFriendSum(int friendSum) {
		this.friendSum = friendSum;
	}

	/**
	 * The phone number is kept as text, so leading zeros and formatting survive. It is null until
	 * set.
	 */
	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
}
