/*
 * Builds lists of UserBase records from four string resources and hands out fixed-size pages of
 * them. getRobotPage, getRobotSubList and loadRobotPageAsync each parse the resources again, clear
 * and refill the shared robots list, and then take a window of pageSize users. The first two
 * return that window directly, while the async variant posts it to a Handler in a Message.
 * getBadgeUrls returns the same badge URL list that each parsed user receives, and toJson2
 * serialises a list with Gson.
 */
package com.ixvavel.sixninexiu.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.ArrayList;
import java.util.List;

public class RobotUserProvider {

    /**
     * The what code set on the Message that loadRobotPageAsync sends.
     */
    private static final int ROBOT_MESSAGE_WHAT = 101010;
    /**
     * Users per page. When parsing yields fewer users than this, each loader returns null or sends
     * nothing.
     */
    private int pageSize = 20;
    /**
     * Cleared and refilled on every loader call. The returned pages are separate lists built from
     * its entries.
     */
    private ArrayList<UserBase> robots = new ArrayList<>();

    /**
     * Returns pageSize users starting at offset, or null when the name resource is empty or yields
     * fewer than pageSize users.
     */
    public ArrayList<UserBase> getRobotPage(int offset) {
        String nameStr = NineShowApplication.appContext.getString(R.string.name);
        try {
            // The name resource is Base64-decoded. If decoding fails, the error is logged and the
            // raw resource text is parsed instead.
            nameStr = new String(Base64FileUtil.decodeBase64(nameStr));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.errorWithTag("RobotUtil", "getString() Base64解析出错");
        }
        String wealthStr = NineShowApplication.appContext.getString(R.string.wealth);
        String numStr = NineShowApplication.appContext.getString(R.string.num);
        String urlStr = NineShowApplication.appContext.getString(R.string.url);
        if (TextUtils.isEmpty(nameStr)) {
            return null;
        }

        robots.clear();
        // Each resource has its own separator: names split on "$$$" (rewritten to "---"), wealth
        // on "$-", ids on "$" and image keys on ",". The arrays are read in parallel by name
        // index, so each needs at least as many entries as there are names, and wealth and id
        // entries must parse as numbers.
        String name = nameStr.replace("$$$", "---");
        String wealth = wealthStr.replace("$-", ",");
        String num = numStr.replace("$", ",");
        String[] nameArray = name.split("---");
        String[] wealthArray = wealth.split(",");
        String[] numArray = num.split(",");
        String[] urlArray = urlStr.split(",");
        for (int i = 0; i < nameArray.length; i++) {
            UserBase user = new UserBase();
            user.setNickname(nameArray[i]);
            user.setWealthlevel(Integer.valueOf(wealthArray[i]));
            user.setAccountid(numArray[i]);
            user.setHeadimage120("https://img.example/public/img/avatar/user_pho" + urlArray[i] + "_50x50.jpg");
            // The account id string is also parsed as the numeric uid.
            user.setUid(Long.valueOf(numArray[i]));
            user.setRobot(true);
            List<TaskBadge> taskBadge = new ArrayList<>();
            // Each user gets 14 badges whose ids are a fixed base plus 1 through 14.
            for (int j = 1; j <= 14; j++) {
                TaskBadge badge = new TaskBadge();
                badge.setUrl("https://img.example/public/img/badge/" + (j + 20150817000L) + "_0_B.png");
                taskBadge.add(badge);
            }
            user.setTaskBadge(taskBadge);
            robots.add(user);
        }
        if (robots.size() < pageSize) {
            return null;
        }
        // Offsets past the end wrap around, and an offset near the end returns the last pageSize
        // users. With 50 users, offset 105 becomes 5 and gives users 5 to 24, while offset 40
        // exceeds 50 - 20 = 30 and gives users 30 to 49.
        if (offset >= robots.size()) {
            offset = offset % robots.size();
        }
        ArrayList<UserBase> pageDatas = new ArrayList<>();
        if (offset > robots.size() - pageSize) {
            for (int i = robots.size() - pageSize; i < robots.size(); i++) {
                pageDatas.add(robots.get(i));
            }
        } else {
            for (int i = offset; i < offset + pageSize; i++) {
                pageDatas.add(robots.get(i));
            }
        }

        return pageDatas;
    }

    /**
     * Same parsing, null cases and paging as getRobotPage; the window is copied from a subList
     * range instead of element by element.
     */
    public List<UserBase> getRobotSubList(int offset) {
        String nameStr = NineShowApplication.appContext.getString(R.string.name);
        try {
            nameStr = new String(Base64FileUtil.decodeBase64(nameStr));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.errorWithTag("RobotUtil", "getString() Base64解析出错");
        }
        String wealthStr = NineShowApplication.appContext.getString(R.string.wealth);
        String numStr = NineShowApplication.appContext.getString(R.string.num);
        String urlStr = NineShowApplication.appContext.getString(R.string.url);
        if (TextUtils.isEmpty(nameStr)) {
            return null;
        }

        robots.clear();
        String name = nameStr.replace("$$$", "---");
        String wealth = wealthStr.replace("$-", ",");
        String num = numStr.replace("$", ",");
        String[] nameArray = name.split("---");
        String[] wealthArray = wealth.split(",");
        String[] numArray = num.split(",");
        String[] urlArray = urlStr.split(",");
        for (int i = 0; i < nameArray.length; i++) {
            UserBase user = new UserBase();
            user.setNickname(nameArray[i]);
            user.setWealthlevel(Integer.valueOf(wealthArray[i]));
            user.setAccountid(numArray[i]);
            user.setHeadimage120("https://img.example/public/img/avatar/user_pho" + urlArray[i] + "_50x50.jpg");
            user.setUid(Long.valueOf(numArray[i]));
            user.setRobot(true);
            List<TaskBadge> taskBadge = new ArrayList<>();
            for (int j = 1; j <= 14; j++) {
                TaskBadge badge = new TaskBadge();
                badge.setUrl("https://img.example/public/img/badge/" + (j + 20150817000L) + "_0_B.png");
                taskBadge.add(badge);
            }
            user.setTaskBadge(taskBadge);
            robots.add(user);
        }
        if (robots.size() < pageSize) {
            return null;
        }
        if (offset >= robots.size()) {
            offset = offset % robots.size();
        }
        List<UserBase> pageDatas = new ArrayList<>();
        if (offset > robots.size() - pageSize) {
            // A copy of the subList range is returned, so later changes to robots do not
            // affect it.
            pageDatas = new ArrayList<>(robots.subList(robots.size() - pageSize, robots.size()));
        } else {
            pageDatas = new ArrayList<>(robots.subList(offset, offset + pageSize));
        }

        return pageDatas;
    }

    /**
     * The same 14 URLs, in the same order, that each parsed user gets as badges.
     */
    public List <String> getBadgeUrls(){
        List<String> res= new ArrayList<>();
        for (int j = 1; j <= 14; j++) {
            res.add("https://img.example/public/img/badge/" + (j + 20150817000L) + "_0_B.png");
        }
        return res;
    }

    /**
     * Parses and pages like getRobotSubList, then sends the page to handler as msg.obj with what
     * set to ROBOT_MESSAGE_WHAT. Users here get setOs(999) instead of setRobot(true). On an empty
     * name resource or too few users no message is sent, so the handler must not wait for one.
     */
    public void loadRobotPageAsync(int offset, Handler handler){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // offset is copied because the anonymous class captures it as effectively final,
                // and the wrapping step must reassign the value.
                int index = offset;
                String nameStr = NineShowApplication.appContext.getString(R.string.name);
                try {
                    nameStr = new String(Base64FileUtil.decodeBase64(nameStr));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.errorWithTag("RobotUtil", "getString() Base64解析出错");
                }
                String wealthStr = NineShowApplication.appContext.getString(R.string.wealth);
                String numStr = NineShowApplication.appContext.getString(R.string.num);
                String urlStr = NineShowApplication.appContext.getString(R.string.url);
                if (TextUtils.isEmpty(nameStr)) {
                    return;
                }

                String name = nameStr.replace("$$$", "---");
                String wealth = wealthStr.replace("$-", ",");
                String num = numStr.replace("$", ",");
                String[] nameArray = name.split("---");
                String[] wealthArray = wealth.split(",");
                String[] numArray = num.split(",");
                String[] urlArray = urlStr.split(",");
                robots.clear();
                for (int i = 0; i < nameArray.length; i++) {
                    UserBase user = new UserBase();
                    user.setNickname(nameArray[i]);
                    user.setWealthlevel(Integer.valueOf(wealthArray[i]));
                    user.setAccountid(numArray[i]);
                    user.setHeadimage120("https://img.example/public/img/avatar/user_pho" + urlArray[i] + "_50x50.jpg");
                    user.setUid(Long.valueOf(numArray[i]));
                    user.setOs(999);
                    List<TaskBadge> taskBadge = new ArrayList<>();
                    for (int j = 1; j <= 14; j++) {
                        TaskBadge badge = new TaskBadge();
                        badge.setUrl("https://img.example/public/img/badge/" + (j + 20150817000L) + "_0_B.png");
                        taskBadge.add(badge);
                    }
                    user.setTaskBadge(taskBadge);
                    robots.add(user);
                }
                if (robots.size() < pageSize) {
                    return;
                }
                if (index >= robots.size()) {
                    index = index % robots.size();
                }
                Message msg = Message.obtain();
                msg.what = ROBOT_MESSAGE_WHAT;

                if (index > robots.size() - pageSize) {
                    msg.obj = new ArrayList<>(robots.subList(robots.size() - pageSize, robots.size()));
                } else {
                    msg.obj = new ArrayList<>(robots.subList(index, index + pageSize));
                }
                handler.sendMessage(msg);
            }
        }).run();


    }



    /**
     * Serialises the list with a new Gson instance on each call.
     */
    public String toJson2(List<UserBase> origin){
        Gson gson = new Gson();
        return gson.toJson(origin);
    }

    public String encodeEmptyString() {
        String nameStr = "";
        String name = "".replace("$$$", "---");
        try {
            nameStr = Base64FileUtil.encodeBase64(name.getBytes());
        } catch (Exception e1) {

        }
        return nameStr;
    }
}
