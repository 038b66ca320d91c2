/*
 * Lists fans in rank order in a ListView. Each row shows rank, avatar, wealth level icon, nickname
 * and total price. setUsers swaps in a new list and refreshes the view, and a null list counts as
 * zero rows. Inflated rows are reused through a holder kept in the view's tag, so every bind
 * resets each field it sets.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class FansRankAdapter extends BaseAdapter {
  private Context context;
  private List<UserBase> users;
  
  public FansRankAdapter(Context context, List<UserBase> users) {
    this.context = context;
    this.users = users;
  }
  
  /**
   * Keeps the given list reference as is and redraws all rows from it.
   */
  public void setUsers(List<UserBase> users) {
    this.users = users;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    if (this.users != null) {
      return this.users.size();
    }
    
    return 0;
  }

  @Override
  public Object getItem(int position) {
    return this.users.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FansRankViewHolder fansRankViewHolder;
    UserBase user = this.users.get(position);
    
    // The first use inflates the row and caches its child views in the tag; a recycled row reads
    // that holder back.
    if (convertView == null) {
      FansRankViewHolder holder = new FansRankViewHolder();
      convertView = View.inflate(this.context, R.layout.live_room_fans_listview_item, null);
      holder.rankText = (TextView)convertView.findViewById(R.id.rank);
      holder.avatarIcon = (ImageView)convertView.findViewById(R.id.fans_icon);
      holder.wealthIcon = (ImageView)convertView.findViewById(R.id.fans_wealth);
      holder.nicknameText = (TextView)convertView.findViewById(R.id.fans_nickname);
      holder.priceText = (TextView)convertView.findViewById(R.id.fans_totalprice);
      convertView.setTag(holder);
      fansRankViewHolder = holder;
    } else {
      fansRankViewHolder = (FansRankViewHolder)convertView.getTag();
    } 
    
    // Position 0 gets a background image and no text. Other rows clear the background, which a
    // recycled first row would still carry, and show position + 1, so position 4 shows "5".
    if (position == 0) {
      fansRankViewHolder.rankText.setBackgroundResource(R.drawable.fans_checked);
      fansRankViewHolder.rankText.setText("");
    } else {
      fansRankViewHolder.rankText.setBackgroundDrawable(null);
      fansRankViewHolder.rankText.setText("" + (position + 1));
    } 
    ImageLoader.loadAvatar(this.context, user.getAvatarUrl120(), fansRankViewHolder.avatarIcon);
    // Passes the uid and wealth as strings to pick the level icon for this row.
    CommonUtils.setUserLevelIcon("" + user.getUid(), "" + user.getWealth(), fansRankViewHolder.wealthIcon);
    fansRankViewHolder.nicknameText.setText(user.getNickname());
    // Total price is shown as plain text, without formatting.
    fansRankViewHolder.priceText.setText("" + user.getTotalprice());
    
    return convertView;
  }
  
  class FansRankViewHolder {
    TextView rankText;
    ImageView avatarIcon;
    ImageView wealthIcon;
    TextView nicknameText;
    TextView priceText;
  }
}
