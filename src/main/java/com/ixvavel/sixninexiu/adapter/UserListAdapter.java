/*
 * Binds a list of users into audience rows showing avatar, nickname, level, rank, VIP, device,
 * manager, operator and account badges. Each row is one of two view types, a plain avatar or an
 * avatar inside a head frame, chosen from the user's headframe value. getView builds the holder
 * that matches the type, then sets each badge from the user's fields. In ranking mode the first
 * three avatars get their own border colors.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.HeadBoxViewCircle;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    private Context context;
    private List<UserBase> users;

    /**
     * Mode values for the constructor; only MODE_RANKING changes the avatar borders in getView.
     */
    public static int MODE_NORMAL = 1, MODE_RANKING = 0;
    private int displayMode = 0;

    public UserListAdapter(Context context, List<UserBase> users, int mode) {
        super();
        this.context = context;
        this.users = users;
        this.displayMode = mode;
    }

    public List<UserBase> getUsers() {
        return users;
    }


    @Override
    public int getCount() {
        if (users != null) {
            return users.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types stop the ListView from handing a row of one type to getView for the other.
     * This matters because each holder fills only avatarView or headBox.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A headframe that is empty, null, "false" or "null" gives type 0 (no frame); any other
        // value gives type 1.
        int count = 0;
        String heardBox = users.get(position).getHeadframe();
        if (TextUtils.isEmpty(heardBox) || heardBox.equals("false") || heardBox.equals("null")) {
            count = 0;
        } else {
            count = 1;

        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        View view = null;
        // The type is computed before inflation so a new holder is filled for that type. A
        // recycled row has the same type, so its holder matches.
        int viewPosition = getItemViewType(position);
        UserBase user = users.get(position);
        if (convertView == null) {
            holder = new UserViewHolder();
            view = View.inflate(context, R.layout.mblive_audience_item, null);
            CircleImageFrameView civn = (CircleImageFrameView) view.findViewById(R.id.mb_audience_avatar);
            // Type 0 keeps the avatar view directly. Type 1 wraps the same avatar view in a
            // HeadBoxViewCircle and reads it back through getIv_head when binding.
            if (viewPosition == 0) { //没有头像框
                holder.avatarView = civn;
            } else { //有头像框
                holder.headBox = new HeadBoxViewCircle(context);
                holder.headBox.setHeadImage(civn);

            }
            holder.nicknameText = (TextView) view.findViewById(R.id.mb_audience_nickname);
            holder.levelIcon = (ImageView) view.findViewById(R.id.mb_audience_level);
            holder.rankLevelIcon = (ImageView) view.findViewById(R.id.iv_user_rank_level);
            holder.badgeText = (TextView) view.findViewById(R.id.mb_audience_badge);
            holder.badgeLayout = (LinearLayout) view.findViewById(R.id.ll_audience_badge);
            //viplevel
            holder.vipIcon = (ImageView) view.findViewById(R.id.mb_audience_vip);
            holder.mobileIcon = (ImageView) view.findViewById(R.id.mb_audience_mobile);
            holder.managerIcon = (ImageView) view.findViewById(R.id.mb_audience_manager);

            holder.accountIcon = (ImageView) view.findViewById(R.id.mb_audience_useraccount);
            holder.accountNumText = (TextView) view.findViewById(R.id.mb_audience_usernum);
            holder.operatorIcon = (ImageView) view.findViewById(R.id.mb_audience_operater);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (UserViewHolder) view.getTag();
        }

//		显示段位等级和VIP
        if (user.getDan() == 0 || user.getGrade() == 0 || CommonUtils.getRankIconResId(user.getDan(), user.getGrade(), user.getGradeStar()) == -1) {
            holder.rankLevelIcon.setVisibility(View.GONE);
        } else {
            holder.rankLevelIcon.setVisibility(View.VISIBLE);
            holder.rankLevelIcon.setImageResource(CommonUtils.getRankIconResId(user.getDan(), user.getGrade(), user.getGradeStar()));
        }
        // VIP levels 1 to 4 each have their own drawable; any other level hides the icon.
        if (user.getViplevel() == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.drawable.ns_live_audience_vip_one);
        } else if (user.getViplevel() == 2) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.drawable.ns_live_audience_vip_two);
        } else if (user.getViplevel() == 3) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.drawable.ns_live_audience_vip_three);
        } else if (user.getViplevel() == 4) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(R.drawable.ns_live_audience_vip_four);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
//		显示移动端，走判断
        if (user.getOs() == 1) {
            holder.mobileIcon.setVisibility(View.VISIBLE);
            holder.mobileIcon.setImageResource(R.drawable.android);
        } else if (user.getOs() == 2) {
            holder.mobileIcon.setVisibility(View.VISIBLE);
            holder.mobileIcon.setImageResource(R.drawable.iphone);
        } else {
            holder.mobileIcon.setVisibility(View.GONE);
        }
//		显示管理员标志
        if (user.getManagerLevel() <= 0) {
            holder.managerIcon.setVisibility(View.GONE);
        } else {
            holder.managerIcon.setVisibility(View.VISIBLE);
        }
//		显示超管标志
        if(TextUtils.equals("3",user.getIdentity())){
            holder.operatorIcon.setVisibility(View.VISIBLE);
        }else{
            holder.operatorIcon.setVisibility(View.GONE);
        }
//		显示账号
        if (user.getAccountid() != null && user.getAccountid().length() > 2 && user.getAccountid().length() <= 7) {
            holder.accountIcon.setVisibility(View.VISIBLE);
            holder.accountNumText.setVisibility(View.VISIBLE);
            holder.accountNumText.setText(user.getAccountid());
        } else {
            holder.accountIcon.setVisibility(View.GONE);
            holder.accountNumText.setVisibility(View.GONE);

        }
        // The avatar to load and frame depends on the view type; type 1 also loads the frame image
        // from headframe.
        CircleImageFrameView Imageviewn;
        if (viewPosition == 0) {
            Imageviewn = holder.avatarView;
        } else {
            Imageviewn = holder.headBox.getIv_head();
            holder.headBox.loadBoxImage(user.getHeadframe());
        }

        ImageLoader.loadImageWithFallback(context, user.getHeadimage120(), Imageviewn, R.drawable.icon_head_default);

        // Anchors get a host level icon from credit; other users get a user level icon from wealth
        // level and uid.
        if (user.getIs_anchor() == 1) {
            CommonUtils.setHostLevelIcon2("" + user.getCredit(), holder.levelIcon);
        } else {
            CommonUtils.setUserLevelIcon("" + user.getWealthlevel(), holder.levelIcon, "" + user.getUid(), context);
        }
        CommonUtils.setFamilyBadge(holder.badgeLayout, holder.badgeText, user.getFamilyBadge(), user.getMemberType());
        holder.nicknameText.setText(user.getNickname());


        // In ranking mode positions 0 to 2 get three border colors and the rest get white. Normal
        // mode makes every border white, so a recycled row never keeps a ranking color.
        if (displayMode == MODE_RANKING) {
            if (position == 0) {
                Imageviewn.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_first));
            } else if (position == 1) {
                Imageviewn.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_second));
            } else if (position == 2) {
                Imageviewn.setBorderColor(context.getResources().getColor(R.color.mb_audience_list_third));
            } else {
                Imageviewn.setBorderColor(context.getResources().getColor(R.color.white));
            }
        } else {
            Imageviewn.setBorderColor(context.getResources().getColor(R.color.white));
        }

        return view;
    }




    /**
     * Holds a row's views. For any row only one of avatarView and headBox is set, according to its
     * view type.
     */
    class UserViewHolder {
        TextView titleText;
        CircleImageFrameView avatarView;
        TextView nicknameText;
        ImageView levelIcon;
        ImageView rankLevelIcon;
        ImageView extraIcon;
        TextView badgeText;
        LinearLayout badgeLayout;

        ImageView vipIcon;
        ImageView mobileIcon;
        ImageView managerIcon;
        ImageView accountIcon;
        TextView accountNumText;
        ImageView operatorIcon;
        HeadBoxViewCircle headBox;
    }

}
