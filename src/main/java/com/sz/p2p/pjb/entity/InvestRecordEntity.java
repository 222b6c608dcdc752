package com.sz.p2p.pjb.entity;

/**
 * 支出实体类
 *
 * @ClassName InvestRecordEntity
 */
public class InvestRecordEntity {


	/** 时间 */
	private String recordTime = "";
	
	/** 交易明细 */
	private String fundMode = "";
	
	/** 交易明细 */
	private String fundMode_level1 = "";
	
	/** 收入 */
	private double income = 0.0;
	
	/** 投资金额 */
	private double sum = 0.0;
	
	/** 账户余额 */
	private double usableSum = 0.0;
	
	/** 支出 */
	private double spending = 0.0;
	
	/** 投资标的简介*/
	private String investDesc="";

	/**
	 * @return recordTime
	 */
	public String getRecordTime() {
		// String fields default to "" and amounts to 0.0, so a record built without some values
		// shows blank text and zero, never null, unless a setter is given null.
		return recordTime;
	}

	/**
	 * @param recordTime
	 *            要设置的 recordTime
	 */
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	/**
	 * @return fundMode
	 */
	public String getFundMode() {
		return fundMode;
	}

	/**
	 * @param fundMode
	 *            要设置的 fundMode
	 */
	public void setFundMode(String fundMode) {
		this.fundMode = fundMode;
	}

	/**
	 * @return income
	 */
	public double getIncome() {
		return income;
	}

	/**
	 * @param income
	 *            要设置的 income
	 */
	public void setIncome(double income) {
		this.income = income;
	}

	/**
	 * @return usableSum
	 */
	public double getUsableSum() {
		return usableSum;
	}

	/**
	 * @param usableSum
	 *            要设置的 usableSum
	 */
	public void setUsableSum(double usableSum) {
		this.usableSum = usableSum;
	}

	/**
	 * @return spending
	 */
	public double getSpending() {
		return spending;
	}

	/**
	 * @param spending
	 *            要设置的 spending
	 */
	public void setSpending(double spending) {
		this.spending = spending;
	}

	/**
	 * @return sum
	 */
	public double getSum() {
		// Amounts are doubles, which cannot hold most decimal fractions exactly. Round when
		// formatting for display.
		return sum;
	}

	/**
	 * @param sum
	 *            要设置的 sum
	 */
	public void setSum(double sum) {
		this.sum = sum;
	}

	/**
	 * @return investDesc
	 */
	public String getInvestDesc() {
		return investDesc;
	}

	/**
	 * @param investDesc
	 *            要设置的 investDesc
	 */
	public void setInvestDesc(String investDesc) {
		this.investDesc = investDesc;
	}

	/**
	 * fundMode_level1 is kept apart from fundMode even though both field comments read the same.
	 */
	public String getFundMode_level1() {
		return fundMode_level1;
	}

	/**
	 * The parameter is named fundMode but writes only fundMode_level1.
	 */
	public void setFundMode_level1(String fundMode) {
		this.fundMode_level1 = fundMode;
	}

}
