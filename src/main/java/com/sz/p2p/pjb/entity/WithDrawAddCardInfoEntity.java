/*
 * Holds one bank or branch entry for the add-card choice: a numeric id, its name and a remark.
 */
package com.sz.p2p.pjb.entity;

/**
 * 添加银行卡时可选的银行或支行
 */
public class WithDrawAddCardInfoEntity {

    /** 银行ID或支行ID */
    private int id;
    /** 银行名称或支行名称 */
    private String name;
    /** 备注 */
    private String remark;

    /**
     * An int field, so it reads 0 until setId is called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
