/*
 * Shows three honour counters for one family, identified by the fid argument. onCreate reads fid,
 * initViews binds the views, and initData sets the title, hides the content and starts loadHonour.
 * The request callback drives the state view: a network failure shows no signal, a null result
 * shows empty, and otherwise the content is revealed and the counters are filled. A retry from the
 * state view reaches onRefresh, which calls loadHonour again.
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

import com.ixvavel.sixninexiu.appunion.R;
import com.ixvavel.sixninexiu.bean.FamilyHonouyBean;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.StateView;

public class FamilyHonourFragment extends BaseFragment2 implements View.OnClickListener, StateView.OnRetryListener {

    /**
     * Argument key under which the family id is read in onCreate.
     */
    private static final String FID_KEY = "fid";

    private RippleImageButton leftButton;
    private TextView titleView;
    private View lineShadow;
    private SmartRefreshLayout refreshLayout;

    private TextView consumptionNum;
    private TextView richNum;
    private TextView anchorNum;
    private StateView stateView;

    /**
     * Stays null when no arguments were given; it is passed unchanged to getFamilyHonor.
     */
    private String fid;

    private void loadHonour() {
        // The loading state is shown on every call, so a retry shows the spinner again before the
        // result arrives.
        stateView.showDefaultLoading();

        RemoteApi.getInstance().getFamilyHonor(fid, new ResultCallbacks.FamilyHonourCallback() {
            @Override
            public void onResult(FamilyHonouyBean result, boolean isOk) {

                // isOk is checked before result, so a failed request shows no signal whatever
                // result holds.
                if (!isOk) { //网络错误情况
                    stateView.showDefaultNoSignal();
                    return;
                }


                if (result == null) { //返回的数据中对象为null
                    stateView.showDefaultEmpty();

                } else {

                    stateView.hide();
                    // The content was hidden in initData, so it first appears after a successful,
                    // non-null response.
                    refreshLayout.setVisibility(View.VISIBLE);


                    FamilyHonouyBean.FamilyHonouyData data = result.getData();


                    // A null or empty value becomes "", so a reload clears any earlier number
                    // instead of keeping it.
                    consumptionNum.setText(!TextUtils.isEmpty(data.getConsume()) ? data.getConsume() : "");
                    richNum.setText(!TextUtils.isEmpty(data.getRichNums()) ? data.getRichNums() : "");
                    anchorNum.setText(!TextUtils.isEmpty(data.getAnchorNums()) ? data.getAnchorNums() : "");

                }
            }
        });

    }

    /**
     * Reached through the state view retry listener registered in initListeners.
     */
    @Override
    public void onRefresh() {
        loadHonour();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        leftButton.setOnClickListener(this);
        stateView.setOnRefreshListener(this);

        // With refresh and load more both off, the layout only gives an overscroll bounce.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            // Skips finish when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle bundle = getArguments();

        if (bundle != null) {
            // Read here, before initData runs loadHonour, so the request sees the id.
            fid = bundle.getString(FID_KEY);
        }

    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        leftButton = (RippleImageButton) rootView.findViewById(R.id.left_btn);
        titleView = (TextView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.title);
        lineShadow = rootView.findViewById(com.ixvavel.sixninexiu.R.id.line_shadow);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);


        consumptionNum = (TextView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_consumption_num);
        richNum = (TextView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_rich_num);
        anchorNum = (TextView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.tv_anchor_num);

        stateView = rootView.findViewById(com.ixvavel.sixninexiu.R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText("家族荣誉");
        lineShadow.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        // This runs after initViews, so stateView and the counters are bound before the callback
        // can touch them.
        loadHonour();
    }

    @Override
    public int getLayoutId() {
        return com.ixvavel.sixninexiu.R.layout.fragment_family_honour;
    }
}
