/*
 * Fetches the user's props from MY_PROPS_URL and shows them in a RecyclerView through
 * MyPropsRvAdapter. createContentView builds the views, registers this fragment as the adapter's
 * UseListener, and starts the first load. Later loads are triggered by the "action_refersh"
 * broadcast and by onGidSelected from the adapter. Each successful load refills the shared props
 * list in place, hands it to the adapter, and updates the empty view. Failures show a toast and
 * keep the rows already shown.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.MyPropsRvAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.MyProps;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的道具: the props the user owns (cars, VIP, cards, numbers), renewed, used or switched on
 * through MyPropsRvAdapter. The list loads again after a purchase ("action_refersh") and after a
 * top card is used.
 */
public class PropsFragment extends BaseFragment implements MyPropsRvAdapter.UseListener {

    private static final String MY_PROPS_URL = "https://api.liveshow.example/user/getMyStock";

    /** One list, shared with the adapter, so that its rows and its own copy stay the same. */
    private final List<MyProps> props = new ArrayList<>();
    private MyPropsRvAdapter adapter;
    private TextView emptyView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout's root layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_my_props, null);
        ((TextView) view.findViewById(R.id.title)).setText("我的道具");
        view.findViewById(R.id.left_btn).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        emptyView = view.findViewById(R.id.tv_props_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_my_props);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter gets the same props instance that loadProps refills.
        adapter = new MyPropsRvAdapter(R.layout.item_my_props, props);
        adapter.setUseListener(this);
        recyclerView.setAdapter(adapter);
        loadProps();
        return view;
    }

    @Override
    public void registerFilters(IntentFilter filter) {
        // The action string is kept exactly as spelled, since it must match the one the broadcast
        // sends.
        filter.addAction("action_refersh");
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        // Only this action reloads; type and bundle are ignored.
        if ("action_refersh".equals(action)) {
            loadProps();
        }
    }

    @Override
    public void onGidSelected(String gid) {
        loadProps();
    }

    @Override
    public String getPageName() {
        return "我的道具";
    }

    private void loadProps() {
        NSRequestParams params = new NSRequestParams();
        // With no signed-in user the request goes out without a token.
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        HttpClient.getInstance().request(MY_PROPS_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject root = new JSONObject(responseString);
                    if (root.optInt("code") != 200) {
                        // A non-200 code shows the server's message, or a default one, and the
                        // current rows stay.
                        ToastUtils.show(root.optString("message", "获取失败请重试!"));
                        return;
                    }
                    JSONArray data = root.optJSONArray("data");
                    // Gson needs the TypeToken to build a List<MyProps>. Parsing happens before
                    // props.clear(), so malformed data throws first and leaves the old rows in
                    // place.
                    List<MyProps> list = data == null ? null : new Gson().<List<MyProps>>fromJson(
                            data.toString(), new TypeToken<List<MyProps>>() {}.getType());
                    props.clear();
                    if (list != null) {
                        props.addAll(list);
                    }
                    // Passes the same list the adapter already holds, so the adapter's rows and
                    // its copy stay in step.
                    adapter.updateProps(props);
                    emptyView.setVisibility(props.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    ToastUtils.show("数据解析异常，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("网络出错！");
                // After a network failure the rows stay, and the empty view reflects whatever the
                // list still holds.
                emptyView.setVisibility(props.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
