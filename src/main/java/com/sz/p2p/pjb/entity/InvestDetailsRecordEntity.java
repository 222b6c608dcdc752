/*
 * Holds one investment record's amount and time as display strings.
 */
package com.sz.p2p.pjb.entity;

/**
 * 投资详情中的一条投资记录：金额、投资时间
 */
public class InvestDetailsRecordEntity {

	/**
	 * Both fields start as "", so the getters return "" rather than null until set.
	 */
	private String amount = "";

	private String date = "";

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
