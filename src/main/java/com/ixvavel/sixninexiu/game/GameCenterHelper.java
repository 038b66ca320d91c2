package com.ixvavel.sixninexiu.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.r.LoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The game centre: the games listed in live rooms and on the discovery page, loaded from the
 * server, and what a tap on one of them opens (a web game, an installed game app, or its download).
 */
public class GameCenterHelper {

    /** 发现页的游戏 */
    public static final int GAME_TYPE_FIND = 1;
    /** 直播间的游戏 */
    public static final int GAME_TYPE_LIVE = 2;

    /**
     * Shared across threads: each list is guarded by its own monitor, and readers only get copies.
     */
    private static final List<Version> roomVersions = new ArrayList<>();
    private static final List<Version> discoveryVersions = new ArrayList<>();

    /** The server's answer: the room games and the discovery games. */
    public static class VersionListResult {
        private int code;
        private Data data;

        public static class Data {
            private List<Version> room;
            private List<Version> find;
        }
    }

    /**
     * Reloads both lists (they depend on the user, so this runs again after each login); a failed
     * request keeps the lists loaded before. The callback, if any, gets the room list.
     */
    public static void loadVersionList(final LoadCallback<List<Version>> callback) {
        NSRequestParams params = new NSRequestParams();
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        HttpClient.getInstance().request("https://api.liveshow.example/v2/game/getGameList", params, new JsonHttpResponseHandler<VersionListResult>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, VersionListResult response) {
                // A non-200 code or missing data counts as a failure and leaves both lists as they
                // were.
                if (response == null || response.code != 200 || response.data == null) {
                    if (callback != null) callback.onFail();
                    return;
                }
                // Each list is swapped under its own lock, so a reader in between can see the new
                // room list beside the old discovery list.
                replace(roomVersions, response.data.room);
                replace(discoveryVersions, response.data.find);
                if (callback != null) callback.onSuccess(getRoomVersionListData());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (callback != null) callback.onFail();
            }
        });
    }

    /**
     * Clear and refill happen under one lock, so no reader sees a half-filled list; null versions
     * leave it empty.
     */
    private static void replace(List<Version> list, List<Version> versions) {
        synchronized (list) {
            list.clear();
            if (versions != null) {
                list.addAll(versions);
            }
        }
    }

    /**
     * The list is a copy, but the Version objects in it are shared with every other caller.
     */
    public static List<Version> getRoomVersionListData() {
        synchronized (roomVersions) {
            return new ArrayList<>(roomVersions);
        }
    }

    public static List<Version> getDiscoveryVersionListData() {
        synchronized (discoveryVersions) {
            return new ArrayList<>(discoveryVersions);
        }
    }

    /** The room game of that name, or null when the list has none. */
    public static Version getVersion(String gameName) {
        // Only the room list is searched; the first match wins when names repeat, and a null name
        // matches a game whose name is null.
        for (Version version : getRoomVersionListData()) {
            if (TextUtils.equals(version.getGame_name(), gameName)) {
                return version;
            }
        }
        return null;
    }

    /**
     * A web game opens over the live room (or as a web page outside a room); a game app starts when
     * it is installed at the listed version or later, and is downloaded otherwise.
     */
    public static void onClick(Activity activity, Version version, RoomInfo roomInfo, int gameFrom, boolean inRoom) {
        if (activity == null || version == null) {
            return;
        }
        if (!TextUtils.isEmpty(version.getGame_url())) {
            // With inRoom but no roomInfo, the game opens as a web page.
            if (inRoom && roomInfo != null) {
                Intent intent = new Intent(activity, LiveRoomGamesActivity.class);
                intent.putExtra("roomId", roomInfo.getRid());
                intent.putExtra("anchorUid", roomInfo.getUid());
                intent.putExtra("url", version.getGame_url());
                intent.putExtra("gameName", version.getGame_name());
                intent.putExtra("show_type", version.getShow_type());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
            } else {
                AdvertiseActivity.start(activity, false, version.getGame_url(), version.getGame_name());
            }
            return;
        }
        // An app game without a package name or download URL does nothing on a tap.
        if (TextUtils.isEmpty(version.getPackage_name()) || TextUtils.isEmpty(version.getDown_url())) {
            return;
        }
        PackageManager packageManager = activity.getPackageManager();
        int state = GameFileUtil.doType(packageManager, version.getPackage_name(), version.getVersion_code());
        // Null when the package is absent or has no launch activity; an installed game without one
        // goes to the download path too.
        Intent launch = packageManager.getLaunchIntentForPackage(version.getPackage_name());
        if (state == GameFileUtil.INSTALLED && launch != null) {
            activity.startActivity(launch);
        } else if (UpdateService.isDownloading) {
            Toast.makeText(activity, version.getGame_name() + activity.getString(R.string.is_downing), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, UpdateService.class);
            intent.putExtra("KeyDownUrl", version.getDown_url());
            intent.putExtra("KeyGameName", version.getGame_name());
            intent.putExtra("KeyVersion", version.getVersion_code());
            intent.putExtra("KeyGameId", version.getGameId());
            intent.putExtra("KeyGameFrom", gameFrom);
            activity.startService(intent);
        }
    }
}
