/*
 * Shows image entries, held as strings, through BaseListAdapter using SelectImageViewHolder on the
 * upload-image layout. The item count is capped at six.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.SelectImageViewHolder;

public class UploadImageAdapter
  extends BaseListAdapter<String>
{
  @Override
  public ClickViewHolder createViewHolder(View contentView, int viewType)
  {
    ClickViewHolder holder = new SelectImageViewHolder(contentView);
    return holder;
  }
  
  @Override
  public void bindHolder(ClickViewHolder holder, int position)
  {
    SelectImageViewHolder imageHolder = (SelectImageViewHolder)holder;
    // Gives the holder the full list and the position, and the holder picks its own entry.
    imageHolder.bindData(this.dataList, position);
  }
  
  @Override
  protected int getLayoutId(int viewType)
  {
    return R.layout.layout_for_edit_upload_image;
  }
  
  // At most six images are shown
  @Override
  public int getItemCount()
  {
    // A null list gives 0. A list of 8 entries shows 6 rows, and a list of 4 entries shows 4.
    return this.dataList == null ? 0 : this.dataList.size() > 6 ? 6 : this.dataList.size();
  }
}
