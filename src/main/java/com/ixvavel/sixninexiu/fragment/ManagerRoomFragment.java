/*
 * Loads the rooms the signed-in user manages and shows them in a ListView, one row per room.
 * onCreateView wires the ListView to ManagerRoomAdapter over the rooms list and starts loadRooms.
 * The HTTP callback then refills that same list in place and tells the adapter to redraw. The
 * empty view shows whenever the list has no rows, including before the response arrives.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ManagerRoomAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.MyManagerRoomInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * "我管理的直播间": the rooms in which the current user is a room manager, one row each
 * (ManagerRoomAdapter).
 */
public class ManagerRoomFragment extends Fragment {
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced; a
     * new list would not reach the adapter.
     */
    private final List<MyManagerRoomInfo.DataBean.RoomListBean> rooms = new ArrayList<>();
    private ManagerRoomAdapter adapter;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_room, container, false);
        ListView listView = view.findViewById(R.id.lv_manager_room);
        emptyView = view.findViewById(R.id.tv_manager_room_empty);
        adapter = new ManagerRoomAdapter(getActivity(), rooms);
        listView.setAdapter(adapter);
        // The ListView swaps in the empty text by itself whenever the adapter count is zero.
        listView.setEmptyView(emptyView);
        // Called after the adapter is set, because the response handler calls
        // adapter.notifyDataSetChanged.
        loadRooms();
        return view;
    }

    private void loadRooms() {
        // With no signed-in user no request is made, and the list stays empty.
        if (NineShowApplication.currentUser == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("token", NineShowApplication.currentUser.getToken());
        HttpClient.getInstance().request("https://api.liveshow.example/userright/getManagerRoomList", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // A response that arrives after the fragment is detached is dropped, so the list
                // is not touched off screen.
                if (!isAdded() || response == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // Any code other than 200 keeps the rows already shown.
                    if (json.optInt("code") != 200) {
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    // A missing data or roomList leaves list null: the loop below does nothing, so
                    // rooms ends up empty and the empty view shows.
                    JSONArray list = data == null ? null : data.optJSONArray("roomList");
                    rooms.clear();
                    Gson gson = new Gson();
                    for (int i = 0; list != null && i < list.length(); i++) {
                        // Each element is turned back into a JSON string and parsed by Gson into
                        // the row bean.
                        rooms.add(gson.fromJson(list.getJSONObject(i).toString(), MyManagerRoomInfo.DataBean.RoomListBean.class));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures do nothing, so the list keeps whatever it showed before.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
    }
}
