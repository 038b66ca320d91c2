/*
 * Shows a friend-request list in which some entries are section labels and the rest are requests.
 * A request row shows avatar, nickname and first add-word, plus either an agree button or a status
 * text. getItemViewType picks the row kind from whether the item's label is non-empty. That same
 * type picks the layout in getLayoutId, the holder class in createViewHolder and the branch taken
 * in bindHolder. Taps on the agree button pass the whole item to the OnAgreeClickListener set
 * through setOnAgreeClickListener.
 */
package com.ixvavel.sixninexiu.adapter.friendrequest;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.bean.FriendRequestItem;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;

/**
 * 好友邀请的Adapter
 */
public class FriendRequestAdapter extends BaseListAdapter<FriendRequestItem> {
    private Context context;

    private OnAgreeClickListener listener;

    private final int viewTypeLabel = 1;
    private final int viewTypeRequest = 2;

    public FriendRequestAdapter(Context context) {
        this.context = context;
        // dataList starts as an empty list rather than null, so the adapter holds a list before
        // any data is added.
        this.dataList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item with a non-empty label becomes a label row, whatever its request fields hold,
        // while a null or empty label gives a request row.
        if (!TextUtils.isEmpty(getData().get(position).getLabel())){
            return viewTypeLabel;
        }
        return viewTypeRequest;
    }

    public void setOnAgreeClickListener(OnAgreeClickListener listener) {
        this.listener = listener;
    }
    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        if (viewType == viewTypeLabel){
            return new LabelViewHolder(view);
        }
        return new FriendRequestViewHolder(view);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        final FriendRequestItem item = getData().get(position);
        if (holder instanceof LabelViewHolder){
            ((LabelViewHolder)holder).label.setText(item.getLabel());
        }else{
            FriendRequestViewHolder viewHolder = (FriendRequestViewHolder) holder;
            ImageLoader.loadAvatar(context, item.getPortrait(), viewHolder.avatar);
            viewHolder.nickname.setText(item.getNickname());
            // The info text shows the first add-word, and is cleared when this list is null or
            // empty.
            if (item.getAddwords()!=null && item.getAddwords().size()>0){
                viewHolder.info.setText(item.getAddwords().get(0));
            }else {
                viewHolder.info.setText("");
            }
            // The agree button is offered only when daylimit and status are both 0. Every other
            // combination hides it and shows a status word instead.
            if (item.getDaylimit()==0&&item.getStatus()==0){
                viewHolder.agreeButton.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap made before any listener is set does nothing.
                        if (listener!=null){
                            if (item!=null){
                                listener.onAgreeClick(item);
                            }

                        }
                    }
                });
                viewHolder.statusText.setVisibility(View.GONE);
            }else {
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                // Status words are checked in order: status 1, then status 0 with daylimit 1, then
                // status 2. Daylimit 2 is checked last and overwrites any of them, so status 1
                // with daylimit 2 shows the expired word. Combinations that match none of these,
                // such as status 3 with daylimit 0, show an empty string.
                String status = "";
                if (item.getStatus()==1){
                    status = "已添加";
                }else if (item.getStatus()==0&&item.getDaylimit()==1){
                    //每日好友数量达到上限
                    status = "等待通过";
                }else if (item.getStatus()==2){
                    status = "已拒绝";
                }
                if (item.getDaylimit()==2){
                    status = "已过期";
                }
                viewHolder.statusText.setText(status);
            }
        }
    }

    @Override
    protected int getLayoutId(int viewTpe) {
        // Layouts follow the same two view types, and any type other than the label type falls
        // back to the request layout.
        if (viewTpe == viewTypeLabel){
            return R.layout.item_new_friend_tv_label;
        }
        return R.layout.item_new_friend_request;
    }


    public interface OnAgreeClickListener{
        void onAgreeClick(FriendRequestItem item);
    }

    class LabelViewHolder extends ClickViewHolder{

        TextView label;

        public LabelViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tv_label);
        }
    }

    class FriendRequestViewHolder extends ClickViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView info;
        TextView agreeButton;
        TextView statusText;

        public FriendRequestViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_friend_avatar);
            nickname = view.findViewById(R.id.tv_friend_nickname);
            info = view.findViewById(R.id.tv_friend_info);
            agreeButton = view.findViewById(R.id.btn_agree);
            statusText = view.findViewById(R.id.tv_req_status);
        }
    }
}
