/*
 * Manages a slide-in panel that is inflated from a ViewStub on first use and shows one fragment at
 * a time in its fl_content_float container, chosen by an integer type. show() hides the soft
 * keyboard, sends two hide broadcasts, slides the panel in from just past the screen's long side,
 * and then replaces the container's fragment through showFragment and createFragment. hide() runs
 * on an explicit call or on a tap on the panel itself. It sends the matching show broadcasts and
 * slides the panel out, and only when that animation ends is the fragment removed and the view set
 * GONE. show() and showFragment() must not run after release(), because release() nulls the fields
 * they use.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.fragment.ActiveFansFragment;
import com.ixvavel.sixninexiu.fragment.ArtistRoomFragment;
import com.ixvavel.sixninexiu.fragment.AudienceListFragment;
import com.ixvavel.sixninexiu.fragment.LiveMoreFragment;
import com.ixvavel.sixninexiu.fragment.RoomSettingsFragment;
import com.ixvavel.sixninexiu.fragment.SongFragment;
import com.ixvavel.sixninexiu.fragment.VideoLiveFragment;
import com.ixvavel.sixninexiu.fragment.chat.ConversationListFragment;
import com.ixvavel.sixninexiu.view.liveroom.FrameLayoutScrollImpl;

/**
 * 直播间浮动面板控制器
 */
public class FloatPanelController implements View.OnClickListener {
    
    // ============ 面板内容类型常量 ============
    public static final int TYPE_USER_INFO = 1;           // 用户信息
    public static final int TYPE_ROOM_SETTINGS = 2;       // 房间设置
    public static final int TYPE_MESSAGE_LIST = 3;        // 消息列表
    public static final int TYPE_ROOM_MANAGE = 4;         // 房间管理
    public static final int TYPE_ARTIST_ROOM = 5;         // 艺人房间
    public static final int TYPE_PROFILE = 6;             // 个人资料
    public static final int TYPE_VIDEO_LIVE = 7;          // 视频直播
    /**
     * Types 8 and 9 make createFragment return null, so showFragment commits nothing for them,
     * while show() still slides an empty panel in.
     */
    public static final int TYPE_RESERVED_8 = 8;
    public static final int TYPE_RESERVED_9 = 9;
    
    // ============ 成员变量 ============
    private Context context;
    /**
     * Used only by the first show(). A ViewStub can inflate once, and after that panelView is
     * reused instead.
     */
    private ViewStub viewStub;
    private FrameLayoutScrollImpl panelView;  // 面板内容容器
    /**
     * Passed as host into several fragments. The TYPE_ARTIST_ROOM case reads getRoomInfo() from it
     * again rather than using the roomInfo field.
     */
    private ChatHost roomProvider;  // 用于获取房间信息
    /**
     * Taken once in the constructor. The cases that build bundles read the rid, nickname, credit
     * level and room type from this reference.
     */
    private RoomInfo roomInfo;  // 房间信息
    /**
     * Read only when the TYPE_MESSAGE_LIST fragment is built, so a change takes effect the next
     * time that type is shown, not on a fragment already visible.
     */
    private boolean fullScreen = false;  // 是否全屏模式
    private FragmentManager fragmentManager;
    
    // ============ 构造函数 ============
    public FloatPanelController(Context context, ViewStub viewStub, ChatHost roomProvider, 
                                FragmentManager fragmentManager) {
        this.context = context;
        this.viewStub = viewStub;
        this.roomProvider = roomProvider;
        this.fragmentManager = fragmentManager;
        // roomProvider must be non-null here, because its room info is read at once.
        this.roomInfo = roomProvider.getRoomInfo();
    }
    
    // ============ Public API ============
    
    /**
     * 设置全屏模式标志，传给 AudienceListFragment
     */
    public void setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
    }
    
    /**
     * 显示浮动面板
     * 
     * 创建面板容器 → 执行slideIn动画 → 创建Fragment并添加到fragmentManager
     * 
     * @param fragmentType Fragment类型
     * @param extras 额外参数，非空时作为Fragment的参数
     */
    public void show(int fragmentType, Bundle extras) {
        // 第一步：创建面板容器
        if (panelView == null) {
            // This runs only while panelView is null, that is on the first show(). The click
            // listener set below sends taps on the panel to hide().
            viewStub.setLayoutResource(R.layout.mb_live_content_float_layout);
            panelView = (FrameLayoutScrollImpl) viewStub.inflate();
            panelView.setOnClickListener(this);
        }
        
        // 第二步：隐藏键盘和发送广播
        KeyboardUtils.hideSoftInput((Activity) context);
        // The soft-keyboard call above casts the context to Activity, so this controller needs an
        // Activity context.
        panelView.setVisibility(View.VISIBLE);
        // These action names pair with the show_ actions sent in hide(), with the same numeric
        // argument, so each method undoes the other's broadcasts.
        BroadcastManager.getInstance().sendBroadcast("action_hide_background_view", 
            1048581, null);
        BroadcastManager.getInstance().sendBroadcast("action_hide_mblive_close_btn", 
            1048581, null);
        
        // 第三步：执行slideIn动画
        float translation = (float) (NineShowApplication.getScreenLongSide(context) 
            + CommonUtils.dpToPx(context, 10.0F));
        // The offset is the long screen side plus 10dp in pixels, so the panel starts fully
        // off-screen along either axis. For example, a 1920px side plus 10dp that comes to 30px
        // puts it 1950px away.
        slideIn(panelView, translation);
        
        // 第四步：创建并显示Fragment
        showFragment(fragmentType, extras);
    }
    
    /**
     * 隐藏浮动面板
     * 
     * 面板显示时执行slideOut动画（结束后清空Fragment），并发送广播恢复背景和关闭按钮
     */
    public void hide() {
        // Does nothing before the first show() or while the panel is already hidden, so repeated
        // hide() calls do not resend the show broadcasts.
        if (panelView != null) {
            if (ViewUtils2.isVisible(panelView)) {
                float translation = (float) (NineShowApplication.getScreenLongSide(context) 
                    + CommonUtils.dpToPx(context, 10.0F));
                // Uses the same offset as show(), so the panel leaves toward the side it came
                // from.
                slideOut(panelView, translation);
                BroadcastManager.getInstance().sendBroadcast("action_show_background_view", 
                    1048581, null);
                BroadcastManager.getInstance().sendBroadcast("action_show_mblive_close_btn", 
                    1048581, null);
            }
        }
    }
    
    /**
     * 检查面板是否已显示
     * 
     * @return true 如果面板已显示
     */
    public boolean isShowing() {
        return ViewUtils2.isVisible(panelView);
    }
    
    /**
     * 释放所有资源引用
     */
    public void release() {
        // If a slide-out is still running when this is called, its end callback reaches
        // hideContent. That method returns early because fragmentManager is now null, and only the
        // captured view is set GONE.
        panelView = null;
        viewStub = null;
        context = null;
        roomProvider = null;
        fragmentManager = null;
        roomInfo = null;
        panelView = null;
    }
    
    // ============ Fragment 辅助方法 ============
    
    /**
     * 显示指定类型的Fragment
     * 
     * @param type Fragment类型 (TYPE_USER_INFO等)
     * @param bundle 额外参数，非空时覆盖Fragment的参数
     */
    public void showFragment(int type, Bundle bundle) {
        // 第一步：创建具体的Fragment
        Fragment fragment = createFragment(type);
        
        // 第二步：传递bundle参数
        if (bundle != null && fragment != null) {
            // A non-null bundle replaces any arguments that createFragment already set. For
            // example, the LEVEL/ROOMID/NICKNAME bundle of TYPE_USER_INFO is dropped when extras
            // are passed.
            fragment.setArguments(bundle);
        }
        
        // 第三步：添加到fragmentManager
        if (fragment != null) {
            // replace() removes whatever fragment is already in the container, so the panel holds
            // one fragment at a time. commitAllowingStateLoss still commits after the host's state
            // is saved, but such a change may not be restored.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_content_float, fragment);
            transaction.commitAllowingStateLoss();
        }
    }
    
    /**
     * 创建Fragment
     * 
     * @param type Fragment类型
     * @return 创建的Fragment，或null（类型不支持或创建失败）
     */
    public Fragment createFragment(int type) {
        // Starts as null, so an unknown type and a failed newInstance() both return null.
        Fragment fragment = null;
        
        try {
            switch (type) {
                case TYPE_USER_INFO:
                    // This type builds a SongFragment. Its bundle carries the credit level, the
                    // rid converted to a string, and the nickname.
                    fragment = SongFragment.class.newInstance();
                    Bundle userInfoBundle = new Bundle();
                    userInfoBundle.putInt("LEVEL", roomInfo.getCreditlevel());
                    userInfoBundle.putString("ROOMID", roomInfo.getRid() + "");
                    userInfoBundle.putString("NICKNAME", roomInfo.getNickname());
                    fragment.setArguments(userInfoBundle);
                    break;
                    
                case TYPE_ROOM_SETTINGS:
                    fragment = RoomSettingsFragment.class.newInstance();
                    ((RoomSettingsFragment) fragment).setDialogListener(this);
                    break;
                    
                case TYPE_MESSAGE_LIST:
                    // Set up with the host and the value 1, and given the fullScreen flag as it
                    // stands at creation time.
                    fragment = AudienceListFragment.class.newInstance();
                    ((AudienceListFragment) fragment).setup(roomProvider, 1);
                    ((AudienceListFragment) fragment).setFullScreen(fullScreen);
                    break;
                    
                case TYPE_ROOM_MANAGE:
                    fragment = LiveMoreFragment.class.newInstance();
                    ((LiveMoreFragment) fragment).setup(roomProvider, 1);
                    break;
                    
                case TYPE_ARTIST_ROOM:
                    // Compares the room's artist uid with the current user's uid to decide the
                    // isArtist flag. NineShowApplication.currentUser must be non-null here.
                    boolean isArtist = roomProvider.getRoomInfo().getArtistuid() 
                        == NineShowApplication.currentUser.getUid();
                    fragment = ArtistRoomFragment.Companion.newInstance(roomInfo.getRid() + "", isArtist);
                    ((ArtistRoomFragment) fragment).setInterfaces(roomProvider, this);
                    break;
                    
                case TYPE_PROFILE:
                    // Room type 10 selects ActiveFansFragment, which gets both an arguments bundle
                    // and direct setRoomParams values. Every other room type gets a
                    // VideoLiveFragment for the rid.
                    if (roomInfo.getRoomType() == 10) {
                        fragment = ActiveFansFragment.class.newInstance();
                        Bundle bundle6 = new Bundle();
                        bundle6.putString("rid", roomInfo.getRid() + "");
                        bundle6.putInt("type", roomInfo.getRoomType());
                        fragment.setArguments(bundle6);
                        ((ActiveFansFragment) fragment).setRoomParams(roomInfo.getRid() + "", roomProvider, this);
                    } else {
                        fragment = VideoLiveFragment.newInstance(roomInfo.getRid() + "");
                    }
                    break;
                    
                case TYPE_VIDEO_LIVE:
                    // This constant builds a ConversationListFragment with the argument 1.
                    fragment = ConversationListFragment.newInstance(1);
                    break;
                    
                case TYPE_RESERVED_8:
                case TYPE_RESERVED_9:
                    return null;
                    
                default:
                    fragment = null;
                    break;
            }
        } catch (InstantiationException e) {
            // Only the reflective newInstance() calls throw these. The failure is logged, and
            // fragment is still null when it is returned.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
        return fragment;
    }
    
    /**
     * 隐藏内容（移除面板中当前的Fragment）
     */
    public void hideContent() {
        // Returns early after release(), which nulls fragmentManager.
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removes only the fragment currently in the panel container. When the container is empty,
        // nothing is committed.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fl_content_float);
        if (currentFragment != null) {
            transaction.remove(currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }
    
    /**
     * 点击事件处理（从panelView本身收到点击时）
     */
    @Override
    public void onClick(View v) {
        // The panel view is its own click target, so a tap on it that no child handles closes the
        // panel.
        hide();
    }
    
    // ============ Animation Helpers（动画辅助方法） ============
    
    /**
     * 滑出动画：将面板移出屏幕，结束后清空Fragment并隐藏
     */
    public void slideOut(final View view, float distance) {
        ObjectAnimator animator;
        // Orientation picks the axis: translationX in landscape and translationY in portrait.
        // Either way the distance is the long-side offset computed by the caller.
        if (CommonUtils.isLandscape()) {
            // 横屏：水平滑动
            animator = ObjectAnimator.ofFloat(view, "translationX", 0, distance);
        } else {
            // 竖屏：垂直滑动
            animator = ObjectAnimator.ofFloat(view, "translationY", 0, distance);
        }
         animator.addListener(new Animator.AnimatorListener() {
             @Override
             public void onAnimationStart(Animator animation) {}
             
             @Override
             public void onAnimationEnd(Animator animation) {
                 // Fragment removal waits for the end of the animation, so the content stays
                 // visible while it slides. A cancelled animation skips this and leaves the
                 // fragment and visibility as they are.
                 hideContent();
                 view.setVisibility(View.GONE);
             }
             
             @Override
             public void onAnimationCancel(Animator animation) {}
             
             @Override
             public void onAnimationRepeat(Animator animation) {}
         });
        // 350 ms, the same duration as slideIn, so entry and exit match.
        animator.setDuration(350);
        animator.start();
    }
    
    /**
     * 滑入动画：将面板移入屏幕
     */
    public void slideIn(final View view, float distance) {
        ObjectAnimator animator;
        if (CommonUtils.isLandscape()) {
            // 横屏：水平滑动
            animator = ObjectAnimator.ofFloat(view, "translationX", distance, 0);
        } else {
            // 竖屏：垂直滑动
            animator = ObjectAnimator.ofFloat(view, "translationY", distance, 0);
        }
         animator.addListener(new Animator.AnimatorListener() {
             @Override
             public void onAnimationStart(Animator animation) {
                 // Makes the view visible as the animation starts, even when a caller reaches
                 // slideIn without show() having set VISIBLE.
                 view.setVisibility(View.VISIBLE);
             }
             
             @Override
             public void onAnimationEnd(Animator animation) {}
             
             @Override
             public void onAnimationCancel(Animator animation) {}
             
             @Override
             public void onAnimationRepeat(Animator animation) {}
         });
        animator.setDuration(350);
        animator.start();
    }
    
}
