/*
 * Lets the anchor pick the room background from a list loaded from the server. initView binds a
 * three-column grid to the backgrounds list, and initDatas refills that same list and refreshes
 * the adapter. A tap posts the choice; on success the chosen item is marked, the room activity
 * switches its background and the dialog closes. BaseDialog's call order matters: the adapter is
 * built in initView before the load in initDatas can notify it.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.RoomBgAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.LiveRoomBgImageBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.MBLiveRoomFragment;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The anchor's choice of backgrounds for their room: the backgrounds offered are listed, and the
 * one picked is saved for the room and shown at once.
 */
public class MBLiveBackgroundSettingDialog extends BaseDialog implements BaseListAdapter.OnItemClickListener {
    private final Context context;
    private final RoomInfo roomInfo;
    /**
     * Shared by the adapter and both requests; it is cleared and refilled in place, so the adapter
     * keeps holding the same list.
     */
    private final List<LiveRoomBgImageBean.DataBean.ListBean> backgrounds = new ArrayList<>();
    private RoomBgAdapter adapter;

    private MBLiveBackgroundSettingDialog(@NonNull Context context, RoomInfo roomInfo) {
        super(context);
        this.context = context;
        this.roomInfo = roomInfo;
    }

    public static MBLiveBackgroundSettingDialog create(Context context, RoomInfo roomInfo, MBLiveRoomFragment fragment) {
        MBLiveBackgroundSettingDialog dialog = new MBLiveBackgroundSettingDialog(context, roomInfo);
        // show runs onCreate, so the layout is built and the first load starts here.
        dialog.show();
        return dialog;
    }

    @Override
    protected float setDialogWith() {
        // Full screen width; BaseDialog still centres the window vertically until initView moves
        // it to the bottom.
        return 1.0f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_live_background_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getWindow() != null) {
            // Replaces the centred gravity that BaseDialog set, placing the full-width panel at
            // the bottom without taking BaseDialog's bottom path.
            getWindow().setGravity(Gravity.BOTTOM);
        }
        RecyclerView list = findViewById(R.id.rv_room_bg);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new RoomBgAdapter();
        adapter.setData(backgrounds);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Without room info there is no rid to ask for, so the grid stays empty.
        if (roomInfo == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        HttpClient.getInstance().request("https://api.liveshow.example/room/background/getList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    // A missing data object or list leaves nothing to add, so the grid is emptied
                    // rather than left showing old items.
                    JSONArray list = data == null ? null : data.optJSONArray("list");
                    backgrounds.clear();
                    Gson gson = new Gson();
                    for (int i = 0; list != null && i < list.length(); i++) {
                        // Each item is passed to Gson as JSON text, and Gson maps its fields into
                        // the bean by name.
                        backgrounds.add(gson.fromJson(list.getJSONObject(i).toString(), LiveRoomBgImageBean.DataBean.ListBean.class));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
    }

    @Override
    public void onItemClickListner(View v, final int position) {
        // Kept final for the success handler, which picks the selected item by identity with this
        // object.
        final LiveRoomBgImageBean.DataBean.ListBean picked = backgrounds.get(position);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        params.put("id", picked.getId());
        // The token is sent only when a user is logged in.
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        HttpClient.getInstance().post("https://api.liveshow.example/room/background/set", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any code other than 200 shows the server's message and leaves both the
                    // selection and the dialog as they were.
                    if (json.optInt("code") != 200) {
                        ToastUtils.showToast(json.optString("message"));
                        return;
                    }
                } catch (Exception e) {
                    // An unparsable body also stops here: nothing is marked and the dialog stays
                    // open.
                    return;
                }
                for (LiveRoomBgImageBean.DataBean.ListBean item : backgrounds) {
                    // Identity comparison leaves exactly one item selected: the one tapped.
                    item.setSelected(item == picked);
                }
                adapter.notifyDataSetChanged();
                // The background is applied on screen only when the dialog was opened from the
                // live room activity.
                if (context instanceof MBLiveRoomActivity) {
                    ((MBLiveRoomActivity) context).setLiveRoomBg(-1, picked.getUrl());
                }
                dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // A failed request keeps the dialog open, so the user can tap again.
                ToastUtils.showToast("设置失败，请重试");
            }
        });
    }
}
