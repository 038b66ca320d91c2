/*
 * Shows a fixed array of strings as a list of single-text rows. Each row is inflated once from one
 * item layout and reused through a holder stored in the view tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

public class ShopMonthAdapter extends BaseAdapter{

	Context context;
	String[] items;

	public  ShopMonthAdapter(Context context, String [] items){
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		
		// items must not be null; its length is the row count.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		
		return items.length;
	}

	@Override
	public long getItemId(int position) {
		
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		MonthViewHolder holder ;
		if(convertView == null){
			holder = new MonthViewHolder();
			// Inflated without a parent, so the item root's layout params are not resolved against
			// the list.
			convertView =LayoutInflater.from(context).inflate(R.layout.edit_popitem, null);
			holder.monthView = convertView.findViewById(R.id.shop_mounth);
			convertView.setTag(holder);
		}else{
			holder = (MonthViewHolder) convertView.getTag();
		}
		holder.monthView.setText(items[position]);
		return convertView;
	}
	class MonthViewHolder{
		TextView monthView;
	}
}
