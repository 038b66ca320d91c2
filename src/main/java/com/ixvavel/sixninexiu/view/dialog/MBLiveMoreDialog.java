/*
 * Builds the bottom "more" panel shown over the room's public chat, driving the live room fragment
 * it receives. initDatas reads the room type, audio mode, stored chat filter and current line,
 * then fills the horizontal row of option items and one or two rows of games. Option taps either
 * swap the visible panel (line picker, effect toggles) or dismiss and report the item's type code
 * through onClickCallback. Game taps launch through GameCenterHelper. A handler ticks once per
 * second to count down the remaining time shown on the "蓄力飞镖" game item until the dialog is
 * dismissed.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.LiveMoreAdapter;
import com.ixvavel.sixninexiu.adapter.ShowGameAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.LiveMoreBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.ConnectVoiceHelper;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.MBLiveRoomFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.MyToggleButton;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

// 房间公屏的更多
public class MBLiveMoreDialog extends BaseDialog implements View.OnClickListener, BaseListAdapter.OnItemClickListener {
    /**
     * The only message the handler handles; each one received triggers one countdown tick in
     * updateTime.
     */
    private static final int MSG_TIME = 0x01;//倒计时的msg
    /**
     * The room screen this dialog reads state from and writes settings back to; initDatas
     * dereferences it, so callers must pass a non-null fragment.
     */
    private MBLiveRoomFragment mMBLiveFragment;
    private LiveMoreAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RoundLinearLayout mLlTop;
    private View mViewLine;
    private HorizontalScrollView mScrollView;
    private RecyclerView mRvGameTop;
    private RecyclerView mRvGameBottom;
    private RoundLinearLayout mLlLine;
    private RoundLinearLayout mLlSpecialEffects;
    private TextView mTvLine01;
    private TextView mTvLine02;
    private TextView mTvLine03;
    private TextView mTvLine04;
    /**
     * Selected line index, 0 to 3, copied from the fragment; shown to users as 1 to 4.
     */
    private int mCurrentLine;
    private int mRoomType;
    private boolean mIsAudio;
    private EffectSettingManager effectSettingManager;
    private MyToggleButton mSpecialEffectsGift;
    private MyToggleButton mSpecialEffectsWinning;
    /**
     * True when the chat shows all messages rather than only chat, kept in sync with ConfigPrefs
     * and the fragment.
     */
    private boolean mIsShowAllChat = true;
    private Context mContext;
    private RoomInfo mRoomInfo;
    /**
     * The game adapter that holds the countdown item; null until setTime finds that game, which
     * stops updateTime from doing anything.
     */
    private ShowGameAdapter mGameAdapter;
    /**
     * mPosition is the countdown item's index inside mGameAdapter's data, not in the full game
     * list; mRemainTime runs one below the value displayed.
     */
    private int mPosition, mRemainTime;//蓄力飞镖倒计时
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_TIME:
                    updateTime();
                    break;
            }
        }
    };

    private MBLiveMoreDialog(@NonNull Context context, RoomInfo roomInfo, MBLiveRoomFragment fragment) {
        super(context);
        this.mContext = context;
        this.mRoomInfo = roomInfo;
        mMBLiveFragment = fragment;
    }

    /**
     * Builds the dialog and shows it immediately, so the caller gets an already visible dialog.
     */
    public static MBLiveMoreDialog create(Context context, RoomInfo roomInfo, MBLiveRoomFragment fragment) {
        MBLiveMoreDialog dialog = new MBLiveMoreDialog(context, roomInfo, fragment);
        dialog.show();
        return dialog;
    }

    @Override
    protected void initDatas() {
        // initLineView must run before setTopDatas, because the route item's label is built from
        // mCurrentLine.
        super.initDatas();
        RoomInfo roomInfo = mRoomInfo;
        if (roomInfo != null) {
            mRoomType = roomInfo.getRoomType();
        }
        if (mMBLiveFragment != null) {
            mIsAudio = mMBLiveFragment.audioOnlyMode;
        }
        mIsShowAllChat = ConfigPrefs.getInstance().isMsgShowAll();
        mMBLiveFragment.showAllMessages = mIsShowAllChat;
        // The line views used here and the recycler views used below come from initView, so
        // BaseDialog must call initView before initDatas.
        initLineView();

        // 顶部功能项
        setTopDatas();

        // 游戏中心
        setGameDatas();
    }

    private void initLineView() {
        if (mMBLiveFragment == null) return;
        // Marks exactly one of the four line buttons as selected; an index outside 0 to 3 leaves
        // none selected.
        mCurrentLine = mMBLiveFragment.currentLineIndex;
        mTvLine01.setSelected(mCurrentLine == 0);
        mTvLine02.setSelected(mCurrentLine == 1);
        mTvLine03.setSelected(mCurrentLine == 2);
        mTvLine04.setSelected(mCurrentLine == 3);
    }

    /**
     * Each LiveMoreBean carries a type code that onItemClickListner branches on and then passes to
     * onClickCallback: 16 share, 1 route, 2 audio/video, 3 chat filter, 9 effects, 4 to 7 and 18
     * the rest.
     */
    private void setTopDatas() {
        List<LiveMoreBean> list = new ArrayList<>();
        list.add(new LiveMoreBean("分享", R.drawable.icon_opt_share, 16));
        // Room types 18 and 19 get no route or audio/video item. For the route label, mCurrentLine
        // 0 gives "路线1".
        if (mRoomType != 18 && mRoomType != 19) {
            list.add(new LiveMoreBean(String.format("路线%s", mCurrentLine + 1), R.drawable.icon_opt_route, 1));
            list.add(new LiveMoreBean(mIsAudio ? "视频模式" : "音频模式", mIsAudio ? R.drawable.icon_opt_mode_video : R.drawable.icon_opt_mode_voice, 2));
        }
        list.add(new LiveMoreBean(mIsShowAllChat ? "只看聊天" : "显示全部", mIsShowAllChat ? R.drawable.icon_opt_chat : R.drawable.icon_opt_all, 3));
        list.add(new LiveMoreBean("特效开关", R.drawable.icon_opt_special_effects, 9));
        // Music, heart, team battle, clear score and background appear only when no mic is
        // connected. With mics connected, background appears only for the user whose uid matches
        // the room's artist uid.
        if (MicConnectManager.getInstance().getMicNum() == 0) {
            list.add(new LiveMoreBean("音乐", R.drawable.icon_opt_music, 4));
            list.add(new LiveMoreBean("心动", R.drawable.icon_opt_heart, 5));
            list.add(new LiveMoreBean("团战", R.drawable.icon_opt_team, 6));
            list.add(new LiveMoreBean("清分", R.drawable.icon_opt_clear, 7));
            list.add(new LiveMoreBean("背景设置", R.drawable.icon_opt_background_setting, 18));
        }
        if (MicConnectManager.getInstance().getMicNum() != 0) {
            if (NineShowApplication.currentUser != null && mRoomInfo.getArtistuid() == NineShowApplication.currentUser.getUid()) {
                list.add(new LiveMoreBean("背景设置", R.drawable.icon_opt_background_setting, 18));
            }
        }
        // initEvents attaches this dialog as the item click listener on this adapter, so
        // setTopDatas must have run before initEvents.
        mAdapter = new LiveMoreAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(list);
    }

    private void setGameDatas() {
        List<Version> gameList = GameCenterHelper.getRoomVersionListData();
        // Anchors, or an empty or missing game list, hide the whole game area and its divider.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getIs_anchor() == 1 ||
                gameList == null || gameList.size() <= 0) {
            mScrollView.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            return;
        }
        mScrollView.setVisibility(View.VISIBLE);
        mViewLine.setVisibility(View.VISIBLE);
        List<Version> topDatas;//上部数据源
        // For example, 4 games fill a single top row. 8 games split 5 on top and 3 below.
        if (gameList.size() <= 5) { // 总个数为5个或5个以下，游戏只显示1行
            mRvGameBottom.setVisibility(View.GONE);
            setAdapter(mRvGameTop, gameList, gameList);
        } else {
            mRvGameBottom.setVisibility(View.VISIBLE);
            topDatas = getTopDatas(gameList);
            setAdapter(mRvGameTop, gameList, topDatas);
            setAdapter(mRvGameBottom, gameList, getBottomDatas(gameList));
        }

    }

    /**
     * 获取上面一行游戏
     */
    private List<Version> getTopDatas(List<Version> gameList) {
        List<Version> datas = new ArrayList<>();
        int num = 5;//显示num个
        //上排要显示的个数：总个数不超过10时为5个，否则为总个数的一半（向上取整，至少6个）
        int half = (int) Math.ceil(gameList.size() / 2.0);
        if (gameList.size() > 10) num = half > 6 ? half : 6;
        // getBottomDatas computes the same num, so the two rows split the list without overlap or
        // gaps.
        for (int i = 0; i < gameList.size(); i++) {
            if (i < num) {
                datas.add(gameList.get(i));
            }
        }
        return datas;
    }


    /**
     * Each row gets its own ShowGameAdapter. Items are highlighted only when the full list has
     * more than 10 games, and clicks are routed to onClick with that row's adapter.
     */
    private void setAdapter(RecyclerView recyclerView, List<Version> gameList, List<Version> itemDatas) {
        ShowGameAdapter gameAdapter = new ShowGameAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(gameAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
        gameAdapter.setHighlighted(gameList.size() > 10);
        gameAdapter.setData(itemDatas);
        // Called for each row, so the countdown attaches to whichever row holds the dart game.
        setTime(gameAdapter);
        gameAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListner(View view, int position) {
                onClick(gameAdapter, position);
            }
        });
    }

    /**
     * Finds the first item named "蓄力飞镖" in this adapter. It shows the fragment's luckTime at once
     * and schedules the first tick one second later.
     */
    private void setTime(ShowGameAdapter gameAdapter) {
        if (mMBLiveFragment == null) return;
        if (gameAdapter == null || gameAdapter.getData() == null || gameAdapter.getData().size() <= 0) {
            return;
        }
        //获取蓄力飞镖所在位置
        for (int i = 0; i < gameAdapter.getData().size(); i++) {
            String gameName = gameAdapter.getData().get(i).getGame_name();
            if (TextUtils.equals(gameName, "蓄力飞镖")) {
                mPosition = i;
                // Stored one below the value shown, because updateTime decrements before
                // displaying mRemainTime + 1. For example, luckTime 30 shows 30, then 29 after one
                // second, down to 0.
                mRemainTime = mMBLiveFragment.luckTime - 1;//开始倒计时
                mGameAdapter = gameAdapter;
                mGameAdapter.getData().get(mPosition).setRemainTime(mMBLiveFragment.luckTime);
                mGameAdapter.notifyItemChanged(mPosition);
                if (mHandler != null) {
                    // Clearing pending ticks first keeps a second setTime call from running two
                    // countdowns at once.
                    mHandler.removeMessages(MSG_TIME);
                    mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
                }
                break;
            }
        }

    }

    /**
     * 获取底部一行游戏
     */
    private List<Version> getBottomDatas(List<Version> gameList) {
        // Takes every item at or after the top row's count; the count rules must stay identical to
        // getTopDatas.
        List<Version> datas = new ArrayList<>();
        int num = 5;//显示num个
        //上排要显示的个数，其余的放在下排
        int half = (int) Math.ceil(gameList.size() / 2.0);
        if (gameList.size() > 10) num = half > 6 ? half : 6;
        for (int i = 0; i < gameList.size(); i++) {
            if (i >= num) {
                datas.add(gameList.get(i));
            }
        }
        return datas;
    }


    /**
     * The cast to Activity below requires the dialog to have been built with an Activity context.
     */
    private void onClick(ShowGameAdapter gameAdapter, int position) {
        if (mContext == null || gameAdapter == null || gameAdapter.getData() == null || gameAdapter.getData().size() <= 0) {
            return;
        }
        UserBase userBase = NineShowApplication.currentUser;//当前用户
        // Users whose family module flag is 1 only get the hint dialog and cannot launch any game.
        if (userBase != null && userBase.getFamily_module() == 1) {
            ParentsModleHintDialog mode = new ParentsModleHintDialog(mContext);
            mode.show();
            return;
        }
        Version version = gameAdapter.getData().get(position);
        if (version == null) {
            return;
        }
        if (TextUtils.equals(version.getGame_name(), "甜蜜牵手")) {
            // Marks this game as clicked and reports type 8. Execution then continues to the
            // launch below, so the game still opens.
            AppPrefs.getInstance().setGameClickStatus(2);
            gameAdapter.notifyItemChanged(position);
            if (onClickCallback != null) {
                onClickCallback.onClickType(8);
            }
        }
        // 房间类型为19且为爱神之箭时，先弹出确认框，确认后再进入游戏
        if (mRoomType == 19 && version.getGame_type() == 2 && TextUtils.equals(version.getGame_name(), "爱神之箭")) {
            CurrencyDialog.create(mContext).setOnClickCallback(new OnDialogClickListener() {
                @Override
                public void onClickType(int index) {
                    if (index == 2) {
                        if (MicConnectManager.getInstance() != null && MicConnectManager.getInstance().getMicNum() != -1) {
                            ConnectVoiceHelper.disconnect(MicConnectManager.getInstance().getRoomId());
                        }
                        GameCenterHelper.onClick((Activity) mContext, version, mRoomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
                        dismiss();
                    }
                }
            }).show();
        } else {
            GameCenterHelper.onClick((Activity) mContext, version, mRoomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
            dismiss();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_mblive_more;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        return 0f;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        mLlTop = findViewById(R.id.ll_top);
        mRecyclerView = findViewById(R.id.recycler_view);
        mViewLine = findViewById(R.id.view_line);
        mScrollView = findViewById(R.id.scroll_view);
        mRvGameTop = findViewById(R.id.rv_game_top);
        mRvGameBottom = findViewById(R.id.rv_game_bottom);
        mLlLine = findViewById(R.id.ll_line);
        mTvLine01 = findViewById(R.id.tv_line01);
        mTvLine02 = findViewById(R.id.tv_line02);
        mTvLine03 = findViewById(R.id.tv_line03);
        mTvLine04 = findViewById(R.id.tv_line04);
        mLlSpecialEffects = findViewById(R.id.ll_special_effects);
        mSpecialEffectsGift = findViewById(R.id.mytogglebutton_gift);
        mSpecialEffectsWinning = findViewById(R.id.mytogglebutton_winning);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvLine01.setOnClickListener(this);
        mTvLine02.setOnClickListener(this);
        mTvLine03.setOnClickListener(this);
        mTvLine04.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mSpecialEffectsGift.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChanged(boolean isOn) {
                LogUtil.error("mGift回调==" + isOn);
                effectSettingManager.setGiftEnabled(isOn);
            }
        });
        mSpecialEffectsWinning.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChanged(boolean isOn) {
                LogUtil.error("mprize回调==" + isOn);
                effectSettingManager.setPrizeEnabled(isOn);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses first, including the line buttons. The fragment's switchLine does
        // the actual change, and this dialog does not update mCurrentLine.
        dismiss();
        if (mMBLiveFragment == null) return;
        switch (v.getId()) {
            case R.id.tv_line01:
                mMBLiveFragment.switchLine(0);
                break;
            case R.id.tv_line02:
                mMBLiveFragment.switchLine(1);
                break;
            case R.id.tv_line03:
                mMBLiveFragment.switchLine(2);
                break;
            case R.id.tv_line04:
                mMBLiveFragment.switchLine(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mHandler != null) {
            // Drops any pending tick and nulls the handler, so a late updateTime cannot reschedule
            // after dismissal.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onItemClickListner(View view, int position) {
        // Nothing happens without a callback, because every branch that does not return ends by
        // reporting the item's type.
        if (mAdapter != null && onClickCallback != null) {
            LiveMoreBean bean = mAdapter.getData().get(position);

            // Type 1 swaps to the line picker and type 9 swaps to the effect toggles, both inside
            // the same dialog. Every other type dismisses first.
            if (bean.getType() == 1) {
                mLlLine.setVisibility(View.VISIBLE);
                mLlTop.setVisibility(View.GONE);
                mLlSpecialEffects.setVisibility(View.GONE);
            } else if (bean.getType() == 9) {
                //特效
                if (mContext == null) {
                    mContext = NineShowApplication.appContext;
                }
                UmengStatistics.recordEvent(NineShowApplication.appContext, "999058");
                // Created lazily on the first effects tap. The toggle listeners set in initEvents
                // call this manager and depend on it existing.
                if (effectSettingManager == null) {
                    effectSettingManager = new EffectSettingManager(mContext);
                }
                mLlLine.setVisibility(View.GONE);
                mLlTop.setVisibility(View.GONE);
                mLlSpecialEffects.setVisibility(View.VISIBLE);
            } else {
                dismiss();
            }

            // The dialog was already dismissed above. In dual-video mode this branch only shows a
            // toast and returns before reporting type 2.
            if (bean.getType() == 2) {
                // 音频模式
                if (mMBLiveFragment == null) return;
                if (mMBLiveFragment.isDualVideoMode) {
                    ToastUtils.show("双视频模式下暂时无法使用该功能!");
                    return;
                } else {

                    mIsAudio = !mIsAudio;
                    // Updates the tapped item's own icon and label views directly; the
                    // LiveMoreBean data in the adapter is left unchanged.
                    ImageView ivState = view.findViewById(R.id.iv_state);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    if (mIsAudio) {
                        UmengStatistics.onEvent("999047");
                        ivState.setImageResource(R.drawable.icon_opt_mode_video);
                        tvName.setText("视频模式");
                    } else {
                        ivState.setImageResource(R.drawable.icon_opt_mode_voice);
                        tvName.setText("音频模式");
                    }
                    mMBLiveFragment.switchVideoAudio(mIsAudio);
                }

            } else if (bean.getType() == 3) {
                // 显示全部/只看聊天
                mIsShowAllChat = !mIsShowAllChat;
                // The new filter is written to both the fragment and ConfigPrefs, so the next time
                // the dialog opens, initDatas reads the same value.
                mMBLiveFragment.showAllMessages = mIsShowAllChat;
                ConfigPrefs.getInstance().setMsgShowAll(mIsShowAllChat);
                ImageView ivState = view.findViewById(R.id.iv_state);
                TextView tvName = view.findViewById(R.id.tv_name);
                if (mIsShowAllChat) {
                    ivState.setImageResource(R.drawable.icon_opt_all);
                    tvName.setText("显示全部");
                    ToastUtils.show("显示全部");
                } else {
                    UmengStatistics.onEvent("999048");
                    ivState.setImageResource(R.drawable.icon_opt_chat);
                    tvName.setText("只看聊天");
                    ToastUtils.show("仅显示聊天");
                }
            }
            // Reported after the local handling, so the callback sees state already toggled for
            // types 2 and 3.
            onClickCallback.onClickType(bean.getType());
        }
    }

    //显示账号认证弹窗
    private void showPhoneAuthDialog() {
        AccountIdentityDialog.Companion.showDialog(getContext(), "9002");
    }

    /**
     * 更新倒计时
     */
    private void updateTime() {
        // Runs once per MSG_TIME. It decrements and reschedules while mRemainTime is positive. At
        // zero it shows 0 and schedules nothing more, which ends the countdown.
        if (mGameAdapter == null) return;
        if (mRemainTime > 0) {
            mRemainTime--;
            BaseListAdapter adapter = mGameAdapter;
            if (adapter != null) {
                // The counter runs one below the displayed value, so the item is given mRemainTime + 1.
                mGameAdapter.getData().get(mPosition).setRemainTime(mRemainTime + 1);
                adapter.notifyItemChanged(mPosition);
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_TIME);
                    mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
                }
            }
        } else {
            BaseListAdapter adapter = mGameAdapter;
            if (adapter != null) {
                mGameAdapter.getData().get(mPosition).setRemainTime(0);
                adapter.notifyItemChanged(mPosition);

            }
        }
    }
}
