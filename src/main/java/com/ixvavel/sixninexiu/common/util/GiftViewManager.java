/*
 * Shows incoming gift chat messages in two on-screen slots, pulling them one at a time from the
 * shared LiveGiftManager queue. giftHandler is registered with that queue and handles messages
 * with what 3910 (slot one) or 3911 (slot two) whose obj is a ChatMessage or null. It fills the
 * slot's views, starts the slide-in and count-bounce animators, and then schedules a hide for a
 * single gift or a retry poll for a continuous gift. When a slot's fade-out ends, GiftAnimListener
 * clears that slot's key and busy flag and asks the queue for the next message. bindViews must
 * run, and it calls initAnimators, before any show call, because the show methods start the
 * animator sets it builds.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.LiveGiftManager;
import com.ixvavel.sixninexiu.lib.jazzypager.AlphaCompat;

/**
 * Extends BaseReceiver so that the live-room closing action added in configureFilter reaches
 * onReceive.
 */
public class GiftViewManager extends BaseReceiver {

    //展示位
    private View firstContainer;
    private View secondContainer;

    //礼物图标，名称
    private TextView firstInfo;
    private ImageView firstIcon;
    //第二展示位礼物图标，名称
    private TextView secondInfo;
    private ImageView secondIcon;

    //连发次数容器
    private View firstCountLayout;
    private View secondCountLayout;

    //连发次数
    private TextView firstCount;
    private TextView secondCount;

    //发送者
    private TextView firstSender;
    private TextView secondSender;

    //动画
    private Animation firstOutAnim;
    private Animation secondOutAnim;

    /**
     * One listener per slot, each attached to its own out Animation, so each slot's end handling
     * stays separate.
     */
    private GiftAnimListener firstAnimListener;
    private GiftAnimListener secondAnimListener;

    //头像
    private ImageView firstHead;
    private ImageView secondHead;
    /**
     * Index 0 from createAnimators: the container and icon slide in, then the count pulses.
     */
    private AnimatorSet firstShowSet;  //展示动画
    /**
     * Index 1 from createAnimators: only the count scale pulse, which is the nested set inside
     * firstShowSet; it is restarted on every count update.
     */
    private AnimatorSet firstHideSet;  //连发次数缩放动画

    private AnimatorSet secondHideSet;  //连发次数缩放动画
    private AnimatorSet secondShowSet;  //展示动画

    /**
     * Null until the constructor inflates the ViewStub.
     */
    private View rootView;

    /**
     * 连发礼物重新查询
     */
    private static final int MSG_FIRST_RETRY = 10001;

    private static final int MSG_SECOND_RETRY = 10002;

    /**
     * 隐藏展示位
     */
    private static final int MSG_FIRST_HIDE = 10003;

    private static final int MSG_SECOND_HIDE = 10004;

    /**
     * Set in showFirstGift and cleared only when slot one's fade-out ends; isBusy reads both
     * flags.
     */
    public boolean firstShowing = false;

    public boolean secondShowing = false;

    /**
     * Group key of the continuous gift on slot one, or empty when none. It decides whether a new
     * hit re-shows the slot and which group queue is removed when the slot ends.
     */
    public String firstContinuousKey = "";

    public String secondContinuousKey = "";

    /**
     * Shared singleton; the constructor and getGiftQueue both point its view handler at
     * giftHandler.
     */
    private LiveGiftManager giftQueue; //队列管理器

    private Context context;

    /**
     * rootView is null on every new instance, so the stub is always inflated here. giftHandler is
     * a field initializer, and field initializers run before this constructor body, so it is
     * already non-null when handed to the queue. roomInfo is not read.
     */
    public GiftViewManager(Context context, ViewStub viewStub, RoomInfo roomInfo) {
        this.context = context;

        if (rootView == null) {
            viewStub.setLayoutResource(R.layout.mb_live_showgift_layout_new);
            rootView = viewStub.inflate();
            bindViews(rootView);
        }
        giftQueue = LiveGiftManager.getInstance();
        giftQueue.setViewHandler(giftHandler);
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears the queued gifts and both slots' keys and flags only when a queue exists. Running
        // animations and pending handler messages are left alone.
        if (giftQueue != null) {
            giftQueue.clearAll();
            firstContinuousKey = "";
            firstShowing = false;
            secondContinuousKey = "";
            secondShowing = false;
        }
    }

    /**
     * 展示第一条显示位
     */
    @SuppressLint("NewApi")
    public void showFirst() {
        // Alpha is forced back to 1 because the end of the previous fade-out leaves the container
        // at alpha 0; without this the slot would animate while invisible.
        firstShowSet.start();
        // View.setAlpha exists from API 11; older devices go through AlphaCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            firstContainer.setAlpha(1);
        } else {
            AlphaCompat.setAlpha(firstContainer, 1);
        }
        firstContainer.setVisibility(View.VISIBLE);
    }

    public LiveGiftManager getGiftQueue() {
        // Recreates the queue reference and re-registers giftHandler if it was lost.
        if (giftQueue == null) {
            giftQueue = LiveGiftManager.getInstance();
            giftQueue.setViewHandler(giftHandler);
        }

        return giftQueue;
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化动画
     */
    public void initAnimators() {
        // Needs the views from bindViews, since each animator targets a specific view.
        AnimatorSet[] firstSets = createAnimators(firstContainer, firstIcon, firstCountLayout);
        firstShowSet = firstSets[0];
        firstHideSet = firstSets[1];

        AnimatorSet[] secondSets = createAnimators(secondContainer, secondIcon, secondCountLayout);
        secondShowSet = secondSets[0];
        secondHideSet = secondSets[1];
    }

    public boolean isBusy() {
        return firstShowing || secondShowing;
    }

    /**
     * 展示第二块显示位
     */
    @SuppressLint("NewApi")
    public void showSecond() {
        secondShowSet.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            secondContainer.setAlpha(1);
        } else {
            AlphaCompat.setAlpha(secondContainer, 1);
        }
        secondContainer.setVisibility(View.VISIBLE);

    }

    /**
     * On leaving the room, drops every pending hide, retry and queue-result message before
     * unregistering, so no callback touches the views afterwards.
     */
    @Override
    public void onReceive(String action, int status, Bundle data) {
        super.onReceive(action, status, data);
        if ("action_closeing_liveroom".equals(action)) {
            giftHandler.removeCallbacksAndMessages(null);
            release();
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏第一块展示位
     */
    public void hideFirst() {
        LogUtil.infoWithTag("MBLiveGiftViewNewManager", "1号展示位隐藏动画开始执行");
        // clearAnimation first so a fade-out already in progress restarts from the beginning
        // instead of being ignored.
        firstContainer.clearAnimation();
        firstContainer.startAnimation(firstOutAnim);
    }

    /**
     * 隐藏第二块展示位
     */
    public void hideSecond() {
        LogUtil.infoWithTag("MBLiveGiftViewNewManager", "2号展示位隐藏动画开始执行");
        secondContainer.clearAnimation();
        secondContainer.startAnimation(secondOutAnim);
    }

    /**
     * Both slots share one item layout, so each child is looked up inside its own container with
     * the same ids.
     */
    private void bindViews(View root) {
        firstContainer = root.findViewById(R.id.showgift_one);
        firstInfo = firstContainer.findViewById(R.id.tv_showgift_info);
        firstIcon = firstContainer.findViewById(R.id.iv_showgift_icon);
        firstCount = (TextView) firstContainer.findViewById(R.id.tv_gift_count);
        firstCount = (TextView) firstContainer.findViewById(R.id.tv_gift_count);
        firstSender = (TextView) firstContainer.findViewById(R.id.tv_sender_name);
        firstHead = (ImageView) firstContainer.findViewById(R.id.iv_head);
        firstCountLayout = firstContainer.findViewById(R.id.ll_gift_count);

        secondContainer = root.findViewById(R.id.showgift_two);
        secondInfo = secondContainer.findViewById(R.id.tv_showgift_info);
        secondIcon = (ImageView) secondContainer.findViewById(R.id.iv_showgift_icon);
        secondCount = (TextView) secondContainer.findViewById(R.id.tv_gift_count);
        secondSender = (TextView) secondContainer.findViewById(R.id.tv_sender_name);
        secondHead = (ImageView) secondContainer.findViewById(R.id.iv_head);
        secondCountLayout = secondContainer.findViewById(R.id.ll_gift_count);

        // A separate Animation instance per slot, because an Animation holds only one listener.
        firstOutAnim = AnimationUtils.loadAnimation(context, R.anim.giftview_out);
        firstAnimListener = new GiftAnimListener(1);
        firstOutAnim.setAnimationListener(firstAnimListener);

        secondOutAnim = AnimationUtils.loadAnimation(context, R.anim.giftview_out);
        secondAnimListener = new GiftAnimListener(2);
        secondOutAnim.setAnimationListener(secondAnimListener);

        // Slots start hidden and become visible in showFirst/showSecond. The count layouts appear
        // only when the icon slide ends.
        firstContainer.setVisibility(View.GONE);
        secondContainer.setVisibility(View.GONE);

        firstCountLayout.setVisibility(View.GONE);
        secondCountLayout.setVisibility(View.GONE);

        // Built only after every target view has been found.
        initAnimators();
    }

    /**
     * 格式化连发次数
     */
    public String formatCount(int giftNum) {
        String format = "" + giftNum;
        return format;
    }

    /**
     * slot is 1 or 2. The ended flag lets onAnimationEnd act once per run of the fade-out, and
     * onAnimationStart re-arms it.
     */
    class GiftAnimListener implements Animation.AnimationListener {
        private int slot;
        private boolean firstEnded = false;
        private boolean secondEnded = false;

        public GiftAnimListener(int slot) {
            this.slot = slot;
        }

        @Override
        @SuppressLint("NewApi")
        public void onAnimationEnd(Animation animation) {
            if (slot == 1 && !firstEnded) {
                // The group queue is removed before the key is cleared below; in the reverse order
                // the key would already be empty.
                if (!TextUtils.isEmpty(firstContinuousKey) && giftQueue != null) {
                    giftQueue.removeGroupQueue(firstContinuousKey);
                }

                firstEnded = true;
                firstContainer.clearAnimation();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // The container stays VISIBLE but transparent until the next show resets
                    // alpha.
                    firstContainer.setAlpha(0);
                } else {
                    AlphaCompat.setAlpha(firstContainer, 0);
                }

                firstShowing = false;
                firstContinuousKey = "";
                LogUtil.infoWithTag("MBLiveGiftViewNewManager", "1号展示位显示结束；获取消息队列中的礼物消息，进入下一次显示礼物");
                // Asks for the next message for slot one with an empty key, i.e. any gift rather
                // than a specific group.
                sendToQueue(3910, "");
            }
            if (slot == 2 && !secondEnded) {
                if (!TextUtils.isEmpty(secondContinuousKey) && giftQueue != null) {
                    giftQueue.removeGroupQueue(secondContinuousKey);
                }
                secondEnded = true;
                secondContainer.clearAnimation();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    secondContainer.setAlpha(0);
                } else {
                    AlphaCompat.setAlpha(secondContainer, 0);
                }

                secondShowing = false;
                secondContinuousKey = "";
                LogUtil.infoWithTag("MBLiveGiftViewNewManager", "2号展示位显示结束；获取消息队列中的礼物消息，进入下一次显示礼物");
                sendToQueue(3911, "");
            }

        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (slot == 1) {
                firstEnded = false;
            }

            if (slot == 2) {
                secondEnded = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public void release() {
        // receiver comes from BaseReceiver; it is unregistered because shouldRegister always
        // returns true.
        if (shouldRegister()) { // 反注册广播接收器
            BroadcastManager.getInstance().getHelper().unregister(receiver);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructs this manager.
     */
    @SuppressLint("HandlerLeak")
    private Handler giftHandler = new Handler() {

        // Counts empty answers while a continuous group is showing. It resets to 0 on each hit and
        // increments on each null answer.
        private int firstRetryCount = 0;

        private int secondRetryCount = 0;

        @Override
        public void handleMessage(Message msg) {
            ChatMessage chatMsg;
            switch (msg.what) {
                case MSG_FIRST_HIDE:
                    hideFirst();
                    break;
                case MSG_SECOND_HIDE:
                    hideSecond();
                    break;

                case MSG_FIRST_RETRY: //连发礼物展示
                    // Trace: a hit sets the count to 0 and posts a retry at 800 ms. Each null
                    // answer then increments the count and posts a retry 1000 ms later. After the
                    // third null the count is 3, and the next retry hides the slot instead of
                    // polling.
                    if (firstRetryCount > 2) { //超过重试次数则隐藏
                        hideFirst();
                    } else {
                        sendToQueue(3910, firstContinuousKey);
                    }

                    break;

                case MSG_SECOND_RETRY:
                    if (secondRetryCount > 2) { //超过重试次数则隐藏
                        hideSecond();
                    } else {
                        sendToQueue(3911, secondContinuousKey);
                    }

                    break;

                // msg.obj is null when the queue had nothing for slot one.
                case 3910: //1号展示位
                    chatMsg = (ChatMessage) msg.obj;
                    LogUtil.infoWithTag("MBLiveGiftViewNewManager", "1号展示位   从消息队列中取  chatMsg = " + giftQueue.getGroupKey(chatMsg));
                    if (chatMsg != null) {
                        if (chatMsg.getIsGroup() == 1) { // 0:单发 1:连发
                            // Only a new group re-populates and re-slides the slot; further hits
                            // of the same group just update the count.
                            if (!firstContinuousKey.equals(giftQueue.getGroupKey(chatMsg))) {
                                showFirstGift(chatMsg);
                            }

                            //判断是连发才走这里
                            updateGiftCount(3910, chatMsg);
                            firstContinuousKey = giftQueue.getGroupKey(chatMsg);
                            firstRetryCount = 0;
                            // 10001 is MSG_FIRST_RETRY. Removing it first keeps a single poll
                            // timer alive, restarted 800 ms after each hit.
                            giftHandler.removeMessages(10001);
                            giftHandler.sendEmptyMessageDelayed(MSG_FIRST_RETRY, 800);
                            LogUtil.infoWithTag("MBLiveGiftViewNewManager", "1号展示位   第" + firstRetryCount + "次    从消息队列中取  fristContinuousKey = " + firstContinuousKey + " 连发礼物");
                        } else {
                            // Single gift: no group to poll, so the slot hides itself after 2500
                            // ms. A count of 0 is shown as 1.
                            firstContinuousKey = "";
                            giftHandler.sendEmptyMessageDelayed(MSG_FIRST_HIDE, 2500);
                            showFirstGift(chatMsg);
                            if (chatMsg.getStreamerNum() == 0) {
                                firstCount.setText(formatCount(1));
                            } else {
                                firstCount.setText(formatCount(chatMsg.getStreamerNum()));
                            }
                            if (firstHideSet != null) {
                                firstHideSet.start();
                            }
                            LogUtil.infoWithTag("MBLiveGiftViewNewManager", "1号展示位   第" + firstRetryCount + "次    从消息队列中取  fristContinuousKey = " + firstContinuousKey + " 单发礼物");
                        }
                    } else {
                        // An empty key means the slot is not running a group, so a null answer is
                        // simply dropped.
                        if (!TextUtils.isEmpty(firstContinuousKey)) {
                            //继续查询
                            firstRetryCount++;
                            giftHandler.sendEmptyMessageDelayed(MSG_FIRST_RETRY, 1000);
                            LogUtil.infoWithTag("MBLiveGiftViewNewManager", "1号展示位  连发礼物   第" + firstRetryCount + "次    从消息队列中取  fristContinuousKey = " + firstContinuousKey);
                        }
                    }
                    break;

                // Same flow as slot one, using slot two's views, key, retry count and message ids.
                case 3911: //2号展示位
                    chatMsg = (ChatMessage) msg.obj;
                    LogUtil.infoWithTag("MBLiveGiftViewNewManager", "2号展示位   从消息队列中取  chatMsg = " + giftQueue.getGroupKey(chatMsg));
                    if (chatMsg != null) {
                        if (chatMsg.getIsGroup() == 1) { // 0:单发 1:连发
                            if (!secondContinuousKey.equals(giftQueue.getGroupKey(chatMsg))) {
                                showSecondGift(chatMsg);
                            }

                            //判断是连发才走这里
                            updateGiftCount(3911, chatMsg);
                            secondContinuousKey = giftQueue.getGroupKey(chatMsg);
                            secondRetryCount = 0;
                            // 10002 is MSG_SECOND_RETRY.
                            giftHandler.removeMessages(10002);
                            giftHandler.sendEmptyMessageDelayed(MSG_SECOND_RETRY, 800);
                            LogUtil.infoWithTag("MBLiveGiftViewNewManager", "2号展示位   第" + secondRetryCount + "次    从消息队列中取  secondContinuousKey = " + secondContinuousKey + "  连发礼物");
                        } else {
                            secondContinuousKey = "";
                            giftHandler.sendEmptyMessageDelayed(MSG_SECOND_HIDE, 2500);
                            showSecondGift(chatMsg);
                            if (chatMsg.getStreamerNum() == 0) {
                                secondCount.setText(formatCount(1));
                            } else {

                                secondCount.setText(formatCount(chatMsg.getStreamerNum()));
                            }
                            if (secondHideSet != null) {
                                secondHideSet.start();
                            }
                            LogUtil.infoWithTag("MBLiveGiftViewNewManager", "2号展示位   从消息队列中取  chatMsg = " + giftQueue.getGroupKey(chatMsg) + "  单发礼物");
                        }
                    } else {
                        if (!TextUtils.isEmpty(secondContinuousKey)) {
                            //继续查询
                            secondRetryCount++;
                            giftHandler.sendEmptyMessageDelayed(MSG_SECOND_RETRY, 1000);
                            LogUtil.infoWithTag("MBLiveGiftViewNewManager", "2号展示位   连发礼物   第" + secondRetryCount + "次    从消息队列中取  secondContinuousKey = " + secondContinuousKey);
                        }
                    }

                    break;

            }

        }
    };

    /**
     * 第二块展示
     */
    public void showSecondGift(ChatMessage chatMsg) {
        if (chatMsg == null) {
            return;
        }

        secondShowing = true;


        String showText = context.getResources().getString(R.string.gift_name_desc, chatMsg.getGiftName());

        //头像
        if (chatMsg.getIsShowHead() == 1) { //0:不显示
            secondHead.setVisibility(View.VISIBLE);
            if (TextUtils.equals(chatMsg.getNickname(), "神秘人")) {
                secondHead.setImageResource(R.drawable.icon_mystery_man);
            } else {
                ImageLoader.loadImage(context, chatMsg.getHeadimage120(), secondHead);
            }
        } else {
            secondHead.setVisibility(View.GONE);
        }

        secondSender.setText(chatMsg.getNickname());
        secondInfo.setText(showText);
        // Hidden until the icon slide ends, so the count appears after the icon.
        secondCountLayout.setVisibility(View.GONE);

        // The gift's update time from GiftUpdateStore is added to the icon address, so the address
        // changes whenever that time changes.
        String version = GiftUpdateStore.Companion.getInstance().getUpdateTime(chatMsg.getGid() + "");

        NineShowApplication.loadImage(context, secondIcon, "https://img.gifts.example/resource/mobile/image/chat/mgift" + chatMsg.getGid() + ".png?v=" + version);

        showSecond();
    }

    /**
     * 第一块展示
     */
    public void showFirstGift(ChatMessage chatMsg) {
        if (chatMsg == null) {
            return;
        }
        firstShowing = true;

        String showText = context.getResources().getString(R.string.gift_name_desc, chatMsg.getGiftName());

        //头像
        if (chatMsg.getIsShowHead() == 1) { //0:不显示
            firstHead.setVisibility(View.VISIBLE);
            if (TextUtils.equals(chatMsg.getNickname(), "神秘人")) {
                firstHead.setImageResource(R.drawable.icon_mystery_man);
            } else {
                ImageLoader.loadImage(context, chatMsg.getHeadimage120(), firstHead);
            }
        } else {
            firstHead.setVisibility(View.GONE);
        }


        firstInfo.setText(showText);
        firstSender.setText(chatMsg.getNickname());
        firstCountLayout.setVisibility(View.GONE);

        String version = GiftUpdateStore.Companion.getInstance().getUpdateTime(chatMsg.getGid() + "");

        NineShowApplication.loadImage(context, firstIcon, "https://img.gifts.example/resource/mobile/image/chat/mgift" + chatMsg.getGid() + ".png?v=" + version);

        showFirst();
    }

    /**
     * 更新礼物显示
     */
    public void updateGiftCount(int slot, ChatMessage chatMsg) {
        String str;
        if (chatMsg.getStreamerNum() == 0) {
            str = formatCount(1);
        } else {
            str = formatCount(chatMsg.getStreamerNum());
        }
        if (slot == 3910 && firstCount != null) {
            firstCount.setText(str);
            if (firstHideSet != null) {
                firstHideSet.start();
            }
        }

        if (slot == 3911 && secondCount != null) {
            secondCount.setText(str);
            if (secondHideSet != null) {
                secondHideSet.start();
            }
        }
    }


    /**
     * 向队列发消息
     */
    public void sendToQueue(int status, String msg) {
        if (giftQueue != null) {
            giftQueue.sendGiftViewMessage(status, msg);
        }
    }

    @Override
    public void configureFilter(IntentFilter intentFilter) {
        super.configureFilter(intentFilter);
        intentFilter.addAction("action_closeing_liveroom"); // 退房间
    }

    /**
     * Container and icon both slide from -180 dp to 0. The icon starts at 200 ms and runs 480 ms,
     * ending at 680 ms, before the container's 800 ms. When both end, the count scales 1.2 to 0.5
     * and then 0.5 to 1.0, 60 ms each. Returns {full show set, count pulse set}.
     */
    private AnimatorSet[] createAnimators(final View container, final View icon, final View countLayout) {
        AccelerateDecelerateInterpolator decelerateInterpolator = new AccelerateDecelerateInterpolator();

        //平移动画
        ObjectAnimator transX1 = ObjectAnimator.ofFloat(container, "translationX", CommonUtils.dpToPx(context, -180), 0);
        transX1.setDuration(800);
        transX1.setInterpolator(decelerateInterpolator);
        transX1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator transX2 = ObjectAnimator.ofFloat(icon, "translationX", CommonUtils.dpToPx(context, -180), 0);
        transX2.setStartDelay(200);  //延迟200ms
        transX2.setDuration(480);  //动画时长480ms
        transX2.setInterpolator(decelerateInterpolator);
        transX2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon is revealed only when its delayed slide actually begins.
                icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is what makes the count visible after showFirstGift/showSecondGift hid it.
                countLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator countScaleUpAnimX = ObjectAnimator.ofFloat(countLayout, "scaleX", 1.2f, 0.5f);
        countScaleUpAnimX.setDuration(60);

        ObjectAnimator countScaleUpAnimY = ObjectAnimator.ofFloat(countLayout, "scaleY", 1.2f, 0.5f);
        countScaleUpAnimY.setDuration(60);

        ObjectAnimator countScaleDownAnimX = ObjectAnimator.ofFloat(countLayout, "scaleX", 0.5f, 1.0f);
        countScaleDownAnimX.setDuration(60);

        ObjectAnimator countScaleDownAnimY = ObjectAnimator.ofFloat(countLayout, "scaleY", 0.5f, 1.0f);
        countScaleDownAnimY.setDuration(60);

        //连击回弹动画
        AnimatorSet countScaleDownSet = new AnimatorSet();
        countScaleDownSet.play(countScaleDownAnimX).with(countScaleDownAnimY);

        //连击放大动画
        AnimatorSet countScaleUpSet = new AnimatorSet();
        // Chains the shrink before the rebound, so the pulse set alone runs both 60 ms steps in
        // order.
        countScaleUpSet.play(countScaleUpAnimX).with(countScaleUpAnimY).before(countScaleDownSet);

        //整体展示动画
        AnimatorSet showAnim = new AnimatorSet();
        // The count pulse runs only after both slides finish.
        showAnim.play(transX1).with(transX2).before(countScaleUpSet);

        return new AnimatorSet[]{showAnim, countScaleUpSet};
    }

}
