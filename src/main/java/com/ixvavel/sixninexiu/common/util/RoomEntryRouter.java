/*
 * All the work happens in the constructor: it routes a tap on a user's avatar to the personal
 * dialog. A logged-out viewer is sent to login instead. Otherwise a UserBean is built, and which
 * one depends on whether the current user is the room's artist and whether the tapped user is. In
 * every branch, arguments 4 and 5 go with passing the anchor's info or the tapped user, and the
 * last argument depends on the branch.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.login.LoginActivity;

/**
 *
 * 打开个人资料弹框的入口，按当前用户与点击用户的身份区分
 *
 */

public class RoomEntryRouter {


    public RoomEntryRouter(Activity activity, UserBase user, RoomInfo roomInfo,PkEndView pkEndView) {

        // This is a fresh PersonalActionManager, while the dialogs below are shown through
        // getInstance().
        new PersonalActionManager().setFragmentVisible(true);
        if (NineShowApplication.currentUser == null) {
            ToastUtils.showToast(activity, "请您先登录");
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // This branch is for the current user being the room's artist.
        if(NineShowApplication.currentUser.getUid() == roomInfo.getArtistuid()) {//当前用户为主播
            // The artist has tapped their own avatar, so the anchor info from pkEndView is shown
            // with 4 and 1.
            if(roomInfo!=null&&roomInfo.getArtistuid()==user.getUid()){
                PersonalActionManager.getInstance().showPersonalDialog(activity,pkEndView,new UserBean(pkEndView.getAnchorInfo(), null, roomInfo, roomInfo.getRoomType(), 4, 1));
            }else{
                // Here the tapped user's identity is checked. "3" shows the anchor info with 8;
                // anything else shows the tapped user with 5 and 1.
                if(user.getIdentity().equals("3")) {
                    PersonalActionManager.getInstance().showPersonalDialog(activity,pkEndView,new UserBean(pkEndView.getAnchorInfo(), null, roomInfo, roomInfo.getRoomType(), 4, 8));
                } else
                    PersonalActionManager.getInstance().showPersonalDialog(activity,pkEndView,new UserBean(null, user, roomInfo, roomInfo.getRoomType(), 5, 1));
            }
        }else {
            //当前用户不是主播
            if(roomInfo != null && roomInfo.getArtistuid() == user.getUid()) {//点击头像为主播
                // A viewer tapping the artist gets 2 when they have a manager level above 0,
                // otherwise 3.
                PersonalActionManager.getInstance().showPersonalDialog(activity,pkEndView,new UserBean(pkEndView.getAnchorInfo(), null, roomInfo, roomInfo.getRoomType(), 4, NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
            }else { //点击头像不是主播
                // In this branch the current user's identity is checked, not the tapped user's as
                // in the artist branch above.
                if(TextUtils.equals(NineShowApplication.currentUser.getIdentity(),"3")){
                    PersonalActionManager.getInstance().showPersonalDialog(activity,pkEndView,new UserBean(null, user, roomInfo, roomInfo.getRoomType(), 5, 8));
                }else
                    PersonalActionManager.getInstance().showPersonalDialog(activity,pkEndView,new UserBean(null, user, roomInfo, roomInfo.getRoomType(), 5, NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
            }

        }
    }
}
