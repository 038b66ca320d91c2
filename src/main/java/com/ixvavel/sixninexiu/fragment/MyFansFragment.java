/*
 * Shows a user's fans with paging, pull-to-refresh and follow toggles. The user id and sex come
 * from the hosting activity's intent extras. Comparing that id with the logged-in user's id
 * decides the title, the empty message and whether the adapter shows follow actions. The view is
 * built once and cached, and the first page is requested as soon as it is built. Gson parses each
 * response into AttentionAnchorBean, and fansList is the one list that is replaced on refresh,
 * appended on load-more and passed to the adapter each time. An unfollow goes through a bottom
 * dialog, and an item's state changes in place only after the server accepts.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AttentionAdapter3;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.im.RedDotManager;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyFansFragment extends BaseFragment3 implements AttentionAdapter3.OnFollowClickListener{
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private AttentionAdapter3 fansAdapter;
    /**
     * Raw list shared with the adapter; onFollowClick casts its items to
     * AttentionAnchorBean.AnchorInfo.
     */
    private List fansList = new ArrayList();
    /**
     * Next page for load-more. It starts at 0, the page the first load asks for, so a load-more
     * before any success asks for page 0 again.
     */
    private int pageIndex = 0;
    private View rootView;
    private RippleImageButton closeButton;
    private TextView titleView;
    /**
     * Stays null when the intent has no extras. It then never matches the logged-in id, so the
     * screen is treated as another user's.
     */
    private String uid;
    /**
     * Uses the generic message when nobody is logged in or the uid is the logged-in user's own;
     * otherwise uses the "Ta" wording.
     */
    private void showNoFansToast(){
        if(NineShowApplication.currentUser != null
                && !TextUtils.equals(uid,String.valueOf(NineShowApplication.currentUser.getUid()))){
            stateView.showEmpty("Ta暂时没有粉丝");
        }else{
            stateView.showEmpty("暂时没有粉丝");
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
     // Cached so a recreated view reuses the same list and adapter without a new first request.
     if(rootView == null){
         rootView = inflater.inflate(R.layout.user_fans_list_layout,container,false);
         titleView = (TextView) rootView.findViewById(R.id.title);
         titleView.setText("我的粉丝");
          Bundle bundle = getActivity().getIntent().getExtras();
          if(bundle != null ){
               uid = bundle.getString("uid","0");
              String sex = bundle.getString("sex","0");
              // The default title from above stays for the user's own list or when logged out;
              // otherwise sex "1" and "2" pick gendered titles and any other value picks the
              // neutral one.
              if(NineShowApplication.currentUser != null
                      && !TextUtils.equals(uid,String.valueOf(NineShowApplication.currentUser.getUid()))){
                  if(TextUtils.equals(sex,"1")){
                      titleView.setText("他的粉丝");
                  }else if(TextUtils.equals(sex,"2")){
                      titleView.setText("她的粉丝");
                  }else{
                      titleView.setText("Ta的粉丝");
                  }
              }
          }

          stateView = (StateView) rootView.findViewById(R.id.sv_state_view);
          recyclerView = (RecyclerView)rootView.findViewById(R.id.attention_list);
          refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.ptrpFrameLayout);
          refreshLayout.setEnableLoadMore(true);
          refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
              @Override
              public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                   loadFans(false,pageIndex);
              }
          });
          refreshLayout.setOnRefreshListener(new OnRefreshListener() {
              @Override
              public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                  loadFans(true,0);
              }
          });
          closeButton = (RippleImageButton) rootView.findViewById(R.id.left_btn);
          closeButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(getActivity() != null){
                      getActivity().finish();
                  }
              }
          });
        // True only when someone is logged in and the uid equals their id; this turns on follow
        // mode and the action buttons.
        boolean isCurrentUser;
        if (NineShowApplication.currentUser != null
                && TextUtils.equals(uid,String.valueOf(NineShowApplication.currentUser.getUid() ))) {
            isCurrentUser = true;
        } else {
            isCurrentUser = false;
        }
          fansAdapter = new AttentionAdapter3(getActivity(), fansList);
          fansAdapter.setFollowMode(isCurrentUser);
         fansAdapter.setShowActions(isCurrentUser);
        fansAdapter.setOnFollowClickListener(this);
          recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
          recyclerView.setAdapter(fansAdapter);

          // Loading shows until the first response; success and failure both switch to content.
          if (stateView != null) {
              stateView.showLoading();
          }
          loadFans(true,0);

          // Opening this list clears the fans reminder.
          RedDotManager.getInstance().removeRemind("mine_fans");

      }
      return rootView;
    }
    /**
     * refresh true replaces the list from the given page; false appends the given page.
     */
    private void loadFans(final boolean refresh, int page){
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams param = new NSRequestParams();
        param.put("page",page);
        param.put("type",1);
        param.put("uid",uid);

        httpClient.request("https://api.liveshow.example/dynamic/videoshort/getFansList", param, new BaseJsonHttpResponseHandler<AttentionAnchorBean>() {


            @Override
            protected AttentionAnchorBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                AttentionAnchorBean data2 = null;
                try {
                    data2 = gson.fromJson(rawJsonData, AttentionAnchorBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.show(NineShowApplication.appContext,"数据解析异常，请重试");
                }
                return data2;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, AttentionAnchorBean data) {
                // Both finish calls run on every response, whichever gesture started the request.
                if(refreshLayout != null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(true);

                }

                if (stateView != null) {
                    stateView.showContent();
                 }

                // A null body or a code other than 200 shows the empty message and leaves existing
                // items untouched.
                if (data == null || 200 != data.getCode()) {
                    showNoFansToast();
                }else{
                    // An empty page shows the empty message on refresh; on load-more the list
                    // stays as it is and pageIndex does not advance.
                    if(data.getData() != null && data.getData().size() == 0){
                        if(refresh){
                             showNoFansToast();
                        }else{
                            stateView.showContent();
                        }
                        return;
                    }
                    if(refresh){
                        // A refresh always sets the next page to 1, because it loaded page 0. This
                        // does not depend on the earlier value of pageIndex.
                        pageIndex = 1;
                        fansList.clear();
                        fansList.addAll(data.getData());
                        fansAdapter.setData(fansList);

                    }else{
                        if(fansAdapter == null){
                            return;
                        }
                        // Grows only for non-empty pages: after a refresh it is 1, and a load-more
                        // that returns page 1 with items makes it 2.
                        pageIndex++;
                        fansList.addAll(data.getData());
                        fansAdapter.setData(fansList);
                        }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable e, String s, AttentionAnchorBean data) {
                if(refreshLayout != null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(true);

                }
                if (stateView != null) {
                    stateView.showContent();
                }
                // Shows a toast, then the empty message; fansList is not cleared.
                ToastUtils.show(getActivity(), "获取管理员列表失败,请重试!");
                showNoFansToast();
            }
        });
    }

    @Override
    public void onFollowClick(final int position, final int follow) {
        // The position indexes fansList directly, with no header offset.
        final AttentionAnchorBean.AnchorInfo info = (AttentionAnchorBean.AnchorInfo) fansList.get(position);
        // Follow state 0 means not followed, so following starts at once. Any other value opens
        // the dialog, and unfollowing happens only when choice 1 is picked.
        if (follow == 0) {
            setFollow(true, info, position);
        } else {
            CurrencyBottomDialog.create(getActivity()).setText("取消关注", "").setFirstTextColor(R.color.color_ff4883)
                    .setSecondIsShowView(false).setOnClickCallback(choose -> {
                        if (choose == 1) {
                            setFollow(false, info, position);
                        }
            });
        }
    }

    private void setFollow(final boolean follow, final AttentionAnchorBean.AnchorInfo info, final int position) {
        // Action code 1 follows and 2 unfollows.
        RemoteApi.getInstance().followUser(String.valueOf(info.getUid()), (follow ? 1 : 2), new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int mark, String msg) {
                if (mark == 200) {
                    // After a successful change, paging is left as it is.
                    if (follow) {

                        // After following, the item stores 2; after unfollowing it stores 0, the
                        // value onFollowClick treats as not followed.
                        info.setIsfollow(2);
                        fansAdapter.notifyItemChanged(position);
                    } else {

                        info.setIsfollow(0);
                        fansAdapter.notifyItemChanged(position);
                    }
                    // Tells other listeners to refresh personal info after any successful change.
                    BroadcastManager.getInstance().sendBroadcast("personal_info_refresh");
                }

                // The server's message is shown whether or not the change succeeded.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
