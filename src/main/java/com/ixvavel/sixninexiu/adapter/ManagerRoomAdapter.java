/*
 * Lists the rooms the user manages, and each row shows an avatar (optionally inside a head frame),
 * a host level icon, a nickname, a follow count and a status-dependent button. Two view types
 * separate rows that have a usable head frame from plain ones, and each type builds its holder
 * differently at inflation time. A row renders one of three states from the room's status string:
 * "1" live, "2" closed, anything else not started. Tapping the row or the button enters the room
 * unless it is closed, and a row tap on a closed room shows a toast instead.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.MyManagerRoomInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.HeadBoxView;

import java.util.List;

public class ManagerRoomAdapter extends BaseAdapter {

	/**
	 * Held by reference and must be non-null, since getCount reads its size directly.
	 */
	private List<MyManagerRoomInfo.DataBean.RoomListBean> rooms;

	private Context context;

	public ManagerRoomAdapter(Context context, List<MyManagerRoomInfo.DataBean.RoomListBean> rooms){
		this.context = context;
		this.rooms = rooms;

	}
	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 only when headframe is non-empty and neither the literal "false" nor "null"; an
		// empty, "false" or "null" headframe gives type 0.
		if (!TextUtils.isEmpty(rooms.get(position).getHeadframe()) && !rooms.get(position).getHeadframe().equals("false") && !rooms.get(position).getHeadframe().equals("null")){
			return 1;
		}else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		final MyManagerRoomInfo.DataBean.RoomListBean room = rooms.get(position);
		ManagerRoomViewHolder managerRoomViewHolder = null;
		if (convertView == null){
			managerRoomViewHolder = new ManagerRoomViewHolder();
			convertView = View.inflate(context, R.layout.ns_manager_room_item,null);

			managerRoomViewHolder.cancelAttention = (TextView) convertView.findViewById(R.id.cacel_attention);

			managerRoomViewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.context_layout);

			managerRoomViewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.anthor_level);

			managerRoomViewHolder.anchorName = (TextView) convertView.findViewById(R.id.anchor_name);

			managerRoomViewHolder.onlineLayout = (LinearLayout) convertView.findViewById(R.id.ll_online);

			managerRoomViewHolder.startTime = (TextView) convertView.findViewById(R.id.start_time);

			managerRoomViewHolder.followNum = (TextView) convertView.findViewById(R.id.account_num);

			managerRoomViewHolder.subscribeButton = (TextView) convertView.findViewById(R.id.ns_live_subscribe_btn);

			ImageView avatarImage = (ImageView) convertView.findViewById(R.id.ns_managr_room_avatar);

			// Type 0 keeps the raw avatar view, while type 1 hands it to a new HeadBoxView, so
			// each holder has only one of avatar and headBox set.
			if (type == 0){
				managerRoomViewHolder.avatar = avatarImage;
			}else {
				managerRoomViewHolder.headBox = new HeadBoxView(context);
				managerRoomViewHolder.headBox.setHeadImage(avatarImage);
			}

			managerRoomViewHolder.liveOnIcon = (ImageView) convertView.findViewById(R.id.iv_live_status_on);

			managerRoomViewHolder.liveOffIcon = (ImageView) convertView.findViewById(R.id.iv_live_status_off);

			convertView.setTag(managerRoomViewHolder);
		}else {
			managerRoomViewHolder = (ManagerRoomViewHolder) convertView.getTag();
		}

		// Status must be non-null; every branch sets the visibility of onlineLayout, startTime and
		// both live icons plus the button text and color, so a recycled row keeps nothing from its
		// previous room.
		if (room.getStatus().equals("1")){ //直播中
			managerRoomViewHolder.onlineLayout.setVisibility(View.VISIBLE);
			managerRoomViewHolder.startTime.setVisibility(View.VISIBLE);
			managerRoomViewHolder.startTime.setText("开播时间："+room.getTimestr());
			managerRoomViewHolder.followNum.setText(room.getFollownum()+"");
			managerRoomViewHolder.liveOffIcon.setVisibility(View.GONE);
			managerRoomViewHolder.liveOnIcon.setVisibility(View.VISIBLE);
			managerRoomViewHolder.subscribeButton.setTextColor(context.getResources().getColor(R.color.my_manage_room_living));
			managerRoomViewHolder.subscribeButton.setText("直播中");
		}else if (room.getStatus().equals("2")){//房间已关闭
			managerRoomViewHolder.onlineLayout.setVisibility(View.VISIBLE);
			managerRoomViewHolder.startTime.setVisibility(View.GONE);
			managerRoomViewHolder.followNum.setText(room.getFollownum()+"");
			managerRoomViewHolder.liveOnIcon.setVisibility(View.GONE);
			managerRoomViewHolder.liveOffIcon.setVisibility(View.VISIBLE);
			managerRoomViewHolder.subscribeButton.setText("房间已关闭");
			managerRoomViewHolder.subscribeButton.setTextColor(context.getResources().getColor(R.color.chat_input_hint));
		}else{ //未开播
			managerRoomViewHolder.onlineLayout.setVisibility(View.VISIBLE);
			managerRoomViewHolder.startTime.setVisibility(View.GONE);
			managerRoomViewHolder.startTime.setText(room.getTimestr()+"");
			managerRoomViewHolder.followNum.setText(room.getFollownum()+"");
			managerRoomViewHolder.subscribeButton.setText("未开播");
			managerRoomViewHolder.subscribeButton.setTextColor(context.getResources().getColor(R.color.chat_input_hint));
			managerRoomViewHolder.liveOnIcon.setVisibility(View.GONE);
			managerRoomViewHolder.liveOffIcon.setVisibility(View.VISIBLE);
		}

		ImageView avatarImage;

		if (type == 0){
			avatarImage = managerRoomViewHolder.avatar;
		}else {
			// Type-1 rows load the avatar into the view that headBox supplies, not into the avatar
			// field, which is unset for them.
			avatarImage = managerRoomViewHolder.headBox.getIv_head();
		}

		// The avatar's tag holds the last headimage loaded into it, so a recycled row skips
		// reloading when it already shows the same image; the frame is loaded in the same step and
		// so refreshes only when the headimage changes.
		if (avatarImage.getTag() == null || !avatarImage.getTag().equals(room.getHeadimage())){
			ImageLoader.loadAvatar(context,room.getHeadimage(),avatarImage);
			//加载头像框
			if (type == 1){
				managerRoomViewHolder.headBox.loadBoxImage(room.getHeadframe());
			}
			avatarImage.setTag(room.getHeadimage());
		}

		managerRoomViewHolder.anchorName.setText(room.getNickname());

		CommonUtils.setHostLevelIcon(room.getLevel()+"",managerRoomViewHolder.levelIcon);

		// A new listener is attached on every bind so it captures this position's room rather than
		// the recycled row's earlier one.
		managerRoomViewHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			// Closed rooms (status "2") ignore the tap; otherwise the room is entered with 0 for
			// status "0" and 1 for any other, so status "1" passes 1.
			if (!room.getStatus().equals("2")){//房间没关闭
				CommonUtils.enterRoomWithInfo(context, room.getRoomtype(), room.getRid()+"", room.getStatus().equals("0") ? 0 : 1, room.getNickname());
			}

			}
		});

		/**
		 * 进入直播间
		 */
		managerRoomViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enters the room the same way as the button, but a closed room shows a toast
				// instead of ignoring the tap.
				if (room.getStatus().equals("2")){ // 房间已关闭
					ToastUtils.showToast(context,"该房间已关闭!");
				}else {
					CommonUtils.enterRoomWithInfo(context, room.getRoomtype(), room.getRid()+"", room.getStatus().equals("0") ? 0 : 1, room.getNickname());
				}
			}
		});

		return convertView;
	}

	public class ManagerRoomViewHolder{
		LinearLayout contentLayout;
		LinearLayout onlineLayout;
		TextView cancelAttention;
		TextView anchorName;
		ImageView avatar;
		HeadBoxView headBox;
		ImageView levelIcon;
		TextView startTime;
		TextView followNum;
		TextView subscribeButton;
		ImageView liveOnIcon;
		ImageView liveOffIcon;
	}

}
