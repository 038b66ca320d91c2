/*
 * Runs a search screen for anchors. Typing a keyword of at least two characters and pressing
 * Enter, the search icon or a history tag sends a paged search request, and the results fill a
 * ListView whose footer loads the next page once the list comes to rest at its end. While there is
 * no input or no match, the screen shows six recommended anchors, fetched when the view is
 * created, plus up to ten recent keywords. Those keywords are read from ConfigPrefs under "search"
 * in onCreateView and written back in onDestroyView. The request, scroll and display code share
 * pageIndex, keyword, isAtListEnd and searchHistory.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.adapter.AnchorListAdapter;
import com.ixvavel.sixninexiu.adapter.TagAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SearchInfo;
import com.ixvavel.sixninexiu.bean.SearchRecommendResult;
import com.ixvavel.sixninexiu.bean.SearchResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.FlowTagLayout;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.FlowTagClickListener;

import cz.msebera.android.httpclient.Header;

import ui.statusbar.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Implements OnClickListener so that the single onClick below handles the cancel, clear-input,
 * clear-history and search-icon views wired up in initViews.
 */
public class HallFragment extends BaseFragment3 implements OnClickListener {


    private HttpClient httpClient = HttpClient.getInstance();
    private ListView listView;
    private ImageView clearInputButton;
    private RelativeLayout loadMoreView;
    /**
     * Zero-based number of the next page to request. performSearch resets it to 0, and
     * showSearchResult increments it only when a page is accepted, so a failed page is asked for
     * again with the same number.
     */
    private int pageIndex = 0;
    private AnchorListAdapter anchorAdapter;
    private EditText searchInput;
    private ImageView searchIconView;
    private LinearLayout historyLayout;
    private TextView clearHistoryButton;

    /**
     * Raw list of keyword strings, newest first. showSearchResult caps it at 10 entries. It is
     * null until loaded or first created, so every use checks for null.
     */
    private ArrayList searchHistory;
    private TextView titleView;
    private View cancelButton;
    private View recommendView;
    private LinearLayout hintLayout;
    private View itemOneView;
    private View itemTwoView;
    private View itemThreeView;
    private View itemFourView;
    private View itemFiveView;
    private View itemSixView;
    private TextView subtitleView;
    /**
     * Snapshot of the input text taken by performSearch. Every later page and the history entry
     * use it, even if the user edits the input afterwards.
     */
    private String keyword;
    private FlowTagLayout historyTagLayout;
    private TagAdapter<String> historyAdapter;
    /**
     * Created lazily on the first search and then reused, and dismissed in showSearchResult.
     */
    private Dialog loadingDialog;

    /**
     * 计算封面图适宜的高度
     */
    private int getCoverHeight() {
        // Gives half of the screen width after a 15dp padding, used as a cover height so two
        // covers fit side by side. For example, on a 1080px-wide screen where 15dp converts to
        // 45px, the result is (1080 - 45) / 2 = 517 under integer division.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int coverPadding = CommonUtils.dpToPx(getActivity(), 15F);
        width -= coverPadding;
        int itemCoverWidth = width / 2;
        return itemCoverWidth;
    }

    /**
     * True while the last adapter row, counting the footer, is on screen. onScroll maintains it,
     * and showSearchResult resets it so the footer can be shown again.
     */
    private boolean isAtListEnd = false;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A scrollState of 0 is SCROLL_STATE_IDLE, so the next page loads only after scrolling
            // stops at the end. Requiring no active thread in the client pool keeps a second page
            // request from starting while one is running. Requiring a visible footer stops paging
            // once showSearchResult hides it after the last page.
            if (isAtListEnd && scrollState == 0) {
                ThreadPoolExecutor threadPool = (ThreadPoolExecutor) httpClient.getThreadPool();
                int activeCount =  threadPool.getActiveCount();
                if (activeCount < 1) {
                    if (loadMoreView.getVisibility() == View.VISIBLE) {
                        requestSearchResult();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // The end is reached when the first visible row plus the visible count equals the
            // total count. For example, rows 5 to 10 visible gives 5 + 6 = 11 of 11. The footer is
            // made visible only on the transition into this state, not on every scroll event.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {

                if (!isAtListEnd) {
                    loadMoreView.setVisibility(View.VISIBLE);
                }
                isAtListEnd = true;
            } else {
                isAtListEnd = false;
            }
        }
    };

    /**
     * Sends the page in pageIndex for the stored keyword, adding the token only when a user is
     * signed in. Both the success path and the failure path end in showSearchResult.
     */
    private void requestSearchResult() {
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("page", pageIndex);
        params.put("key", keyword);
        LogUtil.error("page" + pageIndex + ":" + ":key" + keyword);

        UserBase user = NineShowApplication.currentUser;
        if (user != null) {
            params.put("token", user.getToken());
        }

        httpClient.request("https://api.liveshow.example/channel/search", params, new BaseJsonHttpResponseHandler<SearchResultInfo>() {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers,
                                  String rawJsonResponse,
                                  SearchResultInfo response)
            {
                LogUtil.debug("打印搜索结果" + rawJsonResponse);
                showSearchResult(response);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected SearchResultInfo parseResponse(String rawJsonData,
                                                     boolean isFailure)
                    throws Throwable
            {
                // Malformed JSON yields null instead of an exception. onSuccess then passes that
                // null to showSearchResult, which treats it like a failed request. The toast is
                // skipped when the fragment is detached.
                SearchResultInfo response = null;
                Gson gson = new GsonBuilder().create();
                try {
                    response = gson.fromJson(rawJsonData, SearchResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), "数据解析异常，请重试");
                    }
                }
                return response;
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  Throwable throwable,
                                  String rawJsonData,
                                  SearchResultInfo errorResponse)
            {
                // Passing null lets showSearchResult dismiss the loading dialog and restore the
                // idle layout on the first page.
                showSearchResult(null);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Fetches the anchors for the six recommendation slots, taking no parameters. Any outcome goes
     * to showRecommendResult, with null meaning a failed request or unparseable data.
     */
    private void requestRecommendRooms() {
        if (getActivity() == null)
            return;
        httpClient.setURLEncodingEnabled(false);
        httpClient.request("https://api.liveshow.example/channel/search/getRecommendRoom", null, new BaseJsonHttpResponseHandler<SearchRecommendResult>() {

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers,
                                  String rawJsonResponse,
                                  SearchRecommendResult response)
            {
                showRecommendResult(response);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected SearchRecommendResult parseResponse(String rawJsonData,
                                                          boolean isFailure)
            {
                LogUtil.debugWithTag("SearchFragment", "rawJsonData" + rawJsonData);
                SearchRecommendResult response = null;
                Gson gson = new GsonBuilder().create();
                try {
                    response = gson.fromJson(rawJsonData, SearchRecommendResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "数据解析异常，请重试");
                }
                return response;
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  Throwable throwable,
                                  String rawJsonData,
                                  SearchRecommendResult errorResponse)
            {
                throwable.printStackTrace();

                showRecommendResult(null);
            }
        });
    }

    private void loadSearchHistory() {
        // The result may be null when nothing has been saved yet. Later code creates the list on
        // the first successful search.
        searchHistory = ConfigPrefs.getInstance().getStringList("search");

        if (searchHistory != null) {
            int size = searchHistory.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("SearchFragment", "onCreateView");
        View root = inflater.inflate(R.layout.ns_search_layout, null);
        // History must be loaded before initViews, because initViews hands the list to the tag
        // adapter and updateViewVisibility chooses the layout from its size.
        loadSearchHistory();
        initViews(root);
        StatusBarUtils.applyStatusBar(getActivity());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the history here, so keywords added by searches and a cleared history survive the
        // fragment's view being destroyed.
        if (searchHistory != null)
            ConfigPrefs.getInstance().putStringList("search", searchHistory);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("SearchFragment", "onCreate");
        super.onCreate(savedInstanceState);
    }

    private void performSearch() {
        // Old results are cleared before the length check, so even a rejected keyword empties the
        // list. Resetting pageIndex makes showSearchResult replace the adapter contents instead of
        // appending to them.
        pageIndex = 0;
        if (anchorAdapter != null) {
            anchorAdapter.replaceAnchors(new ArrayList<AnchorInfo>());
            anchorAdapter.notifyDataSetChanged();
        }

        keyword = searchInput.getText().toString();
        // Keywords shorter than two characters are refused with a toast. For example, "a" is
        // rejected and "ab" is searched.
        if (keyword.length() < 2) {
            ToastUtils.showToast(getActivity(), "亲，抱歉，搜索关键字需大于一个字哦");
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            // When detached, no dialog is created but the request is still sent.
            if (getActivity() != null) {
                loadingDialog = CommonUtils.createLoadingDialog(getActivity(), "正在搜索...", false);
                loadingDialog.show();
            }
        }

        requestSearchResult();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cacle_btn:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.input_reset:
                // Clearing the text fires afterTextChanged, which hides this button and switches
                // back to the recommendation and history layout.
                searchInput.setText("");
                break;
            case R.id.tv_clean:

                if (searchHistory != null) {
                    // Both the backing list and the adapter's copy are emptied. The cleared list
                    // is persisted in onDestroyView.
                    searchHistory.clear();
                    historyAdapter.clear();
                    historyAdapter.notifyDataSetChanged();
                }
                updateViewVisibility();

                break;

            case R.id.search_icon_iv: {
                if (getActivity() == null) {
                    return;
                }
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Moving focus off the EditText, after hiding the keyboard, leaves the input idle
                // before the search starts.
                searchIconView.requestFocus();
                performSearch();
                break;
            }
        }
    }

    private void initViews(View root) {

        hintLayout = (LinearLayout) root.findViewById(R.id.search_hint);
        listView = (ListView) root.findViewById(R.id.search_list);
        listView.setOnScrollListener(scrollListener);

        searchInput = (EditText) root.findViewById(R.id.search_input);
        searchIconView = (ImageView) root.findViewById(R.id.search_icon_iv);
        searchIconView.setOnClickListener(this);

        itemOneView = root.findViewById(R.id.item_one);
        itemTwoView = root.findViewById(R.id.item_two);
        itemThreeView = root.findViewById(R.id.item_three);
        itemFourView = root.findViewById(R.id.item_four);
        itemFiveView = root.findViewById(R.id.item_five);
        itemSixView = root.findViewById(R.id.item_six);

        cancelButton = root.findViewById(R.id.cacle_btn);
        cancelButton.setOnClickListener(this);

        clearHistoryButton = (TextView) root.findViewById(R.id.tv_clean);
        clearHistoryButton.setOnClickListener(this);

        searchInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so a single Enter press, which also produces an
                // ACTION_UP, runs one search. Returning true consumes the key so the EditText does
                // not process it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    searchIconView.requestFocus();
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        clearInputButton = (ImageView) root.findViewById(R.id.input_reset);
        clearInputButton.setOnClickListener(this);

        // The footer is attached while hidden and before any adapter is set; the adapter is only
        // created in showSearchResult. The scroll listener and showSearchResult toggle its
        // visibility to drive paging.
        loadMoreView =
                (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_more, null);
        loadMoreView.setVisibility(View.GONE);
        listView.addFooterView(loadMoreView);

        recommendView = root.findViewById(R.id.recommend);
        recommendView.setVisibility(View.VISIBLE);

        historyLayout = (LinearLayout) root.findViewById(R.id.ll_search_history);
        historyTagLayout = (FlowTagLayout) root.findViewById(R.id.history_tag);

        historyAdapter = new TagAdapter<String>(getActivity());
        historyAdapter.replaceItems(searchHistory);
        historyTagLayout.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the input returns to the idle layout and refreshes the history tags
                // with keywords added by recent searches. Typing text only reveals the clear
                // button and never starts a search.
                if (TextUtils.isEmpty(s)) {
                    clearInputButton.setVisibility(View.GONE);
                    updateViewVisibility();

                    // Both historyAdapter and searchHistory are null-checked.
                    if (historyAdapter != null && searchHistory != null && searchHistory.size() > 0) {
                        historyAdapter.replaceItems(searchHistory);
                        historyAdapter.notifyDataSetChanged();
                    }
                } else {
                    clearInputButton.setVisibility(View.VISIBLE);
                }
            }
        });

        historyTagLayout.setOnTagClickListener(new FlowTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {

                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Writing the tag into the input matters because performSearch reads its keyword
                // from the EditText.
                String key = parent.getAdapter().getItem(position).toString();
                searchInput.setText(key);
                performSearch();
            }
        });

        // The recommendations are requested again every time the view is created.
        // updateViewVisibility then picks the initial layout from the loaded history.
        requestRecommendRooms();
        updateViewVisibility();

    }

    private void showSearchResult(SearchResultInfo response) {
        // The dialog is dismissed only while the activity still exists, because the response can
        // arrive after the activity has gone.
        if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null && !getActivity().isDestroyed()) {
            loadingDialog.dismiss();
        }
        if (response != null && response.getData() != null) {
            // A response that parses but has no data is handled the same as a failure.
            SearchInfo result = response.getData();
            List<AnchorInfo> anchorList = result.getList();

            // On the first response no adapter exists yet, so one is created from this page. The
            // footer is hidden when this page already holds the whole count. For example, 8
            // anchors with a count of 8 means no further pages.
            if (anchorAdapter == null) {
                isAtListEnd = false;
                if (anchorList != null && anchorList.size() >= result.getCount()) {
                    loadMoreView.setVisibility(View.GONE);
                }

                anchorAdapter = new AnchorListAdapter(anchorList, getActivity());
                listView.setAdapter(anchorAdapter);
            } else {
                // The new page size plus the rows already in the adapter is compared with the
                // total before the page is added. For example, 20 existing plus 20 new against a
                // count of 35 gives 40 ≥ 35, so the footer hides. Otherwise isAtListEnd is cleared
                // so the next scroll to the end can show the footer again.
                int size = anchorList == null ? 0 : anchorList.size();
                size += anchorAdapter.getAnchors() == null ? 0 : anchorAdapter.getAnchors().size();

                if (anchorList != null && size >= result.getCount()) {
                    loadMoreView.setVisibility(View.GONE);
                } else {
                    isAtListEnd = false;
                }

                if (pageIndex == 0) {
                    anchorAdapter.replaceAnchors(anchorList);
                } else {
                    anchorAdapter.addAnchors(anchorList);
                }
                anchorAdapter.notifyDataSetChanged();
            }
            // An empty first page means no match. The layout returns to the idle state, and the
            // recommendation slots are refilled from the search response's own recommend list.
            // Only indexes 0 to 5 have slots, and slots past the list's size keep their earlier
            // content.
            if (pageIndex == 0 && anchorList != null && anchorList.size() == 0) {
                ToastUtils.showToast(getActivity(), "您搜索的主播不存在~");
                updateViewVisibility();
                List<AnchorInfo> recommendList = result.getRecommend();
                if (recommendList != null) {
                    for (int i = 0; i < recommendList.size(); i++) {
                        AnchorInfo anchorInfo = recommendList.get(i);
                        switch (i) {
                            case 0:
                                bindAnchorItem(itemOneView, anchorInfo);
                                break;
                            case 1:
                                bindAnchorItem(itemTwoView, anchorInfo);
                                break;
                            case 2:
                                bindAnchorItem(itemThreeView, anchorInfo);
                                break;
                            case 3:
                                bindAnchorItem(itemFourView, anchorInfo);
                                break;
                            case 4:
                                bindAnchorItem(itemFiveView, anchorInfo);
                                break;
                            case 5:
                                bindAnchorItem(itemSixView, anchorInfo);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // This branch also runs for a later page that came back empty, and still advances
                // pageIndex.
                recommendView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.GONE);
                pageIndex++;

                // If the user kept typing after the search began, the cursor is moved to the end
                // of the searched keyword.
                if (searchInput.getText().toString().length() > keyword.length()) {
                    searchInput.setSelection(keyword.length());
                }

                if (searchHistory == null) {
                    searchHistory = new ArrayList();
                }
                // Moves the keyword to the front without duplicates. When 10 entries are already
                // stored, the oldest is dropped first, so the list stays at 10. This repeats on
                // each accepted page, which leaves the same single entry at the front.
                if (searchHistory.contains(keyword)) {
                    searchHistory.remove(keyword);
                }

                if (searchHistory.size() >= 10) {
                    searchHistory.remove(searchHistory.size() - 1);
                }
                searchHistory.add(0, keyword);
            }
        } else {
            // A failed later page leaves the shown results and pageIndex untouched, so scrolling
            // to the end retries that page.
            if (pageIndex == 0) {
                recommendView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showRecommendResult(SearchRecommendResult response) {
        if (response != null) {
            // Only a code of 200 fills the slots, and entries after the sixth are ignored. Any
            // other code, or a null response, hides the whole recommendation section.
            if (response.getCode() == 200) {
                List<AnchorInfo> recommendList = response.getData();
                for (int i = 0; i < recommendList.size(); i++) {
                    AnchorInfo anchorInfo = recommendList.get(i);
                    switch (i) {
                        case 0:
                            bindAnchorItem(itemOneView, anchorInfo);
                            break;
                        case 1:
                            bindAnchorItem(itemTwoView, anchorInfo);
                            break;
                        case 2:
                            bindAnchorItem(itemThreeView, anchorInfo);
                            break;
                        case 3:
                            bindAnchorItem(itemFourView, anchorInfo);
                            break;
                        case 4:
                            bindAnchorItem(itemFiveView, anchorInfo);
                            break;
                        case 5:
                            bindAnchorItem(itemSixView, anchorInfo);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                recommendView.setVisibility(View.GONE);
            }
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    public void bindAnchorItem(View itemView, final AnchorInfo anchor) {
        // INVISIBLE rather than GONE keeps the empty slot's space in the grid.
        if (getActivity() == null || anchor == null) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            ImageView imgCover = (ImageView) itemView.findViewById(R.id.icon);
            TextView anchorName = (TextView) itemView.findViewById(R.id.anchor_name);
            TextView audienceCountView = (TextView) itemView.findViewById(R.id.anchor_count);
            TextView titleView = (TextView) itemView.findViewById(R.id.recommend_anthor_Tag);
            audienceCountView.setText(CommonUtils.formatWanCount(anchor.getUsercount()));
            anchorName.setText(anchor.getNickname());

            // The cover's layout params are cast to FrameLayout.LayoutParams, so the cover view
            // must sit in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgCover.getLayoutParams();
            layoutParams.height = getCoverHeight();
            imgCover.setLayoutParams(layoutParams);

            // The badge is hidden first because slot views are rebound by repeated fetches. The
            // checks below then pick one badge in priority order: isTop, is_love, tag 5, tag 6,
            // label 1, label 2. Tag values 5 and 6 share the same background, and when nothing
            // matches the badge stays hidden.
            titleView.setVisibility(View.GONE);
            ImageLoader.loadImage(getActivity(), anchor.getPhonehallposter(), imgCover);
            if (anchor.getIsTop() == 1) {
                titleView.setText("置顶");
                titleView.setBackgroundResource(R.drawable.ic_lab_top_bg);
                titleView.setVisibility(View.VISIBLE);
            } else if (anchor.getIs_love() == 1) {
                titleView.setText("真爱");
                titleView.setBackgroundResource(R.drawable.ic_lab_truelove_bg);
                titleView.setVisibility(View.VISIBLE);
            } else if (anchor.getTag() == 5) {
                titleView.setText("天籁");
                titleView.setBackgroundResource(R.drawable.ic_lab_active_bg);
                titleView.setVisibility(View.VISIBLE);
            } else if (anchor.getTag() == 6) {
                titleView.setText("炫舞");
                titleView.setBackgroundResource(R.drawable.ic_lab_active_bg);
                titleView.setVisibility(View.VISIBLE);
            } else if (anchor.getLabel() == 1) {
                titleView.setText("周星");
                titleView.setBackgroundResource(R.drawable.ic_lab_weekstar_bg);
                titleView.setVisibility(View.VISIBLE);
            } else if (anchor.getLabel() == 2) {
                titleView.setText("魅力");
                titleView.setBackgroundResource(R.drawable.ic_lab_game_bg);
                titleView.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps and users who fail LoginChecker are ignored. Status 1
                    // enters the room through CommonUtils.enterRoom, and any other status opens
                    // PersonalInforActivity for the anchor's uid.
                    if (CommonUtils.isTapTooFast()) {
                        return;
                    }
                    if (!LoginChecker.check(getActivity())) {
                        return;
                    }
                    if (anchor.getStatus() == 1) {
                        CommonUtils.enterRoom(getActivity(), anchor);
                    } else {
                        PersonalInforActivity.start(getActivity(), true, anchor.getUid());
                    }
                }
            });
        }

    }

    private void updateViewVisibility() {
        // Both branches show recommendations and hide the result list. An empty or null history
        // shows the hint in place of the history tags.
        if (searchHistory == null || searchHistory.size() == 0) {
            recommendView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        } else {
            recommendView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so each visible period of the page is counted once
        // under the same page name.
        UmengStatistics.onPageStart("搜索");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengStatistics.onPageEnd("搜索");
    }

    @Override
    public boolean isBroadcastEnabled() {
        // Opts this fragment into the broadcast delivery of BaseFragment3. addActions registers
        // the single action that onReceive handles.
        return true;
    }

    @Override
    public void addActions(IntentFilter filter) {
        filter.addAction("act_set_main_tab_position");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() == null) {
            return;
        }

        // A result code of 20 repeats the search with whatever text is currently in the input.
        // Other codes are ignored.
        if (resultCode == 20) {
            performSearch();
        }
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        if ("act_set_main_tab_position".equals(action)) {
            // A broadcast without a position falls back to -1 and is ignored. Any other position
            // closes the hosting activity, whatever its value.
            int position = bundle.getInt("position", -1);
            if (position == -1
                    || getActivity() == null) {
                return;
            }
            getActivity().finish();
        }
    }
}
