/*
 * Shows one user's profile page: a collapsing header with a photo banner and thumbnail strip,
 * identity and live-status details, and a two-page pager holding an About fragment and a
 * dynamic-feed fragment. initData reads the uid and anchor flag from the arguments, decides
 * whether the page is the viewer's own, builds the tabs and then requests the profile.
 * bindPersonalInfo fills the header views from the result and hands the same bean to the About
 * fragment. The fields info, isSelf, bannerUrls and bannerIndex are shared by the banner, the
 * thumbnail list and the click handlers. Broadcasts and activity results trigger a reload or are
 * passed on to the child fragments, and the app bar's scroll offset drives the toolbar fade and
 * status-bar style.
 */
package com.ixvavel.sixninexiu.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.AlbumBrowerActivity;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.FragmentListPagerAdapter3;
import com.ixvavel.sixninexiu.adapter.PersonalPhotoAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.common.pickerutil.PickerUntil;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.pager.SimplePageChangeListener;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.PhotoUploader;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.constants.TabTitles;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.banner.BGABanner;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.GreetDialog;
import com.ixvavel.sixninexiu.view.tablayout.SlidingScaleTabLayout;
import com.selector.picture.entity.Photo;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;

import ui.statusbar.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoFragment extends BaseFragment2 implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Argument keys written by newInstance and read back in initData; both sides must use the same
     * constants or initData falls back to uid 0 and false.
     */
    private static final String ARG_UID = "uid";
    private static final String ARG_IS_ANCHOR = "isAnchor";

    /**
     * Request code passed to checkLoginAndOpen; onActivityResult only treats a result as a
     * completed share when this code comes back together with RESULT_SHARE.
     */
    private static final int REQUEST_SHARE = 17;
    private static final int RESULT_SHARE = 18;
    /**
     * Request code for the single-photo picker; onActivityResult matches it to upload the cropped
     * image.
     */
    private static final int REQUEST_PHOTO = 1013;

    /**
     * Zero is treated as invalid: loadPersonalInfo shows an error toast and finishes the activity
     * instead of requesting data.
     */
    private long userId; //ta的uid
    /**
     * Null until the first successful profile response; most click handlers and gotoLiveRoom
     * return early or guard while it is still null.
     */
    private PersonalInfoBean info;

    private List<Fragment> fragments;

    /**
     * Becomes true at the end of the first bindPersonalInfo, so the initial tab chosen from
     * showTag is applied once and later reloads keep the user's current tab.
     */
    private boolean initialized;
    /**
     * Set while a send-message check is in flight so repeated taps on the greet button send no
     * extra requests.
     */
    private boolean greeting;
    private boolean isSelf; //是否是自己
    private boolean isAnchor; //是否是主播
    private String roomType;
    private String toRoomId;
    private long roomId;

    /**
     * Banner image list: index 0 is the avatar and the rest are background images; for the owner
     * it may also end with an empty entry used as the add-photo slot.
     */
    private List<String> bannerUrls;
    /**
     * Gates the banner's page-selected listener so pages changed during setupBanner do not
     * overwrite bannerIndex or the thumbnail selection.
     */
    private boolean bannerReady;
    /**
     * Last banner position chosen by swiping or tapping a thumbnail; kept across reloads and reset
     * to 0 when it falls outside a shorter list.
     */
    private int bannerIndex;
    private PersonalDataFragment aboutFragment;
    private PersonalDynamicFragment dynamicFragment;
    private PersonalPhotoAdapter photoAdapter;

    /**
     * Storage permission requested before opening the media send dialog from the publish button.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * ui    ↓↓↓
     */
    private AppBarLayout appBar;
    private LinearLayout toolbarLayout; //顶部
    private CollapsingToolbarLayout collapsingLayout; //可折叠部分
    private BGABanner bannerView;
    private TextView statusBarSpace;
    private RippleImageButton leftButton;
    private TextView titleView; //顶部昵称
    private RippleImageButton rightButton;
    private RecyclerView photoList;
    private LinearLayout bottomLayout;
    private FrameLayout attentionLayout;
    private FrameLayout greetLayout;
    private TextView nameView;
    private LinearLayout ageLayout;
    private ImageView ageIcon;
    private TextView ageView;
    private ImageView vipIcon;
    private LinearLayout positionNumLayout;
    private FrameLayout publicLayout;
    private TextView publicButtonText;
    private LinearLayout liveLayout;
    private TextView positionView;
    private TextView pointView;
    private TextView fansView;
    private TextView followView;
    private ImageView liveInIcon;
    private TextView livePoint;
    private TextView liveState;
    private ImageView liveArrowIcon;
    private ImageView wealthGradeIcon;
    private TextView wealthNameView;
    private SlidingScaleTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * ui    ↑↑↑
     */


    private List<Fragment> createFragments() {
        // The list order defines the pager positions: About at 0 and the dynamic feed at 1,
        // matching the two tab titles and the position checks in onClick and the page listener.
        fragments = new ArrayList<>();
        aboutFragment = PersonalDataFragment.newInstance(0, isAnchor, userId);
        dynamicFragment = PersonalDynamicFragment.newInstance(1, userId);
        fragments.add(aboutFragment);
        fragments.add(dynamicFragment);
        return fragments;
    }

    //主播直播间
    private void gotoLiveRoom() {
        // Without a target room id there is nothing to enter, so the tap is ignored.
        if (getActivity() == null || TextUtils.isEmpty(toRoomId)) return;

        // Debounces rapid taps so one tap does not open two room screens.
        if (CommonUtils.isShortInterval()) return;

        AnchorInfo anchorInfo = new AnchorInfo();
        anchorInfo.setEnterFrom(TabTitles.homeTab);
        anchorInfo.setRid(info.getRid());
        // Mic-capable rooms use the separate target rid instead of the user's own rid; any other
        // type keeps the rid set above.
        if (info != null && isAnchor) {
            //可连麦状态
            if ((TextUtils.equals(info.getRoom_type(), "19") || TextUtils.equals(info.getRoom_type(), "18")) && info.getIsMic() == 1) {
                anchorInfo.setRid(info.getToRid());
            }
        }

        // Already inside a live room: a broadcast tells that room to close, then this room is
        // entered. The room type is set before either path runs; parseIntSafe handles a
        // non-numeric room_type from the server.
        anchorInfo.setRoomType(CommonUtils.parseIntSafe(info.getRoom_type()));
        if (LoginChecker.loggedIn) {
            Bundle bundle = new Bundle();
            bundle.putInt("status", 1);
            BroadcastManager.getInstance().sendBroadcast("action_gotoclose_liveroom", 1048581, bundle);
            CommonUtils.enterRoomWithInfo(getActivity(), anchorInfo.getRoomType(), anchorInfo.getRid(), 1, "");
        } else {
            CommonUtils.enterRoom(getActivity(), anchorInfo);
        }
    }

    //关注
    private void followUser() {
        // Asks the server to follow this user; on status 200 the follow button is hidden, and any
        // server message is toasted whatever the status.
        RemoteApi.getInstance().followUser(String.valueOf(userId), 1, new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int status, String msg) {
                if (status == 200) {
                    attentionLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    //打招呼
    private void sendGreeting() {
        // Needs the loaded profile for the chat id and name, and a live activity to start the
        // conversation screen.
        if (info == null || getActivity() == null) return;
        if (greeting) return;

        greeting = true;

        // Asks the server whether a message may be sent to this user before opening the chat.
        RemoteApi.getInstance().getSendMsgState(String.valueOf(userId), new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int status, String msg) {
                // If the fragment has gone away the callback returns here before clearing the
                // flag, so greeting stays true.
                if (info == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                greeting = false;

                // 200 opens a one-to-one chat directly; 600 shows the server message in a dialog
                // and opens the same chat only when the dialog reports click type 2; any other
                // status just toasts the message.
                if (status == 200) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(TIMConversationType.C2C);
                    chatInfo.setId(info.getUid());
                    String remarkName = info.getRemark_name();
                    // The chat title prefers the viewer's remark name for this user and falls back
                    // to the nickname when the remark is empty.
                    String nickName = TextUtils.isEmpty(remarkName) ? info.getNickname() : remarkName;
                    chatInfo.setChatName(nickName);
                    Intent intent = new Intent(getActivity(), ConversationActivity.class);
                    intent.putExtra(IntentKeys.Companion.getChatInfoKey(), chatInfo);
                    intent.putExtra(IntentKeys.Companion.getChatTypeKey(), 1);
                    getActivity().startActivity(intent);
                } else if (status == 600) {
                    CurrencyDialog.create(getActivity()).setTitleText(msg).setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                        @Override
                        public void onClickType(int type) {
                            if (type == 2) {
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setType(TIMConversationType.C2C);
                                chatInfo.setId(info.getUid());
                                String remarkName = info.getRemark_name();
                                String nickName = TextUtils.isEmpty(remarkName) ? info.getNickname() : remarkName;
                                chatInfo.setChatName(nickName);
                                Intent intent = new Intent(getActivity(), ConversationActivity.class);
                                intent.putExtra(IntentKeys.Companion.getChatInfoKey(), chatInfo);
                                intent.putExtra(IntentKeys.Companion.getChatTypeKey(), 1);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    //轮播图
    private void setupBanner() {
        // Cleared first so page changes raised while the adapter and data are replaced are
        // ignored; set back to true at the end of this method.
        bannerReady = false;
        BGABanner.Adapter<View, String> bannerAdapter = new BGABanner.Adapter<View, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable String item, int position) {
                if (item == null) return;
                ImageView image = (ImageView) itemView.findViewById(R.id.iv_show);
                // Loads each banner image resized to 1050 by 750, with the default background
                // drawable shown while loading or on failure.
                ImageLoader.loadImageResized(getActivity(), item, image, 1050, 750, R.drawable.icon_personal_default_bg);
            }
        };

        // Auto-play only makes sense with more than one image, so a single avatar stays still.
        bannerView.setAutoPlayAble(bannerUrls.size() > 1);
        bannerView.setAdapter(bannerAdapter);
        bannerView.setData(R.layout.layout_for_banner_personal, bannerUrls, null);
        // Restores the previous position when it still exists; for example with 3 images and
        // bannerIndex 3 the banner starts at 0.
        bannerView.setCurrentItem(bannerUrls.size() <= bannerIndex ? 0 : bannerIndex, false);
        bannerView.setDelegate(new BGABanner.Delegate<View, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable String item, int position) {
                if (CommonUtils.isShortInterval()) return;
                // Visitors get a full-screen browser of the images starting at the tapped one; the
                // owner is sent to the edit-profile page instead.
                if (!isSelf) {
                    //浏览照片
                    AlbumBrowerActivity.start(getActivity(), new ArrayList<>(bannerUrls), position);
                    return;
                }
                if (info == null) {
                    return;
                }
                //修改资料
                Bundle bundleData = new Bundle();
                bundleData.putSerializable("personalInfo", info);
                SubPageActivity.start(getActivity(), bundleData, EditUserInfoFragment.class);
            }
        });

        bannerView.setOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the thumbnail highlight in step with swipes on the banner once setup is
                // finished.
                if (bannerReady) {
                    bannerIndex = position;
                    if (photoAdapter != null) {
                        photoAdapter.setSelectedIndex(position);
                    }
                }
            }
        });

        bannerReady = true;
    }

    //设置折叠区域最小高度
    private void applyStatusBarHeight() {
        if (getActivity() == null || collapsingLayout == null) return;
        // The collapsed header keeps 90dp plus the status bar height visible, so the toolbar row
        // is never pushed under the status bar.
        collapsingLayout.setMinimumHeight(DensityUtils.dp2px(getActivity(), 90.0F) + ScreenUtil3.getStatusBarHeight(getActivity()));
    }

    //刷新操作
    private void refreshOwnerActions() {
        // Decides ownership by comparing the logged-in user's uid with the profile uid; with no
        // logged-in user the page is always treated as someone else's.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == userId) {
            isSelf = true;
            UmengStatistics.onEvent("999066");
        } else {
            isSelf = false;
            UmengStatistics.onEvent("999059");
        }

        // Owners do not see the follow and greet bar, and the right toolbar button switches
        // between edit for the owner and a more menu for visitors.
        if (isSelf) {
            ViewUtils2.hideView(bottomLayout);
            rightButton.setImageResource(R.drawable.icon_personal_edit_white); //编辑
        } else {
            ViewUtils2.showView(bottomLayout);
            rightButton.setImageResource(R.drawable.icon_personal_more_white); //更多
        }
    }

    //刷新直播状态
    private void updateLiveStatus() {
        if (info == null) return;

        // Shown by default and hidden again in the else branch below for any status outside 1 to
        // 9.
        liveLayout.setVisibility(View.VISIBLE);
        int showStatus = info.getShowStatus();
        // Statuses come in gender groups of three: 1 to 3 show the live icon and arrow, 4 to 6 the
        // point marker and arrow, 7 to 9 the point marker without arrow; for example status 5
        // shows the point and arrow with the female online text.
        if (showStatus == 1 || showStatus == 2 || showStatus == 3) {
            liveInIcon.setVisibility(View.VISIBLE);
            livePoint.setVisibility(View.GONE);
            liveArrowIcon.setVisibility(View.VISIBLE);
        } else if (showStatus == 4 || showStatus == 5 || showStatus == 6) {
            liveInIcon.setVisibility(View.GONE);
            livePoint.setVisibility(View.VISIBLE);
            liveArrowIcon.setVisibility(View.VISIBLE);
        } else if (showStatus == 7 || showStatus == 8 || showStatus == 9) {
            liveInIcon.setVisibility(View.GONE);
            livePoint.setVisibility(View.VISIBLE);
            liveArrowIcon.setVisibility(View.GONE);
        } else {
            liveLayout.setVisibility(View.GONE);
        }

        // Within each group of three the text uses he, she and the neutral Ta in that order,
        // matching the sex codes 1, 2 and other used in bindPersonalInfo.
        switch (showStatus) {
            case 1:
                liveState.setText("他正在直播");
                break;
            case 2:
                liveState.setText("她正在直播");
                break;
            case 3:
                liveState.setText("Ta正在直播");
                break;
            case 4:
                liveState.setText("他正在线");
                break;
            case 5:
                liveState.setText("她正在线");
                break;
            case 6:
                liveState.setText("Ta正在线");
                break;
            case 7:
                liveState.setText("他正在线");
                break;
            case 8:
                liveState.setText("她正在线");
                break;
            case 9:
                liveState.setText("Ta正在线");
                break;
            default:
                liveLayout.setVisibility(View.GONE);
                break;
        }
    }

    //头像列表
    private void setupPhotoList() {
        // Layout manager, adapter and view pool are set up once; later reloads only refresh
        // selection and data.
        if (photoAdapter == null) {
            photoAdapter = new PersonalPhotoAdapter();
            photoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            photoList.setAdapter(photoAdapter);
            RecyclerView.RecycledViewPool recycledViewPool = photoList.getRecycledViewPool();
            // Keeps up to six recycled views for view type 0, matching the six-entry cap applied
            // to the owner's list below.
            recycledViewPool.setMaxRecycledViews(0, 6);
            photoList.setRecycledViewPool(recycledViewPool);
        }

        // Selection is clamped before the add slot is appended, so it always refers to a real
        // image; for example with 2 images and bannerIndex 2 the first image is selected.
        photoAdapter.setSelectedIndex(bannerUrls.size() > bannerIndex ? bannerIndex : 0);
        // Owners with fewer than six images get an empty trailing entry that acts as the add-photo
        // cell.
        if (isSelf && bannerUrls.size() < 6) {
            bannerUrls.add("");
        }
        photoAdapter.setData(bannerUrls);
        photoAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListner(View v, int position) {
                // A non-empty entry scrolls the banner to that image and remembers the position;
                // the empty add slot opens the picker instead.
                if (!TextUtils.isEmpty(photoAdapter.getData().get(position))) {
                    photoAdapter.setSelectedIndex(position);
                    if (bannerView != null) {
                        bannerIndex = position;
                        bannerView.setCurrentItem(position, true);
                    }
                } else {
                    openPhotoPicker();
                }

            }
        });
    }

    //设置状态栏高度相关
    private void setupStatusBarSpace() {
        // The spacer takes the exact status bar height so content below starts under it.
        if (getActivity() == null || statusBarSpace == null) return;
        statusBarSpace.setHeight(ScreenUtil3.getStatusBarHeight(getActivity()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarSpace.setVisibility(View.VISIBLE);
        }
    }

    //tab
    private void setupTabs() {
        // Placeholder titles; bindPersonalInfo replaces them with pronoun-based titles and the
        // dynamic count once the profile arrives.
        String[] tabTitles = new String[2];
        tabTitles[0] = "关于";
        tabTitles[1] = "动态";

        // createFragments also stores aboutFragment and dynamicFragment, which bindPersonalInfo
        // and onBackPressed use later.
        FragmentListPagerAdapter3 fragmentPagerAdapter = new FragmentListPagerAdapter3(getChildFragmentManager(), createFragments());
        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setViewPager(viewPager, tabTitles);
        // Keeps both pages alive so switching tabs does not recreate the About or dynamic
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0, false);

        // The publish button is only for the owner and only on the dynamic page; since the pager
        // has just been set to page 0, the button starts hidden here and the page listener updates
        // it afterwards.
        if (viewPager.getCurrentItem() == 1 && isSelf) {
            publicLayout.setVisibility(View.VISIBLE);
            publicButtonText.setText("发布动态");
        } else if (viewPager.getCurrentItem() == 2 && isSelf) {
            publicLayout.setVisibility(View.VISIBLE);
            publicButtonText.setText("发布视频");
        } else {
            publicLayout.setVisibility(View.GONE);
        }
    }

    private void openPhotoPicker() {
        // Picks one image with cropping enabled; the chosen photo comes back to onActivityResult
        // under REQUEST_PHOTO.
        com.selector.picture.PictureSelector.create(getActivity(), true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                .setCount(1)//选择最大数
                .setCrop(true)
                .setCameraLocation(0)
                .start(REQUEST_PHOTO);
    }

    //点击
    @Override
    public void onClick(View v) {
        // One debounce check covers every button handled here.
        if (CommonUtils.isShortInterval()) return;
        switch (v.getId()) {
            // Fans and following lists get the profile uid and sex, so both wait for the profile
            // to load.
            case R.id.tv_fans://粉丝
                if (info == null) return;
                if (!isSelf) {
                    UmengStatistics.onEvent("999063");
                }
                Bundle bundleFans = new Bundle();
                bundleFans.putString("uid", info.getUid());
                bundleFans.putString("sex", info.getSex());
                SubPageActivity.start(getActivity(), bundleFans, MyFansFragment.class);
                break;
            case R.id.tv_follow://关注
                if (info == null) return;
                if (!isSelf) {
                    UmengStatistics.onEvent("999062");
                }
                Bundle bundleFollow = new Bundle();
                bundleFollow.putString("uid", info.getUid());
                bundleFollow.putString("sex", info.getSex());
                SubPageActivity.start(getActivity(), bundleFollow, AttentionFragment2.class);
                break;
            case R.id.ll_record://直播状态
                gotoLiveRoom();
                break;
            case R.id.fl_public://发布（动态、视频）
                // On the dynamic page, publishing needs storage permission: the dialog opens at
                // once if granted, otherwise after a granted request.
                if (viewPager == null) return;
                if (viewPager.getCurrentItem() == 1) {
                    if (PermissionHelper.getInstance().hasStoragePermission(getActivity())) {
                        PersonalActionManager.getInstance().showMediaSendDialog(getActivity());
                    } else {
                        PermissionHelper.getInstance().requestPermissions(getActivity(), permissions, new PermissionHelper.PermissionCallback2() {
                            @Override
                            public void onPermissionResult(boolean result, List<String> grantedList, List<String> deniedPermList) {
                                if (result) {
                                    PersonalActionManager.getInstance().showMediaSendDialog(getActivity());
                                }
                            }
                        });

                    }
                } else if (viewPager.getCurrentItem() == 2) {
                    PersonalActionManager.getInstance().checkLoginAndOpen(getActivity(), REQUEST_SHARE);
                }
                break;
            case R.id.iv_left://返回
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_right://编辑资料或举报
                if (getActivity() == null) return;
                // Editing and reporting both need a logged-in user; a visitor without login is
                // sent to the login prompt first.
                if (NineShowApplication.currentUser == null && getActivity() != null) {
                    CommonUtils.initLoginHelper(getActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
                if (info == null) return;
                if (isSelf) {
                    // The owner cannot open the editor while an upload started elsewhere is still
                    // running, so concurrent edits are blocked with a toast.
                    if (AppConfig.uploading) {
                        ToastUtils.show("资料上传中，上传完毕可再次修改~");
                        return;
                    }
                    UmengStatistics.onEvent("999067");
                    //修改资料
                    Bundle bundleData = new Bundle();
                    bundleData.putSerializable("personalInfo", info);
                    SubPageActivity.start(getActivity(), bundleData, EditUserInfoFragment.class);
                    return;
                } else {
                    //举报
                    PersonalActionManager.getInstance().showReportBlackDialog(getActivity(), isAnchor, String.valueOf(roomId), String.valueOf(userId));
                }
                break;
            case R.id.fl_greet://打招呼
                sendGreeting();
                break;
            case R.id.fl_attention://关注
                followUser();
                break;
            case R.id.iv_wealth_grade://等级
                if (info == null) return;
                if (!isSelf) {
                    UmengStatistics.onEvent("999064");
                }
                // Opens the level detail web page for this uid in the in-app browser.
                AdvertiseActivity.start(getActivity(), false, true, "https://www.liveshow.example/mobileapp/mobile_privilege?uid=" + info.getUid(), "等级详情");
                break;
            case R.id.iv_v://头像认证标识
                if (info == null) return;
                GreetDialog.create(getActivity(), info).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        // Listens to app bar scrolling so onOffsetChanged can fade the toolbar.
        appBar.addOnOffsetChangedListener(this);
        wealthGradeIcon.setOnClickListener(this);
        fansView.setOnClickListener(this);
        followView.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        publicLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        greetLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        vipIcon.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tab-view statistics are only recorded when viewing someone else's page.
                if (!isSelf) {
                    if (position == 0) {
                        UmengStatistics.onEvent("999060");
                    } else if (position == 1) {
                        UmengStatistics.onEvent("999061");
                    }
                }
                // Same publish-button rule as in setupTabs, re-applied on every page change.
                if (position == 1 && isSelf) {
                    publicLayout.setVisibility(View.VISIBLE);
                    publicButtonText.setText("发布动态");
                } else if (position == 2 && isSelf) {
                    publicLayout.setVisibility(View.VISIBLE);
                    publicButtonText.setText("发布视频");
                } else {
                    publicLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取ta的主页信息
     */
    public void loadPersonalInfo() {
        // A zero uid means the arguments were missing or bad, so the page closes instead of
        // loading.
        if (this.userId == 0) {
            ToastUtils.show("参数错误!");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        // The response is handed to bindPersonalInfo, which checks code 200 and a non-null data
        // object itself.
        RemoteApi.getInstance().getPersonalInfo(0, this.userId, new ResultCallbacks.PersonalInfoCallback() {
            @Override
            public void getData(PersonalInfoResult personalInfoResult) {
                bindPersonalInfo(personalInfoResult);
            }
        });

        //初始化职业数据
        PickerUntil.create().initJobData(false, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any launched screen clears the stored in-live-room flag.
        AppPrefs.getInstance().setInLiveRoom(false);

        // Child fragments are started from this fragment's activity, so results are forwarded to
        // each of them before this fragment handles its own codes.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null) continue;
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // A successful share is rebroadcast with its share type so other screens can react; a
        // missing type of -1 sends nothing.
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_SHARE) {
            //分享成功
            int shareType = data.getIntExtra("share_type", -1);
            if (shareType != -1) {
                Bundle b = new Bundle();
                b.putInt("share_type", shareType);
                BroadcastManager.getInstance().sendBroadcast("vd_up_ok", b);
            }
        }

        if (requestCode == REQUEST_PHOTO) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // The picker returns a list; only the first photo's cropped path is uploaded, and an
            // empty or missing list does nothing.
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (photos == null || photos.size() <= 0) {
                return;
            }

            String filePath = photos.get(0).getCropPath();
            PhotoUploader.getInstance().uploadPhoto(filePath);
        }


        // Request code 2 is handled as a return from a permission screen: the storage permission
        // is checked again and the media dialog opens only if it is now granted.
        if (requestCode == 2) {
            //Check whether the permission is granted．
            boolean isGranted = PermissionHelper.getInstance().hasStoragePermission(getActivity());
            if (isGranted) {
                PersonalActionManager.getInstance().showMediaSendDialog(getActivity());
            }
        }
    }

    /**
     * Lets the dynamic feed consume back presses first; false means the host may handle the back
     * press itself.
     */
    public boolean onBackPressed() {
        if (dynamicFragment != null) {
            return dynamicFragment.onBackPressed();
        }

        return false;
    }

    private void bindPersonalInfo(PersonalInfoResult personalInfoResult) {
        // Ignores the response unless it has code 200, non-null data and an attached activity, so
        // a failed reload leaves the current page as it was.
        if (getActivity() == null || personalInfoResult == null || personalInfoResult.getData() == null || personalInfoResult.getCode() != 200) return;
        info = personalInfoResult.getData();
        // Room fields are cached here for gotoLiveRoom and the report dialog.
        roomId = CommonUtils.parseLongSafe(info.getRid());
        toRoomId = info.getToRid();
        roomType = info.getRoom_type();
        int showTag = info.getShowTag();

        updateLiveStatus();
        // Identity code 2 marks an anchor; this replaces the flag passed in the arguments.
        if (TextUtils.equals(info.getIdentity(), "2")) {
            isAnchor = true;
        } else {
            isAnchor = false;
        }

        //是否显示关注按钮
        if (info.isIsfollow()) {
            attentionLayout.setVisibility(View.GONE);
        } else {
            attentionLayout.setVisibility(View.VISIBLE);
        }

        //等级
        CommonUtils.applyLevelLayout(getActivity(), info.getUid(), info.getUserlevel(), wealthGradeIcon);
        CommonUtils.setUserLevelIcon(info.getUid(), String.valueOf(info.getUserlevel()), wealthGradeIcon);
        CommonUtils.setNobleTitle(info.getUid(), info.getUserlevel(), wealthNameView);

        /** 头部信息 **/
        int age = info.getAge();
        String sex = info.getSex();
        // The age text only appears for a positive age, while the badge shows if there is an age
        // or a known sex; for example age 0 with sex 2 shows only the female icon on its gradient.
        if (age > 0) {
            ageView.setVisibility(View.VISIBLE);
            ageView.setText(String.valueOf(age));
        } else {
            ageView.setVisibility(View.GONE);
        }
        if (age > 0 || TextUtils.equals(sex, "1") || TextUtils.equals(sex, "2")) {
            ageLayout.setVisibility(View.VISIBLE);
        } else {
            ageLayout.setVisibility(View.GONE);
        }
        if (TextUtils.equals(sex, "1")) {
            ageIcon.setVisibility(View.VISIBLE);
            ageIcon.setImageResource(R.drawable.icon_personal_man);
            ageLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_gradient_man));
        } else if (TextUtils.equals(sex, "2")) {
            ageIcon.setVisibility(View.VISIBLE);
            ageIcon.setImageResource(R.drawable.icon_personal_woman);
            ageLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_gradient_woman));
        } else {
            ageIcon.setVisibility(View.GONE);
            ageLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_gradient_no));
        }

        String pronoun = "";
        if (TextUtils.equals(sex, "1")) {
            pronoun = "他";
        } else if (TextUtils.equals(sex, "2")) {
            pronoun = "她";
        } else {
            pronoun = "Ta";
        }
        // The owner's own page always uses the first-person pronoun, whatever the sex.
        if (isSelf) {
            pronoun = "我";
        }

        int dynamicNum = info.getDynamicNum();
        String tabTitle1 = String.format("关于%s", pronoun);
        // The dynamic count is only appended when positive; for example pronoun she with 12 posts
        // gives her dynamic tab with 12, with 0 posts the number is dropped.
        String tabTitle2 = dynamicNum > 0 ? String.format("%s的动态%s", pronoun, dynamicNum) : String.format("%s的动态", pronoun);
        String[] mTabTitles = new String[]{tabTitle1, tabTitle2};
        tabLayout.setViewPager(viewPager, mTabTitles);

        // The server's showTag picks the starting tab only on the first load; 2 selects the
        // dynamic page and anything other than 2 or 3 selects About.
        if (!initialized) {//第一次默认选中
            if (showTag == 2) {//动态
                viewPager.setCurrentItem(1);
            } else if (showTag == 3) {//视频
                viewPager.setCurrentItem(2);
            } else {//默认
                viewPager.setCurrentItem(0);
            }
        }


        String city = info.getCity();
        String currentCity = info.getCurrentCity();
        // Owners see their home city; visitors see distance first, then the current city, then the
        // home city, hiding the line if none exists, and the separator point follows the line's
        // visibility.
        if (isSelf) {
            if (!TextUtils.isEmpty(city)) {//我的主页--所在地点
                positionView.setText(city);
                positionView.setVisibility(View.VISIBLE);
            } else {
                positionView.setVisibility(View.GONE);
            }

            positionNumLayout.setVisibility(View.GONE);
        } else {
            positionView.setVisibility(View.VISIBLE);
            if (info.getSpaceKm() > 0) {
                positionView.setText(String.format("%skm", info.getSpaceKm()));
            } else if (!TextUtils.isEmpty(currentCity)) {
                positionView.setText(currentCity);
            } else if (!TextUtils.isEmpty(city)) {
                positionView.setText(city);
            } else {
                positionView.setVisibility(View.GONE);
            }

            positionNumLayout.setVisibility(info.getShowStatus() > 0 ? View.VISIBLE : View.GONE);
            pointView.setVisibility(positionView.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        }

        vipIcon.setVisibility(info.getHeadimgAuth() == 1 ? View.VISIBLE : View.GONE);
        nameView.setText(!TextUtils.isEmpty(info.getNickname()) ? info.getNickname() : "");
        titleView.setText(!TextUtils.isEmpty(info.getNickname()) ? info.getNickname() : "");

        // Counts of zero hide the view entirely, while the text is still set for any value.
        fansView.setVisibility(info.getFansNum() > 0 ? View.VISIBLE : View.GONE);
        fansView.setText(String.format("%s粉丝", info.getFansNum()));
        followView.setVisibility(info.getFollowNum() > 0 ? View.VISIBLE : View.GONE);
        followView.setText(String.format("%s关注", info.getFollowNum()));

        // The same list object is reused and cleared, so the banner and thumbnail strip rebuild
        // from fresh data on each reload.
        if (bannerUrls == null) {
            bannerUrls = new ArrayList<>();
        }
        bannerUrls.clear();
        // Index 0 is the avatar: the 200 size is preferred, then the 120 size, then an empty
        // entry.
        bannerUrls.add(!TextUtils.isEmpty(info.getHeadimage200()) ? info.getHeadimage200() : (!TextUtils.isEmpty(info.getHeadimage120()) ? info.getHeadimage120() : ""));
        if (info.getBackimg() != null) {
            bannerUrls.addAll(info.getBackimg());
        }

        // The banner is set up before the thumbnail list because setupPhotoList may append the add
        // slot to this list.
        setupBanner();
        setupPhotoList();

        // aboutFragment exists once setupTabs has run, which initData does before loading.
        if (aboutFragment != null) {
            aboutFragment.bindPersonalInfo(info);
        }

        // Marks the first bind as done so later reloads keep the current tab.
        initialized = true;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        appBar = rootView.findViewById(R.id.app_cover);
        toolbarLayout = rootView.findViewById(R.id.ll_toolbar);
        viewPager = rootView.findViewById(R.id.view_pager);
        collapsingLayout = rootView.findViewById(R.id.ct_layout);
        bannerView = rootView.findViewById(R.id.bg_banner);
        // The status bar spacer id comes from a different module's resource class than the other
        // views.
        statusBarSpace = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.tv_bar);
        leftButton = rootView.findViewById(R.id.iv_left);
        titleView = rootView.findViewById(R.id.tv_title);
        rightButton = rootView.findViewById(R.id.iv_right);
        bottomLayout = rootView.findViewById(R.id.ll_bottom);
        photoList = rootView.findViewById(R.id.rv_photo);
        attentionLayout = rootView.findViewById(R.id.fl_attention);
        greetLayout = rootView.findViewById(R.id.fl_greet);
        nameView = rootView.findViewById(R.id.tv_name);
        ageLayout = rootView.findViewById(R.id.ll_age);
        ageIcon = rootView.findViewById(R.id.iv_age);
        vipIcon = rootView.findViewById(R.id.iv_v);
        ageView = rootView.findViewById(R.id.tv_age);
        publicLayout = rootView.findViewById(R.id.fl_public);
        publicButtonText = rootView.findViewById(R.id.tv_public);
        liveLayout = rootView.findViewById(R.id.ll_record);
        positionNumLayout = rootView.findViewById(R.id.ll_position_num);
        fansView = rootView.findViewById(R.id.tv_fans);
        followView = rootView.findViewById(R.id.tv_follow);
        positionView = rootView.findViewById(R.id.tv_position);
        pointView = rootView.findViewById(R.id.tv_point);
        liveInIcon = rootView.findViewById(R.id.iv_live_in);
        livePoint = rootView.findViewById(R.id.tv_live_point);
        liveState = rootView.findViewById(R.id.tv_live_state);
        liveArrowIcon = rootView.findViewById(R.id.tv_live_arrow);
        wealthGradeIcon = rootView.findViewById(R.id.iv_wealth_grade);
        wealthNameView = rootView.findViewById(R.id.tv_wealth_name);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        super.initData(bundle);
        // Missing arguments give uid 0, which loadPersonalInfo rejects.
        userId = getArguments() != null ? getArguments().getLong(ARG_UID) : 0;
        isAnchor = getArguments() != null ? getArguments().getBoolean(ARG_IS_ANCHOR) : false;
        StatusBarUtils.setDarkMode(getActivity());
        setupStatusBarSpace();
        applyStatusBarHeight();
        // isSelf must be decided before setupTabs and loadPersonalInfo, since tab titles, the
        // publish button and the add-photo slot all read it.
        refreshOwnerActions();
        // Tabs and child fragments are created before the request so bindPersonalInfo finds the
        // pager and aboutFragment ready.
        setupTabs();
        loadPersonalInfo();
    }

    @Override
    public void registerActions(IntentFilter intentFilter) {
        super.registerActions(intentFilter);
        // Both actions lead to a full profile reload in onReceive.
        intentFilter.addAction("personal_info_refresh");
        intentFilter.addAction("photo_share_activity");
    }

    @Override
    public boolean shouldRegisterReceiver() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_infor;
    }

    @Override
    public void onReceive(String action, int id, Bundle bundle) {
        super.onReceive(action, id, bundle);
        if (TextUtils.equals(action, "personal_info_refresh")) {
            loadPersonalInfo();
        } else if (TextUtils.equals(action, "photo_share_activity")) {
            loadPersonalInfo();
        }
    }

    /**
     * 透明度动画
     *
     * @param alpha
     */
    private void setToolbarAlpha(int alpha) {
        // The toolbar background is white with the given alpha, from 0 for clear to 255 for solid.
        if (getActivity() == null) return;
        toolbarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        // Below 16 the hex form of alpha has one digit and would not make an eight-digit color, so
        // those values keep white icons and a transparent title instead.
        if (alpha < 16) {
            leftButton.setColorFilter(Color.WHITE);
            rightButton.setColorFilter(Color.WHITE);
            titleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        } else {
            // Icons and title darken with the same alpha; for example alpha 128 gives the hex 80
            // and the color string of 80 followed by 000000.
            leftButton.setColorFilter(Color.parseColor(String.format("#%s000000", Integer.toHexString(alpha))));
            rightButton.setColorFilter(Color.parseColor(String.format("#%s000000", Integer.toHexString(alpha))));
            titleView.setTextColor(Color.parseColor(String.format("#%s333333", Integer.toHexString(alpha))));
        }
    }

    //根据折叠偏移量调整顶部栏透明度与状态栏样式
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (getActivity() == null) {
            return;
        }
        // The fade completes when the banner has scrolled up to the status bar plus 40dp; for
        // example a 900px banner, a 60px status bar and 120px for 40dp give 720.
        int maxOffset = bannerView.getHeight() - ScreenUtil3.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 40.0F);
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so this
        // turns the offset into a positive scroll distance.
        int currentOffset = 0 - verticalOffset;
        if (currentOffset <= 0) {
            setToolbarAlpha(0);
        } else if (currentOffset < maxOffset) {
            // Scales linearly; with maxOffset 720 and 360px scrolled, alpha is 360 divided by 720
            // times 255, which is 127. This branch needs a positive maxOffset, so it never divides
            // by zero.
            int alpha = (int) ((float) currentOffset / maxOffset * 255);
            setToolbarAlpha(alpha);
        } else {
            setToolbarAlpha(255);
        }

        // Once the toolbar is fully opaque the status bar switches to light mode, and it switches
        // back below that point.
        if (currentOffset >= maxOffset) {
            StatusBarUtils.setLightMode(getActivity());
        } else {
            StatusBarUtils.setDarkMode(getActivity());
        }
    }

    /**
     * The uid and anchor flag go into the arguments bundle so they are read back in initData.
     */
    public static PersonalInfoFragment newInstance(boolean isAnchor, long uid) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ANCHOR, isAnchor);
        args.putLong(ARG_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }
}
