/*
 * Drives the PK contest overlay of a live room: it fetches the initial PK state, inflates the rank
 * bar, keeps it updated from pushed S9 chat messages, and shows result and award dialogs. The
 * constructor starts a remote request whose callback binds the rank view when the status is 2;
 * after that, handleS9Message routes each message type to a view update, countdown or dialog.
 * Second-based countdowns and delayed dialog dismissals run as messages on messageHandler, which
 * is shared by every timer. Call release when the room closes so no queued tick or dismissal runs
 * against the old views.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.S9PKAwardBean;
import com.ixvavel.sixninexiu.bean.S9PKDataBean;
import com.ixvavel.sixninexiu.bean.S9PKDataInfo;
import com.ixvavel.sixninexiu.bean.S9PKResultsBean;
import com.ixvavel.sixninexiu.bean.S9TeamListBean;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment2;
import com.ixvavel.sixninexiu.fragment.MBLiveRoomFragment;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.S10GuessCardView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.S10GuessDialog;
import com.ixvavel.sixninexiu.view.dialog.S10RemindDialog;
import com.ixvavel.sixninexiu.view.dialog.S9AwardPropsDialog;
import com.ixvavel.sixninexiu.view.dialog.S9MatchResultsDialog;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

/**
 * Holds one room's PK widgets, timers and latest data; the fields are filled by bindRankView and
 * read by the tick and update methods.
 */
public class PkRankManager {

    /**
     * What codes for messageHandler; each code has its own handler case and is removed before
     * being re-sent, so each timer has at most one pending message.
     */
    private static final int MSG_PK_TICK = 1;
    private static final int MSG_RESULTS_DISMISS = 2;
    private static final int MSG_AWARD_SHOW = 3;
    private static final int MSG_AWARD_DISMISS = 4;
    private static final int MSG_CARD_TICK = 5;

    private static PkRankManager instance;
    private S10GuessDialog guessDialog;
    private S10RemindDialog remindDialog;
    /**
     * Set once the opponent's info has been passed to the chat fragment; it is static, so the
     * value is shared by every instance.
     */
    public static boolean hasPkAnchorSent = false;
    private Context context;
    private LiveRoomFragment2 chatFragment;

    private S9PKAwardBean awardBean;//奖励

    /**
     * Guards the PK countdown so the status update seeds it once; it is cleared when the countdown
     * reaches zero or a result arrives.
     */
    private boolean pkStarted;//PK计时
    /**
     * Guards the limited-time card countdown so repeated status 2 updates do not restart it.
     */
    private boolean cardStarted;//限时道具倒计时
    private int cardCountdown;

    private int pkCountdown;//PK剩余倒计时

    private RelativeLayout rankContainer;
    private LinearLayout cardContainer;
    private String roomId;
    private MBLiveRoomFragment roomFragment;
    private int roomType;

    private S9AwardPropsDialog awardDialog;
    private S9MatchResultsDialog resultDialog;

    private CircleImageFrameView leftHeadView;//左边头像
    private CircleImageFrameView rightHeadView;//右边头像
    private TextView leftNumText;//左边火力值
    private TextView rightNumText;//右边火力值
    private S10GuessCardView guessCardView;
    private SVGAImageView leftFirstSvga;//左边第一名动画
    private SVGAImageView rightFirstSvga;//右边第一名动画
    private TextView timeText;//PK剩余时间
    private TextView cardTimeText;//限时道具倒计时
    private RoundTextView leftPkText;//左边pk按钮
    private RelativeLayout pkLayout;

    private RoundTextView rightPkText;//右边pk按钮
    private View lineView;
    private SvgaAnimator leftAnim;
    private SvgaAnimator rightAnim;
    private SvgaAnimator awardAnim;
    private View rankView;

    private SVGAImageView awardSvga;
    private S9PKDataBean pkData;

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_PK_TICK:
                    tickPkCountdown();
                    break;
                case MSG_RESULTS_DISMISS:
                    dismissResultDialog();
                    break;
                case MSG_AWARD_SHOW:
                    showAwardDialog();
                    break;
                case MSG_AWARD_DISMISS:
                    dismissAwardDialog();
                    break;
                case MSG_CARD_TICK:
                    tickCardCountdown();
                    break;
                default:
                    break;
            }
        }
    };

    private PkRankManager() {
    }

    /**
     * Double-checked lazy singleton built with the private no-argument constructor, so its
     * context, containers and roomId stay null and its guards return early.
     */
    public static PkRankManager getInstance(){
        if(instance == null) {
            synchronized (PkRankManager.class){
                if(instance == null) {
                    instance = new PkRankManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the room's views and identifiers, then immediately requests the initial PK state; the
     * fields must be set before requestPkData because its callback reads them.
     */
    public PkRankManager(Activity context, LiveRoomFragment2 chatFragment, MBLiveRoomFragment roomFragment, RelativeLayout rankContainer, LinearLayout cardContainer, String roomId, int roomType, S10GuessCardView cardView) {
        this.chatFragment = chatFragment;
        this.roomFragment = roomFragment;
        this.context = context;
        this.rankContainer = rankContainer;
        this.cardContainer = cardContainer;
        this.roomId = roomId;
        this.roomType = roomType;
        this.guessCardView = cardView;
        requestPkData();
    }

    //请求数据
    private void requestPkData() {
        // Without a room id there is nothing to ask for, so no view is bound until a pushed
        // message arrives.
        if(TextUtils.isEmpty(this.roomId)) return;

        RemoteApi.getInstance().getPkInitInfo(this.roomId, new ResultCallbacks.S9PKDataCallback() {
            @Override
            public void onResult(S9PKDataInfo info) {
                // Passes the fresh data to an already open guess dialog and to the card view, and
                // builds the rank bar only while a match is running (status 2).
                if(info == null || info.getData() == null) return;

                pkData = info.getData();
                if(guessDialog != null){
                    guessDialog.setmPkData(pkData,false);
                }
                if(guessCardView != null){
                    guessCardView.setCardInfo(info.getData().getCanGetCard(),info.getData().getTheEnd() == 1,info.getData().getEndTime());
                }

                if(info.getData().getStatus() == 2){
                    bindRankView(info.getData(),true);
                }
            }
        });
    }


    private void bindRankView(S9PKDataBean info,boolean showGuidView) {
        // Returns for room types 18, 19 and 8, and once rankView exists, so the layout is inflated
        // and wired at most once per manager.
        if(TextUtils.isEmpty(this.roomId)) return;
        if (this.roomType ==  18
                ||this.roomType ==  19
                ||this.roomType ==  8
                || context == null || this.rankView != null || this.rankContainer == null || this.guessCardView == null) return;
        if(rankView == null){
            rankView = LayoutInflater.from(context).inflate(R.layout.layout_for_s9_rank, null);
            rankContainer.removeAllViews();
            rankContainer.addView(rankView);
        }
        pkLayout = rankView.findViewById(R.id.ll_pk);//官方pk组件

        timeText = rankView.findViewById(R.id.tv_time);
        leftPkText = rankView.findViewById(R.id.tv_pk_left_one);
        rightPkText = rankView.findViewById(R.id.tv_pk_right_one);
        lineView = rankView.findViewById(R.id.view_line);

        leftHeadView = rankView.findViewById(R.id.iv_head_left);
        leftNumText = rankView.findViewById(R.id.tv_num_left);
        rightNumText = rankView.findViewById(R.id.tv_num_right);
        rightHeadView = rankView.findViewById(R.id.iv_head_right);
        leftFirstSvga = rankView.findViewById(R.id.svga_image_left_first);
        rightFirstSvga = rankView.findViewById(R.id.svga_image_right_first);

        if(this.cardContainer != null){
            cardTimeText = this.cardContainer.findViewById(R.id.tv_card_time);
        }
        // Kept hidden until updatePkView sees status 2; when called from updatePkView itself
        // (showGuidView false) the caller handles visibility, which avoids calling back into it.
        pkLayout.setVisibility(View.GONE);
        if(showGuidView){
            updatePkView(info);//显示官方pk组件
        }
        bindCardClick();
    }

    //限时道具按钮
    private void bindCardClick() {
        if(this.cardContainer != null){
            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores rapid repeat taps before showing the rule toast.
                    if (CommonUtils.isShortInterval()) return;
                    ToastUtils.showToast("倒计时期间火力最高且高于\n20000的用户可获得随机道具");
                }
            });
        }
    }

    //开奖弹窗
    private void showAwardDialog() {
        if (context == null || awardBean == null) return;
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_AWARD_DISMISS);
            // Only a user whose uid differs from the award winner's gets the 5-second
            // auto-dismiss; for the winner the dialog stays until closed.
            if (NineShowApplication.currentUser == null || NineShowApplication.currentUser.getUid() != awardBean.getData().getUid()) {
                messageHandler.sendEmptyMessageDelayed(MSG_AWARD_DISMISS, 5000);
            }
        }
        try {
            // Returns if a dialog is already showing, so a repeated award message does not stack
            // dialogs; any click on the dialog cancels the pending auto-dismiss.
            if (awardDialog != null && awardDialog.isShowing()) return;
            awardDialog = S9AwardPropsDialog.create(context, awardBean);
            awardDialog.show();
            awardDialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onClickType(int type) {
                    if (messageHandler == null) return;
                    messageHandler.removeMessages(MSG_AWARD_DISMISS);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //消失开奖弹窗
    private void dismissAwardDialog() {
        if (awardDialog != null && awardDialog.isShowing()) {
            awardDialog.dismiss();
        }
    }

    //倒计时逻辑
    private void tickCardCountdown() {
        // Counts down one second per MSG_CARD_TICK; for example, starting from 3 the text shows 2,
        // then 1, and at 0 the card container is hidden and no new tick is queued.
        cardCountdown--;
        if (cardCountdown  > 0) {
            if (cardTimeText != null) {
                cardTimeText.setText(CommonUtils.formatDuration3(cardCountdown));
            }
            if (messageHandler == null) return;
            // Removing first keeps a single tick chain even if startCardCountdown queued one in
            // the meantime.
            messageHandler.removeMessages(MSG_CARD_TICK);
            messageHandler.sendEmptyMessageDelayed(MSG_CARD_TICK, 1000);
        } else {
            ViewUtils2.hide(cardContainer);
        }
    }

    //消失比赛结果
    private void dismissResultDialog() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    //对PK开始倒计时
    private void tickPkCountdown() {
        // Decrements before updating, so the guess dialog and label show the time left after this
        // second; starting from 2 the label shows 1, then the next tick reaches 0 and ends the
        // match.
        pkCountdown--;
        if(guessDialog != null && guessDialog.isShowing()){
            guessDialog.setTime(pkCountdown);
        }
        if (pkCountdown > 0) {
            if (timeText != null) {
                timeText.setText(String.format("PK剩余：%s", CommonUtils.formatDuration3(pkCountdown)));
            }
            if (messageHandler == null) return;
            messageHandler.removeMessages(MSG_PK_TICK);
            messageHandler.sendEmptyMessageDelayed(MSG_PK_TICK, 1000);
        } else {
            // At zero the PK layout and card container are hidden and the room fragment gets null
            // PK info, and pkStarted is cleared so the next status 2 seeds a new countdown.
            pkStarted = false;
            ViewUtils2.hide(pkLayout);
            ViewUtils2.hide(cardContainer);
            if (roomFragment != null){
                roomFragment.updatePkInfo(null);
            }
        }
    }

    //对PK开始更新倒计时
    private void updatePkCountdown(int currentTime) {
        // Does nothing before bindRankView has found the time label, so a type 4 message that
        // arrives first is dropped.
        if(timeText == null) return;
        pkCountdown = currentTime;
        timeText.setText(String.format("PK剩余：%s", CommonUtils.formatDuration3(pkCountdown)));
        if (messageHandler == null) return;
        messageHandler.removeMessages(MSG_PK_TICK);
        messageHandler.sendEmptyMessageDelayed(MSG_PK_TICK, 1000);
    }

    //显示竞猜弹窗
    public void showGuessDialog() {
        // The dialog is created once with the data held at that time; later data reaches it
        // through setmPkData in the message handlers.
        if(guessDialog == null){
            guessDialog = S10GuessDialog.create(context,roomId,pkData);
        }
        // Passes the current seconds left so the dialog can show the remaining time before it
        // appears.
        guessDialog.showBefore(pkCountdown);
        guessDialog.show();
    }

    //收到S9消息时
    public void handleS9Message(ChatMessage msg) {
        if (msg == null) return;
        // Types 1 and 3 carry full PK data, 2 the match result, 4 the seconds left, 19 the award,
        // 25 the card countdown, and 26 a per-user event that only affects the user whose uid
        // matches.
        switch (msg.getS9Type()) {
            case 1:
            case 3://pk状态
                pkData = msg.getS9PKDataBean();
                if(guessDialog != null){
                    guessDialog.setmPkData(pkData,true);
                }
                updatePkView(msg.getS9PKDataBean());
                break;
            case 19://pk开奖
                showAward(msg.getS9PKAwardBean());
                break;
            case 2://pk比赛结果
                // Closes the guess dialog, shows the result, then empties the team list so the
                // guess dialog receives data with no teams.
                if(guessDialog != null && guessDialog.isShowing()) guessDialog.dismiss();
                showResultDialog(msg.getS9PKResultsBean());
                if(pkData != null && pkData.getTeamList() != null){
                    pkData.getTeamList().clear();
                }
                if(guessDialog != null){
                    guessDialog.setmPkData(pkData,true);
                }
                break;
            case 4://pk剩余时间
                updatePkCountdown(msg.getS9PKTime());
                break;
            case 25://收到pk限时道具长连接
                startCardCountdown(msg.getS9Cardtime());
                break;
            case 26:
                if(NineShowApplication.currentUser != null && msg.getUid() == NineShowApplication.currentUser.getUid()){
                    if(guessCardView != null){
                        guessCardView.setState(1);
                    }
                }
                break;
        }
    }

    //刷新官方pk组件
    private void updatePkView(S9PKDataBean bean) {
        if (resultDialog != null) {
            resultDialog.isShowing();
        }
        if(bean == null) return;
        // A status message can arrive before the initial request binds the view; in that case it
        // binds here without recursing back into this method.
        if(context != null && rankView == null && rankContainer != null){
            bindRankView(bean,false);
        }
        if ( pkLayout == null) return;
        // Only status 2 shows the rank bar; any other status hides it and returns before the
        // visibility line below.
        switch (bean.getStatus()) {
            case 2://比赛中展示火力pk
                createRankAnims();
                if (!pkStarted) {
                    pkStarted = true;
                    updatePkCountdown(bean.getRemaintTime());
                }
                if (!cardStarted) {
                    cardStarted = true;
                    startCardCountdown(bean.getCardtime());
                }
                List<S9TeamListBean> teamList = bean.getTeamList();
                // Index 0 is treated as this room's side (left, "我方") and index 1 as the opponent
                // (right); any other list size still leaves the layout visible but skips the
                // numbers and avatars.
                if (teamList == null || teamList.size() != 2) break;
                S9TeamListBean self = teamList.get(0);
                final S9TeamListBean other = teamList.get(1);
                notifyPkAnchor(other);
                long selfTotalPrice = self.getTotalprice();
                long otherTotalPrice = other.getTotalprice();
                // When both totals are 0 the buttons get equal weight 1; otherwise the weights are
                // the totals, so 300 against 100 splits the bar 3:1.
                if (selfTotalPrice == 0 && otherTotalPrice == 0) {
                    setTextWeight(leftPkText, 1);
                    setTextWeight(rightPkText, 1);
                } else {
                    setTextWeight(leftPkText, selfTotalPrice);
                    setTextWeight(rightPkText, otherTotalPrice);
                }
                UpdateLineMargin(selfTotalPrice, otherTotalPrice);
                leftNumText.setText(String.format("我方:%s", CommonUtils.formatNumber(selfTotalPrice)));
                rightNumText.setText(String.format("对方:%s", CommonUtils.formatNumber(otherTotalPrice)));
                ImageLoader.loadAvatar(context, self.getHeadimage(), leftHeadView);
                ImageLoader.loadAvatar(context, other.getHeadimage(), rightHeadView);
                //判断左边播放对手的状态
                if(other.getCardtype() == 1){
                    playLeftBdAnim();
                }else {
                    playLeftResultAnim(self.getCardtype(),self.getCardsafe());
                }
                //判断右边播放对手的状态
                if(self.getCardtype()== 1){
                    playRightBdAnim();
                }else {
                    playRightResultAnim(other.getCardtype(),other.getCardsafe());
                }
                // The listeners capture this update's team entries, so a click enters the room id
                // from the latest status message.
                leftHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterAnchorRoom(self.getRid());
                    }
                });
                rightHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterAnchorRoom(other.getRid());
                    }
                });
                break;
            default://不需要显示火力PK
                pkLayout.setVisibility(View.GONE);
                return;
        }
        pkLayout.setVisibility(View.VISIBLE);
    }

    //显示比赛结果
    private void showResultDialog(S9PKResultsBean bean) {
        if (context == null || bean == null) return;
        // Clearing pkStarted lets the next match's status 2 seed a fresh countdown; the 5-second
        // dismissal is rescheduled even if a result dialog is already showing.
        pkStarted = false;
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_RESULTS_DISMISS);
            messageHandler.sendEmptyMessageDelayed(MSG_RESULTS_DISMISS, 5000);
        }
        try {
            if (resultDialog != null && resultDialog.isShowing()) return;
            resultDialog = S9MatchResultsDialog.create(context, bean);
            resultDialog.show();
            resultDialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onClickType(int type) {
                    if (messageHandler == null) return;
                    messageHandler.removeMessages(MSG_RESULTS_DISMISS);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //收到PK限时道具长连接
    private void startCardCountdown(int currentTime) {
        // Needs cardTimeText, which bindRankView looks up only when cardContainer is non-null; a
        // zero or negative time hides the container instead of starting.
        if (cardTimeText == null) return;
        if (currentTime > 0) {
            ViewUtils2.show(cardContainer);
            cardCountdown = currentTime;
            cardTimeText.setText(CommonUtils.formatDuration3(currentTime));
            if (messageHandler == null) return;
            messageHandler.removeMessages(MSG_CARD_TICK);
            messageHandler.sendEmptyMessageDelayed(MSG_CARD_TICK, 1000);
        } else {
            ViewUtils2.hide(cardContainer);
        }
    }

    //通知对方主播信息
    private void notifyPkAnchor(S9TeamListBean bean) {
        // Needs a domain to build the stream address; the chat fragment receives only the nickname
        // plus the URL.
        if(bean == null || bean.getDomain() == null || chatFragment == null) return;
        PKAnchorInfo info = new PKAnchorInfo();
        info.setNickname(bean.getNickname());
        chatFragment.showPkStatus(info, buildVideoUrl(bean.getDomain()));
        hasPkAnchorSent = true;
    }

    //拼接拉流地址
    private String buildVideoUrl(Domain domain) {
        // Joins the video domain and the flow path, or returns an empty string when there is no
        // flow path.
        return !TextUtils.isEmpty(domain.getVideo_flow()) ? domain.getVideo_domain() + domain.getVideo_flow() : "";
    }

    //进入主播间
    private void enterAnchorRoom(String rid) {
        // Clicking the current room's anchor, or having no room id, does nothing; a short-interval
        // check blocks double taps.
        if (TextUtils.isEmpty(roomId) || TextUtils.equals(roomId, rid)) return; //判断是不是当前房间
        if (CommonUtils.isShortInterval()) return; //防止快速点击
        AnchorInfo anchorInfo = new AnchorInfo();
        anchorInfo.setRid(rid);
        CommonUtils.enterRoom(context, anchorInfo);
    }

    //对PK按钮宽度权重修改
    private void setTextWeight(TextView view, long value) {
        // Width 0 with a weight lets the parent LinearLayout share space by the ratio of the
        // values; the long is converted to the float weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, value);
        view.setLayoutParams(params);
    }

    //对PK进度条更改
    private void UpdateLineMargin(long left, long right) {
        if (context == null || lineView == null) return;
        // Places the divider line between the two buttons in proportion to the left total, with a
        // 10 dp top margin in both cases.
        int width = ScreenUtil3.getScreenWidth(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lineView.getLayoutParams());
        //移动值 = （屏幕总宽度-两边需要减掉的实际宽度）*(左边的值/左边的值和右边的值的总和) + 中间按钮默认的View的宽度尺寸
        if (left == 0 && right == 0) {
            layoutParams.setMargins((width - DensityUtils.dp2px(context, 16)) / 2 - DensityUtils.dp2px(context, 3.5f), DensityUtils.dp2px(context, 10), 0, 0);
        } else {
            // Example: with a 1080 px screen, 57.5 dp as 172 px and 46 dp as 138 px, left 300 and
            // right 100 give (1080 - 344) * 300 / 400 + 138 = 552 + 138 = 690 px.
            layoutParams.setMargins((int) ((width - DensityUtils.dp2px(context, 57.5f) * 2) * left / (left + right)) + DensityUtils.dp2px(context, 46f), DensityUtils.dp2px(context, 10f), 0, 0);
        }
        lineView.setLayoutParams(layoutParams);
    }

    //对开奖的创建和播放动画
    private void showAward(S9PKAwardBean bean) {
        // Stores the award before the checks so the delayed showAwardDialog reads it; the dialog
        // is queued 4.5 s after the animation starts.
        awardBean = bean;
        if (context == null || awardBean == null) return;
        createAwardSvga();
        if (awardSvga != null && awardAnim != null) {
            awardAnim.play("rank_s9_award");
        }
        if (messageHandler == null) return;
        messageHandler.removeMessages(MSG_AWARD_SHOW);
        messageHandler.sendEmptyMessageDelayed(MSG_AWARD_SHOW, 4500);
    }

    //对开奖层的动画添加
    private void createAwardSvga() {
        if (context == null || rankContainer == null || awardSvga != null) return;
        // The container's parent must be a RelativeLayout, or the cast throws; the overlay is
        // added there so it can cover more than the rank bar.
        RelativeLayout parentView = (RelativeLayout) rankContainer.getParent();
        if (parentView == null) return;
        awardSvga = new SVGAImageView(context);
        awardSvga.setLoops(1);
        parentView.addView(awardSvga);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) awardSvga.getLayoutParams();
        // -1 is MATCH_PARENT, so the award animation fills the parent; awardSvga is created once
        // and reused for later awards.
        params.width = -1;
        params.height = -1;
        awardSvga.setLayoutParams(params);
        awardAnim = new SvgaAnimator(context, awardSvga);
        awardAnim.init();
    }


    //创建动画层
    private void createRankAnims() {
        // Runs on each status 2 update but creates each animator only once, after bindRankView has
        // found both SVGA views.
        if (context == null || leftFirstSvga == null || rightFirstSvga == null) return;

        if (leftAnim == null) {
            leftAnim = new SvgaAnimator(context, leftFirstSvga);
            leftAnim.init();
        }
        if (rightAnim == null) {
            rightAnim = new SvgaAnimator(context, rightFirstSvga);
            rightAnim.init();
        }
    }

    //播放左边的结果的
    private void playLeftResultAnim(int type,int safe) {
        if (leftAnim != null && leftFirstSvga != null) {
            // Card type 2 plays the js animation, otherwise a safe flag of 1 plays bh; any other
            // case stops the current animation.
            if (type ==2) {
                leftFirstSvga.setLoops(0);
                leftAnim.play("rank_s9_js");
            } else if (safe == 1) {
                leftFirstSvga.setLoops(0);
                leftAnim.play("rank_s9_bh");
            } else {
                //其他情况
                leftFirstSvga.setLoops(0);
                leftAnim.stop();
            }
        }
    }

    //播放左边的结果的
    private void playLeftBdAnim() {
        if (leftAnim != null && leftFirstSvga != null) {
            leftFirstSvga.setLoops(0);
            leftAnim.play("rank_s9_bd");
        }
    }
    //播放右边的结果的
    private void playRightResultAnim(int type,int safe) {
        // Same rule as the left side, but this method also requires rightNumText to be non-null.
        if (rightNumText != null && rightAnim != null && rightFirstSvga != null) {
            if (type ==2) {
                rightFirstSvga.setLoops(0);
                rightAnim.play("rank_s9_js");
            } else if (safe == 1) {
                rightFirstSvga.setLoops(0);
                rightAnim.play("rank_s9_bh");
            } else {
                //其他情况
                rightFirstSvga.setLoops(0);
                rightAnim.stop();
            }
        }
    }
    //播放右边的结果的
    private void playRightBdAnim() {
        if (rightAnim != null && rightFirstSvga != null) {
            rightFirstSvga.setLoops(0);
            rightAnim.play("rank_s9_bd");
        }
    }

    public void release() {
        // Dropping the context makes the dialog, award and margin helpers return early, and
        // clearing all queued messages stops every countdown and pending dismissal.
        context = null;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }
}
