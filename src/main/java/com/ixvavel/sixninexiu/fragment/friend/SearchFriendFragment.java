/*
 * Lets the user search for friends by keyword and shows the results in labelled groups with sticky
 * headers, next to a request counter fetched from the server. initViews binds the views, initData
 * builds resultList, the adapter and the group decoration, and initListeners wires them.
 * initListeners uses the adapter that initData creates, so it must run after initData. Typing
 * clears old results and shows a search prompt row. Enter or a tap on that row runs searchFriends,
 * whose reply fills resultList after markGroupNames gives each item a group from its label.
 * Tapping a result opens that user's page in SubPageActivity.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.SearchFriendAdapter;
import com.ixvavel.sixninexiu.bean.FriendLimitBean;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountdownAnimUtil;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.fragment.BaseFragment2;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationGroupCallback;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.GroupDecoration;
import com.ixvavel.sixninexiu.view.dialog.FriendLimitDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友
 */
public class SearchFriendFragment extends BaseFragment2 implements View.OnClickListener, BaseListAdapter.OnItemClickListener {
    private TextView titleView;
    private EditText searchInput;
    private ImageView clearButton;
    private LinearLayout searchLayout;
    private LinearLayout topLayout;
    private TextView searchTextView;
    private DecorationRecyclerView recyclerView;
    private StateView stateView;
    private LinearLayout limitLayout;
    private TextView limitTextView;
    private TextView ruleTextView;
    private TextView topSearchTextView;

    private SearchFriendAdapter adapter;
    /**
     * The adapter and the group decoration callbacks share this list. It is assigned only in
     * initData and then changed in place, so all of them keep seeing the same instance.
     */
    private List<SearchFriendDataBean.DataBean> resultList;
    private GroupDecoration groupDecoration;
    /**
     * Copy of the server's showLimit flag: 1 shows the counter row while the search box is empty,
     * and any other value hides it. It stays 0 until loadFriendLimit answers.
     */
    private int showLimit;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onSearchTextChanged(s);
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter on key-down searches when the trimmed text is non-empty; blank text only hides
            // the keyboard. Returning false lets the EditText still handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    searchFriends();
                } else {
                    CommonUtils.hideSoftInput(getActivity());
                }
            }
            return false;
        }
    };

    /**
     * When the inserted source equals the one-space string, it returns an empty string so that
     * insert is dropped. Returning null accepts the input unchanged, so a longer insert such as "a
     * b" keeps its space.
     */
    private InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
        if (source.equals(" ")) {
            return "";
        }
        return null;
    };

    private void loadFriendLimit() {
        RemoteApi.getInstance().getRequestFriendLimit(new ResultCallbacks.FriendLimitCallback() {
            @Override
            public void onResult(FriendLimitBean bean) {
                showFriendLimit(bean);
            }
        });
    }

    private void searchFriends() {
        // A null adapter means initData has not run yet.
        if (adapter == null) return;
        CommonUtils.hideSoftInput(getActivity());
        searchLayout.setVisibility(View.GONE);
        stateView.showContent();
        // The state view is reset to content before StateViewUtils is given the current results.
        StateViewUtils.showLoadingIfEmpty(stateView, resultList);
        // The keyword is trimmed, so leading and trailing blanks never reach the server.
        String keyword = searchInput.getText().toString().trim();
        RemoteApi.getInstance().searchFriend(keyword, new ResultCallbacks.SearchFriendCallback() {
            @Override
            public void onResult(SearchFriendDataBean bean) {
                showSearchResult(bean);
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        clearButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        ruleTextView.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnKeyListener(keyListener);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within CommonUtils' short interval are ignored, here and for list items.
        if (CommonUtils.isShortInterval()) return;
        switch (v.getId()) {
            case R.id.iv_clear://清空输入框
                searchInput.setText("");
                break;
            case R.id.ll_search://搜索
                searchFriends();
                break;
            case R.id.tv_tule:
                FriendLimitDialog.create(getActivity()).show();
                break;
            case R.id.ll_top:
                CountdownAnimUtil.showSearchBar(getActivity(), topLayout, topSearchTextView, searchInput);
                break;

        }
    }

    @Override
    public void onItemClickListner(View view, int position) {
        if (CommonUtils.isShortInterval()) return;
        if (getActivity() == null || resultList == null) return;
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        Bundle bundle = new Bundle();
        // position indexes resultList directly; the adapter was built on this same list instance.
        bundle.putString("targetUid", resultList.get(position).getUid());
        intent.putExtra("bundle", bundle);
        intent.putExtra("CLASSFRAMENT", FriendSearchResultFragment.class);
        startActivity(intent);
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        titleView = rootView.findViewById(R.id.title);
        searchInput = rootView.findViewById(R.id.et_search);
        clearButton = rootView.findViewById(R.id.iv_clear);
        searchLayout = rootView.findViewById(R.id.ll_search);
        topLayout = rootView.findViewById(R.id.ll_top);
        searchTextView = rootView.findViewById(R.id.tv_search);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        stateView = rootView.findViewById(R.id.sv_state_view);
        limitLayout = rootView.findViewById(R.id.ll_num);
        limitTextView = rootView.findViewById(R.id.tv_num);
        ruleTextView = rootView.findViewById(R.id.tv_tule);
        topSearchTextView = rootView.findViewById(R.id.tv_search_top);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText("添加好友");
        searchInput.setFilters(new InputFilter[]{inputFilter});
        resultList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Group names come from resultList by position, and a position past the end gives null.
        // markGroupNames sets the names these callbacks return.
        groupDecoration = GroupDecoration.Builder.init(new DecorationGroupCallback.GroupInfoProvider() {
            @Override
            public String getGroupName(int position) {
                if (resultList.size() > position) {
                    return resultList.get(position).getGroupName();
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (resultList.size() > position) {
                    // A new header view is inflated on each call. showSearchResult clears the
                    // decoration's cache whenever the results are replaced.
                    View view = getLayoutInflater().inflate(R.layout.layout_for_list_group, null, false);
                    TextView groupName = view.findViewById(R.id.tv_title);
                    groupName.setText(resultList.get(position).getGroupName());
                    return view;
                }
                return null;
            }
        }).setSticky(true).setGroupHeight(DensityUtils.dip2px(getActivity(), 30.0f)).build();

        recyclerView.addItemDecoration(groupDecoration);
        adapter = new SearchFriendAdapter(resultList);
        recyclerView.setAdapter(adapter);
        // The counter is requested only here, once each time initData runs.
        loadFriendLimit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_friends;
    }

    /**
     * Any edit clears the previous results, so results stay visible only while the text is
     * unchanged since the last search. Non-empty text such as ab shows the prompt "搜索：ab" and the
     * clear button and hides the counter. Empty text hides both of them and brings the counter
     * back according to showLimit.
     */
    private void onSearchTextChanged(Editable s) {
        stateView.showContent();
        if (s.length() > 0) {
            if (resultList != null && resultList.size() > 0) {
                resultList.clear();
                adapter.notifyDataSetChanged();
            }
            limitLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            searchTextView.setText(String.format("搜索：%s", s.toString()));
        } else {
            if (resultList != null && resultList.size() > 0 && adapter != null) {
                resultList.clear();
                adapter.notifyDataSetChanged();
            }
            clearButton.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(showLimit == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void showFriendLimit(FriendLimitBean limitBean) {
        // A null bean or null data leaves the counter as it was.
        if (limitBean != null) {
            if (limitBean.getData() != null) {
                FriendLimitBean.DataBean data = limitBean.getData();
                showLimit = data.getShowLimit();
                limitLayout.setVisibility(showLimit == 1 ? View.VISIBLE : View.GONE);
                // The counter reads limitNum over upperNum; for example, 3 and 20 give （3/20）.
                limitTextView.setText(String.format("（%s/%s）", data.getLimitNum(), data.getUpperNum()));
            }
        }
    }

    private void showSearchResult(SearchFriendDataBean bean) {
        // A null bean, null data or an empty list falls through to the empty-state message. The
        // keyword for highlighting is read from the input when the reply arrives, not when the
        // search was sent.
        stateView.showContent();
        if (bean != null) {
            if (bean.getData() != null) {
                if (bean.getData().size() != 0) {
                    resultList.clear();
                    groupDecoration.clearCache();
                    resultList.addAll(markGroupNames(bean.getData()));
                    adapter.setKeyword(searchInput.getText().toString().trim());
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        stateView.showEmpty("该用户或房间不存在");
    }

    /**
     * Labels 1 to 4 map to the user ID, premium number, room number and nickname titles; any other
     * label leaves groupName unchanged. Items are edited in place and the same list is returned.
     * For example, labels 1, 1, 4 put two items under user ID and one under nickname.
     */
    private List<SearchFriendDataBean.DataBean> markGroupNames(List<SearchFriendDataBean.DataBean> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLabel() == 1) {
                data.get(i).setGroupName("用户ID");
            } else if (data.get(i).getLabel() == 2) {
                data.get(i).setGroupName("靓号");
            } else if (data.get(i).getLabel() == 3) {
                data.get(i).setGroupName("房间号");
            } else if (data.get(i).getLabel() == 4) {
                data.get(i).setGroupName("昵称");
            }
        }
        return data;
    }
}
