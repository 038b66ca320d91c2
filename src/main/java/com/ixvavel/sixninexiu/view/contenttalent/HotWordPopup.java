/*
 * Quick-phrase popup. createPopup inflates popwindow_mblive_hot once, initViews finds the input
 * and the RecyclerView, and setupList fills the list and sizes it from the phrase count. showAbove
 * places the window above an anchor using the listHeight that setupList stored, so createPopup
 * must run before showAbove or dismiss. Tapping a phrase dismisses the window, writes the phrase
 * into the EditText and passes that EditText to the listener. The activity window alpha is set to
 * 1 both on show and on dismiss.
 */
package com.ixvavel.sixninexiu.view.contenttalent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.HotAdapter;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;

import java.util.ArrayList;
import java.util.List;

public class HotWordPopup {
    private PopupWindow popupWindow;
    private Context context;
    private EditText searchInput;
    private RecyclerView hotList;
    /**
     * Pixel height that setupList gives the list; showAbove reuses it for vertical placement.
     */
    private int listHeight;
    private HotWordPopup.OnHotWordListener listener;

    // no extra events to bind for now
    private void setupEvents() {
    }

    private void setupList() {
        final List<String> hotWords = this.loadHotWords();
        ViewGroup.LayoutParams layoutParams = this.hotList.getLayoutParams();
        // Five or more phrases cap the list at 180dp, the same as 5 × 36dp, so further rows
        // scroll. Fewer phrases get 36dp each: 3 phrases give 108dp, which is 216px at density 2,
        // and an empty list gets height 0.
        if (hotWords.size() >= 5) {
            this.listHeight = this.dipToPx(this.context, 180.0F);
        } else {
            this.listHeight = this.dipToPx(this.context, hotWords.size() * 36);
        }

        layoutParams.height = this.listHeight;
        this.hotList.setLayoutParams(layoutParams);
        final HotAdapter adapter = new HotAdapter();
        this.hotList.setLayoutManager(new LinearLayoutManager(this.context));
        this.hotList.setAdapter(adapter);
        adapter.setData(hotWords);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListner(View view, int position) {
                // The window is dismissed even when no listener is set, and in that case the input
                // text is left unchanged.
                HotWordPopup.this.dismiss();
                if (HotWordPopup.this.listener != null) {
                    HotWordPopup.this.searchInput.setText(adapter.getData().get(position));
                    HotWordPopup.this.listener.onHotWordSelected(HotWordPopup.this.searchInput);
                }

            }
        });
    }

    private void initViews(View view) {
        this.searchInput = view.findViewById(R.id.et_content);
        this.hotList = view.findViewById(R.id.rv_hot);
        this.setupList();
        this.setupEvents();
    }

    public void createPopup(Context context) {
        // Repeat calls return here, so a later call with another context keeps the first context
        // and views.
        if (this.popupWindow != null) {
            return;
        }

        this.context = context;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popwindow_mblive_hot, null, false);
        this.initViews(popupView);
        // -2 is WRAP_CONTENT for both sides, and true makes the window focusable so the EditText
        // can receive typing.
        this.popupWindow = new PopupWindow(popupView, -2, -2, true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                HotWordPopup.this.setBackgroundAlpha(1.0F);
            }
        });
    }

    private List<String> loadHotWords() {
        ArrayList<String> words = new ArrayList();
        // These built-in phrases are kept only when getBadgeUrlList returns null or an empty list.
        // Otherwise they are replaced, not merged.
        words.add("666");
        words.add("哈哈哈");
        words.add("主播好漂亮!");
        List<String> configuredWords = NineShowApplication.getBadgeUrlList();
        if (configuredWords != null && configuredWords.size() > 0) {
            words.clear();
            words.addAll(configuredWords);
        }

        return words;
    }

    public void showAbove(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        View contentView = this.popupWindow.getContentView();
        contentView.measure(0, 0);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
        float popupX = (float) anchorX;
        // The bottom edge sits 10dp above the anchor's top. For example, anchorY 1500 and
        // listHeight 216, with 10dp = 20px at density 2, give y = 1264.
        float popupY = (float) anchorY - (float) this.listHeight - (float) this.dipToPx(this.context, 10.0F);
        this.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, (int) popupX, (int) popupY);
        // Alpha 1.0 also clears the dim flag, so the activity stays undimmed while this popup
        // shows.
        this.setBackgroundAlpha(1.0F);
    }

    private void setBackgroundAlpha(float alpha) {
        // The content view's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        Activity activity = (Activity) this.popupWindow.getContentView().getContext();
        this.applyWindowAlpha(activity, alpha);
    }

    private void applyWindowAlpha(Activity activity, float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = alpha;
        // flag 2 dims the content behind the window
        if (alpha == 1.0F) {
            activity.getWindow().clearFlags(2);
        } else {
            activity.getWindow().addFlags(2);
        }

        // Alpha takes effect only once the attributes are written back here.
        window.setAttributes(attributes);
    }

    private int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.5 gives
        // 15.5, which becomes 15.
        return (int) (dip * density + 0.5F);
    }

    public void dismiss() {
        // popupWindow is null until createPopup runs, so this needs createPopup first.
        this.popupWindow.dismiss();
    }

    public void setOnHotWordListener(HotWordPopup.OnHotWordListener listener) {
        this.listener = listener;
    }

    public interface OnHotWordListener {
        /**
         * The handler receives the EditText itself, already holding the chosen phrase.
         */
        void onHotWordSelected(EditText input);
    }
}
