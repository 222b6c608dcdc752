/*
 * Represents one coupon, either a discount coupon (TYPE_YHQ, 0) or an interest-rate coupon
 * (TYPE_LQ, 1), with its display strings, dates, usage limits and a selection flag for
 * multi-select lists. The amount field means a discount sum for one type and a rate for the other,
 * so it must be read together with type. Apart from type, which starts as TYPE_YHQ, and ifSelected
 * and isNew, which start false, every field is 0 or null until set. No setter validates its input.
 */
package com.sz.p2p.pjb.entity;

/**
 * 优惠券/加息券
 *
 */
public class YhqEntity {

    /** 优惠券类型值（实际优惠券类型有很多，这里只分两类） */
    public static final int TYPE_YHQ = 0, TYPE_LQ = 1;

    /** 划重点：值，0：优惠券；1：加息券 */
    private int type = TYPE_YHQ;

    /** 是否被选中：列表页面多选用到 */
    private boolean ifSelected = false;

    /** 领取编号ID：购买时，上传这个字段用于减去加息券数量 */
    private String couponId;

    /** 优惠券/加息券类型：外层分为优惠券/加息券；里面还有一层分类 */
    private String typeName;

    /** 类型：时间显示：根据type判断，优惠券：领取时间，施加息券：有效时间   */
    private String addTime;

    /** 优惠券用于平台：用于区分是活期优惠券/定期优惠券等，这里不做实体类转换，只是展示页面的话，直接获取字符串即可 */
    private String usageProdStr;

    /** terminal：用于区分是WAP端/PC端/三方投资的优惠券等，这里不做实体类转换，只是展示页面的话，直接获取字符串即可 */
    private String usageTerminalStr;

    /** 优惠券：优惠金额/加息券：加息率 */
    private int amount;

    /** 优惠券编号 */
    private String couponsNo;

    /** 领取日期 */
    private String endDate;

    /** 有效日期 */
    private String expiredTime;

    /** 备注：暂时没有应用 */
    private String remarks;

    /** 领取时间 */
	private String startDate;

    /** 优惠券/加息券状态值（优惠券已被使用，这里没做处理） */
	private int status;

	/** 使用期限：投资项目有效天数（0为不限制）：应用场景：加息券使用in App */
	private int usageInvestDays;

	/** 使用时间：投资使用项目有效额（0为不限制）应用场景：优惠券使用 in App */
	private int usageInvestAmount;

    /**
     * 使用时间：暂无代码逻辑
     */
    private String useTime;

    /** 是否是最新一张优惠券领取下来的 */
    private boolean isNew;

	/**
	 * Returns null until setCouponId has been called.
	 */
	public String getCouponId() {
        return couponId;
    }

    /** 领取编号ID：购买时，上传这个字段用于减去加息券数量 */
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

	public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Read this together with getType. Because the field is an int, a value such as 5 cannot carry
     * a fraction like 5.5.
     */
    public int getAmount() {
        return amount;
    }

    /** 优惠券：优惠金额/加息券：加息率 */
    public void setAmount(int amount) {
        this.amount = amount;
    }

	public String getCouponsNo() {
        return couponsNo;
    }

    /** 优惠券编号 */
    public void setCouponsNo(String couponsNo) {
        this.couponsNo = couponsNo;
    }

	public String getEndDate() {
        return endDate;
    }

    /** 领取日期 */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

	public String getExpiredTime() {
        return expiredTime;
    }

    /** 有效日期 */
    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

	public String getRemarks() {
        return remarks;
    }

    /** 备注：暂时没有应用 */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

	public String getStartDate() {
        return startDate;
    }

    /** 领取时间 */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

	public int getStatus() {
        return status;
    }

    /** 优惠券/加息券状态值（优惠券已被使用，这里没做处理） */
    public void setStatus(int status) {
        this.status = status;
    }

	/**
	 * setType accepts any int, so values other than TYPE_YHQ and TYPE_LQ are stored unchanged.
	 * Code that branches on this value needs a default case.
	 */
	public int getType() {
        return type;
    }

    /** 划重点：值，0：优惠券；1：加息券 */
    public void setType(int type) {
        this.type = type;
    }

	/**
	 * A value of 0 means no limit. For example, with a limit of 1000 an investment of 500 falls
	 * below it, while with 0 any amount qualifies.
	 */
	public int getUsageInvestAmount() {
        return usageInvestAmount;
    }

    /** 使用时间：投资使用项目有效额（0为不限制）应用场景：优惠券使用 in App */
    public void setUsageInvestAmount(int usageInvestAmount) {
        this.usageInvestAmount = usageInvestAmount;
    }

	/**
	 * As with the amount limit, 0 means any term qualifies. With 90, a 30-day project falls short.
	 */
	public int getUsageInvestDays() {
        return usageInvestDays;
    }

    /** 使用期限：投资项目有效天数（0为不限制）：应用场景：加息券使用in App*/
    public void setUsageInvestDays(int usageInvestDays) {
        this.usageInvestDays = usageInvestDays;
    }

	/**
	 * Returns null unless setUseTime was called. No other member of this class reads this value.
	 */
	public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /** 是否是N新一张优惠券领取下来的 */
    public void setIsNew(boolean isNew) {
        // isNew starts false for each new instance, and this setter is the only thing that changes
        // it.
        this.isNew = isNew;
    }

    /** 是否是N新一张优惠券领取下来的 */
	public boolean getIsNew(){
		return this.isNew;
	}

    public String getTypeName() {
        return typeName;
    }

    /** 优惠券/加息券类型：外层分为优惠券/加息券；里面还有一层分类 */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /** 用于区分是活期优惠券/定期优惠券等 */
    public String getUsageProdStr() {
        return usageProdStr;
    }

    /** 优惠券用于平台：用于区分是活期优惠券/定期优惠券等，这里不做实体类转换，只是展示页面的话，直接获取字符串即可 */
    public void setUsageProdStr(String usageProdStr) {
        this.usageProdStr = usageProdStr;
    }

    /** 用于区分是WAP端/PC端/三方投资的优惠券等 */
    public String getUsageTerminalStr() {
        return usageTerminalStr;
    }

    /** terminal：用于区分是WAP端/PC端/三方投资的优惠券等，这里不做实体类转换，只是展示页面的话，直接获取字符串即可 */
    public void setUsageTerminalStr(String usageTerminalStr) {
        this.usageTerminalStr = usageTerminalStr;
    }

    /**
     * 是否被选中：列表页面多选用到
     * @return the ifSelected
     */
    public boolean isIfSelected() {
        // The selection state is kept on the coupon object itself, so it lasts as long as that
        // instance is reused and starts false on each new one.
        return ifSelected;
    }

    /**
     * 是否被选中：列表页面多选用到
     * @param ifSelected the ifSelected to set
     */
    public void setIfSelected(boolean ifSelected) {
        this.ifSelected = ifSelected;
    }

}
