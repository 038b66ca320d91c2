/*
 * Binds friend search results through BaseListAdapter, creating a SearchResultHolder for each row
 * on the layout from getLayoutId. bindHolder hands the holder the whole list, the position and the
 * current keyword.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.SearchResultHolder;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;

import java.util.List;

public class SearchFriendAdapter
  extends BaseListAdapter<SearchFriendDataBean.DataBean>
{
  private String keyword;
  
  public SearchFriendAdapter(List<SearchFriendDataBean.DataBean> list)
  {
    // Stores the caller's list itself as dataList.
    this.dataList = list;
  }
  
  public void setKeyword(String key)
  {
    // Takes effect only for rows bound afterwards, because nothing is refreshed here.
    this.keyword = key;
  }
  
  @Override
  public ClickViewHolder createViewHolder(View contentView, int viewType)
  {
    return new SearchResultHolder(contentView);
  }
  
  @Override
  public void bindHolder(ClickViewHolder viewHolder, int pos)
  {
    SearchResultHolder holder = (SearchResultHolder)viewHolder;
    // Passes the full list and position, so the holder picks its own entry and uses the keyword
    // for display.
    holder.bind(this.dataList, pos, this.keyword);
  }
  
  @Override
  protected int getLayoutId(int viewType)
  {
    return R.layout.layout_for_search_friends_list;
  }
}
