/*
 * Shows a grid of collected face images in a RecyclerView. Callers fill it through setData, choose
 * a mode with setType and register an OnItemClickListener. When a row is bound, an entry whose
 * whichItem is 1 shows as the "add" tile; any other entry shows its image through TimGlideUtils.
 * Tapping the add tile opens ExpressionManageActivity, or in mode 1 only shows a toast. Tapping an
 * image passes its bean to the listener.
 */
package com.tencent.qcloud.tim.uikit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.tencent.qcloud.tim.uikit.component.face.activity.ExpressionManageActivity;
import com.tencent.qcloud.tim.uikit.utils.TimGlideUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;

public class CollectionFaceAdapter extends RecyclerView.Adapter<CollectionFaceAdapter.ViewHolder> {
    /**
     * The adapter owns this list; setData copies entries into it, so later edits to the caller's
     * list do not show until setData is called again.
     */
    private ArrayList<ExpressionObject.CollectionFaceBean> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Defaults to 0; only the value 1 is checked, and it blocks opening the management screen.
     */
    private int mType;
    public interface OnItemClickListener {
        void onItemClick(ExpressionObject.CollectionFaceBean item);
    }
    private CollectionFaceAdapter.OnItemClickListener mOnItemClickListener;
    public CollectionFaceAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public ExpressionObject.CollectionFaceBean getItem(int position) {
        return mList.get(position);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears first and then copies; a null argument makes addAll throw after the list is already
     * emptied. notifyDataSetChanged then rebinds every visible row.
     */
    public void setData(ArrayList<ExpressionObject.CollectionFaceBean> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }
    public void setType(int type) {
        this.mType = type;
    }



    public void setmOnItemClickListener(CollectionFaceAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The bean is captured by the click listener set below, so a tap acts on the entry bound
        // here; each rebind replaces the listener.
        ExpressionObject.CollectionFaceBean  collectionFaceBean = mList.get(position);
        // A null entry skips binding, so the recycled holder keeps the visibility, image and click
        // listener it had for its previous row.
        if(collectionFaceBean != null){
            // whichItem 1 marks the add tile: only cv_add is shown. Any other value, for example
            // 0, shows the image card instead.
            if(collectionFaceBean.getWhichItem() == 1){
                holder.cv_add.setVisibility(View.VISIBLE);
                holder.cardView.setVisibility(View.GONE);
            }else{
                holder.cv_add.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);
                // With no context the load is skipped and the recycled ImageView keeps its old
                // picture.
                if (mContext!=null){
                    TimGlideUtils.loadNormalPic(mContext, collectionFaceBean.getUrl(), holder.iv_expression,R.drawable.anthor_moren_item);
                }
            }
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // whichItem is read again at tap time, so a change to the bean after binding
                    // changes what the tap does.
                    if(collectionFaceBean.getWhichItem() == 1){
                        //跳转表情管理列表
                        if(mType == 1){
                            ToastUtil.toastShortMessage("直播间无法使用此功能");
                        }else{
                            mContext.startActivity(new Intent(mContext, ExpressionManageActivity.class));
                        }

                    }else{
                        // The listener is optional; without one, taps on image tiles do nothing.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(collectionFaceBean);
                        }
                    }

                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself, while the parent
        // still supplies layout params. The layout is the same one ExpressionManageAdapter uses.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_expression_manage, parent, false));
    }





    /**
     * Looks up the views of item_expression_manage once per holder; unlike the management
     * adapter's holder, it does not fetch iv_select.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private CardView cardView;
        private CardView cv_add;
        private ImageView iv_expression;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            cardView = itemView.findViewById(R.id.cardView);
            iv_expression = itemView.findViewById(R.id.iv_expression);
            cv_add = itemView.findViewById(R.id.cv_add);
        }
    }


}
