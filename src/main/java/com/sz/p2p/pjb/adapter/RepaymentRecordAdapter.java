/*
 * Lists repaid investments: title, interest with two decimals, principal, real amount rounded
 * half-up to two places, repay date, and an extra-profit line shown only when that value is
 * positive. When a row is first created, the extra-profit view's left margin is set to the pixel
 * width of the profit label text, measured with the profit view's paint. This makes the extra
 * value line up under the profit value. setRepayments swaps the list.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.RepaymentEntity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class RepaymentRecordAdapter extends BaseAdapter {

	private ArrayList<RepaymentEntity> repayments = new ArrayList<RepaymentEntity>();
	private LayoutInflater inflater;
	private DecimalFormat format;
	
	public void setRepayments(final ArrayList<RepaymentEntity> repayments) {
		this.repayments = repayments;
		notifyDataSetChanged();
	}
	
	public RepaymentRecordAdapter(final ArrayList<RepaymentEntity> repayments, final Context context) {
		inflater = LayoutInflater.from(context);
		this.repayments = repayments;
		format = new DecimalFormat("0.00");
	}
	
	@Override
	public int getCount() {
		return repayments.size();
	}

	@Override
	public Object getItem(final int position) {
		return repayments.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return repayments.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepaymentRecordViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_invest_records_repayed, null);
			viewHolder = new RepaymentRecordViewHolder();
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.item_myinvestTitleTv);
			viewHolder.annualRateTv = (TextView) convertView.findViewById(R.id.item_myinvest_annualRateTv);
			viewHolder.principalTv = (TextView) convertView.findViewById(R.id.item_myivest_principleTv);
			viewHolder.profitTv = (TextView) convertView.findViewById(R.id.item_myivest_profitTv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.item_myinvest_timeTv);
			viewHolder.extraProfitTv = (TextView) convertView.findViewById(R.id.item_extra_profitTv);
			
			
			// The cast assumes extraProfitTv sits inside a LinearLayout, since its params must be
			// LinearLayout.LayoutParams.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.extraProfitTv.getLayoutParams();
			Paint paint = viewHolder.profitTv.getPaint();
			// The width is measured with profitTv's font and text size, once per new row, because
			// recycled rows keep their adjusted margin.
			int lw = (int) paint.measureText("收益 : ");
			lp.leftMargin = lw;
			viewHolder.extraProfitTv.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RepaymentRecordViewHolder) convertView.getTag();
		}
		
		RepaymentEntity entity = repayments.get(position);
		viewHolder.titleTv.setText(entity.getBorrowTitle());
		// The interest string is parsed as a double, so non-numeric text throws
		// NumberFormatException; "3.456" shows as "3.46元".
		viewHolder.profitTv.setText(format.format(Double.parseDouble(entity.getHasInterest())) + "元");
		viewHolder.principalTv.setText(entity.getHasPrincipal() + "元");
		// The real amount is fixed to two decimals with half-up rounding, so 7.5 shows as "7.50元";
		// the result goes into the view named annualRateTv.
		BigDecimal b = new BigDecimal(entity.getRealAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
		viewHolder.annualRateTv.setText(b+ "元");
		viewHolder.timeTv.setText(entity.getRealRepayDate());
		
		// A value of zero or below hides the line; a positive one is appended unformatted with a
		// "+" prefix and the "(额外)" tag.
		if (entity.getExtraprofit() > 0) {
			viewHolder.extraProfitTv.setVisibility(View.VISIBLE);
			viewHolder.extraProfitTv.setText("+" + entity.getExtraprofit() + "(额外)");
		} else {
			viewHolder.extraProfitTv.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class RepaymentRecordViewHolder {

		TextView titleTv;
		TextView annualRateTv;
		TextView principalTv;
		TextView profitTv;
		TextView timeTv;
		TextView extraProfitTv;
	}

}
