/*
 * Shows one dynamic with its comments and lets the user like it, comment on it and reply to a
 * comment. initData reads the id from the activity extras, and lazyLoad then fetches the dynamic
 * into the list header together with the first comment page. The list's scroll listener fetches
 * further pages while the loading and noMore flags allow it. sendComment and praise update the
 * shown counts locally once the server accepts, then broadcast the change tagged with the owner's
 * uid. replyTarget, set by tapping a comment, is sent with the next comment and cleared after it
 * is sent.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.CommentAdapter2;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorDetailResult;
import com.ixvavel.sixninexiu.bean.AnchorDynamicDetailResult;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.TimeFormatUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The detail page of one dynamic: the post itself (author, time, text, photos, likes), its
 * comments page by page (the next page loads when the list reaches its end), and the comment box.
 * The hosting activity's extras give the dynamic's "id" and, with "toPage" 1 (the comment button
 * of the list), open the comment box at once. A tap on a comment makes the next comment a reply.
 */
public class DynamicDetailFragment extends BaseFragment2 {

    /**
     * Backs the adapter directly. Each page is appended at the end and a sent comment is inserted
     * at index 0, so notifyDataSetChanged must follow every change.
     */
    private final List<CommentData> comments = new ArrayList<>();
    private CommentAdapter2 adapter;
    /**
     * Header row holding the dynamic itself and its like and comment counts; its child views are
     * looked up by id each time they are shown.
     */
    private View header;
    private TextView emptyText;
    private EditText commentInput;
    private Dynamic dynamic;
    /**
     * The comment that the next sent comment answers. Null means a plain comment on the dynamic.
     */
    private CommentData replyTarget;
    private long dynamicId;
    /**
     * Read from the extras; only 1 opens the comment box at start.
     */
    private int toPage;
    /**
     * Page index of the next comment request. It starts at 0 and advances only after a non-empty
     * page, so a failed request asks for the same page again.
     */
    private int nextPage;
    /**
     * Blocks a second request while one is pending, because onScroll fires repeatedly while the
     * list rests at its end.
     */
    private boolean loading;
    /**
     * Set once a page comes back empty or fails for a reason other than no network; after that, no
     * more pages are requested.
     */
    private boolean noMore;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_detail;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        ((TextView) rootView.findViewById(R.id.title)).setText("动态详情");
        commentInput = rootView.findViewById(R.id.et_dynamic_comment);
        ListView listView = rootView.findViewById(R.id.lv_dynamic_comments);
        header = inflater.inflate(R.layout.dynamic_detail_header, listView, false);
        emptyText = header.findViewById(R.id.tv_dynamic_empty);
        // The header has null data and is not selectable, so getItemAtPosition returns null for it
        // and the click listener ignores it.
        listView.addHeaderView(header, null, false);
        adapter = new CommentAdapter2(getActivity(), comments, SmileyParser.getInstance(), 1);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header. For example, a header plus 10 comments is 11
                // items, and first visible 3 plus 8 visible reaches 11, so the next page loads.
                // The size check keeps the empty list from requesting on its own; the first page
                // comes from lazyLoad.
                if (comments.size() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadComments();
                }
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions count the header, so the item is read through the list rather than by
            // indexing comments.
            CommentData target = (CommentData) parent.getItemAtPosition(position);
            if (target == null) {
                return;
            }
            if (NineShowApplication.currentUser != null && target.getUid() == NineShowApplication.currentUser.getUid()) {
                ToastUtils.show("不能回复自己！");
                return;
            }
            replyTarget = target;
            // The hint shows whom the next comment answers until sendComment resets it.
            commentInput.setHint("回复" + target.getNickname());
            openCommentBox();
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without extras, dynamicId and toPage stay 0.
        if (getActivity() != null && getActivity().getIntent().getExtras() != null) {
            dynamicId = getActivity().getIntent().getExtras().getLong("id");
            toPage = getActivity().getIntent().getExtras().getInt("toPage");
        }
        if (toPage == 1) {
            openCommentBox();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        rootView.findViewById(R.id.left_btn).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        rootView.findViewById(R.id.tv_dynamic_comment_send).setOnClickListener(v -> sendComment());
        header.findViewById(R.id.ll_dynamic_like).setOnClickListener(v -> praise());
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Both requests start together. The header fills when the dynamic arrives, whatever
        // happens to the comment pages.
        loadDynamic();
        loadComments();
    }

    private void loadDynamic() {
        NSRequestParams params = new NSRequestParams();
        params.put("id", dynamicId);
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        HttpClient.getInstance().request("https://api.liveshow.example/dynamic/dynamic/getDynamicDetail", params, new BaseJsonHttpResponseHandler<AnchorDynamicDetailResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorDynamicDetailResult response) {
                // Only code 200 with data counts as loaded. Otherwise the server message is shown
                // if present, and dynamic stays null, which makes praise do nothing.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    dynamic = response.getData();
                    showDynamic();
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    ToastUtils.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AnchorDynamicDetailResult errorResponse) {
                ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
            }

            @Override
            protected AnchorDynamicDetailResult parseResponse(String rawJsonData, boolean isFailure) {
                try {
                    return new Gson().fromJson(rawJsonData, AnchorDynamicDetailResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    private void showDynamic() {
        // The response can arrive after the fragment has left its activity; then the view update
        // is skipped.
        if (getActivity() == null || dynamic == null) {
            return;
        }
        if (dynamic.getInfo() != null) {
            ((TextView) header.findViewById(R.id.tv_dynamic_nickname)).setText(dynamic.getInfo().getNickname());
            ImageLoader.loadAvatar(getActivity(), dynamic.getInfo().getHeadimage(), (ImageView) header.findViewById(R.id.iv_dynamic_head));
        }
        ((TextView) header.findViewById(R.id.tv_dynamic_time)).setText(TimeFormatUtil.formatTime(dynamic.getAddtime()));
        TextView content = header.findViewById(R.id.tv_dynamic_content);
        content.setVisibility(TextUtils.isEmpty(dynamic.getContent()) ? View.GONE : View.VISIBLE);
        // Empty content gives an empty, hidden text view; other text gets smiley spans before
        // display.
        content.setText(SmileyParser.getInstance().addSmileySpans(new SpannableStringBuilder(TextUtils.isEmpty(dynamic.getContent()) ? "" : dynamic.getContent())));
        LinearLayout photos = header.findViewById(R.id.ll_dynamic_photos);
        // Cleared first so that showing the dynamic again does not duplicate the photos.
        photos.removeAllViews();
        if (dynamic.getPhoto() != null) {
            // Each thumbnail is a square one third of the screen's short side; a short side of
            // 1080 px gives 360 px squares.
            int size = NineShowApplication.getScreenShortSide(getActivity()) / 3;
            for (DynamicPhotoInfo photo : dynamic.getPhoto()) {
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photos.addView(image, new LinearLayout.LayoutParams(size, size));
                ImageLoader.loadImageWithPlaceholder(getActivity(), photo.getPhotothumburl(), image, R.drawable.anthor_moren_item);
            }
        }
        showCounts();
    }

    /**
     * Needs dynamic to be non-null, and its callers check that first. Ispraise 1 picks the liked
     * icon, and a reply count of 0 shows the label without a number.
     */
    private void showCounts() {
        ((TextView) header.findViewById(R.id.tv_dynamic_like_num)).setText(String.valueOf(dynamic.getUpnum()));
        header.findViewById(R.id.iv_dynamic_like).setBackgroundResource(dynamic.getIspraise() == 1
                ? R.drawable.adapter_dynamic_like_ok_icon : R.drawable.adapter_dynamic_like_icon);
        ((TextView) header.findViewById(R.id.tv_dynamic_comment_num)).setText(dynamic.getReplynum() > 0 ? "评论 " + dynamic.getReplynum() : "评论");
    }

    private void loadComments() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        RemoteApi.getInstance().getDynamicCommentList(dynamicId, nextPage, new ResultCallbacks.AnchorDetailCallback() {
            @Override
            public void onResult(AnchorDetailResult result, int errorCode) {
                // Cleared before anything else so the next scroll can request again, whatever this
                // response was.
                loading = false;
                if (errorCode == RemoteApi.RESULT_SUCCESS && result != null && result.getData() != null && !result.getData().isEmpty()) {
                    comments.addAll(result.getData());
                    nextPage++;
                    adapter.notifyDataSetChanged();
                } else if (errorCode != RemoteApi.RESULT_NO_NETWORK) {
                    // no comments (left) on the server
                    noMore = true;
                }
                // Runs after every response, so the empty text shows whenever nothing has loaded,
                // including after a network error.
                emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Likes the dynamic, as the list's like button does; a liked dynamic is not liked again. */
    private void praise() {
        // Rapid repeated taps are dropped before any other check.
        if (dynamic == null || CommonUtils.isRapidClick()) {
            return;
        }
        if (!NineShowApplication.sharedHelper.isLoggedIn()) {
            CommonUtils.initLoginHelper(getActivity(), NineShowApplication.appContext.getString(R.string.login_dynam));
            return;
        }
        // Any value other than 0 means already liked; this screen sends no unlike request.
        if (dynamic.getIspraise() != 0) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("subid", dynamic.getDynamicid());
        params.put("token", NineShowApplication.currentUser.getToken());
        HttpClient.getInstance().request("https://api.dynamic-service.example/dynamic/praise/addPraise", params, new BaseJsonHttpResponseHandler<CommentResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CommentResult response) {
                if (response == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // The flag and count change locally instead of reloading the dynamic.
                    dynamic.setIspraise(1);
                    dynamic.setUpnum(dynamic.getUpnum() + 1);
                    showCounts();
                    // Other screens that show this dynamic learn of the like through this
                    // broadcast.
                    broadcast("com.nineshow.dynamic.praise", null);
                } else if (!TextUtils.isEmpty(response.getMessage())) {
                    ToastUtils.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CommentResult errorResponse) {
            }

            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) {
                try {
                    return new Gson().fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    private void openCommentBox() {
        // The input is focused first so that the keyboard has a view to type into.
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void sendComment() {
        // Trimmed, so input made only of spaces counts as empty.
        String text = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show("请输入评论");
            return;
        }
        // replyTarget is passed as it stands, and it is null when the comment is not a reply.
        RemoteApi.getInstance().addComment(0, dynamicId, replyTarget, text, new ResultCallbacks.CommentCallback() {
            @Override
            public void onResult(CommentData comment) {
                // The result can come after the fragment was removed; then the views are left
                // untouched.
                if (!isAdded()) {
                    return;
                }
                // Clearing the text, the hint and replyTarget ends reply mode, so the next comment
                // is plain again.
                commentInput.setText("");
                commentInput.setHint("走心评论，说好听的哦~");
                replyTarget = null;
                // Inserted at the top without a reload, and nextPage is left as it was.
                comments.add(0, comment);
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(View.GONE);
                if (dynamic != null) {
                    // The reply count is raised locally, in the same way as likes.
                    dynamic.setReplynum(dynamic.getReplynum() + 1);
                    showCounts();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isComment", true);
                broadcast("com.nineshow.dynamic.comment", bundle);
            }
        });
    }

    /** Tells the lists that show this dynamic (by its owner's uid) what changed here. */
    private void broadcast(String action, Bundle bundle) {
        // A null bundle gets a fresh one, so every broadcast carries the uid.
        Bundle data = bundle == null ? new Bundle() : bundle;
        // The uid is null when the dynamic or its info has not loaded yet.
        data.putString("uid", dynamic != null && dynamic.getInfo() != null ? dynamic.getInfo().getUid() : null);
        BroadcastManager.getInstance().sendBroadcast(action, 1048581, data);
    }
}
