/*
 * Lists collected expressions for management, with an optional selection mode. Rows are drawn the
 * same way as in CollectionFaceAdapter: whichItem 1 is the add tile and any other value is an
 * image. setCheckBoxShow turns every row's selection icon on or off, and each icon shows the
 * bean's isSelected state. Tapping the add tile calls OnOpenPhotosListener. Tapping an image
 * passes the adapter's own list and the row position to OnNotifyItemListener, which can change the
 * beans and then refresh the adapter.
 */
package com.tencent.qcloud.tim.uikit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.ExpressionObject;
import com.tencent.qcloud.tim.uikit.utils.TimGlideUtils;

import java.util.ArrayList;

public class ExpressionManageAdapter extends RecyclerView.Adapter<ExpressionManageAdapter.ViewHolder> {
    private ArrayList<ExpressionObject.CollectionFaceBean> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Receives mList itself, not a copy, so changes the listener makes to those beans appear on
     * the next rebind.
     */
    private OnNotifyItemListener mOnNotifyItemListener;

    public interface OnNotifyItemListener {
        /**
         * position indexes into objects, which is the adapter's current backing list.
         */
        void notify(ArrayList<ExpressionObject.CollectionFaceBean> objects, int position);
    }

    private OnOpenPhotosListener mOnOpenPhotosListener;
    public interface OnOpenPhotosListener {
        void openPhoto();
    }

    /**
     * Starts false, so selection icons stay hidden until setCheckBoxShow(true) is called.
     */
    private boolean isCheckBoxShow = false;
    public boolean isCheckBoxShow() {
        return isCheckBoxShow;
    }

    /**
     * Every row is rebound so that each iv_select visibility follows the new flag.
     */
    public void setCheckBoxShow(boolean checkBoxShow) {
        isCheckBoxShow = checkBoxShow;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(ExpressionObject.CollectionFaceBean item);
    }
    public ExpressionManageAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public ExpressionObject.CollectionFaceBean getItem(int position) {
        return mList.get(position);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Empties and refills the owned list. A null argument throws after clearing, and
     * notifyDataSetChanged redraws every row.
     */
    public void setData(ArrayList<ExpressionObject.CollectionFaceBean> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }



    public void setmOnNotifyItemListener(OnNotifyItemListener onNotifyItemListener) {
        this.mOnNotifyItemListener = onNotifyItemListener;
    }
    public void setmOnOpenPhotosListener(OnOpenPhotosListener onOpenPhotosListener) {
        this.mOnOpenPhotosListener = onOpenPhotosListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ExpressionObject.CollectionFaceBean  collectionFaceBean = mList.get(position);
        // A null entry skips binding entirely, leaving the recycled holder's previous state and
        // listener in place.
        if(collectionFaceBean != null){
            if(collectionFaceBean.getWhichItem() == 1){
                holder.cv_add.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.GONE);
            }else{
                holder.cv_add.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
                if (mContext!=null){
                    TimGlideUtils.loadNormalPic(mContext, collectionFaceBean.getUrl(), holder.iv_expression,R.drawable.anthor_moren_item);
                }
            }
            // The flag applies to every row, including the add tile.
            holder.iv_select.setVisibility(isCheckBoxShow()?View.VISIBLE:View.GONE);
            // The icon is set even while hidden, so it is already correct when selection mode
            // turns on.
            changeStatus(holder.iv_select, collectionFaceBean);
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(collectionFaceBean.getWhichItem() == 1){
                        // The listener is optional; without one, tapping the add tile does
                        // nothing.
                        if (mOnOpenPhotosListener != null) {
                            mOnOpenPhotosListener.openPhoto();
                        }
                    }else{
                        if (mOnNotifyItemListener != null) {
                            // position is the value captured at bind time, and the lint
                            // suppression on the parameter silences the warning about this.
                            // setData and setCheckBoxShow rebind all rows, so a full reload
                            // refreshes it.
                            mOnNotifyItemListener.notify(mList, position);
                        }
                    }

                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the shared item_expression_manage layout without attaching it, because
        // RecyclerView attaches the view itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_expression_manage, parent, false));
    }

    /**
     * isSelected: 0 未选中，1 选中
     * */
    private void changeStatus(ImageView imageView, ExpressionObject.CollectionFaceBean mediaItemModel) {
        // Only 0 counts as unselected; any other value, for example 2, shows the selected
        // drawable.
        if (mediaItemModel.getIsSelected() == 0) {
            imageView.setImageResource(R.drawable.radio_button_unselect);
        } else {
            imageView.setImageResource(R.drawable.radio_button_select);
        }
    }




    /**
     * Holds the same views as CollectionFaceAdapter's holder, plus the iv_select selection icon.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private CardView cardView;
        private ImageView iv_expression;
        private ImageView iv_select;

        private CardView cv_add;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            cardView = itemView.findViewById(R.id.cardView);
            iv_expression = itemView.findViewById(R.id.iv_expression);
            iv_select = itemView.findViewById(R.id.iv_select);

            cv_add = itemView.findViewById(R.id.cv_add);
        }
    }


}
