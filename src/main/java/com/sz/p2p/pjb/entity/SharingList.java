/*
 * Groups four integer referral bonus figures with three lists: bonus entries, plus week and month
 * rankings that both use SharingRankingList. The counters default to 0 and the lists to null, so a
 * reader must check each list before iterating. Setters keep the list reference they are passed
 * rather than a copy, so later changes to that list show through the getters.
 */
package com.sz.p2p.pjb.entity;

import java.util.List;

/** * @ClassName SharingList */
public class SharingList {
	private int bonusNeedReferrer;

	private int bonusAmount;
	
	/**
	 * monthList and weekList have the same element type, so only the setter that is called decides
	 * which ranking a list is taken to be.
	 */
	private List<SharingRankingList> monthList;

	private int bonusReferrer;

	private int bonusSum;

	private List<BonusList> bonusList;

	private List<SharingRankingList> weekList;

	public int getBonusNeedReferrer() {
		return bonusNeedReferrer;
	}

	public void setBonusNeedReferrer(int bonusNeedReferrer) {
		this.bonusNeedReferrer = bonusNeedReferrer;
	}

	public int getBonusAmount() {
		return bonusAmount;
	}

	public void setBonusAmount(int bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

	public int getBonusReferrer() {
		return bonusReferrer;
	}

	public void setBonusReferrer(int bonusReferrer) {
		this.bonusReferrer = bonusReferrer;
	}

	public int getBonusSum() {
		return bonusSum;
	}

	public void setBonusSum(int bonusSum) {
		this.bonusSum = bonusSum;
	}

	public List<BonusList> getBonusList() {
		return bonusList;
	}

	public void setBonusList(List<BonusList> bonusList) {
		this.bonusList = bonusList;
	}

	public List<SharingRankingList> getWeekList() {
		return weekList;
	}

	public void setWeekList(List<SharingRankingList> weekList) {
		this.weekList = weekList;
	}

	/**
	 * @return monthList
	 */
	public List<SharingRankingList> getMonthList() {
		return monthList;
	}

	/**
	 * @param monthList
	 *            要设置的 monthList
	 */
	public void setMonthList(List<SharingRankingList> monthList) {
		this.monthList = monthList;
	}

}
