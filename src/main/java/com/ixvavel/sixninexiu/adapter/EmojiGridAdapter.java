/*
 * Fills a grid with emoji icons plus one trailing delete cell. The items hold indices into
 * ApiConstants.liveFaceIconsSecond, not drawable ids. Each cell is a newly built square ImageView
 * of itemSize pixels.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ApiConstants;

import java.util.List;

public class EmojiGridAdapter
  extends BaseAdapter
{
  private Context context;
  private List<Integer> items;
  private int itemSize;
  
  public EmojiGridAdapter(Context context, List<Integer> items, int itemSize)
  {
    this.context = context;
    this.items = items;
    this.itemSize = itemSize;
  }
  
  // One extra cell for the delete button
  @Override
  public int getCount()
  {
    return this.items.size() + 1;
  }
  
  @Override
  public Integer getItem(int position)
  {
    // Returns the stored icon index, not a drawable resource id.
    return this.items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A fresh view is built on each call; convertView is not reused.
    ImageView imgView = new ImageView(this.context);
    // Padding is one eighth of the cell on each side, so a 96 px cell gets 12 px.
    imgView.setPadding(this.itemSize / 8, this.itemSize / 8, this.itemSize / 8, this.itemSize / 8);
    imgView.setLayoutParams(new AbsListView.LayoutParams(this.itemSize, this.itemSize));
    // The last position is the delete cell. It is checked first because its index equals
    // items.size().
    if (position == getCount() - 1) {
      imgView.setImageResource(R.drawable.live_face_del);
    } else if (position <= this.items.size()) {
      int resId = this.items.get(position).intValue();
      // The stored value is an index into the icon table, which maps it to the actual drawable.
      imgView.setImageResource(ApiConstants.liveFaceIconsSecond[resId]);
    }
    return imgView;
  }
}
