/*
 * Binds a list of friend-add requests into RecyclerView rows, each showing the requester's name,
 * avatar, a fixed request message and an accept control. Rows whose bean reports isFriend() show a
 * greyed accepted state. Other rows get back the accept look that was captured when the holder was
 * built, and a tap on them sends the requester's user id to OnAddFriendListener. The click handler
 * reads the listener field at tap time, so whichever listener was last set through
 * setOnAddFriendListener receives the id.
 */
package com.ixvavel.sixninexiu.adapter.friendadd;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AddFriendsBean;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;

public class FriendAddAdapter extends RecyclerView.Adapter<FriendAddAdapter.AddFriendViewHolder> {
    private Context context;
    private ArrayList<AddFriendsBean> friends;

    private OnAddFriendListener listener;


    public FriendAddAdapter(Context context, ArrayList<AddFriendsBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so the adapter can be built before
        // any data arrives.
        return friends == null || friends.size() <= 0 ? 0 : friends.size();
    }

    @NonNull
    @Override
    public AddFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddFriendViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.im_friend_add_message_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull AddFriendViewHolder holder, final int position) {
        // The row's name, its avatar and the id passed on tap all come from friend.getUser().
        final AddFriendsBean friend = friends.get(position);
        holder.name.setText(friend.getUser().getName());
        ImageLoader.loadAvatar(context, friend.getUser().getPortrait(), holder.avatar);
        holder.message.setText("请求添加您为好友");
        // Accepted rows restyle the button and drop the click listener, and pending rows restore
        // the inflated style, so a recycled row does not keep the state of the item it last
        // showed.
        if (friend.isFriend()) {
            holder.acceptLayout.setOnClickListener(null);
            holder.acceptText.setText("已接受");
            holder.acceptText.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            holder.acceptText.setBackgroundResource(R.drawable.im_unadd_friend_btn);
        } else {
            holder.acceptText.setText(holder.defaultAcceptText);
            holder.acceptText.setTextColor(holder.defaultAcceptColors);
            holder.acceptText.setBackground(holder.defaultAcceptBackground);
            // The anonymous handler captures this bind's friend, and a later bind of the same
            // holder replaces it.
            holder.acceptLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddFriend(friend.getUser().getId());
                }
            });
        }
    }
    static class AddFriendViewHolder extends RecyclerView.ViewHolder{
        private final TextView name;
        private final ImageView avatar;
        private final TextView message;
        private final LinearLayout acceptLayout;
        private final TextView acceptText;
        /**
         * These hold the text, colours and background the inflated accept label starts with. They
         * are read once in the constructor so pending rows can be put back after an accepted row
         * restyled the same holder.
         */
        private final CharSequence defaultAcceptText;
        private final ColorStateList defaultAcceptColors;
        private final Drawable defaultAcceptBackground;

        public AddFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.friendname);
            avatar = itemView.findViewById(R.id.frienduri);
            message = itemView.findViewById(R.id.add_msg_content);
            acceptLayout =itemView.findViewById(R.id.ll_accept);
            acceptText = itemView.findViewById(R.id.tv_accept_friends);
            defaultAcceptText = acceptText.getText();
            defaultAcceptColors = acceptText.getTextColors();
            defaultAcceptBackground = acceptText.getBackground();
        }
    }


    public void setOnAddFriendListener(OnAddFriendListener listener){
        this.listener = listener;
    }

    /**
     * Receives the user id of the requester whose accept control was tapped.
     */
    public interface OnAddFriendListener{
        void onAddFriend(String fid);
    }
}
