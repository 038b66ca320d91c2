/*
 * Shows a two-anchor guessing panel for a PK round and lets the viewer stake on one side. The host
 * builds it with create, then sends new round data through setmPkData or a remaining time through
 * showBefore. Both feed setTime, which picks the countdown text and shows or hides the two guess
 * buttons according to the phase. Tapping a guess button posts that anchor's uid through
 * guessBottomPour, and on success getGuessResult asks the server which anchor holds the stake and
 * marks that side. The haveGuessBottomPour flag is shared between that callback and setTime, so
 * the buttons stay hidden after a guess until a new round begins.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.S10GuessAnchorBean;
import com.ixvavel.sixninexiu.bean.S9PKDataBean;
import com.ixvavel.sixninexiu.bean.S9TeamListBean;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.CountDownTextView;

import java.util.List;

/**
 * S10竞猜
 */
public class S10GuessDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Current round data; its team list is read by position everywhere, with index 0 as the left
     * anchor and index 1 as the right, in the layout, the clicks and the result matching.
     */
    private S9PKDataBean mPkData;
    /**
     * Sent as the only parameter of the guess-result request.
     */
    private String rid;
    private ImageView iv_close;
    private ImageView iv_head_left;
    private ImageView iv_head_right;
    private TextView tv_name_left;
    private TextView tv_name_right;
    private ImageView iv_s10_detail;
    private ImageView iv_s10_guess_left;
    private ImageView iv_s10_guess_right;
    private CountDownTextView tv_countdown_guess;
    private View layout_guess_container;
    private View layout_guess_empty_container;
    private ImageView iv_s10_guess_result_left;
    private ImageView iv_s10_guess_result_right;
    /**
     * Set true once a guess succeeds; setTime then keeps the guess buttons hidden, and only a
     * remaining time above 300 clears it again.
     */
    private boolean haveGuessBottomPour = false;

    private S10GuessDialog(@NonNull Context context, String rid, S9PKDataBean mPkData) {
        super(context);
        this.mContext = context;
        this.mPkData = mPkData;
        this.rid = rid;
    }

    /**
     * The constructor is private, so this is the only way to build the dialog; mPkData may be
     * null, and then initView skips all data-driven setup.
     */
    public static S10GuessDialog create(Context context, String rid, S9PKDataBean mPkData) {
        return new S10GuessDialog(context, rid, mPkData);
    }

    @Override
    protected float setDialogWith() {
        return 1;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_s10_match_guess;
    }

    @Override
    protected void getWindows(Window window) {
        super.getWindows(window);
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        // Uses the views looked up in initView; if this ran first those fields would be null and
        // setOnClickListener would throw a NullPointerException.
        super.initEvents();
        iv_close.setOnClickListener(this);
        iv_s10_guess_left.setOnClickListener(this);
        iv_s10_guess_right.setOnClickListener(this);
        iv_s10_detail.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        super.initView();
        iv_close = findViewById(R.id.iv_close);
        iv_head_left = findViewById(R.id.iv_head_left);
        iv_head_right = findViewById(R.id.iv_head_right);
        tv_name_left = findViewById(R.id.tv_name_left);
        tv_name_right = findViewById(R.id.tv_name_right);
        iv_s10_detail = findViewById(R.id.iv_s10_detail);
        iv_s10_guess_left = findViewById(R.id.iv_s10_guess_left);
        iv_s10_guess_right = findViewById(R.id.iv_s10_guess_right);
        tv_countdown_guess = findViewById(R.id.tv_countdown_guess);
        layout_guess_container = findViewById(R.id.layout_guess_container);
        layout_guess_empty_container = findViewById(R.id.layout_guess_empty_container);
        iv_s10_guess_result_left = findViewById(R.id.iv_s10_guess_result_left);
        iv_s10_guess_result_right = findViewById(R.id.iv_s10_guess_result_right);
        // Without round data the panel keeps its layout defaults; otherwise exactly two teams are
        // needed to show the anchors, and any other count, an empty list included, shows the empty
        // container instead.
        if (mPkData != null) {
            setTime(mPkData.getRemaintTime());
            if (mPkData.getTeamList() != null && mPkData.getTeamList().size() == 2) {
                ViewUtils2.setGone(layout_guess_empty_container);
                ViewUtils2.setVisible(layout_guess_container);
                setAnchorHead(mPkData.getTeamList());
            } else {
                ViewUtils2.setGone(layout_guess_container);
                ViewUtils2.setVisible(layout_guess_empty_container);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Returns before any branch runs whenever CommonUtils.isShortInterval is true, so a quick
        // repeat tap does not post a second guess.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.iv_s10_detail:
                AdvertiseActivity.start(mContext, false, "http://www.liveshow.example/activity/activity_2021s10pk/welfareMobile");
                break;
            case R.id.iv_s10_guess_left:
                // 竞猜左主播
                if (mPkData != null && mPkData.getTeamList() != null && mPkData.getTeamList().size() > 0) {
                    // The size check guards get(0); the right button checks for a size above 1
                    // before get(1), so a list with one team can still be guessed on the left.
                    guessBottomPour(mPkData.getTeamList().get(0));
                }
                break;
            case R.id.iv_s10_guess_right:
                // 竞猜右主播
                if (mPkData != null && mPkData.getTeamList() != null && mPkData.getTeamList().size() > 1) {
                    guessBottomPour(mPkData.getTeamList().get(1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports type 0, while the award dialog reports 1, so a shared callback can tell which
        // dialog closed.
        if (onClickCallback != null) {
            onClickCallback.onClickType(0);
        }
    }

    /**
     * Maps remaining seconds to a phase. Above 300 guessing has not opened: the buttons are
     * hidden, the countdown shows time minus 300 (330 reads 30s), and the guess flag is cleared
     * for the new round. Above 120 and up to 300 guessing is open and no countdown shows. From 61
     * to 120 the countdown shows time minus 60 (90 reads 30s) until guessing closes. At 60 or
     * below the countdown is gone and the buttons are hidden.
     */
    public void setTime(long time) {
        if (time > 300L) {
            if (haveGuessBottomPour) {
                haveGuessBottomPour = false;
            }
            ViewUtils2.setVisible(tv_countdown_guess);
            if (tv_countdown_guess != null) {
                tv_countdown_guess.setText("开启竞猜：" + (time - 300L) + "s");
            }
            ViewUtils2.setInvisible(iv_s10_guess_left);
            ViewUtils2.setInvisible(iv_s10_guess_right);
        } else if (time > 60L && time <= 120L) {
            // 竞猜进行中，显示结束竞猜倒计时
            if (!haveGuessBottomPour) {
                // The buttons come back only if the viewer has not guessed this round.
                ViewUtils2.setVisible(iv_s10_guess_left);
                ViewUtils2.setVisible(iv_s10_guess_right);
            }
            ViewUtils2.setVisible(tv_countdown_guess);
            if (tv_countdown_guess != null) {
                tv_countdown_guess.setText("结束竞猜：" + (time - 60L) + "s");
            }
        } else if (time <= 60L) {
            ViewUtils2.setGone(tv_countdown_guess);
            ViewUtils2.setInvisible(iv_s10_guess_left);
            ViewUtils2.setInvisible(iv_s10_guess_right);
        } else {
            ViewUtils2.setGone(tv_countdown_guess);
            // A viewer who has already guessed keeps the buttons hidden here too, as in the
            // closing phase above.
            if (!haveGuessBottomPour) {
                ViewUtils2.setVisible(iv_s10_guess_left);
                ViewUtils2.setVisible(iv_s10_guess_right);
            }
        }
    }

    /**
     * Refreshes the panel with new round data, repeating the checks in initView. Pass isNewRound
     * true when the round has changed, so the old stake markers are hidden before setTime and the
     * team check run again.
     */
    public void setmPkData(S9PKDataBean mPkData, boolean isNewRound) {
        this.mPkData = mPkData;
        if (isNewRound) {
            // 轮次发生变化时说明下注信息失效
            ViewUtils2.setGone(iv_s10_guess_result_left);
            ViewUtils2.setGone(iv_s10_guess_result_right);
        }
        if (mPkData != null) {
            setTime(mPkData.getRemaintTime());
            if (mPkData.getTeamList() != null && mPkData.getTeamList().size() == 2) {
                ViewUtils2.setGone(layout_guess_empty_container);
                ViewUtils2.setVisible(layout_guess_container);
                setAnchorHead(mPkData.getTeamList());
            } else {
                ViewUtils2.setGone(layout_guess_container);
                ViewUtils2.setVisible(layout_guess_empty_container);
            }
        }
    }

    /**
     * Applies a remaining time in seconds. At 300 or below guessing has opened, so the current
     * stake is also fetched: 250 calls getGuessResult, while 310 only updates the countdown.
     */
    public void showBefore(int showTime) {
        setTime(showTime);
        // 竞猜开启后获取竞猜结果
        if (showTime <= 300) {
            getGuessResult();
        }
    }

    private void setAnchorHead(List<S9TeamListBean> list) {
        // Names and avatars are filled only when there are exactly two teams. Index 0 goes left
        // and index 1 right, and an empty nickname becomes an empty string so no old text is left
        // behind.
        if (mContext == null || list == null || list.size() != 2) {
            return;
        }
        S9TeamListBean anchor1 = list.get(0);
        S9TeamListBean anchor2 = list.get(1);
        tv_name_left.setText(!TextUtils.isEmpty(anchor1.getNickname()) ? anchor1.getNickname() : "");
        tv_name_right.setText(!TextUtils.isEmpty(anchor2.getNickname()) ? anchor2.getNickname() : "");
        ImageLoader.loadAvatar(mContext, anchor1.getHeadimage(), iv_head_left);
        ImageLoader.loadAvatar(mContext, anchor2.getHeadimage(), iv_head_right);
    }

    /**
     * Shows the built-in mystery icon when the name equals 神秘人, and loads headImg in every other
     * case.
     */
    private void setHead(CircleImageFrameView img, String headImg, String name) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.equals(name, "神秘人")) {
            img.setImageResource(R.drawable.sendgift_mystery_head_icon);
        } else {
            ImageLoader.loadAvatar(mContext, headImg, img);
        }
    }

    /**
     * Sets height and width to the same headWidth so the view is square; it edits the view's
     * existing layout params.
     */
    private void setHeadWidth(View view, int headWidth) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams_left = view.getLayoutParams();
        layoutParams_left.height = headWidth;
        layoutParams_left.width = headWidth;
        view.setLayoutParams(layoutParams_left);
    }

    /**
     * Asks the server for this room's stake and marks the side that holds it. The stake is turned
     * into a string and compared with each team's uid: a stake of 1234 matching team 0's uid
     * "1234" shows only the left marker. Missing team data or no match hides both markers.
     */
    public void getGuessResult() {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        HttpClient2.getInstance().post("https://www.liveshow.example/activity/activity_2021s10pk/getGuessCardIndex", params, new JsonCallbackHandler<S10GuessAnchorBean>() {
            @Override
            public void onSuccess(int result, String msg, String jsonString, S10GuessAnchorBean bean) {
                // Any result other than 200, or a null bean, leaves the markers as they are.
                if (result == 200 && bean != null) {
                    if (mPkData == null || mPkData.getTeamList() == null) {
                        ViewUtils2.setGone(iv_s10_guess_result_left);
                        ViewUtils2.setGone(iv_s10_guess_result_right);
                    } else if (mPkData.getTeamList().size() > 0 && TextUtils.equals(String.valueOf(bean.getData().getStake()), mPkData.getTeamList().get(0).getUid())) {
                        ViewUtils2.setVisible(iv_s10_guess_result_left);
                        ViewUtils2.setGone(iv_s10_guess_result_right);
                    } else if (mPkData.getTeamList().size() > 1 && TextUtils.equals(String.valueOf(bean.getData().getStake()), mPkData.getTeamList().get(1).getUid())) {
                        ViewUtils2.setGone(iv_s10_guess_result_left);
                        ViewUtils2.setVisible(iv_s10_guess_result_right);
                    } else {
                        ViewUtils2.setGone(iv_s10_guess_result_left);
                        ViewUtils2.setGone(iv_s10_guess_result_right);
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * Posts the chosen anchor's uid as the stake for this round.
     */
    private void guessBottomPour(S9TeamListBean teamListBean) {
        NSRequestParams params = new NSRequestParams();
        params.put("anchorId", teamListBean.getUid());
        HttpClient2.getInstance().post("https://www.liveshow.example/activity/activity_2021s10pk/useGuessCard", params, new JsonCallbackHandler<BaseBean>() {
            @Override
            public void onSuccess(int result, String msg, String jsonString, BaseBean bean) {
                if (result == 200) {
                    // On success the flag and the hidden buttons block a second guess this round,
                    // and the result is fetched again to show the new marker.
                    haveGuessBottomPour = true;
                    ViewUtils2.setInvisible(iv_s10_guess_left);
                    ViewUtils2.setInvisible(iv_s10_guess_right);
                    ToastUtils.showShort("竞猜成功！");
                    getGuessResult();
                } else if (result == 411 || result == 412 || result == 413) {
                    if (getContext() != null) {
                        S10RemindDialog.create(getContext(), msg).show();
                    }
                } else {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onFailure(int resultCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }
}
