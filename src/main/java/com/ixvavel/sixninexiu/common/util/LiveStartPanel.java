/*
 * Runs the screen shown before a live broadcast starts. It binds the panel's views, fetches the
 * user's room data from the server, and lets the user edit the title, pick a category tab and a
 * cover image, choose at most one share platform and turn on location. When the user starts, it
 * hands a Bundle of the collected values to the LiveNavigator. The constructor binds the views,
 * then calls setupListeners, which creates the share holder, starts a background room-info request
 * and builds the location client. Network, location and click callbacks all write shared fields
 * (roomInfo, tagId, signedState, city, province, the five share flags), and startLiveRoom reads
 * them to build the Bundle. Activity results, permission results and key events come in through
 * handleActivityResult, onRequestPermissionsResult and handleKeyEvent, and context is cast to
 * Activity or FragmentActivity throughout.
 */
package com.ixvavel.sixninexiu.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ContractActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.MBPhoneLiveInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareInfo;
import com.ixvavel.sixninexiu.bean.SharePhoneLive;
import com.ixvavel.sixninexiu.bean.StartPlayTabBean;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 开播面板，包含关闭按钮、标题输入框、分类选择框、分享对话框、开始直播按钮、地理位置标示等视图对象
 * 根据屏幕分辨率调整视图大小位置等，处理标题输入，分类选择，地理位置标示，封面，分享，开始开播等功能。
 *
 */

public class LiveStartPanel implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = LiveStartPanel.class.getSimpleName();
    private View rootView;
    private ImageButton closeButton;
    private EditText titleEdit;//直播间标题
    private LinearLayout locationLayout;
    private LiveNavigator navigator;
    private ImageView weiboIcon;
    private ImageView weixinIcon;
    private ImageView friendIcon;
    private ImageView qqIcon;
    /**
     * qq空间
     */
    private ImageView qqFriendIcon;
    private ImageView weiboTokenIcon;
    private ImageView weixinTokenIcon;
    private ImageView friendTokenIcon;
    private ImageView qqTokenIcon;
    /**
     * Share selection flags. Selecting one platform in onClick clears the other four, so at most
     * one is true at a time, and getShareMedia turns the true one into a SHARE_MEDIA value.
     */
    private boolean weiboSelected;
    private boolean weixinSelected;
    private boolean friendSelected;
    private boolean qqSelected;
    /**
     * qq空间
     */
    private boolean qqFriendSelected;
    Button startLiveButton;
    TextView locationText;

    /**
     * Stays null until a loadRoomInfo response arrives with code 200 and non-null data; pressing
     * start for room type 6 checks for null to decide whether to fetch room info first.
     */
    private RoomInfo roomInfo = null;
    /**
     * Created on the first showLoading call and reused after that, so only one loading dialog
     * instance exists per panel.
     */
    private Dialog loadingDialog = null;
    /**
     * Cast to Activity in most methods and to FragmentActivity for permission requests, so it is
     * expected to be the host activity.
     */
    private Context context;
    /**
     * Filled by LocationReceiver on a successful fix and sent in the start Bundle; both stay empty
     * strings if no fix arrives, and province falls back to city when the fix has no province.
     */
    private String city = "";
    private String province = "";

    /**
     * Replaced by a new client every time setupListeners runs, together with a new
     * LocationReceiver registered on it.
     */
    private LocationClient locationClient;

    private LocationReceiver locationReceiver;
    private UMShareAPI umShareApi = null;

    /**
     * Zero until LocationReceiver accepts a fix, so a broadcast started without a fix sends 0.0
     * for both coordinates.
     */
    private double latitude;
    private double longitude;

    /**
     * -1 means no room info has arrived yet: showChannelDialog then refetches instead of opening
     * the tab list, and 1 makes it refuse a channel change; overwritten from roomInfo.getSigned().
     */
    private int signedState = -1;
    /**
     * When 0, permission checks and requests cover only camera and microphone; any other value
     * adds the location permissions and enables the location-failure toasts. Set from the server's
     * room info, or to 1 when the user taps the location row.
     */
    private int needLocation = 0;
    /**
     * Given by the constructor; 6, 18 and 19 pick different branches in onClick and bindViews, and
     * onClick can change it to 18.
     */
    private int roomType;
    private String pendingLabel = "";
    /**
     * Default 1 until room info supplies the real value; sent as firstSign in the start Bundle.
     */
    private int firstSign = 1;

    private ImageView coverImage;
    private ImageView shareCheckIcon;
    private PopupWindow sharePopup;
    private SharePhoneLive sharePhoneLive;
    /**
     * Fixed temp.jpg file under the dynamic directory, built once in bindViews. The crop activity
     * writes to it and handleActivityResult reads it back, so each crop overwrites the previous
     * image.
     */
    private Uri cropOutputUri;
    /**
     * Two distinct request codes let handleActivityResult tell the gallery result apart from the
     * crop result.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CROP_IMAGE = 1;
    private static final String MIME_IMAGE = "image/*";
    private TextView classifyTitle;
    private TextView tabTitle;

    /**
     * Included tab-selection panel. showTabs shows it and clears fullscreen; closeTabPanel and the
     * back key hide it again.
     */
    private View tabPanel;
    private View tabBackButton;
    private ListView tabList;
    /**
     * Built on the first showTabs call only. It captures the tabs list from that call, and later
     * calls only notify the same adapter.
     */
    private BaseAdapter tabAdapter;
    private String slogan;
    private String tagName;
    /**
     * Copied from room info on each successful fetch and passed unchanged in the start Bundle.
     */
    private VoiceData voiceData;
    private String zegoRoomId;
    private String streamId;
    // 位置权限请求码
    private static final int REQ_LOCATION_PERMISSION = 110;
    // 开摄像头权限请求码
    private static final int REQ_CAMERA_PERMISSION = 111;

    /**
     * Checks the permission set that matches needLocation. For example, needLocation 1 with camera
     * and microphone granted but location denied returns false, while needLocation 0 in the same
     * state returns true.
     */
    public boolean hasPermissions() {
        if (needLocation == 0) {
            return EasyPermissions.hasPermissions(context, cameraPermissions);
        } else {
            return EasyPermissions.hasPermissions(context, locationPermissions);
        }
    }

    /**
     * 摄像头，麦克风权限
     */
    private String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * 位置权限，摄像头，麦克风权限
     */
    private String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Holder for one tab row's views. It is stored as the row view's tag and also kept in
     * tabItemHolders, so a click can hide every row's selection mark.
     */
    class TabItemHolder {
        TextView titleText;
        ImageView iconView;
        TextView tokenText;
        View selectedMark;
    }

    /**
     * Filled by the tab adapter's getView only when a new row view is inflated; it is never
     * cleared.
     */
    private ArrayList<TabItemHolder> tabItemHolders = new ArrayList();


    /**
     * Expects a non-null navigator for the camera controls and the start path; roomType must be
     * set before bindViews because it decides which camera controls are hidden.
     */
    public LiveStartPanel(View rootView, Context context, LiveNavigator navigator, int roomType) {
        this.rootView = rootView;
        this.context = context;
        this.navigator = navigator;
        this.roomType = roomType;
        // The order matters: setupListeners attaches listeners to views and reads locationText,
        // both of which bindViews assigns.
        bindViews(rootView);
        setupListeners();
    }

    /**
     * 开始开播
     */
    private void startLiveRoom() {
        // A null or empty rid, or "0", counts as unverified and shows the verification dialog
        // instead of starting; only a real rid reaches the navigator.
        if (!TextUtils.isEmpty(NineShowApplication.currentUser.getRid()) && !NineShowApplication.currentUser.getRid().equals("0")) {
            // These Bundle keys are what onStartLive receives. tagId is 1 unless room info or a
            // tab click changed it, and slogan is the title text captured when start was pressed.
            Bundle bundle = new Bundle();
            bundle.putString("location", city);
            bundle.putString("province", province);
            bundle.putDouble("latitude", latitude);
            bundle.putDouble("longitude", longitude);
            bundle.putString("slogan", slogan);
            bundle.putInt("tagId", tagId);
            bundle.putString("tagname", tagName);
            bundle.putInt("signed", signedState);
            bundle.putInt("firstSign", firstSign);
            bundle.putSerializable("mVoiceData", voiceData);
            bundle.putString("zegoRoomID", zegoRoomId);
            bundle.putString("streamID", streamId);
            Log.e("RRRRRR", "startLiveRoomActivity  zegoRoomId =" + zegoRoomId + "  streamID=" + streamId);
            navigator.onStartLive(bundle);

        } else {
            showVerifyDialog();
        }
    }

    /**
     * 申请摄像头、麦克风权限，已有权限时分享并开播
     */
    @AfterPermissionGranted(REQ_CAMERA_PERMISSION)
    private void toAccessCameraPer() {

        // The broadcast goes on to shareAndStart only when hasPermissions() already holds.
        // Otherwise this method only issues a request, and its grant callback sends the
        // camera-open broadcast without starting the room.
        if (!hasPermissions()) {
            if (needLocation == 0) {
                PermissionHelper.getInstance().requestPermissions((FragmentActivity) context, cameraPermissions, context.getString(R.string.tips_miss_play_live_permisson_notlocation), new PermissionHelper.PermissionCallback2() {
                    @Override
                    public void onPermissionResult(boolean isAllGranted, List<String> granted, List<String> denied) {
                        // Each granted entry is checked on its own, so a partial grant that
                        // includes CAMERA still sends live_open_camera even if RECORD_AUDIO was
                        // denied.
                        if (granted != null && !granted.isEmpty()) {
                            for (int i = 0; i < granted.size(); i++) {
                                if (granted.get(i).equals(Manifest.permission.CAMERA)) {
                                    Log.i(TAG, "onPermissionsGranted: 相机权限成功");
                                    BroadcastManager.getInstance().sendBroadcast("live_open_camera");
                                } else if (granted.get(i).equals(Manifest.permission.RECORD_AUDIO)) {
                                    Log.i(TAG, "onPermissionsGranted: 录制音频权限成功");
                                }
                            }
                        }
                    }
                });
            } else {
                // With location required, this request still asks only for camera and microphone;
                // it differs from the branch above only in the rationale text, so location
                // permission is requested through toAccessLocPer.
                PermissionHelper.getInstance().requestPermissions((FragmentActivity) context, cameraPermissions, context.getString(R.string.tips_miss_play_live_permisson), new PermissionHelper.PermissionCallback2() {
                    @Override
                    public void onPermissionResult(boolean isAllGranted, List<String> granted, List<String> denied) {
                        if (granted != null && !granted.isEmpty()) {
                            for (int i = 0; i < granted.size(); i++) {
                                if (granted.get(i).equals(Manifest.permission.CAMERA)) {
                                    Log.i(TAG, "onPermissionsGranted: 相机权限成功");
                                    BroadcastManager.getInstance().sendBroadcast("live_open_camera");
                                } else if (granted.get(i).equals(Manifest.permission.RECORD_AUDIO)) {
                                    Log.i(TAG, "onPermissionsGranted: 录制音频权限成功");
                                }
                            }
                        }
                    }
                });
            }
        } else {
            shareAndStart();
        }
    }

    /**
     * 申请定位、摄像头、麦克风权限，已有权限时开始定位
     */
    @AfterPermissionGranted(REQ_LOCATION_PERMISSION)
    private void toAccessLocPer() {

        // When needLocation is 0, hasPermissions checks only camera and microphone, so holding
        // those leads straight to startLocation; any other value makes both the check and the
        // request include coarse and fine location.
        if (!hasPermissions()) {
            if (needLocation == 0) {
                PermissionHelper.getInstance().requestPermissions((FragmentActivity) context, cameraPermissions, context.getString(R.string.tips_miss_play_live_permisson_notlocation), new PermissionHelper.PermissionCallback2() {
                    @Override
                    public void onPermissionResult(boolean isAllGranted, List<String> granted, List<String> denied) {
                        if (granted != null && !granted.isEmpty()) {
                            for (int i = 0; i < granted.size(); i++) {
                                if (granted.get(i).equals(Manifest.permission.CAMERA)) {
                                    Log.i(TAG, "onPermissionsGranted: 相机权限成功");
                                    BroadcastManager.getInstance().sendBroadcast("live_open_camera");
                                } else if (granted.get(i).equals(Manifest.permission.RECORD_AUDIO)) {
                                    Log.i(TAG, "onPermissionsGranted: 录制音频权限成功");
                                }
                            }
                        }
                    }
                });
            } else {
                PermissionHelper.getInstance().requestPermissions((FragmentActivity) context, locationPermissions, context.getString(R.string.tips_miss_play_live_permisson), new PermissionHelper.PermissionCallback2() {
                    @Override
                    public void onPermissionResult(boolean isAllGranted, List<String> granted, List<String> denied) {
                        if (granted != null && !granted.isEmpty()) {
                            for (int i = 0; i < granted.size(); i++) {
                                if (granted.get(i).equals(Manifest.permission.CAMERA)) {
                                    Log.i(TAG, "onPermissionsGranted: 相机权限成功");
                                    BroadcastManager.getInstance().sendBroadcast("live_open_camera");
                                } else if (granted.get(i).equals(Manifest.permission.RECORD_AUDIO)) {
                                    Log.i(TAG, "onPermissionsGranted: 录制音频权限成功");
                                } else if (granted.get(i).equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    // startLocation runs only when ACCESS_FINE_LOCATION is in the
                                    // granted list, so a grant of coarse location alone leaves
                                    // locating off.
                                    startLocation();
                                    Log.i(TAG, "onPermissionsGranted: 定位权限");
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // startLocation does nothing if the client is missing or already running, so calling
            // it here repeatedly is harmless.
            startLocation();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Debounces rapid taps: any click inside the short interval is dropped, whichever view it
        // came from.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_exit:
                // The isFinishing check avoids calling finish a second time while the activity is
                // already closing.
                if (!((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
                break;
            case R.id.btn_start_live:
                // Room type 18 never starts from this button. Any type other than 6, 18 or 19 is
                // turned into 18 below, so its next press also only shows the toast.
                if (roomType == 18) {
                    ToastUtils.showToast("暂停使用");
                } else if (roomType == 19) {
                    roomType = 19;
                    // Type 19 hands off to LiveRoomHelper and then tells the navigator to prepare;
                    // it skips the permission, share and Bundle path used by type 6.
                    if (NineShowApplication.currentUser != null) {
                        LiveRoomHelper.INSTANCE.openVoiceLiveStart(context, roomType);
                        if (navigator != null) {
                            navigator.onPrepare();
                        }
                    } else {
                        ToastUtils.showLong(context, "用户信息异常，请退出重试！");
                    }
                } else if (roomType == 6) {
                    // Both listeners are called without null checks, so setRoomTypeListener and
                    // setReadyListener must be called before start is pressed for type 6.
                    roomTypeListener.onRoomTypeChanged(roomType);
                    readyListener.onReady();
                    // If room info has not loaded and the user has a rid other than "0", this
                    // press only fetches it with the loading dialog. The response path runs
                    // toAccessLocPer but not toAccessCameraPer, so nothing in it starts the
                    // broadcast.
                    if (roomInfo == null && NineShowApplication.currentUser.getRid() != null && !NineShowApplication.currentUser.getRid().equals("0")) {
                        loadRoomInfo(true);
                    } else {
                        // Location is requested only when the server requires it and no fix exists
                        // yet; the camera request follows straight after, so both permission
                        // prompts can come from one press.
                        if (!locationFixed && needLocation == 1) {
                            toAccessLocPer();
                        }
                        if (null != titleEdit.getEditableText()) {
                            slogan = titleEdit.getEditableText().toString();
                        }
                        //开启摄像头权限
                        toAccessCameraPer();
                    }
                    // Runs after toAccessCameraPer, so shareAndStart has already read the share
                    // choice when permissions were held. Otherwise the choice is cleared anyway
                    // and must be made again.
                    resetShareIcons();
                } else {
                    roomType = 18;
                }
                break;
            case R.id.ll_overturn://切换前后置
                navigator.onSwitchCamera();
                break;
            case R.id.ll_beauty://美颜
                navigator.onBeautyToggle();
                break;
            case R.id.iv_weibo://新浪微博
                // Selecting clears the other four flags and redraws every icon so only this one
                // shows its _1 variant; deselecting restores only its own icon. The index passed
                // to showSharePopup (1 Weibo, 2 WeChat, 3 Moments, 4 QQ, 5 QQ space) picks the
                // popup image and offset.
                weiboSelected = !weiboSelected;
                if (weiboSelected) {
                    friendSelected = false;
                    qqSelected = false;
                    weixinSelected = false;
                    qqFriendSelected = false;
                    showSharePopup(weiboIcon, 1, true);
                    weiboIcon.setImageResource(R.drawable.mb_live_weibo_normal_1);
                    weixinIcon.setImageResource(R.drawable.mb_live_weixin_normal);
                    friendIcon.setImageResource(R.drawable.mb_live_friend_normal);
                    qqIcon.setImageResource(R.drawable.mb_live_qq_normal);
                    qqFriendIcon.setImageResource(R.drawable.mb_qq_friend_normal);
                } else {
                    weiboIcon.setImageResource(R.drawable.mb_live_weibo_normal);
                    showSharePopup(weiboIcon, 1, false);
                }
                break;
            case R.id.iv_show_cover://选择封面
                pickImage();
                UmengStatistics.onEvent("500010");
                break;
            case R.id.iv_weixin://微信
                weixinSelected = !weixinSelected;
                if (weixinSelected) {
                    friendSelected = false;
                    qqSelected = false;
                    weiboSelected = false;
                    qqFriendSelected = false;
                    showSharePopup(weixinIcon, 2, true);
                    weiboIcon.setImageResource(R.drawable.mb_live_weibo_normal);
                    weixinIcon.setImageResource(R.drawable.mb_live_weixin_normal_1);
                    friendIcon.setImageResource(R.drawable.mb_live_friend_normal);
                    qqIcon.setImageResource(R.drawable.mb_live_qq_normal);
                    qqFriendIcon.setImageResource(R.drawable.mb_qq_friend_normal);
                } else {
                    weixinIcon.setImageResource(R.drawable.mb_live_weixin_normal);
                    showSharePopup(weixinIcon, 2, false);
                }
                break;
            case R.id.iv_friend://朋友圈
                friendSelected = !friendSelected;
                if (friendSelected) {
                    weixinSelected = false;
                    qqSelected = false;
                    weiboSelected = false;
                    qqFriendSelected = false;
                    showSharePopup(friendIcon, 3, true);
                    weiboIcon.setImageResource(R.drawable.mb_live_weibo_normal);
                    weixinIcon.setImageResource(R.drawable.mb_live_weixin_normal);
                    friendIcon.setImageResource(R.drawable.mb_live_friend_normal_1);
                    qqIcon.setImageResource(R.drawable.mb_live_qq_normal);
                    qqFriendIcon.setImageResource(R.drawable.mb_qq_friend_normal);
                } else {
                    friendIcon.setImageResource(R.drawable.mb_live_friend_normal);
                    showSharePopup(friendIcon, 3, false);
                }
                break;
            case R.id.iv_qq://QQ
                qqSelected = !qqSelected;
                if (qqSelected) {
                    weixinSelected = false;
                    weiboSelected = false;
                    friendSelected = false;
                    qqFriendSelected = false;
                    showSharePopup(qqIcon, 4, true);
                    weiboIcon.setImageResource(R.drawable.mb_live_weibo_normal);
                    weixinIcon.setImageResource(R.drawable.mb_live_weixin_normal);
                    friendIcon.setImageResource(R.drawable.mb_live_friend_normal);
                    qqIcon.setImageResource(R.drawable.mb_live_qq_normal_1);
                    qqFriendIcon.setImageResource(R.drawable.mb_qq_friend_normal);
                } else {
                    qqIcon.setImageResource(R.drawable.mb_live_qq_normal);
                    showSharePopup(qqIcon, 4, false);
                }
                break;
            case R.id.iv_qq_friend://QQ空间
                qqFriendSelected = !qqFriendSelected;
                // As in the other share cases, the QQ flag is cleared here too, so QQ space is the
                // only platform left selected.
                if (qqFriendSelected) {
                    qqSelected = false;
                    weixinSelected = false;
                    weiboSelected = false;
                    friendSelected = false;
                    showSharePopup(qqFriendIcon, 5, true);
                    weiboIcon.setImageResource(R.drawable.mb_live_weibo_normal);
                    weixinIcon.setImageResource(R.drawable.mb_live_weixin_normal);
                    friendIcon.setImageResource(R.drawable.mb_live_friend_normal);
                    qqIcon.setImageResource(R.drawable.mb_live_qq_normal);
                    qqFriendIcon.setImageResource(R.drawable.mb_qq_friend_norma_1);
                } else {
                    qqFriendIcon.setImageResource(R.drawable.mb_qq_friend_normal);
                    showSharePopup(qqFriendIcon, 5, false);
                }
                break;
            case R.id.classsifty_title://切换分类导航
                showChannelDialog();
                break;
            case R.id.ll_start_loaction://开始定位
                // A tap starts locating only if there is no fix and the client is idle. Otherwise
                // setupListeners runs again, which replaces sharePhoneLive and the location
                // client, refetches room info in the background and reattaches click listeners
                // without starting location.
                if (!locationFixed && !locationClient.isStarted()) {
                    // Setting needLocation to 1 makes hasPermissions and the request include
                    // location permissions from now on, and turns on failure toasts in
                    // LocationReceiver.
                    needLocation = 1;
                    toAccessLocPer();
                } else {
                    setupListeners();
                }
                break;
            case com.ixvavel.sixninexiu.appunion.R.id.left_btn://栏目面板的退出按钮点击
                closeTabPanel();
                break;
        }
    }

    /**
     * 权限申请被禁止，后回来的回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // 判断权限是否已经被拒绝 true表示权限被拒绝并且选择了不再询问
        if (EasyPermissions.somePermissionPermanentlyDenied((Activity) context, perms)) {
            new AppSettingsDialog.Builder((Activity) context).setTitle("权限申请").setRationale("请到设置-应用权限中打开应用的位置信息，相机及麦克风权限").build().show();
        }
    }

    /**
     * 权限申请被同意后的回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Reached through EasyPermissions.onRequestPermissionsResult. Only CAMERA sends
        // live_open_camera, and unlike toAccessLocPer's callback a location grant does not start
        // locating here.
        for (int i = 0; i < perms.size(); i++) {
            if (perms.get(i).equals(Manifest.permission.CAMERA)) {
                Log.i(TAG, "onPermissionsGranted: 相机权限成功");
                BroadcastManager.getInstance().sendBroadcast("live_open_camera");
            } else if (perms.get(i).equals(Manifest.permission.RECORD_AUDIO)) {
                Log.i(TAG, "onPermissionsGranted: 录制音频权限成功");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions. It calls onPermissionsGranted or
        // onPermissionsDenied on this object and runs the @AfterPermissionGranted method for a
        // request code once all of that request's permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Restores the fullscreen flag that showTabs cleared before the panel is animated out.
     */
    private void closeTabPanel() {
        setWindowFlag(true);
        CountdownAnimUtil.hideView(tabPanel);
    }

    /**
     * Builds the upload URL from the device id, the current time string and a key from
     * generateEncryptKey. With a token the key input is token + deviceId + "1" + time: token
     * "abc", device "d1" and time "1000" give "abcd11000". Without a token it is deviceId + "1" +
     * time.
     */
    public String buildUploadUrl() {
        String url = "https://upload.liveshow.example/uploadImage.php";
        String current = CommonUtils.currentTimeMillisString();
        StringBuffer sb = new StringBuffer(url);
        sb.append("?os=1&imei=" + NineShowApplication.deviceId);
        sb.append("&reqtime=" + current);
        if (NineShowApplication.currentUser != null && !TextUtils.isEmpty(NineShowApplication.currentUser.getToken())) {
            sb.append("&token=" + NineShowApplication.currentUser.getToken());
            sb.append("&ncode=" + CommonUtils.generateEncryptKey(NineShowApplication.currentUser.getToken() + NineShowApplication.deviceId + "1" + current));
        } else {
            sb.append("&ncode=" + CommonUtils.generateEncryptKey(NineShowApplication.deviceId + "1" + current));
        }
        sb.append("&img_path=mobileliveimg");
        sb.append("&way=1");
        return sb.toString();
    }

    private void pickImage() {

        // Users whose rid is null or "0" get the verification dialog instead of the gallery.
        if (NineShowApplication.currentUser.getRid() == null || NineShowApplication.currentUser.getRid().equals("0")) {
            showVerifyDialog();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The picker queries external storage images, and only a missing picker activity is
        // caught.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_IMAGE);
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast("无法进入图库……");
        }
    }

    /**
     * Category id sent as tagId. 1 is the default before room info arrives, and tapping the
     * currently selected tab again sets it back to 1.
     */
    private int tagId = 1;

    /**
     * Returns the SHARE_MEDIA for the first true flag, checked in a fixed order. Null means
     * nothing is selected, and shareAndStart then starts the room without sharing.
     */
    private SHARE_MEDIA getShareMedia() {
        if (friendSelected) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (qqSelected) {
            return SHARE_MEDIA.QQ;
        } else if (weixinSelected) {
            return SHARE_MEDIA.WEIXIN;
        } else if (weiboSelected) {
            return SHARE_MEDIA.SINA;
        } else if (qqFriendSelected) {
            return SHARE_MEDIA.QZONE;
        }
        return null;
    }

    /**
     * true sets FLAG_FULLSCREEN and false clears it. The attributes are read, changed and written
     * back so the window applies the change; showTabs clears the flag and closeTabPanel sets it
     * again.
     */
    private void setWindowFlag(boolean full) {
        if (full) {
            WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context).getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).getWindow().setAttributes(attrs);
        }
    }

    /**
     * 绑定面板中的视图并设置点击事件
     */
    private void bindViews(View view) {
        closeButton = (ImageButton) view.findViewById(R.id.iv_exit);
        titleEdit = (EditText) view.findViewById(R.id.et_title);
        locationLayout = (LinearLayout) view.findViewById(R.id.ll_start_loaction);
        weiboIcon = (ImageView) view.findViewById(R.id.iv_weibo);
        weixinIcon = (ImageView) view.findViewById(R.id.iv_weixin);
        friendIcon = (ImageView) view.findViewById(R.id.iv_friend);
        qqIcon = (ImageView) view.findViewById(R.id.iv_qq);
        qqFriendIcon = (ImageView) view.findViewById(R.id.iv_qq_friend);
        weiboTokenIcon = (ImageView) view.findViewById(R.id.iv_weibo_token);
        weixinTokenIcon = (ImageView) view.findViewById(R.id.iv_weixin_token);
        friendTokenIcon = (ImageView) view.findViewById(R.id.iv_friend_token);
        qqTokenIcon = (ImageView) view.findViewById(R.id.iv_qq_token);
        startLiveButton = (Button) view.findViewById(R.id.btn_start_live);
        locationText = (TextView) view.findViewById(R.id.tv_location);
        coverImage = (ImageView) view.findViewById(R.id.iv_show_cover);
        coverImage.setOnClickListener(this);
        View ll_overturnView = view.findViewById(R.id.ll_overturn);
        ll_overturnView.setOnClickListener(this);
        View ll_beautyView = view.findViewById(R.id.ll_beauty);
        ll_beautyView.setOnClickListener(this);

        // Types 18 and 19 hide both camera controls. Other types explicitly show the flip control
        // and leave the beauty control at its layout visibility.
        if (roomType == 18 || roomType == 19) {
            ll_beautyView.setVisibility(View.GONE);
            ll_overturnView.setVisibility(View.GONE);
        } else {
            ll_overturnView.setVisibility(View.VISIBLE);
        }


        // Multiplying before dividing keeps precision under integer division: a short side of 1080
        // gives 9720 / 16 = 607.
        CommonUtils.setViewSize(coverImage, (NineShowApplication.getScreenShortSide(NineShowApplication.appContext) * 9) / 16);
        // This fallback comes after the views are found but before UMShareAPI.get and
        // getDynamicDir, which are the first calls here that use context.
        if (context == null) {
            context = NineShowApplication.appContext;
        }
        // Kept so handleActivityResult can pass every activity result to the share SDK.
        umShareApi = UMShareAPI.get((Activity) context);

        File folder = CommonUtils.getDynamicDir(context);
        cropOutputUri = Uri.parse("file://" + new File(folder, "temp.jpg").toString());

        classifyTitle = (TextView) view.findViewById(R.id.classsifty_title);
        classifyTitle.setOnClickListener(this);
        tabPanel = view.findViewById(R.id.in_select_tab);
        // 标签面板的返回按钮
        tabBackButton = tabPanel.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn);
        tabTitle = tabPanel.findViewById(R.id.tv_title);
        tabList = tabPanel.findViewById(R.id.lv_tab);
        tabBackButton.setOnClickListener(this);


        // Tapping the title gives it focus, and the keyboard is hidden while a share popup is
        // showing.
        titleEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                titleEdit.requestFocus();
                if ((sharePopup != null && sharePopup.isShowing())) {
                    CommonUtils.hideSoftInput(context);
                }
                UmengStatistics.onEvent("500011");
            }
        });

        // Tapping the control area outside the inputs hides the keyboard.
        view.findViewById(R.id.rl_control_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CommonUtils.hideKeyboard(context);
            }
        });


    }

    /**
     * Returns without a request when there is no user, or the rid is null or "0". startImmediate
     * only decides whether the loading dialog shows; it never starts the broadcast itself.
     */
    public void loadRoomInfo(final boolean startImmediate) {// 获取开播信息
        if (NineShowApplication.currentUser == null) {
            return;
        }
        if (NineShowApplication.currentUser.getRid() == null || NineShowApplication.currentUser.getRid().equals("0")) {
            return;
        }

        if (startImmediate) {
            showLoading();
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", NineShowApplication.currentUser.getRid());
        // roomType goes to the server, so the returned room data depends on the type passed to the
        // constructor.
        params.put("roomType", roomType);
        HttpClient.getInstance().get("https://api.liveshow.example/live/roomlive/getRoomLiveInfo", params,
                new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {

                    @Override
                    protected EnterRoomResultInfo parseResponse(final String rawJsonData, final boolean isFailure) throws Throwable {
                        EnterRoomResultInfo resultInfo = null;
                        try {
                            resultInfo = new Gson().fromJson(rawJsonData, EnterRoomResultInfo.class);
                        } catch (Exception e) {
                            LogUtil.error(e.toString());
                        }
                        return resultInfo;

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, EnterRoomResultInfo errorResponse) {
                        // A failure hides the dialog and only toasts; roomInfo stays null, so the
                        // next type 6 start press fetches again.
                        hideLoading();
                        Toast.makeText(context, "服务器忙", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, EnterRoomResultInfo response) {
                        Log.e("RRRRRR", "开播 == " + rawJsonResponse);
                        hideLoading();
                        if (response != null) {
                            // Codes other than 200 show the server's message and leave every field
                            // unchanged.
                            if (response.getCode() == 200) {
                                roomInfo = response.getData();
                                LogUtil.errorWithTag(TAG, "------response.getData()-----" + response.getData());
                                if (roomInfo != null) {
                                    // 设置开播时间
                                    roomInfo.setOpentime(CommonUtils.getCurrentTime());
                                    // The flat share fields are gathered into a ShareInfo so
                                    // roomInfo.getShare() is non-null for the sharePhoneLive URL
                                    // below.
                                    ShareInfo share = new ShareInfo();
                                    share.setContent(roomInfo.getShareContent());
                                    share.setImage(roomInfo.getShareImage());
                                    share.setTitle(roomInfo.getShareTitle());
                                    share.setUrl(roomInfo.getShareUrl());
                                    roomInfo.setShare(share);
                                    // needLocation comes from the server and toAccessLocPer runs
                                    // right away, so every successful fetch may show a permission
                                    // prompt or start locating.
                                    needLocation = roomInfo.getNeedLocation();
                                    toAccessLocPer();
                                    tagName = roomInfo.getTagName();
                                    tagId = roomInfo.getTag();
                                    signedState = roomInfo.getSigned();
                                    firstSign = roomInfo.getFirstSign();
                                    classifyTitle.setText(tagName);
                                    voiceData = roomInfo.getAudoData();
                                    zegoRoomId = roomInfo.getRoomId();
                                    streamId = roomInfo.getStreamId();
                                    LogUtil.errorWithTag(TAG, "------mPlayerRoomInfo-----" + roomInfo.toString());
                                    ImageLoader.loadImageNoCache(context, roomInfo.getMobileliveimg(), coverImage);
                                    titleEdit.setText(roomInfo.getMobilelivetitle());
                                    // sharePhoneLive must exist before this response arrives;
                                    // setupListeners creates it before issuing the request. The
                                    // thumbnail is set to the user's avatar and may later be
                                    // replaced by an uploaded cover.
                                    sharePhoneLive.setShareUrl(roomInfo.getShare().getUrl());
                                    if (NineShowApplication.currentUser != null) {
                                        sharePhoneLive.setThumbUrl(NineShowApplication.currentUser.getAvatarUrl120());
                                    }
                                }
                            } else {
                                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null response ends the screen, since nothing can start without
                            // room data.
                            Toast.makeText(context, "账号异常,获取开播信息失败", Toast.LENGTH_SHORT).show();
                            if ((Activity) context != null && !((Activity) context).isFinishing()) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                });
    }

    /**
     * confirm does nothing. cancle opens ContractActivity, finishes the current activity and logs
     * a statistics event.
     */
    public void showVerifyDialog() {
        CommonUtils.showTwoButtonRemindDialog(context, "暂不认证", "现在认证",
                "亲，需实名认证后才可以开播哦~", 1, 1,
                false, new CommonUtils.ConfirmCallback() {

                    @Override
                    public void confirm(String content) {

                    }

                    @Override
                    public void cancle() {
                        context.startActivity(new Intent(context,
                                ContractActivity.class));
                        ((Activity) context).finish();
                        UmengStatistics.onEvent("93202");
                    }
                });
    }

    /**
     * Dismisses any showing popup first so only one exists, then inflates a new one. With
     * visibility false the popup still shows but its icon is invisible. It sits 40dp above the
     * view, and x is the view's left minus width/4 minus a per-platform dp adjustment.
     */
    private void showSharePopup(View view, int resId, boolean visibility) {
        if ((sharePopup != null && sharePopup.isShowing())) {
            sharePopup.dismiss();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        View itemView = LayoutInflater.from(context).inflate(R.layout.pk_share_popup_item, null);
        shareCheckIcon = (ImageView) itemView.findViewById(R.id.iv_item);
        // Example: a 120px view at x 300 with index 2, where 7dp is 21px, gives 300 - (30 + 21) =
        // 249.
        int offsetX = view.getWidth() / 4;
        if (!visibility) {
            shareCheckIcon.setVisibility(View.INVISIBLE);
        }
        switch (resId) {
            case 1:
                shareCheckIcon.setImageResource(R.drawable.share_wb);
                break;
            case 2:
                offsetX += CommonUtils.dpToPx(context, 7.0F);
                shareCheckIcon.setImageResource(R.drawable.share_wx);
                break;
            case 3:
                offsetX += CommonUtils.dpToPx(context, 1.0F);
                shareCheckIcon.setImageResource(R.drawable.share_pyq);
                break;
            case 4:
                offsetX += CommonUtils.dpToPx(context, -1.0F);
                shareCheckIcon.setImageResource(R.drawable.share_qq);
                break;
            case 5:

                offsetX += CommonUtils.dpToPx(context, 9.0F);
                shareCheckIcon.setImageResource(R.drawable.share_qq_z);
                break;

        }
        // setTouchable(false) stops the popup from taking touches, so taps go through to the share
        // icons beneath it.
        sharePopup = new PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setOutsideTouchable(false);
        sharePopup.setTouchable(false);
        sharePopup.setFocusable(true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sharePopup.showAtLocation(shareCheckIcon, Gravity.TOP | Gravity.START, location[0] - offsetX, location[1] - CommonUtils.dpToPx(context, 40.0F));
    }

    /**
     * Called when start is pressed for room type 6; must be set beforehand because onClick does
     * not check for null.
     */
    private RoomTypeListener roomTypeListener;

    public void setRoomTypeListener(RoomTypeListener roomTypeListener) {
        this.roomTypeListener = roomTypeListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    private ReadyListener readyListener;

    public interface RoomTypeListener {
        void onRoomTypeChanged(int type);
    }

    public interface ReadyListener {
        void onReady();
    }

    /**
     * onStartLive receives the Bundle from startLiveRoom, onSwitchCamera and onBeautyToggle come
     * from the two camera controls, and onPrepare follows a room type 19 start.
     */
    public interface LiveNavigator {

        void onStartLive(Bundle bundle);

        void onSwitchCamera();

        void onBeautyToggle();

        void onPrepare();

    }

    /**
     * Does nothing if the client does not exist yet or is already running; LocationReceiver stops
     * the client after each result, so each call here gives one fix attempt.
     */
    public void startLocation() {
        if (locationClient != null && !locationClient.isStarted()) {
            if (locationText != null) {
                locationText.setText("正在定位...");
            }
            locationClient.start();
        }
    }

    /**
     * With no platform selected the broadcast starts at once. Otherwise the share text is built
     * from the nickname and the located city (empty if none yet), and starting waits for the share
     * listener.
     */
    public void shareAndStart() {
        SHARE_MEDIA shareMedia = getShareMedia();
        if (null == shareMedia) {
            startLiveRoom();
            return;
        } else {
            sharePhoneLive.setShareTitle(NineShowApplication.currentUser.getNickname() + "正在直播");
            sharePhoneLive.setShareContent("#手机现场直播#" + NineShowApplication.currentUser.getNickname() + "正在" + city + "直播，快来看看我吧！");
            ShareUtils.sharePhoneLive((Activity) context, shareMedia, sharePhoneLive, shareListener);
        }

    }

    /**
     * onResult and onCancel both dismiss the popup and go on to startLiveRoom. onError only
     * dismisses and toasts, so the broadcast does not start after a failed share.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if ((sharePopup != null && sharePopup.isShowing())) {
                sharePopup.dismiss();
            }
            Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
            startLiveRoom();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if ((sharePopup != null && sharePopup.isShowing())) {
                sharePopup.dismiss();
            }
            Toast.makeText(NineShowApplication.appContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if ((sharePopup != null && sharePopup.isShowing())) {
                sharePopup.dismiss();
            }

            Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
            startLiveRoom();
        }
    };

    /**
     * Receives ImageUploader results. For what 1000, obj holds the response body as a String, and
     * a null body counts as a network failure; 1001 and 1002 show the same timeout toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    MBPhoneLiveInfo info = null;
                    String response_data = (String) msg.obj;
                    if (response_data != null) {
                        GsonBuilder gsonb = new GsonBuilder();
                        Gson gson = gsonb.create();
                        try {
                            // A successful parse points the share thumbnail at the uploaded image
                            // URL before the code is checked; only JsonSyntaxException is caught.
                            info = gson.fromJson(response_data, MBPhoneLiveInfo.class);
                            sharePhoneLive.setThumbUrl(info.getImgurl());
                            if (info.getCode() == 200) {
                                CommonUtils.showToast("图片上传成功");
                            } else {
                                CommonUtils.showToast("图片上传失败" + " code = " + info.getCode() + " message = " + info.getMessage());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            CommonUtils.showToast("图片上传失败" + "  " + " 解析异常");
                        }
                    } else {
                        CommonUtils.showToast("网络异常,上传失败");
                    }
                    break;
                case 1001:
                case 1002:
                    CommonUtils.showToast("网络连接超时，上传图片失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reuses the dialog created on the first call, so its message text is fixed from then on.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog3(context, "初始化开播信息中...", true);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing until showSharePopup has run once, since shareCheckIcon is only assigned there.
     * That is harmless, because a flag can only be true after a popup has been shown.
     */
    public void resetShareIcons() {
        if (null != shareCheckIcon) {
            shareCheckIcon.setVisibility(View.INVISIBLE);
            weiboSelected = false;
            friendSelected = false;
            qqSelected = false;
            weixinSelected = false;
            qqFriendSelected = false;
            weiboIcon.setImageResource(R.drawable.mb_live_weibo_normal);
            weixinIcon.setImageResource(R.drawable.mb_live_weixin_normal);
            friendIcon.setImageResource(R.drawable.mb_live_friend_normal);
            qqIcon.setImageResource(R.drawable.mb_live_qq_normal);
            qqFriendIcon.setImageResource(R.drawable.mb_qq_friend_normal);
        }
    }

    /**
     * Safe to call when no dialog was ever created, which is why both network callbacks can call
     * it unconditionally.
     */
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Writes city, province, coordinates and locationFixed on the outer panel and stops the client
     * after every non-null result, so only the first fix is used even though a scan span of 5000
     * is configured.
     */
    public class LocationReceiver implements BDLocationListener {

        private TextView textView;

        public LocationReceiver(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location shows the failure text but neither stops the client nor changes
            // locationFixed.
            if (location == null) {
                textView.setText("定位失败！");
                if (needLocation == 1) {
                    CommonUtils.showToast(" 定位失败，请您检查网络或者位置权限是否打开！");
                }
                return;
            }
            switch (location.getLocType()) {
                // Only location types 61 and 161 are accepted. Type 167 and every other type clear
                // locationFixed, stop the client and, when location is required, show a retry
                // toast with a different message.
                case 61:
                case 161:
                    StringBuffer stringBuffer = new StringBuffer();
                    if (location.getCity() != null) {
                        city = location.getCity();
                        stringBuffer.append(location.getCity());
                    }

                    // City is only overwritten when non-null, so a fix without city or province
                    // gives province the previous city, initially "". A fix with city X and no
                    // province gives province X.
                    if (location.getProvince() != null) {
                        province = location.getProvince();
                    } else {
                        province = city;
                    }
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    // Coordinates are saved even without a city, but only a non-empty city marks
                    // the location as fixed.
                    if (!TextUtils.isEmpty(stringBuffer.toString())) {
                        locationFixed = true;
                        textView.setText(stringBuffer.toString());
                    } else {
                        textView.setText("定位失败！");
                    }
                    locationClient.stop();
                    break;
                case 167:
                    locationFixed = false;
                    textView.setText("定位失败！");
                    locationClient.stop();
                    if (needLocation == 1) {
                        CommonUtils.showToast(" 定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位");
                    }
                    break;
                default:
                    locationFixed = false;
                    textView.setText("定位失败！");
                    locationClient.stop();
                    if (needLocation == 1) {
                        CommonUtils.showToast(" 定位失败，请确认当前手机网络是否通畅，尝试重新请求定位");
                    }
                    break;
            }
        }
    }

    /**
     * True only after an accepted fix that included a city; onClick uses it to skip new location
     * requests.
     */
    private boolean locationFixed;

    /**
     * Turns on GPS, high-accuracy mode and address lookup; the address lookup is what fills
     * getCity and getProvince. The label reads "正在定位..." from construction, before any location
     * request.
     */
    private void configLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
        locationText.setText("正在定位...");
    }

    /**
     * Called by the constructor and again from the location row. Each call replaces
     * sharePhoneLive, locationClient and locationReceiver and starts a background room-info fetch;
     * sharePhoneLive is created first because that response writes into it.
     */
    private void setupListeners() {
        sharePhoneLive = new SharePhoneLive();
        loadRoomInfo(false);
        closeButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        friendIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        qqFriendIcon.setOnClickListener(this);
        startLiveButton.setOnClickListener(this);
        locationClient = new LocationClient(NineShowApplication.appContext);
        locationReceiver = new LocationReceiver(locationText);
        locationClient.registerLocationListener(locationReceiver);
        configLocationOption();
    }

    /**
     * Checks run in order: a signed user (state 1) may not switch, a missing user returns
     * silently, and an unverified rid gets the dialog. If room info has not arrived (-1), it is
     * refetched and the user has to tap again.
     */
    private void showChannelDialog() {
        if (signedState == 1) {
            ToastUtils.showToast(context, "请联系公会进行更换频道!");
            return;
        } else if (NineShowApplication.currentUser == null) {
            return;
        } else if (NineShowApplication.currentUser.getRid() == null || NineShowApplication.currentUser.getRid().equals("0")) {
            showVerifyDialog();
            return;
        }
        if (signedState == -1) {
            ToastUtils.showToast(context, "正在获取开播信息，请稍候");
            loadRoomInfo(false);
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", NineShowApplication.currentUser.getRid());
        HttpClient.getInstance().get("https://api.liveshow.example/live/roomlive/getLiveTagInfo", params, new BaseJsonHttpResponseHandler<StartPlayTabBean>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, StartPlayTabBean response) {
                hideLoading();
                if (response != null) {
                    if (response.getCode() == 200) {
                        // The server's remind text becomes the panel title and its list becomes
                        // the rows.
                        String remind = response.getData().getRemind();
                        ArrayList<StartPlayTabBean> datas = response.getData().getList();
                        showTabs(remind, datas);
                    } else {
                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
                    // A null or unparseable response ends the screen, as in loadRoomInfo.
                    if ((Activity) context != null && !((Activity) context).isFinishing()) {
                        ((Activity) context).finish();
                    }
                }
            }

            @Override
            protected StartPlayTabBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                StartPlayTabBean resultInfo = null;
                try {
                    resultInfo = new Gson().fromJson(rawJsonData, StartPlayTabBean.class);
                } catch (Exception e) {
                    LogUtil.error(e.toString());
                }
                return resultInfo;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, StartPlayTabBean errorResponse) {
                hideLoading();
                Toast.makeText(context, "服务器忙", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows the panel without fullscreen and binds the list. The adapter and click listener
     * capture the tabs list from the first call, and later calls only refresh that adapter.
     */
    private void showTabs(String tabtitle, final ArrayList<StartPlayTabBean> tabs) {
        UmengStatistics.onEvent("93206");
        tabTitle.setText(tabtitle);
        setWindowFlag(false);
        CountdownAnimUtil.showView(tabPanel);

        if (tabAdapter == null) {
            tabAdapter = new BaseAdapter() {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TabItemHolder holder = null;
                    if (convertView == null) {
                        holder = new TabItemHolder();
                        convertView = View.inflate(context, R.layout.mb_live_tab_item, null);
                        holder.titleText = convertView.findViewById(R.id.select_title);
                        holder.iconView = convertView.findViewById(R.id.iv_tab_image);
                        holder.tokenText = convertView.findViewById(R.id.select_token);
                        holder.selectedMark = convertView.findViewById(R.id.iv_ico);
                        // A holder is appended only when a new row view is inflated, so the list
                        // grows with the number of inflated rows, not with the number of tabs; the
                        // click handler takes the clicked row's holder from its view tag.
                        tabItemHolders.add(holder);
                        convertView.setTag(holder);
                    } else {
                        holder = (TabItemHolder) convertView.getTag();
                    }
                    // Each bind resets the name, description and icon, but not the selection mark,
                    // so a recycled row keeps whatever mark visibility it had.
                    holder.titleText.setText(tabs.get(position).getName());
                    holder.tokenText.setText(tabs.get(position).getDes());
                    NineShowApplication.loadImage(context, holder.iconView, tabs.get(position).getImgUrl());
                    return convertView;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int position) {
                    return tabs.get(position);
                }

                @Override
                public int getCount() {
                    return tabs.size();
                }
            };
            tabList.setAdapter(tabAdapter);
            tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // All collected marks are hidden first, then only the clicked row's mark shows
                    // the new state. With tagId 5, tapping id 5 sets it back to 1 and hides the
                    // mark; tapping id 7 sets 7 and shows it. The title takes the tapped name
                    // either way.
                    for (int i = 0; i < tabItemHolders.size(); i++) {
                        tabItemHolders.get(i).selectedMark.setVisibility(View.INVISIBLE);
                    }
                    if (tagId == tabs.get(position).getId()) {
                        tagId = 1;// 默认
                        ((TabItemHolder) view.getTag()).selectedMark.setVisibility(View.INVISIBLE);

                    } else {
                        tagId = tabs.get(position).getId();
                        ((TabItemHolder) view.getTag()).selectedMark.setVisibility(View.VISIBLE);

                    }
                    classifyTitle.setText(tabs.get(position).getName());

                }
            });
        } else {
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every result goes to UMShareAPI first so share callbacks fire. A gallery result with null
     * data is treated as cancelled, because resultCode is not checked there. A crop result is used
     * only with RESULT_OK and an existing temp.jpg, which is then previewed and uploaded, with the
     * result posted to uploadHandler.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        umShareApi.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {// 选择图片返回
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            cropImage(uri);
        } else if (requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK) {// 剪切图片返回
            if (cropOutputUri != null) {
                File file = new File(cropOutputUri.getPath());
                if (file.exists()) {
                    LogUtil.error("path  = " + file.getPath() + "size = " + file.length());
                    ImageLoader.loadImageNoCache(context, cropOutputUri.toString(), coverImage);
                    // buildUploadUrl is called at upload time, so reqtime and its key match the
                    // moment of the request.
                    ImageUploader.uploadImage(buildUploadUrl(), cropOutputUri.getPath(), uploadHandler);
                } else {
                    CommonUtils.showToast("图片存储异常");
                }
            }
        }
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 1280x1280 JPEG. return-data false
     * makes it write to cropOutputUri instead of returning the bitmap in the result intent.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 1280);
        intent.putExtra("outputY", 1280);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        ((Activity) context).startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }


    /**
     * Back closes the tab panel when it is visible and otherwise finishes the activity; both are
     * skipped inside the debounce interval. Always returns false, so the caller sees the event as
     * not consumed.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!CommonUtils.isShortInterval() && tabPanel.getVisibility() == View.VISIBLE) {
                closeTabPanel();
            } else if (!CommonUtils.isShortInterval()) {
                ((Activity) context).finish();
            }
        }
        return false;
    }

}
