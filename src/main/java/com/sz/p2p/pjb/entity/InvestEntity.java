package com.sz.p2p.pjb.entity;

/**
 * 已投资实体类
 *
 * @ClassName InvestEntity
 */
public class InvestEntity {

	/**
	 * 额度
	 */
	private int amount;

	/**
	 * 借款Id
	 */
	private int id = 0;

	/**
	 * 年数
	 */
	private String schedules = "0";

	/**
	 * 投资期限
	 */
	private int duration = 0;

	/**
	 * 募集标题
	 */
	private String borrowTitle = "";

	/**
	 * 发标银行
	 */
	private String borrowBank = "";

	/**
	 * 起息日
	 */
	private String auditTime = "";

	/**
	 * 还款日
	 */
	private String repayDate = "";

	/**
	 * 剩余可投资额度
	 */
	private int remaining;

	/**
	 * 是否是昨天之前
	 */
	private int isDayThe;

	/**
	 * 标的状态: 0 还款中，2 已还款）
	 */
	private int STATUS;

	/**
	 * 年化收益
	 */
	private double annualYield;

	/**
	 * @return amount
	 */
	public int getAmount() {
		// amount is an int, so fractional amounts cannot be held. It defaults to 0.
		return amount;
	}

	/**
	 * @param amount
	 *            要设置的 amount
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            要设置的 id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return schedules
	 */
	public String getSchedules() {
		// schedules defaults to the text "0" rather than null, so it can be parsed without a null
		// check.
		return schedules;
	}

	/**
	 * @param schedules
	 *            要设置的 schedules
	 */
	public void setSchedules(String schedules) {
		this.schedules = schedules;
	}

	/**
	 * @return duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param duration
	 *            要设置的 duration
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @return borrowTitle
	 */
	public String getBorrowTitle() {
		return borrowTitle;
	}

	/**
	 * @param borrowTitle
	 *            要设置的 borrowTitle
	 */
	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	/**
	 * @return remaining
	 */
	public int getRemaining() {
		// remaining has no initialiser and reads 0 until set.
		return remaining;
	}

	/**
	 * @param remaining
	 *            要设置的 remaining
	 */
	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	/**
	 * @return isDayThe
	 */
	public int getIsDayThe() {
		return isDayThe;
	}

	/**
	 * @param isDayThe
	 *            要设置的 isDayThe
	 */
	public void setIsDayThe(int isDayThe) {
		this.isDayThe = isDayThe;
	}

	/**
	 * @return STATUS
	 */
	public int getSTATUS() {
		// The field and its accessors use the all-caps name STATUS. Unset, it is 0, so a fresh
		// object reads as still repaying rather than repaid.
		return STATUS;
	}

	/**
	 * @param STATUS
	 *            要设置的 STATUS
	 */
	public void setSTATUS(int sTATUS) {
		// The parameter differs from the field only in case, so this plain assignment writes the
		// field without needing this.
		STATUS = sTATUS;
	}

	/**
	 * @return annualYield
	 */
	public double getAnnualYield() {
		// The yield is a double here, while InvestDetailsEntity and InvestSucessEntity carry the
		// rate as strings.
		return annualYield;
	}

	/**
	 * @param annualYield
	 *            要设置的 annualYield
	 */
	public void setAnnualYield(double annualYield) {
		this.annualYield = annualYield;
	}

	/**
	 * @return auditTime
	 */
	public String getAuditTime() {
		return auditTime;
	}

	/**
	 * @param auditTime
	 *            要设置的 auditTime
	 */
	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	/**
	 * @return repayDate
	 */
	public String getRepayDate() {
		return repayDate;
	}

	/**
	 * @param repayDate
	 *            要设置的 repayDate
	 */
	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}

	/**
	 * @return borrowBank
	 */
	public String getBorrowBank() {
		return borrowBank;
	}

	/**
	 * @param borrowBank
	 *            要设置的 borrowBank
	 */
	public void setBorrowBank(String borrowBank) {
		this.borrowBank = borrowBank;
	}

}
