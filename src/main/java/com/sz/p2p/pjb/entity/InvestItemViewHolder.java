/*
 * Caches references to the views of one investment-list row. The class has no constructor or
 * methods, so every field is public and stays null until outside code assigns it.
 */
package com.sz.p2p.pjb.entity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 投标list的holder
 * @ClassName InvestItemViewHolder
 */
public class InvestItemViewHolder {

    /**标的名称*/
    public TextView item_investDescTv;

    /**属于哪个银行*/
    public TextView item_investBankTv;

    /**年化收益*/
    public TextView item_yearProfitTv;

    /**投资期限*/
    public TextView item_buying_investDeadLineTv;

    /**剩余金额*/
    public TextView item_investLeftMoneyTv;

    /**购买时间*/
    public RelativeLayout item_invest_buyingTimeRl;

    /**购买进度条*/
    public RelativeLayout item_investBuyingProgressRl;

    /**购买中*/
    public ProgressBar item_investProgressBar;

    /**投资期限*/
    public TextView item_notBuying_investDeadLineTv;

    /**还款日期*/
    public TextView item_notBuying_investPaymentDateTv;

    /**购买时间*/
    public RelativeLayout item_invest_notBuyingTimeRl;

    /**安全公告语*/
    public ImageView safeIv;

    /**已售完标记*/
    public TextView item_investTagTv;

    /**
     * These last four views have no description of their own. Like the fields above, they are only
     * assigned and read outside this class.
     */
    public TextView precentTv;

    public TextView tv2;

    public TextView repayTagTv;

    public ImageView invest_item_topLineIv;

}
