package com.sz.p2p.pjb.entity;

/**
 * 已收款
 * @ClassName RepaymentEntity
 */
public class RepaymentEntity {

    /**标题*/
    private String borrowTitle = "";

    /**标的Id*/
    private String borrowID = "";

    /**已还本息*/
    private String hasPrincipal;

    /**待还额度*/
    private String realAmount = "0";


    /**待还本息*/
    private String hasInterest = "0";

    /**起息日*/
    private String auditTime = "";

    /**还款日*/
    private String realRepayDate = "";
    
    /**额外收益*/
    private int extraprofit = 0;

    /**
     * @return borrowTitle
     */
    public String getBorrowTitle() {
        return borrowTitle;
    }

    /**
     * @param borrowTitle 要设置的 borrowTitle
     */
    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    /**
     * @return borrowID
     */
    public String getBorrowID() {
        // borrowID is a string here but an int in InvestSucessEntity.
        return borrowID;
    }

    /**
     * @param borrowID 要设置的 borrowID
     */
    public void setBorrowID(String borrowID) {
        this.borrowID = borrowID;
    }

    /**
     * @return hasPrincipal
     */
    public String getHasPrincipal() {
        // hasPrincipal has no initialiser, so unlike the other string fields it is null until set.
        return hasPrincipal;
    }

    /**
     * @param hasPrincipal 要设置的 hasPrincipal
     */
    public void setHasPrincipal(String hasPrincipal) {
        this.hasPrincipal = hasPrincipal;
    }

    /**
     * @return realAmount
     */
    public String getRealAmount() {
        // realAmount and hasInterest default to "0", so they parse as zero when never set.
        // borrowTitle, auditTime and realRepayDate default to "".
        return realAmount;
    }

    /**
     * @param realAmount 要设置的 realAmount
     */
    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    /**
     * @return hasInterest
     */
    public String getHasInterest() {
        return hasInterest;
    }

    /**
     * @param hasInterest 要设置的 hasInterest
     */
    public void setHasInterest(String hasInterest) {
        this.hasInterest = hasInterest;
    }

    /**
     * @return auditTime
     */
    public String getAuditTime() {
        return auditTime;
    }

    /**
     * @param auditTime 要设置的 auditTime
     */
    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    /**
     * @return realRepayDate
     */
    public String getRealRepayDate() {
        return realRepayDate;
    }

    /**
     * @param realRepayDate 要设置的 realRepayDate
     */
    public void setRealRepayDate(String realRepayDate) {
        this.realRepayDate = realRepayDate;
    }

    /**
     * @return extraprofit
     */
    public int getExtraprofit() {
        // The lower-case name gives the accessors getExtraprofit and setExtraprofit, unlike
        // getExtraProfit in InvestSucessEntity.
        return extraprofit;
    }

    /**
     * @param extraprofit 要设置的 extraprofit
     */
    public void setExtraprofit(int extraprofit) {
        this.extraprofit = extraprofit;
    }

}
