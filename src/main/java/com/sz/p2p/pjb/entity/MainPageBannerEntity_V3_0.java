package com.sz.p2p.pjb.entity;

/**
 * 内容：首页Banner实体类
 *
 * @ClassName MainPageBannerEntity_V3_0
 */
public class MainPageBannerEntity_V3_0 {

	/**bannerID*/
	public int bannerId = 0;

	/**是否分享*/
	public int IsShare = 1;

	/** 類型：0理財，1活動 */
	public int isActivity;
	
	/** 借款Id */
	public int borrowId;
	
	/** 标题 */
	public String title;
	
	/**图片地址*/
	public String picAddr;
	
	/** 年化利率 */
	public double annualRate;
	
	/** 借款剩余时间 */
	public int remainTime;
	
	/** 借款状态 */
	public int borrowStatus;
	
	/** 活动链接地址 */
	public String linkURL = "";
	
	/** 产品模块 */
	public int productTypeId = 0;
	
	/** 理财宝宝id */
	public int lbbId = 0;
	
	/** 理财宝宝类型，0定期，1步步高 */
	public int lbbProductType = 0;
	
	/** 理财宝宝状态，0正在募集，1还款中，2已完成，3.募集失败 */
	public int lbbStatus = 0;
	
	/** 保险公司名 */
	public String insurance_name = "";
	
	
}
