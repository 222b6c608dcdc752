package com.sz.p2p.pjb.entity;

/**
 * 已募集成功实体类
 *
 * @ClassName InvestSucessEntity
 */
public class InvestSucessEntity {

	/*** 标签：0：正在投标   1：投标结束*/
	private int Tag = 0;

	/**
	 * 借款Id
	 */
	private int borrowID;

	/**
	 * 募集标题
	 */
	private String borrowTitle = "";

	/**
	 * 标的状态，0 还款中，2 已还款）
	 */
	private int status = 2;

	/**
	 * 已收利益
	 */
	private String recievedInterest = "";

	/**
	 * 投资额
	 */
	private String investAmount = "";

	/**
	 * 年化率
	 */
	private String annualRate = "";

	/**
	 * 投资期限
	 */
	private String deadline = "";

	/**
	 * 投资进度
	 */
	private String investMoneyProgress = "";

	/**
	 * 起息日
	 */
	private String auditTime = "";

	/**
	 * 还款日
	 */
	private String repayDate = "";
	
	/**
	 * 额外收益
	 */
	private int extraProfit = 0;
	
	/**
	 * 主页日历显示
	 */
	private String hostDate = "";
	
	/**
	 * 动画播放
	 */
	private boolean ifShowedAnim = false;

	/**
	 * @return Tag
	 */
	public int getTag() {
		// Tag is 0 while bidding is open and 1 after bidding ends, and it defaults to 0. The field
		// name starts with a capital, but the accessors are still getTag and setTag.
		return Tag;
	}

	/**
	 * @param Tag 要设置的 Tag
	 */
	public void setTag(int tag) {
		Tag = tag;
	}

	/**
	 * @return borrowID
	 */
	public int getBorrowID() {
		return borrowID;
	}

	/**
	 * @param borrowID 要设置的 borrowID
	 */
	public void setBorrowID(int borrowID) {
		this.borrowID = borrowID;
	}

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
	 * @return recievedInterest
	 */
	public String getRecievedInterest() {
		return recievedInterest;
	}

	/**
	 * @param recievedInterest 要设置的 recievedInterest
	 */
	public void setRecievedInterest(String recievedInterest) {
		this.recievedInterest = recievedInterest;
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
	 * @return annualRate
	 */
	public String getAnnualRate() {
		return annualRate;
	}

	/**
	 * @param annualRate 要设置的 annualRate
	 */
	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}

	/**
	 * @return deadline
	 */
	public String getDeadline() {
		// deadline here is the investment term as text, while auditTime and repayDate are dates.
		// All three default to "", so they are never null unless a setter is given null.
		return deadline;
	}

	/**
	 * @param deadline 要设置的 deadline
	 */
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	/**
	 * @return investMoneyProgress
	 */
	public String getInvestMoneyProgress() {
		return investMoneyProgress;
	}

	/**
	 * @param investMoneyProgress 要设置的 investMoneyProgress
	 */
	public void setInvestMoneyProgress(String investMoneyProgress) {
		this.investMoneyProgress = investMoneyProgress;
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
	 * @return repayDate
	 */
	public String getRepayDate() {
		return repayDate;
	}

	/**
	 * @param repayDate 要设置的 repayDate
	 */
	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}

	/**
	 * @return status
	 */
	public int getStatus() {
		// status defaults to 2 (repaid), unlike InvestEntity whose STATUS defaults to 0. An object
		// that never gets a status therefore reads as repaid.
		return status;
	}

	/**
	 * @param status 要设置的 status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return hostDate
	 */
	public String getHostDate() {
		return hostDate;
	}

	/**
	 * @param hostDate 要设置的 hostDate
	 */
	public void setHostDate(String hostDate) {
		this.hostDate = hostDate;
	}

	/**
	 * @return ifShowedAnim
	 */
	public boolean isIfShowedAnim() {
		// Starts false, so every newly built object reports the calendar animation as not yet
		// shown. Only setIfShowedAnim(true) changes that for this instance.
		return ifShowedAnim;
	}

	/**设置日历动画是否展示过了*/
	public void setIfShowedAnim(boolean ifShowedAnim) {
		this.ifShowedAnim = ifShowedAnim;
	}

	/**
	 * @return extraProfit
	 */
	public int getExtraProfit() {
		// extraProfit is an int, while the other money values in this class are strings.
		return extraProfit;
	}

	/**
	 * @param extraProfit 要设置的 extraProfit
	 */
	public void setExtraProfit(int extraProfit) {
		this.extraProfit = extraProfit;
	}
	
	

}
