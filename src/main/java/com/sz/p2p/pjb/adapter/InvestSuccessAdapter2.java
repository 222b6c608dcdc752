/*
 * Binds a list of InvestSucessEntity objects to list rows. Each row shows the title, the received
 * interest to two decimals and the invest amount, then branches on status. Any status other than 2
 * or 3 gets a day-based progress bar from audit date to host date against the deadline. Status 2
 * or 3 gets a money-based percentage bar. Each entity's ifShowedAnim flag makes the bar animate
 * only on that entity's first binding; later bindings set a fixed value. Row views are recycled
 * through a holder kept in the view's tag.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.custom.CustomProgress;
import com.sz.p2p.pjb.entity.InvestSucessEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public  class InvestSuccessAdapter2 extends BaseAdapter {
	/**
	 * The adapter keeps the reference passed in, not a copy; getCount and getItem read it
	 * directly, so it must be non-null.
	 */
	private ArrayList<InvestSucessEntity> entities;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Pattern "0.00" always gives two fraction digits, so 3 becomes "3.00" and 12.5 becomes
	 * "12.50".
	 */
	private DecimalFormat decimalFormat;

	public InvestSuccessAdapter2(ArrayList<InvestSucessEntity> entities, Context context) {
		this.entities = entities;
		inflater = LayoutInflater.from(context);
		this.context = context;
		decimalFormat = new DecimalFormat("0.00");
	}

	/**
	 * notifyDataSetChanged makes the list rebind its visible rows from the new list.
	 */
	public void setEntities(ArrayList<InvestSucessEntity> entities) {
		this.entities = entities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the entity's hashCode, so they are only as stable and distinct as that
		// method makes them.
		return entities.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvestSuccessViewHolder holder;
		// Child views are looked up once per inflated row and cached in the holder. A recycled
		// convertView reuses its tag and skips every findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wzb_invest_records_successed, null);
			holder = new InvestSuccessViewHolder();
			holder.statusIcon=(ImageView) convertView.findViewById(R.id.item_invest_stateTagIv);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_myinvestTitleTv);
			holder.profitView = (TextView) convertView.findViewById(R.id.item_myivest_profitTv);
			holder.principalView = (TextView) convertView.findViewById(R.id.item_myivest_principleTv);
			holder.timeTagView=(TextView) convertView.findViewById(R.id.item_myinvest_timeTagTv);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_myinvest_timeTv);
			holder.progressTagView=(TextView) convertView.findViewById(R.id.item_myinvest_progressTagTv);
			holder.progressDescView =  (TextView) convertView.findViewById(R.id.item_myinvest_progressDescTv);
			holder.progressBar=(CustomProgress) convertView.findViewById(R.id.item_myinvest_investProgressBar);
			convertView.setTag(holder);
		} else {
			holder = (InvestSuccessViewHolder) convertView.getTag();
		}
		InvestSucessEntity entity = entities.get(position);
		holder.titleView.setText(entity.getBorrowTitle());
        // This parse sits outside the try below, so a null or non-numeric interest string throws
        // out of getView instead of being logged.
        holder.profitView.setText(decimalFormat.format(Double.parseDouble(entity.getRecievedInterest()))+"元");
        holder.principalView.setText(entity.getInvestAmount()+"元");
		// A failure in any date, deadline or progress parse is logged. The row is then returned
		// with only the fields set before the failure.
		try{
			
			// Statuses other than 2 and 3 take the interest-accruing branch, as the existing
			// marker says.
			if(entity.getStatus()!=2&&entity.getStatus()!=3){//计息中标志
				holder.statusIcon.setBackgroundResource(R.drawable.invest_profiting_iv);
				holder.timeTagView.setText(context.getString(R.string.my_invest_repay));
				holder.timeView.setText(entity.getRepayDate());
				holder.progressTagView.setText(context.getString(R.string.my_invest_progress_name_time));
				holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_layer_list_two));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				long startTimeTmp=sdf.parse(entity.getAuditTime()).getTime();
				long sysTimeTmp = sdf.parse(entity.getHostDate()).getTime();
				// Elapsed days are the millisecond difference divided by 86,400,000 and truncated
				// toward zero. For example, 259,200,000 ms gives 3 days.
				int dayLapsedTmp = (int) ((sysTimeTmp - startTimeTmp ) / (1000 * 60 * 60 * 24));
				
				// The deadline string is the total term in days; a non-integer value throws
				// NumberFormatException, which the catch below handles.
				int deadlineInt = Integer.parseInt(entity.getDeadline());
				// The flag is stored on the entity, not the view. Scrolling back to a row shows a
				// fixed value, but new entity objects passed to setEntities animate again.
				if(!entity.isIfShowedAnim()){
					// Elapsed days are capped at the deadline: with a deadline of 30 and 45 days
					// elapsed, the bar animates to 30 of 30.
					if(dayLapsedTmp >= deadlineInt){
						holder.progressBar.animateProgress(deadlineInt, deadlineInt, holder.progressDescView, true);
						entity.setIfShowedAnim(true);
					}else{
						holder.progressBar.animateProgress(dayLapsedTmp, deadlineInt, holder.progressDescView, true);
						entity.setIfShowedAnim(true);
					}
				}else{
					// Each fixed-value path calls stopProgressAnimation before setting progress,
					// because the recycled bar may belong to a row that started an animation.
					if(dayLapsedTmp >= deadlineInt){
						holder.progressBar.stopProgressAnimation();
						holder.progressBar.setProgress(100);
						holder.progressDescView.setText("0天");
					}else{
						holder.progressBar.stopProgressAnimation();
						// Integer division: 10 elapsed of 30 gives 1000/30 = 33. The subtraction
						// runs before string concatenation, so the text reads "20天".
						holder.progressBar.setProgress(dayLapsedTmp*100/deadlineInt);
						holder.progressDescView.setText(deadlineInt-dayLapsedTmp+"天");
					}
				}
			}else{//购买中标志
				holder.statusIcon.setBackgroundResource(R.drawable.invest_buying_iv);
				holder.timeTagView.setText(context.getString(R.string.my_invest_deadline));
				holder.timeView.setText(entity.getDeadline()+"天");
				holder.progressTagView.setText(context.getString(R.string.my_invest_progress_name_money));
				holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_layer_list));
				if(!entity.isIfShowedAnim()){
					// The progress string is parsed as a double and cast to int, so "87.9"
					// animates to 87 out of 100.
					holder.progressBar.animateProgress((int)Double.parseDouble(entity.getInvestMoneyProgress()),100,holder.progressDescView,false);
					entity.setIfShowedAnim(true);
				}else{
					int queuePrograssTmp =(int)Double.parseDouble(entity.getInvestMoneyProgress());
					holder.progressBar.stopProgressAnimation();
					holder.progressBar.setProgress(queuePrograssTmp);
					holder.progressDescView.setText(queuePrograssTmp+"%");
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding needs no view lookups.
	 */
	class InvestSuccessViewHolder {
		ImageView statusIcon;
		TextView titleView;
		TextView profitView;
		TextView principalView;
		TextView timeTagView;
		TextView timeView;
		TextView progressTagView;
		TextView progressDescView;
		CustomProgress progressBar;

	}
}
