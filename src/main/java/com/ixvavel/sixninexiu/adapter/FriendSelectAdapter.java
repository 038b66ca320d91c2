/*
 * Lists friends to choose from, each row showing avatar, nickname, a rank icon and an action
 * button. Tapping the button forwards the row position to the OnItemClickListener given at
 * construction. That call passes null for the AdapterView and View and 0 for the id. Rows are
 * inflated once and reused through a holder kept in the view's tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FrienfListTembean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;

public class FriendSelectAdapter
  extends BaseAdapter
{
  private ArrayList<FrienfListTembean> arr;
  private Context context;
  /**
   * Receives only the position from the action button, not the full AdapterView callback
   * arguments.
   */
  private AdapterView.OnItemClickListener listener;
  
  public FriendSelectAdapter(Context context, ArrayList<FrienfListTembean> arr, AdapterView.OnItemClickListener itemClickListener)
  {
    this.arr = arr;
    this.context = context;
    this.listener = itemClickListener;
  }
  
  @Override
  public int getCount()
  {
    return this.arr.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.arr.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    FriendSelectViewHolder friendSelectViewHolder;View view;
    // A new row is inflated with a null parent and its child views are cached. A recycled row
    // reuses its view and holder.
    if (convertView == null)
    {
      FriendSelectViewHolder holder = new FriendSelectViewHolder();
      view = LayoutInflater.from(this.context).inflate(R.layout.pk_select_frient_item, null);
      holder.actionButton = ((TextView)view.findViewById(R.id.tv_btn));
      holder.icon = ((ImageView)view.findViewById(R.id.iv_ico));
      holder.nameText = ((TextView)view.findViewById(R.id.tv_name));
      holder.avatar = ((ImageView)view.findViewById(R.id.civ_iamge_head));
      view.setTag(holder);
      friendSelectViewHolder = holder;
    }
    else
    {
      friendSelectViewHolder = (FriendSelectViewHolder)convertView.getTag();
      
      view = convertView;
    }
    ImageLoader.loadAvatar(this.context, this.arr.get(position).getHeadimage(), friendSelectViewHolder.avatar);
    
    friendSelectViewHolder.nameText.setText(this.arr.get(position).getNickname());
    
    friendSelectViewHolder.actionButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Uses the position captured when this row was bound; the listener must be non-null.
        FriendSelectAdapter.this.listener.onItemClick(null, null, position, 0L);
      }
    });
    try
    {
      // Derives the icon from the anchor's dan and grade parsed as integers, with 0 as the third
      // argument.
      int resId = CommonUtils.getRankIconResId(Integer.parseInt(this.arr.get(position).getAnchorDan().getDan()), Integer.parseInt(this.arr.get(position).getAnchorDan().getGrade()), 0);
      
      friendSelectViewHolder.icon.setBackgroundResource(resId);
    }
    catch (Exception e) {}
    return view;
  }
  
  class FriendSelectViewHolder
  {
    public TextView actionButton;
    public ImageView avatar;
    public ImageView icon;
    public TextView nameText;
  }
}
