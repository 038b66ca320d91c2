/*
 * Shows the profile card of one user found by search and offers actions on it. The user id comes
 * from the "targetUid" argument while the views are being bound, and the info request is sent
 * right away. The callback fills the card and stores the response data in userInfo. Every profile,
 * follow, fan and add-friend click returns early until userInfo is set, so those actions wait for
 * the response. Follow, fan and add-friend also need a logged-in user and otherwise open the login
 * prompt.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.AttentionFragment2;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.fragment.MyFansFragment;

/**
 * Fragment for one search hit; targetUid is the uid that was searched, and userInfo is the server
 * record for it, which is null until the request returns.
 */
public class FriendSearchResultFragment extends BaseFragment implements View.OnClickListener{
    private String targetUid;

    private ImageView avatarView, wealthView;
    private FriendChatDetails.DataBean userInfo;
    private TextView nicknameView, accountIdView, fansView, followView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // The view is inflated with no parent, so the layout's root layout params are not applied
        // here.
        View view= inflater.inflate(R.layout.fragment_search_result,null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView titleTextView = view.findViewById(R.id.title);

        avatarView = view.findViewById(R.id.iv_friend_head_info_avatar);
        ImageView rightIconView = view.findViewById(R.id.iv_friend_head_info_right);
        rightIconView.setVisibility(View.VISIBLE);
        nicknameView = view.findViewById(R.id.tv_friend_head_info_nickname);
        accountIdView = view.findViewById(R.id.tv_friend_head_info_liang);
        fansView = view.findViewById(R.id.tv_friend_head_info_fan);
        followView = view.findViewById(R.id.tv_friend_head_info_attention);

        wealthView = view.findViewById(R.id.iv_friend_head_info_wealth);

        view.findViewById(R.id.layout_head).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        followView.setOnClickListener(this);
        view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn).setOnClickListener(this);
        view.findViewById(R.id.btn_serch_result_add_friend).setOnClickListener(this);
        view.findViewById(R.id.btn_serch_result_cancel).setOnClickListener(this);

        // Reads the uid from the arguments, so the fragment must be created with a Bundle holding
        // "targetUid"; the request below depends on it being set first.
        targetUid = getArguments().getString("targetUid");

        // Despite its name, this call fetches the user's profile for targetUid.
        broadcastManager();
    }

    /**
     * 获取用户信息
     */
    private void broadcastManager() {
        NSRequestParams params = new NSRequestParams();
        params.put("uid", targetUid);
        // Posts the uid and parses the reply into FriendChatDetails; the views are updated from
        // inside this callback.
        HttpClient.getInstance().request("https://api.showapp.example/tcmsg/tim/getUserAllInfo",  params, new JsonHttpResponseHandler<FriendChatDetails>() {
            @Override
            public void onSuccess(int code, String msg, FriendChatDetails userDetailBean) {
                if (userDetailBean !=null){
                    // userInfo is stored before the code check, so a reply with data but a code
                    // other than 200 still enables the click handlers while the card stays empty.
                    userInfo = userDetailBean.getData();
                    if (userDetailBean.getCode() == 200){
                        if (userInfo == null){
                            return;
                        }
                        // Stops if the fragment has been detached while the request was pending,
                        // because the image loader and level icon need an Activity.
                        if (getActivity() == null){
                            return;
                        }
                        ImageLoader.loadAvatar(getActivity(),userInfo.getPortrait(), avatarView);
                        setTextIfPresent(nicknameView, userInfo.getNickname());
                        // The "靓号:" prefix and the "粉丝"/"关注" suffixes make these strings
                        // non-empty, so setTextIfPresent can only skip the nickname.
                        setTextIfPresent(accountIdView, "靓号:"+userInfo.getAccountid());
                        setTextIfPresent(fansView, userInfo.getFansNum()+"粉丝");
                        setTextIfPresent(followView, userInfo.getFollowNum()+"关注");
                        // Wealth level is converted to a String and passed with targetUid, not
                        // with the uid from the response.
                        CommonUtils.setUserLevelIcon(userInfo.getWealthlevel()+"", wealthView, targetUid+"", getActivity());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Shows the server's failure message only when one was given.
                if (!TextUtils.isEmpty(msg)){
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Leaves the TextView's existing text in place when the view is missing or the new text is
     * null or empty.
     */
    private void setTextIfPresent(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // No break here, so a tap on the header falls through and behaves exactly like a tap
            // on the avatar.
            case R.id.layout_head:
                //个人
            case R.id.iv_friend_head_info_avatar:
                if (userInfo == null){
                    return;
                }
                // The profile screen is told the user is an anchor only when is_anchor equals 1;
                // any other value opens it as a regular user.
                PersonalInforActivity.start(getActivity(), userInfo.getIs_anchor()==1, userInfo.getUid());
                break;
            case com.ixvavel.sixninexiu.appunion.R.id.left_btn:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;

            //关注
            case R.id.tv_friend_head_info_attention:
                // The follow and fan lists need both the loaded profile and a logged-in user;
                // without login the login helper is shown instead.
                if (userInfo == null){
                    return;
                }
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), this.getResources().getString(R.string.live_login_audience));
                    return;
                }
                Intent follow = new Intent(getActivity(), SubPageActivity.class);
                // SubPageActivity receives the fragment class to host under "CLASSFRAMENT";
                // putExtras copies "uid" straight into the intent extras.
                follow.putExtra("CLASSFRAMENT", AttentionFragment2.class);
                Bundle bundleF = new Bundle();
                bundleF.putString("uid", userInfo.getUid());
                follow.putExtras(bundleF);
                startActivity(follow);
                break;

            //粉丝
            case R.id.tv_friend_head_info_fan:
                if (userInfo == null){
                    return;
                }
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), this.getResources().getString(R.string.live_login_audience));
                    return;
                }
                Intent intentFri = new Intent(getActivity(), SubPageActivity.class);
                intentFri.putExtra("CLASSFRAMENT", MyFansFragment.class);
                Bundle bundleFri = new Bundle();
                bundleFri.putString("uid", userInfo.getUid());
                intentFri.putExtras(bundleFri);
                startActivity(intentFri);
                break;

            //添加好友
            case R.id.btn_serch_result_add_friend:
                if (userInfo == null){
                    return;
                }
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.initLoginHelper(getActivity(), this.getResources().getString(R.string.live_login_audience));
                    return;
                }
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", AddFriendFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("targetUid", userInfo.getUid());
                // Unlike the follow and fan cases, the add-friend target uid is nested in a Bundle
                // under the key "bundle" instead of being copied into the intent extras.
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;

            //取消
            case R.id.btn_serch_result_cancel:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
        }
    }
}
