/*
 * Lists bank cards for withdrawal and reuses each row's views through a holder kept in the tag.
 * Each bound card entity receives its row's state icon through setCardStateIv, and the icon's
 * selected state follows isIfSelected. The icon shows only when the card has a branch bank name;
 * otherwise the state text shows. The card number is shown masked inside full-width parentheses,
 * and setCards swaps the list.
 */
package com.sz.p2p.pjb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.entity.BankCardEntity;
import com.sz.p2p.pjb.utils.CommonUtils;

import java.util.ArrayList;

public class WithdrawCardAdapter extends BaseAdapter{
	private ArrayList<BankCardEntity> cards = new ArrayList<BankCardEntity>();
	private LayoutInflater inflater;
	
	public void setCards(final ArrayList<BankCardEntity> entities) {
		this.cards = entities;
		notifyDataSetChanged();
	}
	
	public WithdrawCardAdapter(final ArrayList<BankCardEntity> cards, final Context context) {
		inflater = LayoutInflater.from(context);
		this.cards = cards;
	}
	
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(final int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the entity's hashCode.
		return cards.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawCardViewHolder holder = null;
		// Only a new row inflates and looks up its views; recycled rows take the holder from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_withdraw_cards, null);
			
			holder = new WithdrawCardViewHolder();
			holder.bankNameTv = (TextView) convertView.findViewById(R.id.bindCards_bankNameTv);
			holder.cardStateIv = (ImageView) convertView.findViewById(R.id.bindCards_cardStateIv);
			holder.cardStateTv = (TextView) convertView.findViewById(R.id.bindCards_cardStateTv);
			holder.cardNoTv = (TextView) convertView.findViewById(R.id.bindCards_cardNoTv);
		
			convertView.setTag(holder);
		} else {
			holder = (WithdrawCardViewHolder) convertView.getTag();
		}
		
		BankCardEntity entity = cards.get(position);
		// The entity keeps this icon reference, which may later serve another card once the row is
		// recycled.
		entity.setCardStateIv(holder.cardStateIv);
		if (entity.isIfSelected()) {
			holder.cardStateIv.setSelected(true);
		} else {
			holder.cardStateIv.setSelected(false);
		}
		
		// TextUtils.isEmpty treats both null and "" as no branch name, which shows the state text
		// instead of the icon.
		if (TextUtils.isEmpty(entity.getBranchBankName())) {
			holder.cardStateIv.setVisibility(View.GONE);
			holder.cardStateTv.setVisibility(View.VISIBLE);
		} else {
			holder.cardStateIv.setVisibility(View.VISIBLE);
			holder.cardStateTv.setVisibility(View.GONE);
		}
		
		holder.bankNameTv.setText(entity.getBank_name());
		// Passes five asterisks with start 4 and end length-4 to CommonUtils.replaceSubstring, so
		// a 16-digit number gives 4 and 12; getCardNo must not be null because its length is read.
		holder.cardNoTv.setText("（"+CommonUtils.replaceSubstring(entity.getCardNo(), "*****", 4, entity.getCardNo().length()-4) + " ）");
		return convertView;
	}
	
	class WithdrawCardViewHolder {
		TextView bankNameTv;
		ImageView cardStateIv;
		TextView cardStateTv;
		TextView cardNoTv;
	}
}
