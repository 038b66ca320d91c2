/*
 * Fetches a live room's audience from the server, turns each entry into a UserBase and fills a
 * ListView through AudienceAdapter. A successful reply is parsed into the shared users list, which
 * drops users whose stealth card is 1, sorts the rest with UserComparators and then tops the list
 * up with robot users up to displayLimit. Call setup or setRoomInfo before the fragment reaches
 * onActivityCreated, because that is where the request is sent and roomInfo and displayLimit are
 * read. Later chat events go to the adapter built from the last reply. They do nothing until that
 * adapter exists.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AudienceAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.UserComparators;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class AudienceListFragment extends Fragment {
    private ListView listView;
    private AudienceAdapter adapter;
    /**
     * Rebuilt on each successful reply and handed to the adapter as its list, so the adapter and
     * this fragment share the same object.
     */
    private ArrayList<UserBase> users = new ArrayList<>();
    /**
     * Robot users taken from the fragment arguments; only a leading slice of them is appended,
     * never the whole list unless it fits.
     */
    private ArrayList<UserBase> backupUsers = new ArrayList<>();
    private View loadingView;
    private PersonalActionManager userCardManager;

    //控制加载多少个个列表
    private int displayLimit;
    private ChatHost roomInfo;
    private boolean fullScreen;


    /**
     * Always asks for the first page (offset 0); the room id is left out when roomInfo is null and
     * the token is sent only for a logged-in user.
     */
    public void requestAudienceList() {
        HttpClient httpClient = HttpClient.getInstance();
        // The flag is set on the instance from getInstance every time this runs, before the
        // request goes out.
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        if (roomInfo != null)
            params.put("rid", roomInfo.getRoomId());
        params.put("os", "1");
        params.put("offset", "0");

        if (NineShowApplication.currentUser != null) params.put("token", NineShowApplication.currentUser.getToken());

        String url = "https://api.9xiu.com/room/getuserlist";

        httpClient.request(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                setLoadingVisible(false);

            }

            @Override
            public void onStart() {
                super.onStart();


                setLoadingVisible(true);


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                setLoadingVisible(false);

                // Cleared before the null check, so a null body ends the call with an empty list
                // and the current adapter left in place.
                users.clear();

                if (responseString == null)
                    return;


                try {
                    JSONObject resp = new JSONObject(responseString);


                    // optString turns a numeric code into text as well, so both 200 and "200" in
                    // the reply count as success.
                    if (!"200".equals(resp.optString("code"))) {

                        ToastUtils.show(getActivity(), "初始化信息失败，请重试");
                    } else {

                        JSONObject jsData = resp.optJSONObject("data");
                        // "user" is an object keyed by entry; each value carries a nested "user"
                        // object and a separate "weight".
                        JSONObject jsUser = jsData.optJSONObject("user");


                        if (jsUser != null && jsUser.names() != null) {
                            for (int i = 0; i < jsUser.names().length(); i++) {
                                // The key is turned into a String by concatenation before the
                                // lookup.
                                JSONObject object = jsUser.getJSONObject(jsUser.names().get(i) + "");

                                JSONObject js = object.getJSONObject("user");

                                // This weight replaces the one parseUser took from "identity", so
                                // the sort sees the outer value.
                                int weight = object.optInt("weight");

                                UserBase base = parseUser(js);

                                // A stealth card value of 1 hides the user from the list; a
                                // missing field reads as 0 and the user is kept.
                                if (base.getStealthCard() != 1) {

                                    base.setWeight(weight);
                                    users.add(base);
                                }


                            }

                        }
                        // Sets the system property that, on runtimes that read it, makes object
                        // sorting use the legacy merge sort instead of TimSort.
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

                        Collections.sort(users, UserComparators.getInstance());


                        // Room left for robots: with displayLimit 20 and 15 real users backSize is
                        // 5, then capped to 3 if only 3 robots exist; with 20 or more real users
                        // it is 0.
                        int backSize = displayLimit - users.size() <= 0 ? 0 : displayLimit - users.size();
                        if (backupUsers != null && backupUsers.size() != 0) {
                            if (backSize > backupUsers.size())
                                backSize = backupUsers.size();
                            users.addAll(backupUsers.subList(0, backSize));
                        }

                        // A new adapter and a new click listener are installed on every successful
                        // reply.
                        adapter = new AudienceAdapter(roomInfo, users);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    final int position, long id) {

                                // CommonUtils.isShortInterval() returning true skips the click entirely.
                                if (CommonUtils.isShortInterval()) return;

                                // Posted so the dialog or login prompt opens after the click has
                                // been handled.
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Guests get the login prompt instead of the user card.
                                        if (NineShowApplication.currentUser == null) {
                                            CommonUtils.initLoginHelper(getActivity(), NineShowApplication.appContext.getResources()
                                                    .getString(R.string.live_login_audience));
                                            return;
                                        }


                                        // The position maps straight to the adapter because this
                                        // list has no header view.
                                        UserBase user = (UserBase) adapter.getItem(position);

                                        PersonalActionManager.getInstance().showPersonalDialog(getActivity(), roomInfo,
                                                new UserBean(null, user, roomInfo.getRoomInfo(), 0, 5, NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
                                    }
                                });

                            }

                        });
                    }


                } catch (Exception e) {
                    // Any parse error, including a missing "data" object, is only printed; the
                    // list keeps whatever state it reached.
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Does nothing before initViews has run, because loadingView is still null.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            if (visible)
                loadingView.setVisibility(View.VISIBLE);
            else
                loadingView.setVisibility(View.GONE);
        }
    }


    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The room's robot users ("roomUserRobot") pad the list that the server returns.
        if (getArguments() != null && getArguments().getSerializable("roomUserRobot") instanceof ArrayList) {
            // The cast is unchecked; the list is assumed to hold UserBase items.
            backupUsers = (ArrayList<UserBase>) getArguments().getSerializable("roomUserRobot");
        }
        // Runs after onCreateView, so listView and loadingView exist when the callbacks use them.
        requestAudienceList();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        View v = inflater.inflate(R.layout.ns_live_audience_listview, container, false);

        initViews(v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void initViews(View v) {
        userCardManager = new PersonalActionManager();
        listView = (ListView) v.findViewById(R.id.listview);
        loadingView = v.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
    }

    /**
     * Removes the sender of a leave message by uid.
     */
    public void onUserLeft(ChatMessage chatMessage) {
        if (adapter != null) {
            adapter.removeUser(chatMessage.getUid());
        }
    }

    public void onTargetUserUpdate(ChatMessage chatMessage) {
        if (adapter != null) {
            // Removes the message's destination user instead of its sender.
            adapter.removeUser(Long.valueOf(chatMessage.getDstuid()).longValue());
        }
    }

    public void onChatMessage(ChatMessage chatMessage) {
        if (adapter != null) {
            // The whole message goes to the adapter, which builds the new entry from it.
            adapter.addUser(chatMessage);
        }
    }

    /**
     * Changes only the room; displayLimit keeps its earlier value, which is 0 unless setup was
     * called.
     */
    public void setRoomInfo(ChatHost roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * The float panel hands over the room and the number of entries that the robot users may
     * fill the list up to.
     */
    public void setup(ChatHost roomInfo, int displayLimit) {
        this.roomInfo = roomInfo;
        this.displayLimit = displayLimit;
    }

    /** Whether the room is in full-screen mode while the panel is open. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * opt getters fall back to 0 or an empty string for missing keys, so a partial user object
     * still parses.
     */
    private UserBase parseUser(JSONObject jsUser) throws JSONException {
        UserBase base = new UserBase();
        base.setUid(jsUser.optLong("uid"));

        base.setAccountid(jsUser.optString("accountid"));


        base.setNickname(jsUser.optString("nickname"));


        base.setAvatarUrl120(jsUser.optString("headimage120"));

        base.setMoney(jsUser.optInt("money"));
        base.setTokencoin(jsUser.optInt("tokencoin"));
        base.setVipId(jsUser.optInt("vipId"));
        base.setViplevel(jsUser.optInt("viplevel"));
        base.setCarId(jsUser.optInt("carId"));
        base.setWealth(jsUser.optLong("wealth"));

        base.setOs(jsUser.optInt("os"));

        base.setStealthCard(jsUser.optInt("stealthCard"));

        base.setManagerLevel(jsUser.optInt("managerlevel"));
        // Provisional weight from "identity"; the request callback overwrites it with the entry's
        // own weight.
        base.setWeight(jsUser.optInt("identity"));
        base.setCredit(jsUser.optString("credit"));
        return base;
    }

}
