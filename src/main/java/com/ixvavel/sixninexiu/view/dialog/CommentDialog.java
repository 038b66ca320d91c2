/*
 * Shows the comments on one Dynamic in a bottom sheet, loads them page by page, and lets the user
 * post a comment or a reply and, if the user owns the Dynamic, delete one. initViews binds the
 * views, initDatas resolves the Dynamic and builds the adapter over the shared comments list, and
 * initEvents wires the listeners; loadComments does nothing until the adapter and list view exist.
 * Typed text is mirrored into an EditText from a CommentInputPopup, and replyTarget decides
 * whether a send is a reply. After a send or a delete the sheet broadcasts the change, and after a
 * send it reloads from page 0.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.CommentAdapter2;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorDetailResult;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.contenttalent.CommentInputPopup;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**======================================================================
 * 描述:    评论弹窗
 * ----------------------------------------------------------------------
 */
public class CommentDialog extends BaseBottomSheetDialog2 implements View.OnClickListener, OnRefreshLoadMoreListener, StateView.OnRetryListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Backing list shared with the adapter; it is changed in place (cleared, appended, items
     * removed), and the adapter shows the changes after notifyDataSetChanged.
     */
    private List<CommentData> comments = new ArrayList<>();
    private CommentAdapter2 commentAdapter;
    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private EditText commentInput;
    private ImageView faceIcon;
    private TextView clickTextView;
    private RoundTextView sendButton;
    private ImageView closeButton;

    /**
     * Comment being replied to, or null for a top-level comment; passed to addComment and cleared
     * after a send or when the popup's text becomes empty.
     */
    private CommentData replyTarget;
    /**
     * Runs the delayed reload after a send; its pending callbacks are dropped in onDestroyView.
     */
    private Handler handler = new Handler();
    private Dynamic dynamic;
    /**
     * Stays null when the Dynamic has no info; it is compared as a string with the current user's
     * uid to allow deleting, and is sent in both change broadcasts.
     */
    private String ownerUid;
    /**
     * Next page to request on load more: a refresh fetches page 0 and sets this to 1, and each
     * non-empty later page increments it, so pages go 0, 1, 2 and so on.
     */
    private int pageIndex;


    /**
     * Android fragments need a public no-arg constructor to re-create the sheet; the Dynamic is
     * then read back from the arguments in initDatas.
     */
    public CommentDialog() {
    }

    private CommentDialog(Dynamic dynamic) {
        this.dynamic = dynamic;
        // Kept in the arguments too, so a sheet rebuilt after a configuration change still has it.
        Bundle args = new Bundle();
        args.putSerializable("dynamic", dynamic);
        setArguments(args);
    }


    /**
     * Trimmed, so input of only spaces counts as empty in every send check.
     */
    private String getInputText() {
        return commentInput.getText().toString().trim();
    }


    /**
     * Retry from the state view: throttled by isShortInterval, then reloads page 0 and replaces
     * the list.
     */
    @Override
    public void onRefresh() {
        // 点击重试
        if (CommonUtils.isShortInterval()) return;
        loadComments(0, true);
    }


    @Override
    protected void initDatas() {
        super.initDatas();
        // The field is null when the sheet was built through the no-arg constructor, so the
        // Dynamic is restored from the arguments.
        if (dynamic == null) dynamic = (Dynamic) requireArguments().getSerializable("dynamic");
        if (dynamic.getInfo() != null) {
            // 获取动态主人的UID
            ownerUid = dynamic.getInfo().getUid();
        }
        clickTextView.requestFocus();
        // 设置样式
        stateView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        // 初始化评论适配器
        commentAdapter = new CommentAdapter2(getActivity(), comments, SmileyParser.getInstance(), 1);
        listView.setAdapter(commentAdapter);
        // 加载评论
        loadComments(0, true);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        sendButton.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        clickTextView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        stateView.setOnRefreshListener(this);
        // Pull-to-refresh is off and only load more is on, so paging goes through onLoadMore,
        // while page-0 reloads come from setup, retry and sending.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this); // 设置刷新监听器
        // 注册监听器
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }


    /**
     * Checked again here because the popup's onSend calls this directly; a null replyTarget makes
     * it a top-level comment.
     */
    public void sendComment() {
        if (TextUtils.isEmpty(getInputText())) return;
        // 调用接口进行评论发送
        RemoteApi.getInstance().addComment(0, dynamic.getDynamicid(), replyTarget, getInputText(), new ResultCallbacks.CommentCallback() {
            @Override
            public void onResult(CommentData comment) {
                onCommentSent(comment);
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (CommonUtils.isShortInterval()) return;
        // Both input triggers open the popup with no nickname; only onItemClick passes one, for a
        // reply.
        switch (view.getId()) {
            case R.id.live_face_icon:
                // 显示输入评论弹出框
                showInputPanel(true, null);
                break;
            case R.id.tv_chat_send:
                // Unlike the silent return in sendComment, this path tells the user the input is
                // empty.
                if (TextUtils.isEmpty(getInputText())) {
                    ToastUtils.show("请输入评论");
                    return;
                }
                sendComment();
                break;
            case R.id.tv_click:
                showInputPanel(false, null);
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending delayed reload so it cannot run after the view is destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CommonUtils.isShortInterval()) return;
        // The clicked comment becomes the reply target and its nickname is handed to the popup; a
        // comment by the current user gets a toast instead.
        replyTarget = comments.get(position);
        if (NineShowApplication.currentUser != null && replyTarget.getUid() == NineShowApplication.currentUser.getUid()) {
            com.blankj.utilcode.util.ToastUtils.showShort("不能回复自己！");
            return;
        }
        showInputPanel(false, replyTarget.getNickname());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check skips positions past the adapter's items; returning true consumes the
        // long press whether or not the delete dialog is shown.
        if (commentAdapter != null && commentAdapter.getCount() > position && comments != null) {
            // 仅动态主人可以删除评论
            if (NineShowApplication.currentUser != null && TextUtils.equals(ownerUid, String.valueOf(NineShowApplication.currentUser.getUid()))) {
                showDeleteDialog(comments.get(position));
            }
        }
        return true;
    }

    private void showDeleteDialog(final CommentData comment) {
        CurrencyBottomDialog.create(getActivity())
                .setFirstText("删除")
                .setSecondHideView()
                .setFirstTextColor("#E82929")
                .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClickType(int clickType) {
                        // Deletion runs only for clickType 1; any other click type leaves the
                        // comment in place.
                        if (clickType == 1) {
                            deleteComment(comment);
                        }
                    }
                });

    }


    private void onCommentSent(CommentData comment) {
        // The broadcast carries isComment true here and false in removeComment, with the owner's
        // uid in both.
        commentInput.setText("");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComment", true);
        bundle.putString("uid", ownerUid);
        BroadcastManager.getInstance().sendBroadcast("com.nineshow.dynamic.comment", 1048581, bundle);
        replyTarget = null;
        // The reload restarts at page 0, so any pages loaded beyond the first are dropped and
        // pageIndex goes back to 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 需要重新加载才能刷新列表
                loadComments(0, true);
            }
        }, 500);
    }


    private void deleteComment(final CommentData comment) {
        // Id 0 skips the server call and removes the comment from the local list only.
        if (comment.getCommentid() == 0) {
            removeComment(comment);
            return;
        }
        RemoteApi.getInstance().deleteComment(comment.getCommentid(), 0, new ResultCallbacks.IntCallbackAlt() {
            @Override
            public void getData(int code) {
                // Removal happens only on code 200 and only if a comment with the same id is still
                // listed; removeComment itself removes by equality.
                if (commentAdapter != null && comments != null && code == 200) {
                    for (int i = 0; i < comments.size(); i++) {
                        if (comments.get(i).getCommentid() == comment.getCommentid()) {
                            removeComment(comment);
                        }
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh is disabled in initEvents, so this page-0 reload runs only if it is enabled
     * again.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadComments(0, true);
    }

    @Override
    protected void initViews(View contentView) {
        // The refresh layout id comes from a different R class than the other views.
        refreshLayout = contentView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.refresh_layout);
        listView = contentView.findViewById(R.id.list_view);
        stateView = (StateView) contentView.findViewById(R.id.sv_state_view);
        faceIcon = (ImageView) contentView.findViewById(R.id.live_face_icon);
        commentInput = (EditText) contentView.findViewById(R.id.et_chat_input);
        clickTextView = contentView.findViewById(R.id.tv_click);
        sendButton = (RoundTextView) contentView.findViewById(R.id.tv_chat_send);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
    }


    private void likeComment(CommentData comment) {
        RemoteApi.getInstance().addBlack(comment, ownerUid);
    }


    /**
     * The private constructor also stores the Dynamic in the arguments, so callers should use this
     * factory.
     */
    public static CommentDialog newInstance(Dynamic dynamic) {
        return new CommentDialog(dynamic);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the page held in pageIndex without clearing; the callback advances pageIndex
        // only when that page is non-empty.
        loadComments(pageIndex, false);
    }

    /**
     * 加载评论
     *
     * @param pageIndex 页码
     */
    private void loadComments(final int pageIndex, final boolean isRefresh) {
        if (commentAdapter == null || listView == null) return;
        StateViewUtils.showLoadingIfEmpty(stateView, comments);
        // 调用获取评论列表接口
        RemoteApi.getInstance().getDynamicCommentList(dynamic.getDynamicid(), pageIndex, new ResultCallbacks.AnchorDetailCallback() {
            @Override
            public void onResult(AnchorDetailResult result, int errorCode) {
                // Code 2 ends the refresh and calls showNoSignalIfEmpty, code 3 shows the empty
                // text, code 1 merges the data, and any other code changes nothing.
                if (errorCode == 2) {
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    StateViewUtils.showNoSignalIfEmpty(stateView, comments);
                } else if (errorCode == 3) {
                    // 返回为空数据
                    StateViewUtils.finishRefresh(refreshLayout, false);
                    StateViewUtils.showEmptyState(stateView, comments, false, "暂无人评论~");
                } else if (errorCode == 1) {
                    if (isRefresh) {
                        // Example: a refresh of page 0 sets 1; a non-empty page 1 moves it to 2;
                        // an empty page leaves it at 2 and ends loading.
                        CommentDialog.this.pageIndex = 1;
                        comments.clear();
                        comments.addAll(result.getData());
                        StateViewUtils.finishRefresh(refreshLayout, false);
                    } else if (result.getData().size() > 0) {
                        CommentDialog.this.pageIndex++;
                        comments.addAll(result.getData());
                        StateViewUtils.finishRefresh(refreshLayout, false);
                    } else {
                        // 无更多数据，停止加载
                        StateViewUtils.finishRefresh(refreshLayout, true);
                    }
                    if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
                    // The third argument is true whenever this response held data, even if the
                    // list was already filled.
                    StateViewUtils.showEmptyState(stateView, comments, result.getData().size() > 0, "暂无人评论~");
                }
            }
        });
    }


    /**
     * 显示评论输入弹窗
     */
    private void showInputPanel(boolean pushEvent, String nickName) {
        // A new popup is made on each call, seeded with the current text so editing continues, and
        // anchored to clickTextView.
        CommentInputPopup popup = new CommentInputPopup(getActivity(), pushEvent, getInputText(), nickName);
        popup.show(clickTextView);
        popup.setCommentInputListener(new CommentInputPopup.CommentInputListener() {
            @Override
            public void onTextChanged(String content, String extra) {
                // Text holding smiley codes is turned into smiley spans before it is mirrored.
                if (content.contains("[#imgface")) {
                    commentInput.setText(SmileyParser.getInstance().addSmileySpans(content));
                } else {
                    commentInput.setText(content);
                }
                // 输入为空时则重置回复目标&设置输入框默认文本
                if (TextUtils.isEmpty(content)) {
                    replyTarget = null;
                    commentInput.setHint("走心评论，说好听的哦~");
                }
            }

            @Override
            public void onSend(String content) {
                // Sends what was mirrored into commentInput, not the content argument.
                sendComment();
            }
        });
    }


    private void removeComment(CommentData comment) {
        // Removes by equality from the shared list, refreshes the adapter, then broadcasts with
        // isComment false so listeners can tell a deletion from a send.
        comments.remove(comment);
        commentAdapter.notifyDataSetChanged();
        ToastUtils.show(getActivity(), "删除评论成功");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComment", false);
        bundle.putString("uid", ownerUid);
        BroadcastManager.getInstance().sendBroadcast("com.nineshow.dynamic.comment", 1048581, bundle);
    }

    @Override
    protected boolean setIsSlide() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_comment;
    }
}
