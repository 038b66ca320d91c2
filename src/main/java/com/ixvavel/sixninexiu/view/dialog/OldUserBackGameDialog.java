/*
 * Runs a two-stage lottery animation: a capsule-machine SVGA clip, then a red or yellow egg clip
 * chosen by the draw result. initDatas starts parsing the capsule file and fetching the lucky
 * value and countdown. Tapping play requests the draw result, which selects and starts parsing one
 * egg file. Parsing and networking finish in any order, so the parse callbacks, the draw response
 * and onFinished each check the shared fields result, animStep and the parsed entities. Whichever
 * of them completes last starts playback. Once the egg clip ends, tapping the container or outside
 * the dialog dismisses it.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.OldUserBackEggBean;
import com.ixvavel.sixninexiu.bean.OldUserBackLuckyBean;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.BigResourcesDownManage;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.pager.NextListener;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.view.ToastView;
import com.ixvavel.sixninexiu.view.UserReturnCountTextView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * Built only through create(). BaseDialog is expected to call initView before initEvents and
 * initDatas, since those two use the views bound there.
 */
public class OldUserBackGameDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mIvClose;
    private ImageView mIvPlay;
    private SVGAImageView svgaGame;
    private ConstraintLayout mClContainer;
    private TextView mTvLuckyNumber;
    private TextView mTvDesc;
    private UserReturnCountTextView tvTimeRemain;

    private Context mContext;
    private SVGAParser parser;
    /**
     * Each entity stays null until its file parses. Callers check for null before playing it.
     */
    private SVGAVideoEntity niudanEntity;
    private SVGAVideoEntity redEntity;
    private SVGAVideoEntity yellowEntity;
    /**
     * Set only for an isMax == 1 result. It swaps the "img_23" layer of the capsule clip for the
     * yellow egg drawable, so a capsule parse that completes late shows the same image.
     */
    private SVGADynamicEntity niudanDynamicEntity;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Stage counter: 0 while the capsule clip is pending or playing, and 1 from the end of the
     * capsule clip onward. The play button and the finish callback both branch on it.
     */
    private int animStep = 0;
    /**
     * Null until a draw response with code 200 arrives. setUpDynamicEntity dereferences it, so
     * every caller checks it first.
     */
    private OldUserBackEggBean.DataBean result;
    private NextListener homeDialogListener;
    private LinearLayout mLlLuckNumber;
    private ToastView toastView;
    UserReturnLotteryCallback userReturnAlreadyLottary;

    /**
     * Prize image for the egg clip's "1" layer, taken from the draw result.
     */
    private Bitmap bitmap;

    /**
     * Invoked for each draw response with code 200 and a non-null body, before the result is
     * stored.
     */
    public interface UserReturnLotteryCallback {
        void onAlreadyDrawn();
    }

    private OldUserBackGameDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;

    }

    public static OldUserBackGameDialog create(Context context) {
        OldUserBackGameDialog buyGoldDialog = new OldUserBackGameDialog(context);
        return buyGoldDialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_old_user_back_game;
    }

    /**
     * The capsule parse and the lucky-value request run independently. Neither waits for the
     * other.
     */
    @Override
    protected void initDatas() {
        super.initDatas();
        parser = new SVGAParser(getContext());
        setUpSvgaEntity(parser, "anim_niudan.svga");
        getLuckNumber();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mIvClose.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mTvDesc.setOnClickListener(this);
        mLlLuckNumber.setOnClickListener(this);

        svgaGame.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {

                // The first finish is always the capsule clip. The branch advances animStep so
                // later finishes take the else branch.
                if (animStep == 0) {
                    animStep++;
                    // The egg clip is laid out at full screen width, unlike the capsule clip.
                    svgaGame.getLayoutParams().width = ScreenUtil3.getScreenWidth(getContext());
                    svgaGame.requestLayout();
                    //开始需要隐藏的控件
                    ViewUtils2.hideView(mLlLuckNumber);
                    ViewUtils2.hideView(mIvPlay);
                    ViewUtils2.hideView(mTvDesc);
                    ViewUtils2.hideView(tvTimeRemain);
                    tvTimeRemain.setShouldShow(false);
                    ViewUtils2.hideView(mIvClose);

                    // If the egg entity has not finished parsing yet, its parse callback starts it.
                    // If result is null, no egg is set and the capsule item is replayed.
                    if (result != null && result.getIsMax() == 1 && yellowEntity != null) {
                        svgaGame.setVideoItem(yellowEntity,setUpDynamicEntity());

                    } else if (result != null && result.getIsMax() != 1 && redEntity != null) {
                        svgaGame.setVideoItem(redEntity,setUpDynamicEntity());
                    } else if (result != null) {
                        // Returning leaves the controls hidden and playback idle until the
                        // matching egg file parses. Its callback then sees animStep == 1 and
                        // starts it.
                        return;
                    }
                    svgaGame.startAnimation();

                } else {
                    // Runs after the egg clip, and again on any later finish. Dismissal now
                    // becomes possible by tapping the container or outside the dialog. The
                    // re-enabled play button dismisses, since animStep is no longer 0.
                    mClContainer.setOnClickListener(OldUserBackGameDialog.this);
                    setCanceledOnTouchOutside(true);
                    mIvPlay.setClickable(true);
                    mIvPlay.setEnabled(true);
                }
            }

            @Override
            public void onPause() {

            }
        });

    }

    /**
     * Requests the draw result. Every non-success path re-enables the play button that onClick
     * disabled, so the user can retry.
     */
    private void getGameResult() {
        NSRequestParams params = new NSRequestParams();
        HttpClient2.getInstance().request("http://www.liveroom.example/activity/activity_olduserRecallV3/luckDraw", params, new JsonCallbackHandler<OldUserBackEggBean>() {
            @Override
            public void onSuccess(int code, String msg, String errMsg, OldUserBackEggBean bean) {
                if (code == 200) {
                    if (bean != null) {

                        if (userReturnAlreadyLottary != null) {
                            userReturnAlreadyLottary.onAlreadyDrawn();
                        }
                        result = bean.getData();

                        bitmap = ImageLoader.loadBitmap(getContext(), bean.getData().getImg());
                        // isMax == 1 selects the yellow egg and also retextures the capsule clip.
                        // Any other value selects the red egg.
                        if (bean.getData().getIsMax() == 1) {
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_user_back_yellow_egg), "img_23");

                            niudanDynamicEntity = dynamicEntity;
                            svgaGame.setVideoItem(niudanEntity, dynamicEntity);
                            // The egg file parses asynchronously. If it finishes after the
                            // capsule animation completes, its parse callback starts it.
                            setUpSvgaEntity(parser, "anim_yellow_egg.svga");
                        } else {
                            setUpSvgaEntity(parser, "anim_red_egg.svga");
                        }

                        // If the capsule has not parsed yet, its parse callback starts it.
                        if (niudanEntity != null && svgaGame != null) {
                            svgaGame.startAnimation();
                        }

                    }
                } else if (code == 420) {
                    toastView.show();
                    mIvPlay.setClickable(true);
                    mIvPlay.setEnabled(true);
                } else {
                    ToastUtils.show(errMsg);
                    mIvPlay.setClickable(true);
                    mIvPlay.setEnabled(true);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
                mIvPlay.setClickable(true);
                mIvPlay.setEnabled(true);
            }
        });
    }

    /**
     * Fills the lucky value and the countdown view. A failure or non-200 body leaves both at their
     * layout defaults.
     */
    private void getLuckNumber() {
        NSRequestParams params = new NSRequestParams();
        HttpClient2.getInstance().request("http://www.liveroom.example/activity/activity_olduserRecallV3/luckDrawIndex", params, new ResponseCallback<OldUserBackLuckyBean>() {

            @Override
            public void onSuccess(int code, String msg, OldUserBackLuckyBean oldUserBackLuckyBean) {

                if (oldUserBackLuckyBean != null && oldUserBackLuckyBean.getCode() == 200) {
                    mTvLuckyNumber.setText("" + oldUserBackLuckyBean.getData().getLucky_value());
                    // The countdown is given a prefix label, the remaining-time value from the
                    // response, a day unit and the text shown once the activity has ended.
                    tvTimeRemain.updateCountdown("活动倒计时: ",
                            Long.valueOf(oldUserBackLuckyBean.getData().getTimes()),"天","活动已结束");
                    LogUtil.debugWithTag("OlduserBackgameDialog >> ", oldUserBackLuckyBean.getData().getLucky_value()+" , "+oldUserBackLuckyBean.getData().getTimes());
                }
            }

            @Override
            public void onFailure(int errorNo, String msg) {

            }
        });
    }

    /**
     * Builds a fresh entity on each call: the prize bitmap goes to layer "1", and the result
     * description goes to text layer "img_15" in white at the 8-size dimension. result must be
     * non-null.
     */
    private SVGADynamicEntity setUpDynamicEntity() {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.ns_textsize_8));
        dynamicEntity.setDynamicImage(bitmap, "1");
        dynamicEntity.setDynamicText(result.getDesc(), textPaint, "img_15");
        return dynamicEntity;
    }

    /**
     * Loads an SVGA file from the stream AppConfig2 returns, or from the remote URL when that
     * stream is null. Completion stores the entity by fileName; only the capsule file is shown
     * immediately, and a file whose animation is already awaited is played at once.
     */
    private void setUpSvgaEntity(SVGAParser parser, String fileName) {

        // A null stream falls back to decoding from the remote URL below. Both paths report to the
        // same callback.
        FileInputStream s = BigResourcesDownManage.Companion.getInstance().openOrDownloadFile("https://img.img.liveroom.example/resource/mobile/activity/old2020/", fileName);
        SVGAParser.ParseCompletion callback = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // Dispatches on the file name, so only the three names passed by callers store an
                // entity.
                if (TextUtils.equals(fileName, "anim_niudan.svga")) {
                    niudanEntity = videoItem;
                    svgaGame.setVideoItem(videoItem);
                    // Covers a draw response that arrived before the capsule finished parsing.
                    // Playback starts only if the draw has happened and the capsule stage is still
                    // current.
                    if (result != null && animStep == 0) {
                        if (niudanDynamicEntity != null) {
                            svgaGame.setVideoItem(videoItem, niudanDynamicEntity);
                        }
                        svgaGame.startAnimation();
                    }
                } else if (TextUtils.equals(fileName, "anim_red_egg.svga")) {
                    redEntity = videoItem;
                    // Starts the red egg only if the capsule clip has already finished and the
                    // result is not the yellow case. Otherwise onFinished starts it later from
                    // redEntity.
                    if (animStep == 1 && result != null && result.getIsMax() != 1) {
                        svgaGame.setVideoItem(videoItem, setUpDynamicEntity());
                        svgaGame.startAnimation();
                    }
                } else if (TextUtils.equals(fileName, "anim_yellow_egg.svga")) {
                    yellowEntity = videoItem;
                    // Mirrors the red-egg check for isMax == 1.
                    if (animStep == 1 && result != null && result.getIsMax() == 1) {
                        svgaGame.setVideoItem(videoItem, setUpDynamicEntity());
                        svgaGame.startAnimation();
                    }
                }


            }

            @Override
            public void onError() {
                LogUtil.debugWithTag("OlduserBackGameDialog >> ", "parse error " + fileName);
                mClContainer.setOnClickListener(OldUserBackGameDialog.this);
                setCanceledOnTouchOutside(true);
                mIvClose.setVisibility(View.VISIBLE);
            }
        };

        if (s != null) {
            // The file name doubles as the parser's cache key. The final true asks the parser to
            // close the stream after decoding.
            parser.decodeFromInputStream(s, fileName, callback, true);
        } else {
            try {
                parser.decodeFromURL(new URL("https://img.img.liveroom.example/resource/mobile/activity/old2020/" + fileName), callback);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected float setDialogWith() {
        return 1f;
    }

    @Override
    protected void initView() {
        super.initView();
        mIvClose = findViewById(R.id.iv_game_close);
        mIvPlay = findViewById(R.id.iv_game_play);
        svgaGame = findViewById(R.id.svga_game);
        mTvLuckyNumber = findViewById(R.id.tv_lucky_number);
        toastView = findViewById(R.id.toastView);
        mTvDesc = findViewById(R.id.tv_game_desc);
        tvTimeRemain = this.findViewById(R.id.tv_time_remain);
        mLlLuckNumber = findViewById(R.id.cl_luck_number);
        mClContainer = findViewById(R.id.cl_niudan_container);
        // Forward fill with clearsAfterStop false keeps the last frame on screen. A single loop
        // makes onFinished fire once per play, which the animStep stages rely on.
        svgaGame.setFillMode(SVGAImageView.FillMode.Forward);
        svgaGame.setLoops(1);
        svgaGame.setClearsAfterStop(false);
    }

    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the previous one are ignored, which blocks
        // double-submitting a draw.
        if (CommonUtils.isShortInterval())
            return;
        switch (v.getId()) {
            case R.id.iv_game_close:
                dismiss();
                break;
            case R.id.tv_game_desc:
                UserReturnRuleDialog userReturnRuleDialog = new UserReturnRuleDialog(getContext(), 2);
                userReturnRuleDialog.show();
                break;
            case R.id.cl_niudan_container:
                dismiss();
                break;
            case R.id.cl_luck_number:
                UserReturnRuleDialog rankDialog = new UserReturnRuleDialog(getContext(), 3);
                rankDialog.show();
                break;

            case R.id.iv_game_play:
                // At step 0 a tap submits the draw and disables the button until a response or the
                // end of the animation re-enables it. From step 1 on, the same button closes the
                // dialog.
                if (animStep == 0) {
                    UmengStatistics.onEvent("999074");
                    getGameResult();
                    mIvPlay.setClickable(false);
                    mIvPlay.setEnabled(false);
                } else {
                    dismiss();
                }
                break;


        }
    }

    /**
     * Notifies the chained listener so the next queued dialog can show. It then detaches the SVGA
     * callback so a clip finishing later no longer runs the stage logic.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (homeDialogListener != null) {
            homeDialogListener.onNext();
        }
        LogUtil.debugWithTag("OlduserBackGameDialog >> ", "onDismiss");
        UmengStatistics.onEvent("999073");
        svgaGame.setCallback(null);

    }

    public void setHomeDialogListener(NextListener homeDialogListener) {
        this.homeDialogListener = homeDialogListener;
    }

    public void setUserReturnAlreadyLottary(UserReturnLotteryCallback userReturnAlreadyLottary) {
        this.userReturnAlreadyLottary = userReturnAlreadyLottary;
    }
}
