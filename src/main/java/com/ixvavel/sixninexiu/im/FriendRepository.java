/*
 * Keeps a local greenDAO cache of friends and sends remark-name changes to the server. One shared
 * instance is made by init, or lazily by getInstance from the application context; the constructor
 * resolves the DAO once, and every read and write goes through that cached friendDao. saveFriends
 * turns FriendInfo records into Friend rows, findFriend, loadFriend and deleteFriend look rows up
 * by uid, and setRemark reports back through a ResultCallback.
 */
package com.ixvavel.sixninexiu.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.im.db.Friend;
import com.ixvavel.sixninexiu.im.db.FriendDao;
import com.ixvavel.sixninexiu.im.db.FriendDbHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FriendRepository {
    /**
     * init replaces this on every call; getInstance creates one only while it is still null.
     */
    private static FriendRepository instance;
    private final Context context;
    /**
     * Both stay null without a context, and every DAO-guarded method below then returns null,
     * empty or does nothing.
     */
    private FriendDbHelper dbHelper;
    private FriendDao friendDao;

    /**
     * dbHelper must be assigned before getFriendDao runs, because that method reads it; swapping
     * the two lines would leave friendDao null.
     */
    public FriendRepository(Context context) {
        this.context = context;
        if (context != null) {
            dbHelper = FriendDbHelper.init(context);
            friendDao = getFriendDao();
        }
    }

    /**
     * Callers already holding the previous instance keep using it and its DAO.
     */
    public static void init(Context context){
      instance = new FriendRepository(context);
    }

    public static FriendRepository getInstance() {
        if (instance == null) {
            instance = new FriendRepository(NineShowApplication.appContext);
        }
        return instance;
    }

    public FriendDao getFriendDao() {
        if (dbHelper != null && dbHelper.getDaoSession() != null)
            return dbHelper.getDaoSession().getFriendDao();
        return null;
    }

    @Deprecated
    public List<Friend> getFriends() {
        if (friendDao != null) {
            Log.e("RRRRRR", "getFriends ==" + friendDao.loadAll().size());
            return friendDao.loadAll();
        } else Log.e("RRRRRR", "getFriends == null");
        return null;
    }

    /**
     * Null or empty input returns a new empty list, never null. Otherwise the mapped list is
     * returned even without a DAO, so a non-empty result does not prove anything was stored. With
     * a DAO, insertOrReplaceInTx writes all rows in one transaction; two FriendInfo entries give
     * two rows and a two-element result.
     */
    public List<Friend> saveFriends(List<FriendListBean.DataBean.FriendInfo> friends) {
        if (friends != null && friends.size() > 0) {
            List<Friend> friendList = new ArrayList<>();
            for (FriendListBean.DataBean.FriendInfo friend : friends
            ) {
                Friend f = new Friend(friend.getUid(), friend.getNickname(), friend.getPortrait(), friend.getWealthlevel(), friend.getRemark_name(), friend.getIs_black(), friend.getFirst_case(), friend.getIs_anchor(), friend.getAccountid(), friend.getFamilyBadge(), friend.getFid(), friend.getVipid(), friend.getRid());
                friendList.add(f);
            }
            if (friendList.size() > 0 && friendDao != null) {
                friendDao.insertOrReplaceInTx(friendList);
            }
            return friendList;
        }
        return new ArrayList<>();
    }

    /**
     * An empty or null uid returns null without querying, no match also gives null, and greenDAO's
     * unique() throws if more than one row shares the uid.
     */
    public Friend findFriend(String uid) {
        if (TextUtils.isEmpty(uid)) return null;
        if (friendDao != null) {
            org.greenrobot.greendao.query.Query<Friend> query = friendDao.queryBuilder().where(FriendDao.Properties.uidProperty.eq(uid)).build();
            return query.unique();
        }
        return null;
    }

    public void clearFriends() {
        if (friendDao != null) {
            friendDao.deleteAll();
        }
    }


    /**
     * The lookup goes through findFriend, so an empty uid or a missing row deletes nothing.
     */
    public void deleteFriend(String uid) {
        if (friendDao != null) {
            Friend friend = findFriend(uid);
            if (friend != null) friendDao.delete(friend);
        }
    }


    /**
     * Runs on the caller's thread and completes the callback before returning, passing null for an
     * empty uid or a missing DAO; a null callback is skipped.
     */
    public void loadFriend(String uid, final ResultCallback<Friend> callback) {

        if (TextUtils.isEmpty(uid)) {
            if (callback != null)
                callback.complete(null);
            return;
        }
        if (friendDao != null) {
            org.greenrobot.greendao.query.Query<Friend> query = friendDao.queryBuilder().where(FriendDao.Properties.uidProperty.eq(uid)).build();
            if (callback != null)
                callback.complete(query.unique());
        } else if (callback != null)
            callback.complete(null);


    }

    /**
     * 设置备注
     *
     * @param callback
     * @param dstUid
     * @param remarkName
     */
    public void setRemark(ResultCallback callback, String dstUid, String remarkName) {
        // callback must be non-null, since both handler paths call it unchecked. An HTTP failure
        // is reported through onEmpty, never onError, and success passes the parsed BaseResultInfo
        // to onSuccess4.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", dstUid);
        params.put("remark_name", remarkName);
        httpClient.request("https://api.liveapp.example/tcmsg/tim/setFriendRemarkName", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {
                callback.onEmpty();

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, BaseResultInfo baseResultInfo) {
                callback.onSuccess4(baseResultInfo);
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo baseResult = null;
                try {
                    baseResult = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException exception) {
                    ToastUtils.show(NineShowApplication.appContext, "数据解析异常!");
                    exception.printStackTrace();
                }
                return baseResult;
            }
        });

    }

    /**
     * complete and fail only forward to onSuccess4 and onError; loadFriend uses complete.
     */
    public static abstract class ResultCallback<T> {

        public abstract void onSuccess4(T result);

        public abstract void onError(String msg);

        public abstract void onEmpty();

        public void complete(T result) {
            onSuccess4(result);
        }

        public void fail(String msg) {
            onError(msg);
        }

        public static class Holder<T> {
            public T value;
        }
    }
}
