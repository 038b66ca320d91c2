/*
 * Feeds a sticky-header list of family members, where each row shows an avatar, a level icon
 * derived from uid and wealth, and a nickname. Rows are grouped under headers keyed by each
 * member's numeric mtype and titled with its mtype name. The member and honor lists start from the
 * result given to the constructor and can be appended, replaced or edited in place; the add, set
 * and update methods each end with notifyDataSetChanged. updateMemberType re-sorts members by
 * descending mtype, which keeps equal mtypes next to each other so getHeaderId can group them.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FamilyMemberInfo;
import com.ixvavel.sixninexiu.bean.FamilyMemberResult;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.lib.view.sticklistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private static final String TAG = "FamilyMemberAdapter";

	private Context context;

	private List<FamilyMemberInfo> members;

	private List<String> honors;

	private LayoutInflater inflater;

	/**
	 * Fixed for the adapter's lifetime; when false each row's more icon is hidden, and since
	 * nothing makes it visible again, recycled rows stay consistent.
	 */
	private boolean showMoreIcon;

	private int sortMode = 0;


	public FamilyMemberAdapter(Context context,FamilyMemberResult familyMemberResult,boolean showMoreIcon){

		this.context = context;

		this.showMoreIcon = showMoreIcon;

		// Members and honors come straight from the result data, which must be non-null here;
		// honors may stay null until addHonors creates the list.
		members = familyMemberResult.getData().getMember();

		inflater = LayoutInflater.from(context);

		honors = familyMemberResult.getData().getHonor();

	}

	public void addMembers(List<FamilyMemberInfo> familyMemberInfos){

		// Appends to the end without re-sorting; the argument must be non-null because addAll on
		// null throws NullPointerException.
		if (members == null){
			members = new ArrayList<FamilyMemberInfo>();
		}
		members.addAll(familyMemberInfos);

		this.notifyDataSetChanged();
	}

	public void addHonors(List<String> familyHonors) {
		if (honors == null){
			honors = new ArrayList<String>();
		}
		honors.addAll(familyHonors);

		this.notifyDataSetChanged();
	}

	public void setMembers(List<FamilyMemberInfo> familyMemberInfos){

		// A null argument becomes an empty list; a non-null list is kept by reference, so later
		// edits made by updateMemberType change the caller's list too.
		if (familyMemberInfos == null){
			familyMemberInfos = new ArrayList<FamilyMemberInfo>();
		}
		members = familyMemberInfos;

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Lazily creates an empty list so a null member list counts as 0 rows instead of failing.
		if (members == null){
			members = new ArrayList<FamilyMemberInfo>();
		}
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MemberViewHolder memberViewHolder = null;

		// Inflates the row and caches its views in a holder stored as the tag only when there is
		// no view to recycle; otherwise the cached holder is reused.
		if (convertView == null){
			memberViewHolder = new MemberViewHolder();

			convertView = View.inflate(context, R.layout.family_member_item,null);

			memberViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.ns_live_subscribe_avatar);

			memberViewHolder.gradeIcon = (ImageView) convertView.findViewById(R.id.family_member_item_grade);

			memberViewHolder.moreIcon = (ImageView) convertView.findViewById(R.id.icon_more);

			memberViewHolder.nameView = (TextView) convertView.findViewById(R.id.family_member_item_name);

			convertView.setTag(memberViewHolder);
		}else {
			memberViewHolder = (MemberViewHolder) convertView.getTag();
		}

		if (!showMoreIcon){
			memberViewHolder.moreIcon.setVisibility(View.GONE);
		}

		ImageLoader.loadAvatar(context,members.get(position).getHeadimage(),memberViewHolder.avatarView);

		// Wealth is turned into a string by concatenation before being passed with the uid to
		// choose the level icon.
		CommonUtils.setUserLevelIcon(members.get(position).getUid(), members.get(position).getWealth()+"", memberViewHolder.gradeIcon);

		memberViewHolder.nameView.setText(members.get(position).getNickname());

		return convertView;
	}

	public List<FamilyMemberInfo> getMembers(){
		if (members == null){
			members = new ArrayList<FamilyMemberInfo>();
		}
		return members;
	}

	public List<String> getHonors() {
		return honors;
	}

	/**
	 * 修改家族成员身份
	 * flag : 1 表示踢出家族   2 直接修改类型   其他值先把 mtype 为 6 的成员改为长老再修改类型
	 * nMtype ： 会员类型
	 *  mTypeName ： 会员类型名称
	 */
	public void updateMemberType(FamilyMemberInfo memberInfo , int flag, String nMtype ,String mTypeName){
		sortMode = 0;
		if (flag == 1){ //踢出家族
			// Removal matches by equals on the given object; no re-sort is needed because removing
			// an element keeps the others in order.
			members.remove(memberInfo);
		}else if (flag == 2){
			memberInfo.setMtype(nMtype);
			memberInfo.setmTypeName(mTypeName);
			// Requests the legacy merge sort through a system property and then sorts;
			// Collections.sort is stable, so members with the same mtype keep their current
			// relative order.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(members, memberComparator);
		}else{
			//mtype 为 6 的成员变为长老
			for (int i =0; i < members.size();i++){
				// Each member's mtype must be non-null because equals is called on it. Example:
				// with members of mtype 6 and 3 and a call giving nMtype 6 to the mtype-3 member,
				// the first becomes 5 (长老), the second becomes 6, and the sort puts the second
				// first.
				if (members.get(i).getMtype().equals("6") ){
					FamilyMemberInfo info = members.get(i);
					info.setMtype("5");
					info.setmTypeName("长老");
				}
			}
			memberInfo.setMtype(nMtype);
			memberInfo.setmTypeName(mTypeName);
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(members, memberComparator);
		}

		notifyDataSetChanged();
	}

	/**
	 * 会员类型大的靠前
	 */
	private Comparator<FamilyMemberInfo> memberComparator = new Comparator<FamilyMemberInfo>() {
		@Override
		public int compare(FamilyMemberInfo lhs, FamilyMemberInfo rhs) {

			// Parses both mtype strings on every comparison, so a null or non-numeric mtype throws
			// NumberFormatException. Example: lhs "6" and rhs "5" return -1, which places the 6
			// first.
			if (Integer.parseInt(lhs.getMtype()) > Integer.parseInt(rhs.getMtype())){
				return -1;
			}else if(Integer.parseInt(lhs.getMtype()) < Integer.parseInt(rhs.getMtype())){
				return 1;
			}else {
				return 0;
			}

		}
	};

	static class MemberViewHolder{
		public ImageView avatarView;
		public ImageView gradeIcon;
		public TextView nameView;
		public ImageView moreIcon;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.family_member_groupnames, parent, false);
			viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.family_member_groupname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HeaderViewHolder) convertView.getTag();
		}
		// Titles the header with the row's mtype name, matching getHeaderId, which keys the group
		// by the same row's mtype.
		viewHolder.groupNameView.setText(members.get(position).getmTypeName());

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {

		String mTpye = members.get(position).getMtype();

			// A null or empty mtype maps to header id 0; otherwise the id is the parsed number, so
			// "5" gives 5 and all mtype-5 rows share one header, while a non-numeric value throws.
			if (!TextUtils.isEmpty(mTpye)){
				return Integer.parseInt(mTpye);
			}else {
				return 0;
			}

	}

	static class HeaderViewHolder{
		public TextView groupNameView;
	}

}
