/*
 * Binds WzbInvestEntity objects to product rows. Each row shows the term, the deadline in days,
 * low and high interest as percentages and up to three rank entries with medal icons. An overlay
 * with a statistics link appears when borrowStatus is not 2. Icon sizes and padding are converted
 * from dp once in the constructor, and icons are attached once per inflated row. The link's tag
 * holds the row position, which WzbInvestClickListener reads to look up the item and open
 * WzbOverActivity.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.WzbInvestEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 记录理财列表数据适配器
 *
 */
public class WzbInvestAdapter extends BaseAdapter {
	private ArrayList<WzbInvestEntity> items;
	private LayoutInflater inflater;
	private DecimalFormat percentFormat;
	/**
	 * These pixel sizes come from 18 by 13 dp for the icon and 5 dp for padding. At density 2.0
	 * they become 36, 26 and 10 px; the cast truncates fractions.
	 */
	private int rankIconWidth;
	private int rankIconHeight;
	private int rankPadding;
	/**
	 * Zero means not measured yet. The width of "1" is measured from the first rank view bound,
	 * then reused for the rest of the adapter's life.
	 */
	private int rankCharWidth = 0;
	/**
	 * Package-private so WzbInvestClickListener can pass it to WzbOverActivity.start.
	 */
	Context context;

	public WzbInvestAdapter(Context context, ArrayList<WzbInvestEntity> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		percentFormat = new DecimalFormat("0.00");
		rankIconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
		rankIconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, context.getResources().getDisplayMetrics());
		rankPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
	}

	public void setItems(ArrayList<WzbInvestEntity> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WzbInvestViewHolder holder = null;
		if (convertView == null) {
			holder = new WzbInvestViewHolder();
			convertView = inflater.inflate(R.layout.item_wzb_invest_list, null);
			holder.termsView = (TextView) convertView.findViewById(R.id.termsTv);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeTv);
			holder.lowProfitView = (TextView) convertView.findViewById(R.id.lowProfitsTv);
			holder.highProfitView = (TextView) convertView.findViewById(R.id.highProfitsTv);
			holder.overLayout = (RelativeLayout) convertView.findViewById(R.id.overRl);
			// Each array has three slots, matching the three fixed rank positions that the bind
			// loop walks.
			holder.rankValueViews = new TextView[3];
			holder.rankNameViews = new TextView[3];
			holder.rankLayouts = new LinearLayout[3];
			holder.rankValueViews[0] = (TextView) convertView.findViewById(R.id.tv_first);
			holder.rankNameViews[0] = (TextView) convertView.findViewById(R.id.tv_first_name);
			holder.rankLayouts[0] = (LinearLayout) convertView.findViewById(R.id.ll_first);
			Drawable drawableFirst = context.getResources().getDrawable(R.mipmap.wzb_first_iv);
			// setCompoundDrawables draws a drawable with the bounds it already has, so bounds must
			// be set first or the icon gets no size.
			drawableFirst.setBounds(0, 0, rankIconWidth, rankIconHeight);
			holder.rankValueViews[0].setCompoundDrawables(drawableFirst, null, null, null);
			holder.rankValueViews[1] = (TextView) convertView.findViewById(R.id.tv_second);
			holder.rankNameViews[1] = (TextView) convertView.findViewById(R.id.tv_second_name);
			holder.rankLayouts[1] = (LinearLayout) convertView.findViewById(R.id.ll_second);
			Drawable drawableSec = context.getResources().getDrawable(R.mipmap.wzb_second_iv);
			drawableSec.setBounds(0, 0, rankIconWidth, rankIconHeight);
			holder.rankValueViews[1].setCompoundDrawables(drawableSec, null, null, null);
			holder.rankValueViews[2] = (TextView) convertView.findViewById(R.id.tv_third);
			holder.rankNameViews[2] = (TextView) convertView.findViewById(R.id.tv_third_name);
			holder.rankLayouts[2] = (LinearLayout) convertView.findViewById(R.id.ll_third);
			Drawable drawableThird = context.getResources().getDrawable(R.mipmap.wzb_third_iv);
			drawableThird.setBounds(0, 0, rankIconWidth, rankIconHeight);
			holder.rankValueViews[2].setCompoundDrawables(drawableThird, null, null, null);
			holder.lookStatisticView=(TextView) convertView.findViewById(R.id.tv_look_statistic);
			convertView.setTag(holder);
		} else {
			holder = (WzbInvestViewHolder) convertView.getTag();
		}
		WzbInvestEntity item = (WzbInvestEntity) getItem(position);
		holder.termsView.setText(item.getTerm());
		holder.timeView.setText(item.getDeadline() + "天");
		// The interest is a fraction shown without a percent sign: 0.0725 becomes "7.25".
		String lowProfitsTxt = percentFormat.format(item.getLowInterest() * 100);
		holder.lowProfitView.setText(lowProfitsTxt);
		String highProfitsTxt = percentFormat.format(item.getHighInterest() * 100);
		holder.highProfitView.setText(highProfitsTxt);
		// Each rank entry is a pair of value then name. Slots past the array's length, or all
		// slots when the array is null, are hidden.
		for (int rankIndex = 0; rankIndex < 3; rankIndex++) {
			if (item.getRankArray() == null || item.getRankArray().length <= rankIndex) {
				holder.rankLayouts[rankIndex].setVisibility(View.GONE);
			} else {
				holder.rankLayouts[rankIndex].setVisibility(View.VISIBLE);
				// A value under six characters gets extra padding of one "1" width. For example,
				// "12345" gets rankPadding plus that width, while "123456" gets only rankPadding.
				if (item.getRankArray()[rankIndex][0].length() < 6) {
					if (rankCharWidth == 0) {
						rankCharWidth = (int) holder.rankValueViews[rankIndex].getPaint().measureText("1");
					}
					holder.rankValueViews[rankIndex].setCompoundDrawablePadding(rankPadding + rankCharWidth);
				} else {
					holder.rankValueViews[rankIndex].setCompoundDrawablePadding(rankPadding);
				}
				holder.rankValueViews[rankIndex].setText(item.getRankArray()[rankIndex][0]);
				holder.rankNameViews[rankIndex].setText(item.getRankArray()[rankIndex][1]);
			}
		}
		// A status of 2 hides the overlay. Any other status shows it, refreshes the link's tag to
		// this position so a recycled view points at the current row, and attaches a new listener.
		if (item.getBorrowStatus() == 2) {
			holder.overLayout.setVisibility(View.GONE);
		} else {
			holder.overLayout.setVisibility(View.VISIBLE);
			holder.lookStatisticView.setTag(position);
			holder.lookStatisticView.setOnClickListener(new WzbInvestClickListener(this));

		}
		return convertView;
	}

	/**
	 * Caches one row's views, with the three rank views indexed 0 to 2 in medal order.
	 */
	class WzbInvestViewHolder {
		TextView termsView;
		TextView timeView;
		TextView lowProfitView;
		TextView highProfitView;
		RelativeLayout overLayout;
		TextView[] rankValueViews;
		TextView[] rankNameViews;//名字 旁边是值
		LinearLayout[] rankLayouts;
		TextView lookStatisticView;
	}
	
}
