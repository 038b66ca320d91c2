/*
 * Shows a list with one row per LiveCar plus one extra row at the end. Each row's view is reused
 * through a holder stored as the view's tag. Car rows show a car image fetched by car id, and the
 * owner's nickname in the supplied text color over a transparent background. The last row shows a
 * fixed icon and label in the default text color and background, which callers can replace through
 * the five-argument constructor.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.LiveCar;

import java.util.List;

public class CarListAdapter extends BaseAdapter {
	private Context context;
	private List<LiveCar> cars;
	private int textColor;
	/**
	 * Both defaults are resource ids, which getView resolves with getColor and
	 * setBackgroundResource.
	 */
	private int defaultTextColor = R.color.live_chat_username;
	private int defaultBackground =R.drawable.shape_bigcar_button_bg;
	public CarListAdapter(Context context, List<LiveCar> list ,int color) {
		this.context = context;
		this.cars = list;
		this.textColor = color;
	}
	
	public CarListAdapter(Context context, List<LiveCar> list ,int color, int defaultTextColor, int defaultBackground) {
		this.context = context;
		this.cars = list;
		this.textColor = color;
		this.defaultTextColor = defaultTextColor;
		this.defaultBackground = defaultBackground;
	}

	@Override
	public int getCount() {
		// One more than the list size, because the last position is the fixed entry row, so an
		// empty list still gives one row.
		return cars.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder holder;
		if (convertView == null) {
			holder = new CarViewHolder();
			convertView = View.inflate(context, R.layout.ns_live_showcar_item,
					null);
			holder.ownerName = (TextView) convertView
					.findViewById(R.id.car_owner_name);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.owner_car_icon);
			convertView.setTag(holder);
		} else {
			holder = (CarViewHolder) convertView.getTag();
		}
		
		// Only the extra row added by getCount has position equal to cars.size(). For example,
		// with 3 cars, positions 0 to 2 are cars and 3 is the entry row.
		if(position == cars.size()){
			holder.icon.setImageResource(R.drawable.bug_car_icon);
			holder.ownerName.setText("我要选车");
			holder.ownerName.setTextColor(context.getResources().getColor(defaultTextColor));
			holder.ownerName.setBackgroundResource(defaultBackground);
		}else {
			LiveCar car = cars.get(position);
			NineShowApplication.loadImage(context,holder.icon,
					 ("https://img.liveshow.example/public/img/car/big/"+car.getCarId()+".png"));
			holder.ownerName.setText(car.getNickname());
			holder.ownerName.setTextColor(context.getResources().getColor(textColor));
			// A recycled view may have been the entry row, so each car row resets the background
			// and clears any click listener.
			holder.ownerName.setBackgroundResource(R.drawable.transparent);
			holder.ownerName.setOnClickListener(null);
		}
		return convertView;
	}

	private class CarViewHolder {
		public TextView ownerName;
		private ImageView icon;
	}
}
