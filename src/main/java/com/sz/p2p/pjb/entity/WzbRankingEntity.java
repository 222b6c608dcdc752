/*
 * Holds one ranking row: the investor's name, a rank number and the rate as a double.
 */
package com.sz.p2p.pjb.entity;

/**
 * 玩赚宝排行榜的一行：投资人、名次、年化收益率（小数，如 0.0865）
 */
public class WzbRankingEntity {

	private String name = "";

	private int order;

	private double profitValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * A fraction rather than a percent: 0.0865 times 100 is 8.65%.
	 */
	public double getProfitValue() {
		return profitValue;
	}

	public void setProfitValue(double profitValue) {
		this.profitValue = profitValue;
	}
}
