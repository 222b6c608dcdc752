package com.sz.p2p.pjb.entity;

/**
 * 内容：步步高项目下的已投资信息
 * 
 * @ClassName WzbInvestEntity
 */
public class WzbInvestEntity {

	/**
	 * Per the field comments, the rates are plain percent numbers, so 8.5 means 8.5% and not
	 * 0.085. A float holds only about seven significant digits.
	 */
	private float highInterest; // 预期年化率 上限 %

	private float lowInterest; // 预期年化率 下限 %

	private int borrowStatus; // 募集状态 0募集，1完成

	private float borrowRate;// 预期年化率 %

	/**
	 * deadline is a whole number of days, while term is a separate text value that defaults to "".
	 */
	private int deadline; // 锁定期限 天

	private int borrowId; // 模块ID

	private String term = ""; // 期限

	/**
	 * borrowBank and canBuyInvestAmount are public and have no accessors, unlike the other fields.
	 */
	public String borrowBank = ""; // 银行

	public double canBuyInvestAmount = 0.0;// 可用金额

	public String[][] rankArray;

	/**
	 * @return highInterest
	 */
	public float getHighInterest() {
		return highInterest;
	}

	/**
	 * @param highInterest
	 *            要设置的 highInterest
	 */
	public void setHighInterest(float highInterest) {
		this.highInterest = highInterest;
	}

	/**
	 * @return lowInterest
	 */
	public float getLowInterest() {
		return lowInterest;
	}

	/**
	 * @param lowInterest
	 *            要设置的 lowInterest
	 */
	public void setLowInterest(float lowInterest) {
		this.lowInterest = lowInterest;
	}

	/**
	 * @return borrowStatus
	 */
	public int getBorrowStatus() {
		return borrowStatus;
	}

	/**
	 * @param borrowStatus
	 *            要设置的 borrowStatus
	 */
	public void setBorrowStatus(int borrowStatus) {
		this.borrowStatus = borrowStatus;
	}

	/**
	 * @return borrowRate
	 */
	public float getBorrowRate() {
		return borrowRate;
	}

	/**
	 * @param borrowRate
	 *            要设置的 borrowRate
	 */
	public void setBorrowRate(float borrowRate) {
		this.borrowRate = borrowRate;
	}

	/**
	 * @return deadline
	 */
	public int getDeadline() {
		return deadline;
	}

	/**
	 * @param deadline
	 *            要设置的 deadline
	 */
	public void setDeadline(int deadline) {
		this.deadline = deadline;
	}

	/**
	 * @return borrowId
	 */
	public int getBorrowId() {
		return borrowId;
	}

	/**
	 * @param borrowId
	 *            要设置的 borrowId
	 */
	public void setBorrowId(int borrowId) {
		this.borrowId = borrowId;
	}

	/**
	 * @return term 期限
	 */
	public String getTerm() {
		return term;
	}

	/**
	 * @param term
	 *            设置期限
	 */
	public void setTerm(String term) {
		this.term = term;
	}

	/**
	 * @return rankArray
	 */
	public String[][] getRankArray() {
		// rankArray starts null and is returned and stored by reference. This class does not fix
		// the size of either dimension.
		return rankArray;
	}

	/**
	 * @param rankArray
	 *            要设置的 rankArray
	 */
	public void setRankArray(String[][] rankArray) {
		this.rankArray = rankArray;
	}
}
