/*
 * A full-screen, vertically swiped short-video player. It receives a serialized list of video
 * entries and a starting index, and shows them in a vertical pager. One player container is
 * inflated once and moved into whichever page settles at offset zero; there the transformer calls
 * loadVideoAndChatRoom, which starts playback and adds or refreshes a single MicroVideoFragment.
 * Each settled page also requests fresh details for its video, which reach the fragment through
 * handler message 1. When needNews is set, scrolling near the end of the list fetches and appends
 * the next page of entries.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ijkplayer.widget.media.IjkVideoViewNew;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.LiveShowPagerAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.MicroVideoHallBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.fragment.MicroVideoFragment;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.view.VerticalViewPager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowManager;
import com.umeng.socialize.UMShareAPI;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoShowActivity extends AppCompatActivity implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener {
    /**
     * Bundle key under which loadVideoAndChatRoom passes the current list index to the fragment.
     */
    public static final String VIDEO_SHOW_INDEX = "live_show_index";


    public static final String TAG_ROOM_FRAGMENT = "RoomFragment";
    /**
     * Key for the serialized video list in the launch intent, and for the single entry in the
     * fragment's arguments.
     */
    public static final String VIDEO_SHOW_DATA = "live_show_data";
    private static final String TAG = "VideoShowActivity";
    private VerticalViewPager mViewPager;
    private int mCurrentIndex;    // 当前选中的位置
    private LiveShowPagerAdapter liveShowPagerAdapter;
    /**
     * Entries shown by the pager, indexed by mCurrentIndex; given to the adapter in initData and
     * appended to by getData.
     */
    private ArrayList<VideoRoomBean.VideoInfo> listObj;
    /**
     * Starts at -1 so the first page that settles always loads; it is set only after a page with a
     * non-empty URL has received the player container.
     */
    private int mLastRoomIndex = -1;    // 最后一次选中的

    /**
     * The one player container, holding mIjkVideoView; it is detached from the old page and added
     * to the newly settled page on each switch.
     */
    private View mContainer;

    protected IjkVideoViewNew mIjkVideoView;
    private String currentVideoUrl;
    /**
     * Cover image of the page that currently holds the container; it is hidden once the player is
     * prepared or starts rendering.
     */
    ImageView iv_bg;

    // 视频播放 Fragment
    private MicroVideoFragment videoPlayFragment;
    /**
     * False until the fragment has been added; after that, page switches refresh the existing
     * fragment instead of replacing it.
     */
    private boolean isInited = false;
    private boolean isComment = false;
    /**
     * Set from the starting entry in onCreate and only logged.
     */
    private int currentid = 0;

    /**
     * Page number sent with the list request. It starts at the intent's "count" extra plus one and
     * grows after each successful non-empty response.
     */
    private int mCount = 0;
    /**
     * Cleared while a list request is in flight, so onPageScrolled cannot start a second one.
     */
    private boolean canLoadMore = true;
    /**
     * Set by onPageScrolled when more entries are wanted; a successful list response appends
     * entries only while this is true.
     */
    private boolean isUP = false;
    /**
     * 是否需要加载更多视频
     */
    private boolean needNews;

    private AudioManager audioManger;
    /**
     * Latest detail returned by checkLiveStatus; used for the fragment's first arguments and
     * pushed to it by message 1.
     */
    private VideoRoomBean.VideoInfo currentVideInfo;

    /**
     * Runs on the thread that created the activity. Message 1 pushes currentVideInfo into the
     * fragment, 2 restarts playback of the current entry, and 3 opens the fragment's comment
     * popup.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    if (videoPlayFragment != null) {
                        videoPlayFragment.updateVideo(currentVideInfo);
                    }
                    break;
                case 2:

                    LogUtil.error("打印视频连接" + listObj.get(mCurrentIndex).getVideourl());
                    startPlay(listObj.get(mCurrentIndex).getVideourl());
                    break;
                case 3:
                    videoPlayFragment.showCommentPopup();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private int from = 0;

    /**
     * Every start overload funnels into the six-argument one; name carries the starting list index
     * as a decimal string.
     */
    public static void start(Context context, String name, Serializable data) {
        start(context, name, 0, false, false, data);
    }

    private int position = 0;

    /**
     * Fetches the detail for one video id. On code 200 it keeps the returned data when non-null,
     * then sends message 1 after 300 ms, so the fragment gets the newest info or keeps the
     * previous one. Failures are ignored.
     */
    private void checkLiveStatus(int id) {
        LogUtil.error("id");
        HttpClient c = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("videoid", id);
        c.request("https://api.9xiu.com/dynamic/videoshort/playVideo", params,
                new BaseJsonHttpResponseHandler<VideoRoomBean>() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, VideoRoomBean videoRoomBean) {


                        // parseResponse returns null for malformed JSON, so such a response ends
                        // here with no update.
                        if (videoRoomBean == null)
                            return;
                        if (videoRoomBean.getCode() == 200) {
                            if (videoRoomBean.getData() != null) {
                                currentVideInfo = videoRoomBean.getData();
                            }
                            handler.sendEmptyMessageDelayed(1, 300);
                        }
                    }


                    @Override
                    protected VideoRoomBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        VideoRoomBean protocolRoot = null;
                        try {
                            protocolRoot = gson.fromJson(rawJsonData, VideoRoomBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        return protocolRoot;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, VideoRoomBean videoRoomBean) {

                    }
                });
    }

    /**
     * Requests page mCount of the video list and, when isUP is set, appends the entries to listObj
     * and moves the pager one page forward.
     */
    private void getData() {
        HttpClient c = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", mCount);
        c.request("https://api.9xiu.com/dynamic/videoshort/newList", params,
                new BaseJsonHttpResponseHandler<MicroVideoHallBean>() {
                    @Override
                    public void onStart() {

                        super.onStart();
                        // Blocks further load requests from onPageScrolled until this request
                        // succeeds or fails.
                        canLoadMore = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MicroVideoHallBean microVideoHallBean) {

                        // Reopens loading so a later scroll can retry the same page number.
                        canLoadMore = true;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MicroVideoHallBean microVideoHallBean) {

                        if (microVideoHallBean == null)
                            return;
                        Log.w("RRRRRRRRRRRRRR", "rawJsonResponse = " + rawJsonResponse);
                        // Set before the code checks, so a non-200 response does not leave loading
                        // blocked.
                        canLoadMore = true;
                        if (microVideoHallBean != null && microVideoHallBean.getCode() == 200) {
                            if (microVideoHallBean.getData() != null && microVideoHallBean.getData().size() > 0) {

                                ArrayList<VideoRoomBean.VideoInfo> data = new ArrayList<>();
                                for (int i = 0; i < microVideoHallBean.getData().size(); i++) {

                                    // Entries whose isAct is 1 are left out of the pager.
                                    if (microVideoHallBean.getData().get(i).getIsAct() != 1) {
                                        data.add(microVideoHallBean.getData().get(i));
                                    }
                                }

                                // Filtered entries are appended only when isUP is set; mCount
                                // still advances either way, so an unused page is not fetched
                                // again.
                                if (isUP) {

                                    listObj.addAll(data);
                                    // Clears the pager's current page views before the adapter is
                                    // told about the appended entries.
                                    mViewPager.removeAllViews();

                                    liveShowPagerAdapter.notifyDataSetChanged();

                                    // Advances only if a page exists after the current one, e.g.
                                    // current index 8 with 18 entries gives 18 > 9, so the pager
                                    // jumps to page 9 without animation 800 ms later.
                                    if (liveShowPagerAdapter.getCount() > mCurrentIndex + 1) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mViewPager.setCurrentItem(mCurrentIndex + 1, false);
                                            }
                                        }, 800);
                                    }

                                    isUP = false;
                                }
                                mCount++;
                            }

                        } else if (microVideoHallBean != null && microVideoHallBean.getCode() == 400) {
                            if (TextUtils.isEmpty(microVideoHallBean.getMessage())) {
                                ToastUtils.show(NineShowApplication.appContext, "获取视频失败!");
                            } else {
                                ToastUtils.show(NineShowApplication.appContext, microVideoHallBean.getMessage());
                            }
                            finish();
                        } else {
                            ToastUtils.show(NineShowApplication.appContext, "获取视频失败!错误代码:" + microVideoHallBean.getCode());
                            finish();
                        }
                    }

                    @Override
                    protected MicroVideoHallBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        MicroVideoHallBean protocolRoot = null;
                        try {
                            protocolRoot = gson.fromJson(rawJsonData, MicroVideoHallBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        return protocolRoot;
                    }
                });
    }

    public static void start(Context context, String name, int from, Serializable data) {
        start(context, name, from, false, false, data);

    }

    public static void start(Context context, String name, int from, boolean needNews, Serializable data) {
        start(context, name, from, needNews, false, data);
    }

    /**
     * Does nothing for a null context, and refuses with a toast while the voice-call floating
     * window is showing.
     */
    public static void start(Context context, String name, int from, boolean needNews, boolean isComment, Serializable data) {
        if (context == null) return;
        if (VoiceCallWindowManager.mIsShowFloatView) {
            ToastUtils.show(context.getString(R.string.trtcaudiocall_toast_voice_call));
            return;
        }
        Intent intent = new Intent();
        // The starting index travels as the "id" string; onCreate parses it and checks it against
        // the list size.
        intent.putExtra("id", name);
        intent.putExtra("from", from);
        intent.putExtra("needNews", needNews);
        intent.putExtra("isComment", isComment);
        intent.putExtra(VIDEO_SHOW_DATA, data);
        intent.setClass(context, VideoShowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    if (videoPlayFragment != null && videoPlayFragment.faceInputHelper != null) {
                        // 隐藏输入框被调起的表情窗口
                        videoPlayFragment.faceInputHelper.dismiss();
                        videoPlayFragment.onInputHidden();
                    }
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    /**
     * True when the touch's Y is above the Y returned by ViewUtils2.getLocation for the input,
     * e.g. input top 1500 and touch at 900 gives true.
     */
    public boolean isShouldHideInput(MotionEvent event) {
        EditText mCommentInput = videoPlayFragment.commentInput;
        if (mCommentInput == null) {
            return false;
        }
        int[] location = ViewUtils2.getLocation(mCommentInput);

        return !(event.getY() >= location[1]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK initialised in onCreate.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        LogUtil.infoWithTag("VideoShow", "短视频播放完成");
        mIjkVideoView.seekTo(0);
        mIjkVideoView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化化三方登录
        UMShareAPI.get(this);
        setContentView(R.layout.ns_activity_video_show);
        // A missing or empty list closes the screen at once.
        listObj = (ArrayList<VideoRoomBean.VideoInfo>) getIntent().getSerializableExtra(VIDEO_SHOW_DATA);
        if (listObj == null || listObj.size() <= 0) {
            ToastUtils.show(NineShowApplication.appContext, "获取视频出错!");
            finish();
            return;
        }
        needNews = false;
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        needNews = intent.getBooleanExtra("needNews", false);
        // The id must be a numeric index below the list size; a non-numeric id makes
        // Integer.parseInt throw a NumberFormatException.
        if (TextUtils.isEmpty(id) || Integer.parseInt(id) >= listObj.size()) {
            finish();
            return;
        }

        position = Integer.parseInt(id);
        // A negative index is clamped to the first entry.
        if (position<0)position = 0;
        currentid = listObj.get(position).getVideoid();
        LogUtil.error("oncreate  = " + currentid);
        // The start methods never put "count", so it defaults to 0 and the first page fetched is 1
        // unless a caller supplies it.
        mCount = intent.getIntExtra("count", 0);
        mCount++;
        from = intent.getIntExtra("from", 0);
        isComment = intent.getBooleanExtra("isComment", false);
        mCurrentIndex = position;
        // initUI must run before initData, which uses the pager and the player container it
        // creates.
        initUI();
        initData();
        ImManager.getInstance().pushActivity(this);
        // Audio routing is set to normal mode with the speaker on, but only when the IM kit has an
        // app context.
        if (TUIKit.getAppContext() != null) {
            audioManger = TUIKit.getAudioManager();
            audioManger.setMode(AudioManager.MODE_NORMAL);
            audioManger.setSpeakerphoneOn(true);
        }
        // Marks the app as inside a room; onDestroy clears the flag.
        AppPrefs.getInstance().setInLiveRoom(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIjkVideoView != null) {
            mIjkVideoView.stopPlayback();
        }
        AppPrefs.getInstance().setInLiveRoom(false);
        ImManager.getInstance().popActivity(this);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                ViewUtils2.hideView(iv_bg);
                Log.e(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.e(TAG, "MEDIA_INFO_BUFFERING_START:");
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.e(TAG, "MEDIA_INFO_BUFFERING_END:");
                break;
            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:

                Log.e(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                break;
            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.e(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                break;
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.e(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.e(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                break;
            case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Log.e(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                break;
            case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Log.e(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                Log.e(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoPlayFragment == null) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoPlayFragment.isFaceInputShown()) {
                // 隐藏表情窗口
                videoPlayFragment.hideFaceInput();
                // 这个情况下，点击事件不要再向后传递了
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        UmengStatistics.onPageEnd(this);
        UmengStatistics.onActivityPause(this);

        if (mIjkVideoView != null) {
            if (mIjkVideoView.isPlaying()) {
                mIjkVideoView.pause();

            }
        }

        super.onPause();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.e(TAG, "onPrepared:");
        ViewUtils2.hideView(iv_bg);

    }

    @Override
    protected void onResume() {
        UmengStatistics.onPageStart(this);
        UmengStatistics.onActivityResume(this);


        if (mIjkVideoView != null) {

            mIjkVideoView.start();

        }

        super.onResume();
    }

    private void initData() {
        // Wires the adapter, the page listener and the transformer, then jumps to the starting
        // page, which the transformer loads once it settles.
        liveShowPagerAdapter = new LiveShowPagerAdapter(listObj);
        mViewPager.setAdapter(liveShowPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                Log.w("RRRRRRRRRRR", "444444444444444444444");
                mCurrentIndex = position;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                if (mCurrentIndex > position) {

                    if (((listObj.size() - position) <= 3 || position == listObj.size() - 1) && needNews && canLoadMore) {

                        isUP = true;
                        Log.w("RRRRRRRRRRR", "3333333333333333333333");
                        getData();
                    }
                } else if (mCurrentIndex < position) {

                    // A scroll whose position is past mCurrentIndex cancels the pending append.
                    isUP = false;

                } else {
                    if (mCurrentIndex == position) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                ViewGroup vgPage = (ViewGroup) page;
                Log.w("RRRRRR", "page.id == " + vgPage.getId() + ", position == " + position + ", mCurrentIndex == " + mCurrentIndex + ", mLastRoomIndex == " + mLastRoomIndex);
                if (vgPage.getId() == mCurrentIndex && position == 0.0f && mCurrentIndex != mLastRoomIndex) {
                    // 切换视频 Fragment，并加入到指定 ViewGroup 中，如果原来有的话就先移除
                    if (mContainer.getParent() != null && mContainer.getParent() instanceof ViewGroup) {
                        ViewGroup parentViewGroup = (ViewGroup) mContainer.getParent();
                        parentViewGroup.removeView(mContainer);
                        ImageView ivBg = parentViewGroup.findViewById(R.id.iv_bg);
                        ivBg.setVisibility(View.VISIBLE);
                        ivBg.bringToFront();
                        Log.w(getClass().getSimpleName() + "RRRRRR", "transformPage: " + "符合条件2 被完全划出去，先进行移除");
                    }

                    Log.w(getClass().getSimpleName() + "RRRRRR", "符合条件3 进行添加");
                    loadVideoAndChatRoom(vgPage);
                }
            }
        });

        // Jumps without animation, so the starting page settles straight away and triggers the
        // transformer.
        mViewPager.setCurrentItem(mCurrentIndex, false);
        if (isComment) {

            // When opened with isComment, the comment popup is requested after 1 s through message
            // 3.
            handler.sendEmptyMessageDelayed(3, 1000);
        }

    }

    /**
     * Finds the pager, inflates the player container and registers this activity as the player's
     * listener; the fragment is created here but added only on the first load.
     */
    private void initUI() {
        mViewPager = findViewById(R.id.view_pager);
        // Inflated with no parent so it can be added to any page later.
        mContainer = LayoutInflater.from(this).inflate(R.layout.ns_video_room_container, null);
        mIjkVideoView = (IjkVideoViewNew) mContainer.findViewById(R.id.ijkPlayer);
        mIjkVideoView.setOnInfoListener(this);
        mIjkVideoView.setOnErrorListener(this);
        mIjkVideoView.setOnCompletionListener(this);
        mIjkVideoView.setOnPreparedListener(this);
        videoPlayFragment = new MicroVideoFragment();
    }

    // 加载当前页的视频，并把播放器容器放进该页
    private void loadVideoAndChatRoom(ViewGroup vgPage) {
        // Starts the detail request for the entry now shown; its result arrives later through
        // message 1.
        VideoRoomBean.VideoInfo vi = listObj.get(mCurrentIndex);
        checkLiveStatus(vi.getVideoid());

        // On the first load, builds the fragment's arguments (entry, index and source) and puts it
        // into fl_show_frag; commitAllowingStateLoss lets the commit go ahead even after state has
        // been saved.
        if (!isInited) {
            if (videoPlayFragment == null) {
                videoPlayFragment = new MicroVideoFragment();
            }
            Bundle bundle = new Bundle();
            // currentVideInfo is still null unless an earlier detail response has arrived, so the
            // list entry is used instead.
            if (currentVideInfo == null) {
                bundle.putSerializable(VIDEO_SHOW_DATA, vi);
            } else {
                bundle.putSerializable(VIDEO_SHOW_DATA, currentVideInfo);
            }

            bundle.putInt(VIDEO_SHOW_INDEX, mCurrentIndex);
            bundle.putInt("from", from);
            videoPlayFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_show_frag, videoPlayFragment, TAG_ROOM_FRAGMENT).commitAllowingStateLoss();
            isInited = true;
        } else {
            // On later loads, the fragment's resources are released and it is sent the current
            // detail, which the pending response will update again.
            videoPlayFragment.releaseResources();
            if (videoPlayFragment != null) {

                handler.sendEmptyMessage(1);

            }
        }
        // Stops the previous clip before the new URL is played.
        if (mIjkVideoView.isPlaying()) {
            mIjkVideoView.stopPlayback();
        }
        String stream = vi.getVideourl();

        // With an empty URL the container stays detached and mLastRoomIndex is unchanged, so the
        // transformer tries this page again on its next call at offset 0.
        if (!TextUtils.isEmpty(stream)) {
            iv_bg = vgPage.findViewById(R.id.iv_bg);
            startPlay(stream);
            vgPage.addView(mContainer);
            // Shows the cover above the newly added player until the prepared or rendering-start
            // callback hides it.
            iv_bg.setVisibility(View.VISIBLE);
            iv_bg.bringToFront();
            mLastRoomIndex = mCurrentIndex;
        }
    }

    /**
     * Sizes the player for entries with source 1 and positive dimensions; all others fill the
     * parent. With a 1080x1920 screen (ratio 0.5625), a 720x1280 video has ratio 0.5625, which is
     * not above the device ratio, giving 1080 x 1080*1280/720 = 1920. A 600x1000 video has ratio
     * 0.6, between the device ratio and 0.75, giving height 1920 and width 1920*600/1000 = 1152,
     * with integer division.
     */
    private void reLayoutIjkView(VideoRoomBean.VideoInfo roomInfo) {
        if (roomInfo == null) return;
        int deviceScreenW = NineShowApplication.getScreenShortSide(NineShowApplication.appContext);
        int deviceScreenH = NineShowApplication.getScreenLongSide(NineShowApplication.appContext);

        int videoW = roomInfo.getW();
        int videoH = roomInfo.getH();

        ViewGroup.LayoutParams params = mIjkVideoView.getLayoutParams();
        if (roomInfo != null && roomInfo.getSource() == 1 && videoW > 0 && videoH > 0) {

            // 计算缩放比例
            float videoRatio = (float) videoW / videoH;
            float deviceRatio = (float) deviceScreenW / deviceScreenH;

            LogUtil.error("videoRatio  = " + videoRatio + "deviceRatio = " + deviceRatio);
            if (videoRatio > 0.75f || videoRatio <= deviceRatio) {
                params.width = deviceScreenW > videoW ? deviceScreenW : videoW;
                params.height = params.width * videoH / videoW;
            } else {

                params.height = deviceScreenH > roomInfo.getH() ? deviceScreenH : roomInfo.getH();
                params.width = params.height * roomInfo.getW() / roomInfo.getH();
            }
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mIjkVideoView.setLayoutParams(params);
    }

    /**
     * When CommonUtils.enterCupidGame returns true, passes currentVolume to adjustStreamVolume for
     * the music stream with the system volume UI, and raises the DTMF stream by one step.
     */
    private void requestVoicePermission(int currentVolume) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        CommonUtils.enterCupidGame(this);
        if (CommonUtils.enterCupidGame(this)) {
            // 游戏中
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
            audio.adjustStreamVolume(AudioManager.STREAM_DTMF, AudioManager.ADJUST_RAISE, 0);
        }
    }

    /**
     * Plays through the video cache's proxy URL instead of the raw URL.
     */
    private void startPlay(String url) {
        currentVideoUrl = NineShowApplication.getVideoCache().getProxyUrl(url);

        mIjkVideoView.setVideoPath(currentVideoUrl);
        mIjkVideoView.start();

    }

    /**
     * Stops and releases the player, then drops the reference; onPause, onResume and onDestroy
     * check for null before using it.
     */
    public void stopPlay() {

        if (mIjkVideoView != null) {

            mIjkVideoView.stopPlayback();
            mIjkVideoView.release(true);
            mIjkVideoView = null;
        }
    }
}
