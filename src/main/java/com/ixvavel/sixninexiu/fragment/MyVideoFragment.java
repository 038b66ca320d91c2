/*
 * Shows a user's short videos in a two-column grid, with refresh, load more, a tap to open a video
 * and a button to record one. uid comes from the host activity's intent extras. loadVideos backs
 * every load: a replace load starts at offset 0 and resets page, while load more asks for offset
 * page and appends. The broadcasts vd_up_ok and vd_delete_ok schedule a replace load one second
 * later on delayHandler. onDestroy clears and nulls that handler so a pending reload cannot run
 * afterward. initListeners uses videoAdapter, so initData must create the adapter before
 * initListeners runs.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.ShortVideoAdapter;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.StateView;

import java.io.Serializable;
import java.util.Objects;

public class MyVideoFragment extends BaseFragment2 implements BaseListAdapter.OnItemClickListener,
        View.OnClickListener, OnRefreshLoadMoreListener, StateView.OnRetryListener {

    /**
     * Request code passed to the recorder; onActivityResult only forwards a share type when the
     * recorder answers with RESULT_CODE_UPLOAD.
     */
    private static final int REQUEST_CODE_UPLOAD = 0x11;
    private static final int RESULT_CODE_UPLOAD = 0x12;

    private RippleImageButton backButton;
    private RippleImageButton playLiveButton;
    private TextView titleView;
    private View lineShadow;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateView stateView;

    private ShortVideoAdapter videoAdapter;

    private String uid;
    /**
     * Offset for the next load more. A replace load sets it to 1, and a non-empty appended page
     * increases it by one.
     */
    private int page;

    /**
     * Set to null in onDestroy; onReceive checks for null before posting a reload.
     */
    private Handler delayHandler = new Handler();

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(this);
        playLiveButton.setOnClickListener(this);
        // videoAdapter is created in initData, so this dereference relies on initData having run
        // first.
        videoAdapter.setOnItemClickListener(this);
        stateView.setOnRefreshListener(this);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every activity result, whatever the request code.
        AppPrefs.getInstance().setInLiveRoom(false);

        if (requestCode == REQUEST_CODE_UPLOAD && resultCode == RESULT_CODE_UPLOAD) { //发布视频之后回调回来
            // -1 means the extra is absent, in which case no broadcast is sent.
            int shareType = data.getIntExtra("share_type", -1);
            if (shareType != -1) {
                Bundle bundle = new Bundle();
                bundle.putInt("share_type", shareType);
                // The same action is registered in registerFilters, so this fragment also
                // schedules its own reload when the broadcast arrives.
                BroadcastManager.getInstance().sendBroadcast("vd_up_ok", bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // isShortInterval drops rapid repeat taps, and the activity check avoids acting while
        // detached.
        if (!CommonUtils.isShortInterval() && getActivity() != null) {
            int id = v.getId();
            if (id == com.ixvavel.sixninexiu.appunion.R.id.left_btn) {
                getActivity().finish();

            } else if (id == R.id.bt_play_live) {
                CommonUtils.startVideoRecord(getActivity(), REQUEST_CODE_UPLOAD);
            }
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws if the fragment is not attached. uid stays null when the intent has no extras,
        // and becomes "" when the extras lack "uid".
        Bundle bundle = Objects.requireNonNull(getActivity()).getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getString("uid", "");
        }

    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    @Override
    public void onItemClickListner(View view, final int position) {

        // Debounces item taps the same way onClick does.
        if (CommonUtils.isShortInterval()) return;

        VideoRoomBean.VideoInfo video = videoAdapter.getData().get(position);

        // Type "1" opens VideoShowActivity with the whole list and an index, type "0" opens
        // AnchorVideoInfoActivity for this single video, and any other type is ignored.
        if (TextUtils.equals(video.getType(), "1")) {
            // indexOf returns the first entry equal to the tapped video, which is then sent as a
            // string.
            int selectIndex = videoAdapter.getData().indexOf(video);
            VideoShowActivity.start(getActivity(), selectIndex + "", (Serializable) videoAdapter.getData());

        } else if (TextUtils.equals(video.getType(), "0")) {
            Intent intent = new Intent(getActivity(), AnchorVideoInfoActivity.class);
            intent.putExtra("CLASSFRAMENT", AnchorVideoFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("videoInfo", video);
            intent.putExtra("bundle", bundle);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        }
    }

    @Override
    public void onReceive(String action, int rid, Bundle extra) {
        super.onReceive(action, rid, extra);

        if (TextUtils.equals(action, "vd_up_ok")
                || TextUtils.equals(action, "vd_delete_ok")) {

            if (delayHandler != null) {

                // The one-second delay defers the reload after an upload or delete broadcast.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideos(0, true);

                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadVideos(0, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Loads from the current page offset and appends the results rather than replacing the
        // list.
        loadVideos(page, false);
    }


    @Override
    public void onRefresh() {
        loadVideos(0, true);
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        backButton = (RippleImageButton) rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn);
        playLiveButton = (RippleImageButton) rootView.findViewById(R.id.bt_play_live);
        titleView = (TextView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.title);
        lineShadow = rootView.findViewById(R.id.line_shadow);
        stateView = rootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText("我的小视频");
        lineShadow.setVisibility(View.VISIBLE);
        playLiveButton.setVisibility(View.VISIBLE);
        playLiveButton.setImageResource(R.drawable.my_mv_record_icon);

        videoAdapter = new ShortVideoAdapter();
        // Two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(videoAdapter);

        loadVideos(0, true);

    }

    private void loadVideos(int offset, final boolean isReplace) {

        // Returns early if initData has not created the adapter yet, for example when a reload
        // fires before the views exist.
        final BaseListAdapter loadAdapter = videoAdapter;
        if (loadAdapter == null) {
            return;
        }
        // The loader appears only over an empty list, so a refresh keeps the current items
        // visible.
        StateViewUtils.showLoadingIfEmpty(stateView, videoAdapter.getData());

        RemoteApi.getInstance().getUserVideoAttentionList(uid, offset, new ResultCallbacks.MicroVideoAttentionCallback() {
            @Override
            public void onResult(MicroVideoAttentionBean result, int resultCode) {

                if (resultCode == RemoteApi.RESULT_NO_NETWORK) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    // With no network, existing items stay on screen; the no-signal state shows
                    // only when the list is empty.
                    StateViewUtils.showNoSignalIfEmpty(stateView, videoAdapter.getData());

                } else if (resultCode == RemoteApi.RESULT_FAIL) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    // A failed request shows the "no works" state only when the list is empty.
                    StateViewUtils.showCustomState(stateView, videoAdapter.getData(), false, R.drawable.no_mv, "还没有发布过作品");

                } else if (resultCode == RemoteApi.RESULT_SUCCESS) {

                    if (isReplace) {
                        // Offset 0 has just been loaded, so the next load more asks for 1. For
                        // example, refresh sets page to 1; loadMore(1) returning 10 items sets it
                        // to 2; loadMore(2) returning none calls finishRefresh with true and
                        // leaves page at 2.
                        page = 1;
                        videoAdapter.setData(result.getData());
                        StateViewUtils.finishRefresh(refreshLayout, false);
                    } else {
                        if (result.getData().size() > 0) {
                            page++;
                            videoAdapter.addData(result.getData());
                            StateViewUtils.finishRefresh(refreshLayout, false);
                        } else {
                            StateViewUtils.finishRefresh(refreshLayout, true);
                        }
                    }
                    // The third argument records whether this response held any items.
                    StateViewUtils.showCustomState(stateView, videoAdapter.getData(), result.getData().size() > 0,
                            R.drawable.no_mv, "还没有发布过作品");

                }

            }
        });
    }


    @Override
    public void registerFilters(IntentFilter filter) {
        super.registerFilters(filter);
        // These names must match the actions compared in onReceive for the delayed reload to fire.
        filter.addAction("vd_up_ok");
        filter.addAction("vd_delete_ok");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_video;
    }
}
