package com.sz.p2p.pjb.entity;

import java.util.ArrayList;

/**
 * 个人中心实体类
 *
 * @ClassName MyInvestRecordEntity
 */
public class MyInvestRecordEntity {

    /**
     * 投资金额
     */
    private String investAmount;

    /**
     * 投资时间
     */
    private String investTime;

    /**
     * 投资Id
     */
    private String investId;

    /**
     * 收益率
     */
    private double profitRate;

    /**
     * 合同列表
     */
    private ArrayList<MyInvestContractEntity> contractList = null;

    /**
     * investAmount starts as "0" so it parses to zero instead of failing on null. investTime,
     * investId and contractList stay null. Setting profitRate to 0 only repeats the double
     * default.
     */
    public MyInvestRecordEntity() {
        investAmount = "0";
        profitRate = 0;
    }

    /**
     * @return investAmount
     */
    public String getInvestAmount() {
        return investAmount;
    }

    /**
     * @param investAmount 要设置的 investAmount
     */
    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    /**
     * @return investTime
     */
    public String getInvestTime() {
        return investTime;
    }

    /**
     * @param investTime 要设置的 investTime
     */
    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    /**
     * @return investId
     */
    public String getInvestId() {
        return investId;
    }

    /**
     * @param investId 要设置的 investId
     */
    public void setInvestId(String investId) {
        this.investId = investId;
    }

    /**
     * @return contractList
     */
    public ArrayList<MyInvestContractEntity> getContractList() {
        // contractList starts null, not empty, so check it before iterating. The setter keeps the
        // caller's list itself, so later changes to that list show up here.
        return contractList;
    }

    /**
     * @param contractList 要设置的 contractList
     */
    public void setContractList(ArrayList<MyInvestContractEntity> contractList) {
        this.contractList = contractList;
    }

    /**
     * @return profitRate
     */
    public double getProfitRate() {
        return profitRate;
    }

    /**
     * @param profitRate 要设置的 profitRate
     */
    public void setProfitRate(double profitRate) {
        this.profitRate = profitRate;
    }

}
