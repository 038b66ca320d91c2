/*
 * Sets up process-wide state: the first init call builds one ImManager under a class lock, copies
 * the stranger-message preference into the static enabled flag and rebuilds FriendRepository for
 * the same context. It also keeps a static list of activities so they can be finished together,
 * and clears red-dot reminders when a page opens.
 */
package com.ixvavel.sixninexiu.im;

import android.app.Activity;
import android.content.Context;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.ConfigPrefs;

import java.util.ArrayList;

public class ImManager {

    public static final String UPDATE_FRIEND_ACTION = "update_friend";
    public static final String UPDATE_RED_DOT_ACTION = "update_red_dot";

    private static ImManager instance;
    /**
     * Static, so each new ImManager overwrites it from ConfigPrefs; setEnabled persists a change
     * before updating it.
     */
    public static boolean enabled ;
    private Context context;
    private static ArrayList<Activity> activityStack = new ArrayList<>();

    public ImManager(Context context) {
        this.context = context;
        enabled = ConfigPrefs.getInstance().isReciveStranger();
        FriendRepository.init(context);
    }

    public static void init(Context context){
        if (instance ==null){
            synchronized (ImManager.class){
                if (instance==null){
                    instance = new ImManager(context);
                }
            }
        }
    }

    public static ImManager getInstance() {
        if (instance==null){
            init(NineShowApplication.appContext);
        }
        return instance;
    }


    /**
     * Duplicates are allowed, and each popActivity call removes only the first matching entry.
     */
    public void pushActivity(Activity activity){
        activityStack.add(activity);
    }

    /**
     * An activity that was never pushed is neither finished nor removed.
     */
    public void popActivity(Activity activity){
        if(activityStack.contains(activity)){
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * 结束并清空所有已记录的页面
     */
    public void finishAll(){


        // An exception while finishing ends the loop early and skips clear(), so the list keeps
        // every entry.
        try {
            for(Activity act:activityStack){
                if(act!=null){
                    act.finish();
                }
            }
            activityStack.clear();
        }catch (Exception e){
            e.printStackTrace();
        }



    }


    /**
     * A page that shows a red-dot reminder has been opened: its reminder is cleared and the mine
     * tab's dots are refreshed.
     */
    public void notifyPage(String key) {
        RedDotManager.getInstance().removeRemind(key);
        BroadcastManager.getInstance().sendBroadcast("action_mine_refersh_remind", 1048581, null);
    }

    public void setEnabled(boolean enabled) {
        ConfigPrefs.getInstance().setReciveStranger(enabled);
        this.enabled = enabled;
    }
}
