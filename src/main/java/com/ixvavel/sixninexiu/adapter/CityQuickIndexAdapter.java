/*
 * Shows a city list from QuickData entries with a first-letter header over each group of cities
 * sharing the same pinyin initial. A header is drawn only where a row's initial differs from the
 * previous row's, so grouping works when the list is ordered by pinyin. Tapping a city stores its
 * name in static application fields, marks the city as chosen, and finishes the hosting activity.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.QuickData;

import java.util.ArrayList;

/**
 * 城市快速索引适配器
 */
public class CityQuickIndexAdapter extends BaseAdapter {

	private Context context;
	/** 全拼城市信息 */
	private ArrayList<QuickData> quickDataList;

	public CityQuickIndexAdapter(Context context, ArrayList<QuickData> quickDataList) {
		this.context = context;
		this.quickDataList = quickDataList;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView is never asked for a position.
		return ((quickDataList == null) || (quickDataList.size() == 0)) ? 0	: quickDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return quickDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final QuickData quickData = quickDataList.get(position);
		QuickIndexViewHolder quickIndexViewHolder = null;
		if (convertView == null) {
			quickIndexViewHolder = new QuickIndexViewHolder();
			convertView = View.inflate(context, R.layout.list_quickindex_item, null);
			quickIndexViewHolder.indexText = (TextView) convertView.findViewById(R.id.quick_index);
			quickIndexViewHolder.cityNameText = (TextView) convertView.findViewById(R.id.city_name); 
			quickIndexViewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.simple_content);
			quickIndexViewHolder.divider = convertView.findViewById(R.id.v_title);
			convertView.setTag(quickIndexViewHolder);
		} else {
			quickIndexViewHolder = (QuickIndexViewHolder) convertView.getTag();
		}

		// 获取首字母
		String indexName = "" + quickData.getPinyin().charAt(0); 

		// 设置首字母
		if (position > 0) {
			// Each row compares its pinyin initial with the row above; every pinyin must be
			// non-empty or charAt(0) throws.
			QuickData _quickData = quickDataList.get(position - 1);
			String _indexName = "" + _quickData.getPinyin().charAt(0);
			// Example: "beijing" above "baoding" both give "b", so the header and divider are
			// hidden for the second row.
			if (TextUtils.equals(indexName, _indexName)) {
				quickIndexViewHolder.indexText.setVisibility(View.GONE);
				quickIndexViewHolder.divider.setVisibility(View.GONE); 
			} else {
				quickIndexViewHolder.indexText.setVisibility(View.VISIBLE);
				quickIndexViewHolder.divider.setVisibility(View.VISIBLE); 
				quickIndexViewHolder.indexText.setText(indexName);
			}
		} else {
			// The first row always shows its letter; its divider visibility is left as it is.
			quickIndexViewHolder.indexText.setVisibility(View.VISIBLE);
			quickIndexViewHolder.indexText.setText(indexName);
		}

		quickIndexViewHolder.cityNameText.setText(quickData.getName());

		// The listener captures this row's final quickData, so each recycled row gets a listener
		// for its current city.
		quickIndexViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is passed on through static application fields, not an activity
				// result; the context must be an Activity for the finish cast.
				NineShowApplication.cityAutoLocated = true;
				NineShowApplication.province = quickData.getName();
				((Activity)context).finish();
			}
		});
		return convertView;
	}

	class QuickIndexViewHolder {
		TextView indexText;
		TextView cityNameText;
		LinearLayout contentLayout;
		View divider;
	}

}
