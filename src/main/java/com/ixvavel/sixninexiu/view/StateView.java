/*
 * Shows one placeholder panel over a page (loading, empty, no signal, error or custom) or hides
 * itself. The constructor reads layout ids, icons, text color and size from XML attributes, and
 * the top-style flag picks which default layouts apply. Each show method sets currentState,
 * inflates its panel on first use and adds it at index 0, fills the icon and message, then calls
 * updateVisibility to show the matching panel and hide the rest. In every panel but loading,
 * tapping the ll_total container calls the retry listener. The view starts hidden because
 * onFinishInflate calls hide.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;

/**
 * descripiton:通用占位符布局(放在页面使用show方法显示即可)
 *
 */
public class StateView extends LinearLayout {

    /**
     * STATE_IDLE and STATE_HIDDEN share the value 0, so the initial currentState of 0 already
     * counts as hidden.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_NO_SIGNAL = 3;
    private static final int STATE_ERROR = 4;
    private static final int STATE_CUSTOM = 5;
    private static final int STATE_HIDDEN = 0;
    private int currentState;
    private int loadingLayoutId;
    private int emptyLayoutId;
    private int noSignalLayoutId;
    private int errorLayoutId;
    private int customLayoutId;
    /**
     * Each panel is created lazily by its show method and reused afterwards. A null panel has
     * never been shown.
     */
    private View loadingView;
    private View emptyView;
    private View noSignalView;
    private View errorView;
    private View customView;
    private int emptyIconId;
    private int noSignalIconId;
    private int errorIconId;
    private int customIconId;
    private int textColor;
    private int textSize;
    private Context context;
    private ViewGroup.LayoutParams layoutParams;
    private LayoutInflater inflater;
    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView messageView;
    /**
     * Every panel's click handler reads this at click time, so it may be set before or after
     * panels are shown.
     */
    private OnRetryListener refreshListener;

    public StateView(@NonNull Context context) {
        this(context, null);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs,
                     @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.StateView);
        // This flag picks the "top" layouts as defaults.
        boolean isTopStyle = typedArray.getBoolean(R.styleable.StateView_sv_isTopStyle, false);
        // An XML attribute overrides each default. Empty, no signal, error and custom share the
        // same default state layout, but each gets its own inflated instance.
        loadingLayoutId = typedArray.getResourceId(R.styleable.StateView_sv_loadingLayout,
                isTopStyle ?
                        R.layout.layout_for_loading_view_top :
                        R.layout.layout_for_loading_view);
        emptyLayoutId = typedArray.getResourceId(R.styleable.StateView_sv_emptyLayout,
                isTopStyle ?
                        R.layout.layout_for_state_view_top :
                        R.layout.layout_for_state_view);
        noSignalLayoutId = typedArray.getResourceId(R.styleable.StateView_sv_noSignalLayout,
                isTopStyle ?
                        R.layout.layout_for_state_view_top :
                        R.layout.layout_for_state_view);
        errorLayoutId = typedArray.getResourceId(R.styleable.StateView_sv_errorLayout,
                isTopStyle ?
                        R.layout.layout_for_state_view_top :
                        R.layout.layout_for_state_view);
        // The negated test yields the same mapping as the other layouts: top style picks the top
        // layout.
        customLayoutId = typedArray.getResourceId(R.styleable.StateView_sv_customLayout,
                !isTopStyle ?
                        R.layout.layout_for_state_view :
                        R.layout.layout_for_state_view_top);
        emptyIconId = typedArray.getResourceId(R.styleable.StateView_sv_emptyIcon,
                R.drawable.icon_empty_box);
        noSignalIconId = typedArray.getResourceId(R.styleable.StateView_sv_noSignalIcon,
                R.drawable.rank_nodate);
        errorIconId = typedArray.getResourceId(R.styleable.StateView_sv_errorIcon,
                R.drawable.rank_nodate);
        customIconId = typedArray.getResourceId(R.styleable.StateView_sv_customIcon,
                R.drawable.icon_empty_box);
        // Text defaults to opaque gray, and the size to 13dp converted to pixels here.
        textColor = typedArray.getColor(R.styleable.StateView_sv_textColor, 0xff999999);
        textSize = typedArray.getDimensionPixelSize(R.styleable.StateView_sv_textSize,
                dpToPx(context, 13));
        // The array is recycled only after the last attribute read.
        typedArray.recycle();

        inflater = LayoutInflater.from(context);
        // Each panel is added with these params so it fills the whole StateView.
        layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    private void updateVisibility() {
        if(context==null){
            return;
        }
        // Hiding sets the whole view GONE and leaves the panels' own visibility as it was. The
        // next show call resets them.
        if (currentState == STATE_HIDDEN) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Panels that were never inflated are null and skipped.
            if (loadingView != null) {
                loadingView.setVisibility(currentState == STATE_LOADING ? VISIBLE : GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(currentState == STATE_EMPTY ? VISIBLE : GONE);
            }
            if (noSignalView != null) {
                noSignalView.setVisibility(currentState == STATE_NO_SIGNAL ? VISIBLE : GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(currentState == STATE_ERROR ? VISIBLE : GONE);
            }
            if (customView != null) {
                customView.setVisibility(currentState == STATE_CUSTOM ? VISIBLE : GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view hides once XML inflation finishes, so a StateView declared in a layout stays
        // invisible until a show call.
        hide();
    }

    private void setIcon(ImageView iconView, int iconId) {
        // An id of -1 keeps whatever icon the layout already has.
        if (iconView != null && iconId != -1) {
            iconView.setImageResource(iconId);
        }
    }

    private void setMessageText(TextView messageView, String message) {
        // A null or empty message leaves the layout's own text, color and size untouched. Color
        // and size are applied only together with new text.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setTextColor(textColor);
            // The unit is COMPLEX_UNIT_PX because textSize already holds pixels.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 重试的回调
     */
    public interface OnRetryListener {

        void onRefresh();
    }

    /**
     * 设置重试的监听
     */
    public void setOnRefreshListener(OnRetryListener onRefreshListener) {

        refreshListener = onRefreshListener;

    }

    /**
     * 设置点击事件
     */
    private void setOnClick(View view) {
        if (view == null)
            return;

        // Each show call replaces the container's listener, so repeated calls do not stack
        // handlers.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (refreshListener != null){
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void showLoading(String message) {
        if(context==null){
            return;
        }
        currentState = STATE_LOADING;
        if (loadingView == null) {
            // The panel is inflated without a parent, then added at index 0, ahead of existing
            // children.
            loadingView = inflater.inflate(loadingLayoutId, null);
            addView(loadingView, 0, layoutParams);
        }
        // The loading panel only gets its text from tv_loading. It gets no icon and no click
        // handler.
        TextView messageView = (TextView) loadingView.findViewById(R.id.tv_loading);
        setMessageText(messageView, message);
        updateVisibility();
    }

    public void showEmpty(String message) {

        if(context==null){
            return;
        }

        currentState = STATE_EMPTY;
        if (emptyView == null) {
            emptyView = inflater.inflate(emptyLayoutId, null);
            addView(emptyView, 0, layoutParams);
        }

        // These lookups overwrite the shared contentLayout, messageView and iconView fields with
        // views of the panel being shown.
        contentLayout=(LinearLayout) emptyView.findViewById(R.id.ll_total);
        messageView = (TextView) emptyView.findViewById(R.id.tv_content);
        iconView = (ImageView) emptyView.findViewById(R.id.iv_show);
        setOnClick(contentLayout);
        setIcon(iconView, emptyIconId);
        setMessageText(messageView, message);
        updateVisibility();
    }

    public void showNoSignal(String message) {

        if(context==null){
            return;
        }

        currentState = STATE_NO_SIGNAL;
        if (noSignalView == null) {
            noSignalView = inflater.inflate(noSignalLayoutId, null);
            addView(noSignalView, 0, layoutParams);
        }
        contentLayout=(LinearLayout) noSignalView.findViewById(R.id.ll_total);

        iconView = (ImageView) noSignalView.findViewById(R.id.iv_show);
        messageView = (TextView) noSignalView.findViewById(R.id.tv_content);

        setOnClick(contentLayout);
        setIcon(iconView, noSignalIconId);
        setMessageText(messageView, message);
        updateVisibility();
    }

    public void showError(String message) {

        if(context==null){
            return;
        }

        currentState = STATE_ERROR;
        if (errorView == null) {
            errorView = inflater.inflate(errorLayoutId, null);
            addView(errorView, 0, layoutParams);
        }
        contentLayout=(LinearLayout) errorView.findViewById(R.id.ll_total);
        iconView = (ImageView) errorView.findViewById(R.id.iv_show);
        messageView = (TextView) errorView.findViewById(R.id.tv_content);
        setOnClick(contentLayout);
        setIcon(iconView, errorIconId);
        setMessageText(messageView, message);
        updateVisibility();
    }

    public void showEmptyWithIcon(String message,int iconId) {

        if(context==null){
            return;
        }

        // This shares the empty panel and state with showEmpty. The given icon stays until the
        // next showEmpty call restores emptyIconId.
        currentState = STATE_EMPTY;
        if (emptyView == null) {
            emptyView = inflater.inflate(emptyLayoutId, null);
            addView(emptyView, 0, layoutParams);
        }

        contentLayout=(LinearLayout) emptyView.findViewById(R.id.ll_total);
        messageView = (TextView) emptyView.findViewById(R.id.tv_content);
        iconView = (ImageView) emptyView.findViewById(R.id.iv_show);
        setOnClick(contentLayout);
        setIcon(iconView, iconId);
        setMessageText(messageView, message);
        updateVisibility();
    }
    public void showCustom(int iconId, String message) {

        if(context==null){
            return;
        }

        currentState = STATE_CUSTOM;
        if (customView == null) {
            // Layout choice was fixed in the constructor; only the icon varies per call here.
            customView = inflater.inflate(customLayoutId, null);
            addView(customView, 0, layoutParams);
        }

        contentLayout=(LinearLayout) customView.findViewById(R.id.ll_total);
        iconView = (ImageView) customView.findViewById(R.id.iv_show);
        messageView = (TextView) customView.findViewById(R.id.tv_content);
        setOnClick(contentLayout);
        setIcon(iconView, iconId);
        setMessageText(messageView, message);
        updateVisibility();
    }

    public void hide() {
        if(context==null){
            return;
        }
        // Only the state changes; the panels stay attached for reuse.
        currentState = STATE_HIDDEN;
        updateVisibility();
    }

    public void showDefaultEmpty(){
        showEmpty(getResources().getString(R.string.sv_empty));
    }


    public void showDefaultLoading(){
        showLoading(getResources().getString(R.string.sv_loading));
    }

    public void showDefaultError(){
        showError(getResources().getString(R.string.sv_error_server));
    }

    public void showDefaultNoSignal(){
        // The no-signal default text is a literal string rather than a string resource.
        showNoSignal("信号找不到了T T");
    }

    public void showCustomEmpty(){
        // This uses the custom panel with the empty message and the icon read from sv_customIcon.
        showCustom(customIconId,getResources().getString(R.string.sv_empty));
    }

    public void showLoading() {
        showDefaultLoading();
    }

    /** The content under the state view shows: the state view goes. */
    public void showContent() {
        hide();
    }

    public void showEmpty() {
        showDefaultEmpty();
    }

    /**
     * The overloads below only forward, under alternative names, to the methods above.
     */
    public void showEmpty(String message, int iconId) {
        showEmptyWithIcon(message, iconId);
    }

    public void showEmptyMessage(String message) {
        showEmpty(message);
    }

    public void showCustomEmpty(int iconId, String message) {
        showCustom(iconId, message);
    }

    public void showError() {
        showDefaultError();
    }

    public void showNoNetwork() {
        showDefaultNoSignal();
    }

    public void showNoNetwork(String message) {
        showNoSignal(message);
    }

    public void showNoNetworkMessage(String message) {
        showNoSignal(message);
    }

    // dp==>px
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 13dp at density 2.75 gives 35.75 + 0.5 = 36.25, which
        // truncates to 36.
        return (int) (dp * scale + 0.5f);
    }

}
