/*
 * Plain holder for one order row, filled through its setters. status is a numeric code and
 * statusName carries the text for it. amount is a float while the ids are strings.
 */
package com.sz.p2p.pjb.entity;

/**
 * 乐保宝订单（我的乐保宝列表的一行）
 */
public class LbbOrderEntity {

    /** 订单ID */
    private String id;

    /** 产品名称 */
    private String productName;

    /** 到期时间 */
    private String endTime;

    /** 安慰金额 */
    private float amount;

    /** 订单状态：-3已打款，-2申请失败，-1已失效，2/3审核中，其他已加入 */
    private int status;

    /** 状态名称 */
    private String statusName;

    /** 产品类型 */
    private int type;

    /** 产品ID */
    private String insuranceId;

    /** 是否未读 */
    private boolean isNew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stored as a float, which keeps only about seven significant digits.
     */
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Compare against the codes listed on the field; any value not listed there counts as joined.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    /**
     * The getter is isNew() while the setter is setIsNew(boolean).
     */
    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
