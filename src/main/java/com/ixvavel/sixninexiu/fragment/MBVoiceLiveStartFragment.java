/*
 * Builds a two-column list whose first row is the user's head and whose later rows are the live
 * voice rooms, all held in items. onCreate settles playType from the arguments or from the
 * activity's "bundle" extra. onCreateView adds the head row, wires the taps and starts loadRooms,
 * whose reply appends the rooms. The own room's start request uses the same playType. On success,
 * the user enters the room, asks for the host seat, and this screen closes.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.VoiceLiveStartAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The voice-live start page: the current user's head on top (item type 0), then the voice rooms
 * that are live (item type 1); a tap on a room enters it. A tap on the head starts the user's own
 * voice live: the room goes live, the anchor enters it and takes the host seat. Its play type comes
 * under getPlayTypeKey().
 */
public class MBVoiceLiveStartFragment extends Fragment {
    /**
     * The key of the play type in the arguments. It is exposed through getPlayTypeKey so that
     * callers starting this page use the same key.
     */
    private static final String PLAY_TYPE_KEY = "playType";

    /**
     * The adapter's rows: index 0 is the head (item type 0) and each later entry is a room (item
     * type 1). getSpanSize and both click listeners index into it.
     */
    private final List<AnchorInfo> items = new ArrayList<>();
    private VoiceLiveStartAdapter adapter;
    /**
     * Stays 0 when neither the arguments nor the extra carry a play type.
     */
    private int playType;

    public static String getPlayTypeKey() {
        return PLAY_TYPE_KEY;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments win; the intent extra is read only when there are none.
            playType = getArguments().getInt(PLAY_TYPE_KEY);
        } else if (getActivity() != null) {
            // Started with the pair (key, play type) as its "bundle" extra.
            Serializable extra = getActivity().getIntent().getSerializableExtra("bundle");
            // Any other extra, or a pair whose second value is not an Integer, leaves playType at
            // 0.
            if (extra instanceof kotlin.Pair && ((kotlin.Pair<?, ?>) extra).getSecond() instanceof Integer) {
                playType = (Integer) ((kotlin.Pair<?, ?>) extra).getSecond();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        GridLayoutManager manager = new GridLayoutManager(inflater.getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The head row spans both columns and each room takes one. For example, the head
                // and three rooms lay out as one full row, then a row of two, then a row of one.
                return position < items.size() && items.get(position).getItemType() == 0 ? 2 : 1;
            }
        });
        list.setLayoutManager(manager);
        AnchorInfo head = new AnchorInfo();
        head.itemType = 0;
        // Without a logged-in user, the head row has no image but is still shown.
        if (NineShowApplication.currentUser != null) {
            head.setHeadimage(NineShowApplication.currentUser.getAvatarUrl120());
        }
        items.add(head);
        adapter = new VoiceLiveStartAdapter(items);
        // A tap on a whole item acts only on the head row; rooms are entered through the
        // child-view click below.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (position < items.size() && items.get(position).getItemType() == 0) {
                startVoiceLive();
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (position < items.size() && items.get(position).getItemType() == 1) {
                CommonUtils.enterRoom(getActivity(), items.get(position));
            }
        });
        list.setAdapter(adapter);
        // Rooms are loaded after the head is added, so they always come after it in items.
        loadRooms();
        return list;
    }

    /** The own voice room goes live; once it is, the anchor enters it and takes the host seat. */
    private void startVoiceLive() {
        final UserBase user = NineShowApplication.currentUser;
        // Nothing is sent without a user, or when taps come too close together.
        if (user == null || CommonUtils.isShortInterval()) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", user.getRid());
        params.put("roomType", playType);
        params.put("slogan", "");
        HttpClient.getInstance().post("https://api.liveshow.example/live/roomlive/startLive", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                BaseResultInfo result = null;
                try {
                    result = new Gson().fromJson(response, BaseResultInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parsing runs before this check, but nothing touches the screen once the fragment
                // is no longer added.
                if (!isAdded()) {
                    return;
                }
                // A null result means the body could not be parsed; a code other than 200 shows
                // the server's message.
                if (result == null || result.getCode() != 200) {
                    ToastUtils.showToast(result == null ? "开播失败，请重试" : result.getMessage());
                    return;
                }
                // The room to enter carries only the room id and the play type.
                AnchorInfo own = new AnchorInfo();
                own.setRid(user.getRid());
                own.setRoomType(playType);
                CommonUtils.enterRoom(getActivity(), own);
                // The host-seat request follows the enter call, and the screen closes right after.
                // The isAdded check above keeps getActivity from being null here.
                MicConnectManager.getInstance().requestMicUp(user.getRid());
                getActivity().finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                ToastUtils.showToast("服务器忙");
            }
        });
    }

    private void loadRooms() {
        NSRequestParams params = new NSRequestParams();
        // The list is filtered by the same play type that the start uses.
        params.put("playType", playType);
        HttpClient.getInstance().request("https://api.liveshow.example/v2/room_live/getVoiceRoomList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (!isAdded() || response == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply without a data array adds no rooms but still redraws the list.
                    JSONArray list = json.optJSONArray("data");
                    Gson gson = new Gson();
                    for (int i = 0; list != null && i < list.length(); i++) {
                        // A bad entry throws into the catch below, so notifyDataSetChanged is not
                        // reached.
                        AnchorInfo room = gson.fromJson(list.getJSONObject(i).toString(), AnchorInfo.class);
                        room.itemType = 1;
                        items.add(room);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves only the head row.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
    }
}
