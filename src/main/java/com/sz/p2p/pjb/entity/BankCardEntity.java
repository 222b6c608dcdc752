/*
 * Serializable holder for one bank card as the list and card screens use it. The plain fields are
 * serialized; cardStateIv is transient and is not written or restored. status starts as "" and
 * ifSelected as false.
 */
package com.sz.p2p.pjb.entity;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankCardEntity implements Serializable {

    /**
     * Fixed version id: changing the fields while keeping 1 lets older serialized forms load with
     * missing fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /** 卡号 */
    private String cardNo;
    /** 银行名称 */
    private String bank_name;
    /** 银行卡ID */
    private String bankCardId;
    /** 银行预留手机号 */
    private String mobilePhone;
    /** 备注：充值限额等 */
    private String remark;
    /** 开户支行 */
    private String branchBankName;
    /** 状态："1" 信息待完善 */
    private String status = "";
    /** 是否被选中 */
    private boolean ifSelected = false;
    /** 列表中显示选中状态的图标，由适配器设置 */
    private transient ImageView cardStateIv;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }

    /**
     * status defaults to "" rather than null, so comparing it with "1" works before any value is
     * set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Only stores the flag; a screen that shows it must update the icon itself, for example
     * through getCardStateIv.
     */
    public boolean isIfSelected() {
        return ifSelected;
    }

    public void setIfSelected(boolean ifSelected) {
        this.ifSelected = ifSelected;
    }

    /**
     * Returns null after deserialization, and whenever no adapter has set it, because the field is
     * transient.
     */
    public ImageView getCardStateIv() {
        return cardStateIv;
    }

    public void setCardStateIv(ImageView cardStateIv) {
        this.cardStateIv = cardStateIv;
    }
}
