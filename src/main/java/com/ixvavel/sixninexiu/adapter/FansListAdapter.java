/*
 * Shows up to two expandable groups, guardians and super fans, each listing SuperFans rows with a
 * wealth level icon, a name and a notice line. Groups live in two parallel lists, names and type
 * ids. The constructor fills them from the fixed title and type arrays, then initGroups drops any
 * group whose list is null or empty. Each lookup maps a group position to its type id and then to
 * guardFans for 0 or superFans for 1, so positions stay correct after a group is removed. Guard
 * rows show the days left until expiry, and super-fan rows show the total spent.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SuperFans;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FansListAdapter extends BaseExpandableListAdapter {


	private Context context;

	/**
	 * Parallel to groupTypes: the title at index i belongs to type i.
	 */
	private String[] groupTitles = new String[]{
		"我的守护",
		"我的超级粉丝"
	};
	
	private int[] groupTypes = new int[] {
		0, 1
	};
	
	private List<String> groupNames = new ArrayList<String>();
	private List<Integer> groupTypeIds = new ArrayList<Integer>();
	
	private List<SuperFans> guardFans;
	private List<SuperFans> superFans;
	
	
	/**
	 * Must run after both fan lists are assigned, since it decides from them which groups to drop.
	 */
	private void initGroups(){
		removeEmptyGroup(guardFans, groupTitles[0], groupTypes[0]);
		removeEmptyGroup(superFans, groupTitles[1], groupTypes[1]);
	}

	/**
	 * Returns null for any type other than 0 or 1.
	 */
	private List<SuperFans> getFansList(int groupType) {
		switch(groupType) {
		case 0:
			return guardFans;
		case 1:
			return superFans;
		}
		
		return null;
	}
	
	public FansListAdapter(Context context, List<SuperFans> guardFans, List<SuperFans> superFans){
		// The group lists are filled first because initGroups removes entries from them.
		for(int i = 0; i < groupTitles.length; i++) {
			groupNames.add(groupTitles[i]);
			groupTypeIds.add(groupTypes[i]);
		}
		
		this.context = context;
		this.guardFans = guardFans;
		this.superFans = superFans;
		initGroups();
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Goes through the type id, not the position: with an empty guard list, group position 0
		// is type 1 and reads superFans.
		List<SuperFans> fansList = getFansList(groupTypeIds.get(groupPosition));
		final SuperFans superFan = fansList.get(childPosition);
		
		FansListChildViewHolder holder = null;
		if(convertView == null){
			holder = new FansListChildViewHolder();
			convertView = View.inflate(context, R.layout.ns_super_guard_item, null);
			holder.level = (ImageView)convertView.findViewById(R.id.user_level);
			holder.name = (TextView)convertView.findViewById(R.id.user_name);
			holder.notice = (TextView)convertView.findViewById(R.id.tv_user_notice);
			convertView.setTag(holder);
		}else{
			holder = (FansListChildViewHolder)convertView.getTag();
		}

		holder.name.setText(superFan.getNickname());
		CommonUtils.setUserLevelIcon(superFan.getWealth_level() + "", holder.level, superFan.getUid()+"", context);

		if(resolveGroupType(groupPosition) == 0){
			// Under a full day left gives 0 and shows the expired text; an endtime 176400 seconds
			// ahead gives 176400 / 24 / 3600 = 2 days.
			if(remainingDays(superFan.getEndtime()) > 0){
				String sendWeathTime = context.getString(R.string.lost_guard_time, remainingDays(superFan.getEndtime()));
				holder.notice.setText(sendWeathTime);
			}else{
				holder.notice.setText("守护已到期");
			}
		} else {
			String sendWeathTime = context.getString(R.string.send_wealth_time, superFan.getTotalprice());
			holder.notice.setText(sendWeathTime);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getFansList(groupTypeIds.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is the type id, so it stays 0 or 1 whichever groups were removed.
		return groupTypeIds.get(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FansListGroupViewHolder holder = null;
		if(convertView == null){
			holder = new FansListGroupViewHolder();
			convertView = View.inflate(context, R.layout.ns_livehall_mainpage_list_groupitem, null);
			holder.title = (TextView)convertView.findViewById(R.id.group_title);
			holder.enterText = (TextView)convertView.findViewById(R.id.group_enter);
			convertView.setTag(holder);
		}else{
			holder = (FansListGroupViewHolder)convertView.getTag();
		}
		
		holder.title.setText(groupNames.get(groupPosition));
		holder.enterText.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * endtime is in epoch seconds, matched against currentTimeMillis / 1000; the integer division
	 * truncates, so partial days are dropped.
	 */
	public int remainingDays(long endtime){
		long currentTime = System.currentTimeMillis()/1000;
		long remainSecond = endtime - currentTime;
		int remainDays = (int)remainSecond/24/3600;
		return remainDays;
	}
	
	private void removeEmptyGroup(List<SuperFans> fansList, String name, int type) {
		if(fansList == null || fansList.size() < 1) {
			if(fansList != null)
				fansList.clear();
			groupNames.remove(name);
			// The Integer cast makes this remove(Object), deleting the value equal to type; a bare
			// int would call remove(int) and delete by index.
			groupTypeIds.remove((Integer)type);
		}
		
	}
	
	private final class FansListGroupViewHolder{
		public TextView title;
		public ImageView icon;
		public TextView enterText;
	}
	
	class FansListChildViewHolder{
		ImageView level;
		TextView name;
		TextView notice;
	}
	
	/**
	 * Returns the group's type id, 0 or 1, and -1 for any other id.
	 */
	public int resolveGroupType(int groupPosition) {
		int groupTypeId = groupTypeIds.get(groupPosition);
		switch(groupTypeId) {
		case 0:
			return 0;
		case 1:
			return 1;
		}
		
		return -1;
	}
}
