/*
 * Holds a sub-channel user's registration and first-investment figures together with a list of
 * MapList entries. The int fields default to 0 and the list to null until set, and every accessor
 * stores or returns the value as given.
 */
package com.sz.p2p.pjb.entity;

import java.util.List;

/**
 * 内容：
* @ClassName ReceiveInit
 */
public class ReceiveInit {
	
	 private int regStatus;   //表示子渠道用户是否注册了
	
	 private int regAmount;
	 
	 
	 private int investStatus;   //首笔投资状态
	 
	 private int investAmount;   //首笔投资的金额
	 
	public int getRegStatus() {
		return regStatus;
	}

	public void setRegStatus(int regStatus) {
		this.regStatus = regStatus;
	}

	public int getRegAmount() {
		return regAmount;
	}

	public void setRegAmount(int regAmount) {
		this.regAmount = regAmount;
	}

	public int getInvestStatus() {
		return investStatus;
	}

	public void setInvestStatus(int investStatus) {
		this.investStatus = investStatus;
	}

	public int getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(int investAmount) {
		this.investAmount = investAmount;
	}

	/**
	 * Returns null until setMapList is called. The field is declared after its accessors, at the
	 * end of the class.
	 */
	public List<MapList> getMapList() {
		return mapList;
	}

	public void setMapList(List<MapList> mapList) {
		this.mapList = mapList;
	}

	private List<MapList> mapList;
	 

}
