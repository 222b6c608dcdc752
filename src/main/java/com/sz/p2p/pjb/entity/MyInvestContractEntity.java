/*
 * Holds one contract's name, type id and link text as strings.
 */
package com.sz.p2p.pjb.entity;

/**
 * 一笔投资的合同：合同名称、类型id（打开协议时传给服务端）、链接文字
 */
public class MyInvestContractEntity {

	/**
	 * All three fields start as "", so a contract with nothing set returns empty strings, not
	 * null.
	 */
	private String name = "";

	private String typeId = "";

	private String urlName = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getUrlName() {
		return urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}
}
