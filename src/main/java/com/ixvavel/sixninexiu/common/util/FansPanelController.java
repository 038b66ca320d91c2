/*
 * Keeps a single static instance that shows the room's fans ranking in a ListView it builds in
 * code and puts where the stub was. init() binds the activity, stub and room id, and it must come
 * before show(). show() builds the list on its first call after init(), makes it visible, and asks
 * for the ranking again on each call; the answer refills the adapter. dismiss() only hides the
 * list, while release() also drops every reference, including the instance, so the next
 * getInstance() starts fresh.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.bean.AnchorFanListBean;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans panel of the live room's more menu: the room's fans ranking (rank, nickname, score),
 * loaded on each show, in a list put in place of its stub.
 */
public class FansPanelController {

    private static FansPanelController instance;

    private Activity activity;
    private ViewStub stub;
    private String roomId;
    private ListView panel;
    private ArrayAdapter<String> adapter;

    public static synchronized FansPanelController getInstance() {
        if (instance == null) {
            instance = new FansPanelController();
        }
        return instance;
    }

    public void init(Activity activity, ViewStub stub, String roomId) {
        this.activity = activity;
        this.stub = stub;
        this.roomId = roomId;
        // Dropping the old list makes the next show() build a new one from the stub just given.
        this.panel = null;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        if (panel == null) {
            if (stub == null || !(stub.getParent() instanceof ViewGroup)) {
                return;
            }
            // The stub is swapped by hand rather than inflated: the list takes the stub's index
            // and layout params, so it lands where the stub was laid out.
            ViewGroup parent = (ViewGroup) stub.getParent();
            int index = parent.indexOfChild(stub);
            ViewGroup.LayoutParams params = stub.getLayoutParams();
            parent.removeViewInLayout(stub);
            panel = new ListView(activity);
            adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
            panel.setAdapter(adapter);
            parent.addView(panel, index, params);
            // The stub has left the hierarchy and cannot be used again; later show() calls rely on
            // panel instead.
            stub = null;
        }
        panel.setVisibility(View.VISIBLE);
        RemoteApi.getInstance().getArtSkillRank(roomId, 1, 1, new ResultCallbacks.FanListCallback() {
            @Override
            public void onResult(AnchorFanListBean.DataBean data, int from) {
                // The answer can arrive after release() has cleared the adapter; it is then
                // dropped.
                if (adapter == null) {
                    return;
                }
                adapter.clear();
                List<AnchorFanDataBean> fans = data == null ? null : data.getListRank();
                if (fans == null || fans.isEmpty()) {
                    // An empty or absent ranking leaves one placeholder row.
                    adapter.add("暂无粉丝");
                    return;
                }
                for (AnchorFanDataBean fan : fans) {
                    // Each row is rank, then nickname, then the total score when score info
                    // exists, each after two spaces: rank 3, nickname abc and score 1200 give "3
                    // abc  1200".
                    String score = fan.getScoreInfo() == null ? "" : "  " + fan.getScoreInfo().getTotal_score();
                    adapter.add(fan.getRank() + "  " + fan.getNickname() + score);
                }
            }
        });
    }

    public void dismiss() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    public void release() {
        dismiss();
        activity = null;
        stub = null;
        panel = null;
        adapter = null;
        instance = null;
    }
}
