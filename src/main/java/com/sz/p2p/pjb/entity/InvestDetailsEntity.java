/*
 * Carries the details of one investment target with every value held as a string, numeric ones
 * such as total price, usable amount and annual rate included, so any arithmetic on them needs
 * parsing first. None of the fields has an initializer, so each stays null until its setter runs.
 * Each getter and setter pair only reads or replaces one field, with no checks or conversion.
 */
package com.sz.p2p.pjb.entity;

/**
 * 投资详情实体类
 *
 * @ClassName InvestDetailsEntity
 */
public class InvestDetailsEntity {

    /**
     * 投资标的的ID
     */
    private String id;

    /**
     * 转让标题
     */
    private String borrowTitle;

    /**
     * 剩余可转让份数
     */
    private String remainCirculationNumber;

    /**
     * 总价
     */
    private String totalSum;

    /**
     * 转让种类
     */
    private String borrowStatus;

    /**
     * 复投倍数
     */
    private String schedules;

    /**
     * 转让的标的
     */
    private String borrowAmount;

    /**
     * 开户行
     */
    private String borrow_bank;

    /**
     * 当次可用额度
     */
    private String usableSum;

    /**
     * 预计年化收益
     */
    private String annualRate;

    /**
     * 起息日的日期
     */
    private String deadline;

    /**
     * 是否是昨天之前
     */
    private String isDayThe;


    /**
     * The id is a string here, while InvestEntity keeps its id as an int.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The remaining share count is stored as text, and nothing here compares it with totalSum or
     * borrowAmount.
     */
    public String getRemainCirculationNumber() {
        return remainCirculationNumber;
    }

    public void setRemainCirculationNumber(String remainCirculationNumber) {
        this.remainCirculationNumber = remainCirculationNumber;
    }

    public String getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    public String getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(String borrowStatus) {
        this.borrowStatus = borrowStatus;
    }

    public String getSchedules() {
        return schedules;
    }

    public void setSchedules(String schedules) {
        this.schedules = schedules;
    }

    /**
     * Kept as a string, while InvestEntity holds a flag of the same name as an int, so copying
     * between the two needs a conversion.
     */
    public String getIsDayThe() {
        return isDayThe;
    }

    public void setIsDayThe(String isDayThe) {
        this.isDayThe = isDayThe;
    }

    public String getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    /**
     * The underscore in borrow_bank carries into the accessor names, so renaming the field also
     * renames getBorrow_bank and setBorrow_bank for every caller.
     */
    public String getBorrow_bank() {
        return borrow_bank;
    }

    public void setBorrow_bank(String borrow_bank) {
        this.borrow_bank = borrow_bank;
    }

    public String getUsableSum() {
        return usableSum;
    }

    public void setUsableSum(String usableSum) {
        this.usableSum = usableSum;
    }

    /**
     * The interest start date is kept as raw text; no date parsing or formatting happens in this
     * class.
     */
    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * The expected annual yield is text here, whereas InvestEntity stores its yield as a double.
     */
    public String getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

}
