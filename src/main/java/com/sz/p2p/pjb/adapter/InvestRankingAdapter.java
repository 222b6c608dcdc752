/*
 * Shows a ranking list, prefixing each name with its 1-based rank and showing the profit value as
 * a percentage with two decimals. Rows reuse their views through a holder kept in the tag.
 * setRankings swaps the list and asks views to rebind. Positions 0 to 2 each set their own text
 * color on both views; positions 3 and 4 set only text.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.WzbRankingEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InvestRankingAdapter extends BaseAdapter {

	private ArrayList<WzbRankingEntity> rankings;
	private LayoutInflater inflater;
	private DecimalFormat format;
	private Context context;
	
	public void setRankings(ArrayList<WzbRankingEntity> rankings) {
		this.rankings = rankings;
		notifyDataSetChanged();
	}
	
	public InvestRankingAdapter(Context context, ArrayList<WzbRankingEntity> rankings) {
		this.rankings = rankings;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The "0.00" pattern always prints two decimals, so a profit value of 0.12 becomes 12.0
		// after the multiply and shows as "12.00%".
		format = new DecimalFormat("0.00");
	}
	
	@Override
	public int getCount() {
		return rankings.size();
	}

	@Override
	public Object getItem(int position) {
		return rankings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entity's hashCode.
		return rankings.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InvestRankingViewHolder viewHolder = null;
		// The holder and its view lookups are created only for a new row; recycled rows take the
		// holder from the tag.
		if (convertView == null) {
			viewHolder = new InvestRankingViewHolder();
			convertView = inflater.inflate(R.layout.item_wzb_invest_ranking, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			viewHolder.profitTv = (TextView) convertView.findViewById(R.id.profitValueTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InvestRankingViewHolder) convertView.getTag();
		}
		
		WzbRankingEntity entity = (WzbRankingEntity) getItem(position);

		// Each of positions 0 to 4 writes its own rank prefix, "1. " through "5. ", before the
		// name.
		if (position == 0) {
			viewHolder.nameTv.setTextColor(Color.parseColor("#D00F2B"));
			viewHolder.profitTv.setTextColor(Color.parseColor("#D00F2B"));
			viewHolder.nameTv.setText("1. " + entity.getName());
			// The profit value is a fraction scaled by 100 for display.
			viewHolder.profitTv.setText(format.format(entity.getProfitValue() * 100.0) + "%");
		} else if (position == 1) {
			viewHolder.nameTv.setTextColor(Color.parseColor("#EC6941"));
			viewHolder.profitTv.setTextColor(Color.parseColor("#EC6941"));
			viewHolder.nameTv.setText("2. " + entity.getName());
			viewHolder.profitTv.setText(format.format(entity.getProfitValue() * 100.0) + "%");
		} else if (position == 2) {
			viewHolder.nameTv.setTextColor(Color.parseColor("#f8b551"));
			viewHolder.profitTv.setTextColor(Color.parseColor("#f8b551"));
			viewHolder.nameTv.setText("3. " + entity.getName());
			viewHolder.profitTv.setText(format.format(entity.getProfitValue() * 100.0) + "%");
		} else if (position == 3) {
			viewHolder.nameTv.setText("4. " + entity.getName());
			viewHolder.profitTv.setText(format.format(entity.getProfitValue() * 100.0) + "%");
		} else if (position == 4) {
			viewHolder.nameTv.setText("5. " + entity.getName());
			viewHolder.profitTv.setText(format.format(entity.getProfitValue() * 100.0) + "%");
		}
		
		return convertView;
	}
	
	
	class InvestRankingViewHolder {

		TextView nameTv;
		TextView profitTv;
	}

}
