/*
 * Shows the interactive notices (follows, likes, comments, replies) that arrive as custom IM
 * messages in one C2C conversation, with a popup to filter them by kind. onActivityCreated marks
 * that conversation read, updates the stored interactive-notice flag, starts loadMessages(0) and
 * then builds the views in initViews. loadMessages parses each message's JSON description into a
 * DynamicNoticeInfo and keeps the ones that match the filter, in the notices list the adapter
 * displays. Tapping a notice opens either a video player or, after a detail request succeeds, the
 * dynamic detail page.
 */
package com.ixvavel.sixninexiu.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.adapter.DynamicNoticeAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorDynamicDetailResult;
import com.ixvavel.sixninexiu.bean.DynamicNoticeInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.r.OnItemClickListener;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.GsonUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.fragment.DynamicDetailFragment;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.LoadingDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.NoticeEvent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class DynamicNoticeFragment extends BaseFragment {

    private RecyclerView noticeList;
    private TextView titleView;
    private StateView stateView;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private ArrayList<DynamicNoticeInfo> notices = new ArrayList<>();
    private DynamicNoticeAdapter adapter;
    private HttpClient httpClient;
    private TIMConversation conversation;
    private ImageView rightIcon;

    /**
     * Builds the filter popup and wires it to the title bar's right icon; it needs rightIcon to be
     * set already, which is why initViews calls it only after findViewById.
     */
    private void broadcastManager() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_dynamic_notice_type, null, false);
        final LoadingDialog dialog = new LoadingDialog(contentView);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show(rightIcon);
            }
        });
        RadioGroup radioGroup = contentView.findViewById(R.id.rg_dynamic);
        // The default choice is checked before the listener is attached, so it does not trigger a
        // reload; the first load comes from onActivityCreated instead.
        radioGroup.check(R.id.rb_dynamic_all);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button reloads with its filter code, where 0 means all kinds; an
                // unknown id only closes the popup.
                switch (checkedId) {
                    case R.id.rb_dynamic_all:
                        loadMessages(0);
                        break;
                    case R.id.rb_dynamic_attention:
                        loadMessages(DynamicNoticeAdapter.Companion.getTypeFollow());
                        break;
                    case R.id.rb_dynamic_comment:
                        loadMessages(DynamicNoticeAdapter.Companion.getTypeComment());
                        break;
                    case R.id.rb_dynamic_like:
                        loadMessages(DynamicNoticeAdapter.Companion.getTypeLike());
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears the current list at once, then refills it asynchronously from the conversation
     * history, filtered by type (0 or one of the adapter's type codes).
     */
    private void loadMessages(final int type) {
        notices.clear();
        // On the first call from onActivityCreated the adapter is still null, because initViews
        // runs after this method.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Same peer id as the conversation field, fetched again into a final local so the callback
        // can use it.
        final TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "500000");
        TIMMessage lastMessage = null;
        // Requests up to 50 messages with no anchor message; errors are ignored and leave the list
        // empty.
        conversation.getMessage(50, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                for (TIMMessage t : timMessages) {
                    // Each fetched message is marked read as it is processed.
                    conversation.setReadMessage(t, null);
                    // Expects the first element to be a custom element whose description holds the
                    // notice JSON.
                    TIMCustomElem elem = (TIMCustomElem) t.getElement(0);
                    String result = elem.getDesc();
                    DynamicNoticeInfo info = new Gson().fromJson(result, DynamicNoticeInfo.class);
                    // With no filter, only acttype 1 to 4 is kept; for example a follow notice
                    // with subid 0 is kept, while a like with subid 0 is skipped.
                    if (type == 0) {
                        if (info.getActtype() == 1 ||
                                info.getActtype() == 2 ||
                                info.getActtype() == 3 ||
                                info.getActtype() == 4) {
                            // Follow notices are exempt from the subid check; every other kind
                            // needs a nonzero subid, the id later used to open the target.
                            if (info.getActtype() != DynamicNoticeAdapter.Companion.getTypeFollow() &&
                                    info.getExtra().getSubid() == 0) {
                                continue;
                            }
                            notices.add(info);
                        }
                    } else if (type == DynamicNoticeAdapter.Companion.getTypeFollow()) {
                        if (info.getActtype() == DynamicNoticeAdapter.Companion.getTypeFollow()) {
                            notices.add(info);
                        }
                    } else if (type == DynamicNoticeAdapter.Companion.getTypeLike()) {
                        // Likes and comments without a target id are dropped before their acttype
                        // is checked.
                        if (info.getExtra().getSubid() == 0) {
                            continue;
                        }
                        if (info.getActtype() == DynamicNoticeAdapter.Companion.getTypeLike()) {
                            notices.add(info);
                        }
                    } else if (type == DynamicNoticeAdapter.Companion.getTypeComment()) {
                        if (info.getExtra().getSubid() == 0) {
                            continue;
                        }
                        // The comment category accepts both comments and replies to comments.
                        if (info.getActtype() == DynamicNoticeAdapter.Companion.getTypeComment() ||
                                info.getActtype() == DynamicNoticeAdapter.Companion.getTypeReply()) {
                            notices.add(info);
                        }
                    }
                }
                // The empty or content state is chosen only after the whole batch has been
                // filtered.
                if (notices.isEmpty()) {
                    stateView.showEmpty("没有互动消息呀", R.drawable.icon_dynamic_notice_empty);
                } else {
                    stateView.showContent();
                }
                // Relies on adapter and stateView having been assigned by initViews, which runs
                // right after this request is issued.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        final ArrayList<TIMConversation> conversations = new ArrayList<>();
        httpClient = HttpClient.getInstance();
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "500000");
        // Passing no message marks the whole conversation read; both callbacks are empty.
        conversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
            }
        });
        // Sends the fixed action and code through BroadcastManager with no extras, once the
        // conversation has been marked read.
        BroadcastManager.getInstance()
                .sendBroadcast(
                        "action_upload_interactiveread"
                        , 1048581
                        , null);
        // Rewrites the stored NoticeEvent JSON with its read flag set; nothing happens when the
        // preference is empty.
        String event = ConfigPrefs.getInstance().getTencentInteractive();
        if (!TextUtils.isEmpty(event)) {
            NoticeEvent noticeEvent = GsonUtil2.fromJson(event, NoticeEvent.class);
            noticeEvent.setRead(true);
            ConfigPrefs.getInstance().setTencentInteractive(GsonUtil2.toJson(noticeEvent));
        }
        loadMessages(0);
        initViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds the views in the root layout, sets up the title bar and filter popup, and attaches the
     * adapter to the shared notices list.
     */
    private void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.title);
        rightIcon = rootView.findViewById(R.id.iv_right);
        noticeList = rootView.findViewById(R.id.rv_dynamic_notice);
        stateView = rootView.findViewById(R.id.sv_state_view);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.icon_dynamic_notice_type);
        titleView.setText("互动通知");
        broadcastManager();
        noticeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new DynamicNoticeAdapter(getContext(), notices);
        noticeList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<DynamicNoticeInfo>() {
            @Override
            public void onSelected(int position, DynamicNoticeInfo dynamicNoticeInfo) {
                // Extra type 3 plays the target as a video: a single-item list is built from subid
                // and videourl; any other type fetches the dynamic detail for subid.
                if (dynamicNoticeInfo.getExtra().getType() == 3) {
                    VideoRoomBean.VideoInfo videoInfo = new VideoRoomBean.VideoInfo();
                    videoInfo.setVideoid(dynamicNoticeInfo.getExtra().getSubid());
                    videoInfo.setVideourl(dynamicNoticeInfo.getExtra().getVideourl());
                    ArrayList<VideoRoomBean.VideoInfo> videos = new ArrayList<>();
                    videos.add(videoInfo);
                    VideoShowActivity.start(getContext(), "0", videos);
                } else {
                    openDynamicDetail(dynamicNoticeInfo.getExtra().getSubid());
                }
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_dynamic_notice_layout, null);
    }

    /**
     * Checks that the dynamic still exists before opening its detail page; the page opens only
     * when the server answers with code 200 and a non-null data field.
     */
    private void openDynamicDetail(final long dynamicId) {
        if (getActivity() == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("id", dynamicId);//动态id
        UserBase base = NineShowApplication.currentUser;
        if (base != null) {
            // The token is added only when a user is logged in; otherwise the request carries just
            // the id.
            params.put("token", base.getToken());
        }
        httpClient.request("https://api.liveshow.example/dynamic/dynamic/getDynamicDetail", params, new BaseJsonHttpResponseHandler<AnchorDynamicDetailResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected AnchorDynamicDetailResult parseResponse(String rawJsonData, boolean isFailure) {
                LogUtil.infoWithTag("AnchorDynamicFragment", "rawJsonData" + rawJsonData);
                Gson gson = new GsonBuilder().create();
                try {
                    return gson.fromJson(rawJsonData, AnchorDynamicDetailResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AnchorDynamicDetailResult response) {
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorDynamicDetailResult response) {
                // getContext is checked again because the response can arrive after the fragment
                // has left its activity.
                if (response != null && getContext() != null && response.getCode() == 200) {
                    if (response.getData() != null) {
                        Intent intent = new Intent(getContext(), SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", dynamicId);
                        // The detail page gets the dynamic id and type 0 in a bundle, with the
                        // fragment class passed under the CLASSFRAMENT extra.
                        bundle.putInt("type", 0);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                } else if (response != null) {
                    ToastUtils.show("code = " + response.getCode() + " message = " + response.getMessage());
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("动态已被删除！");
                }
            }
        });
    }

}
