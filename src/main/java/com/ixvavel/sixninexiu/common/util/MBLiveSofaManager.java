/*
 * Drives a four-seat panel in a live room, inflated lazily from a ViewStub. showOccupySeatView
 * inflates the panel and binds its views through findViewByNickName, which then starts initContent
 * to load each seat's holder, avatar and gift count from the getSeatUser endpoint. Those counts
 * live in shared fields (count1..4, currentCount1..4, icoUrl), which refreshSeatPanel also updates
 * from pushed data. Every load or update ends in setCrown, which crowns the seat with the strictly
 * highest count and mirrors its avatar into the sofatitle view. A tap on a seat, once a user is
 * logged in, opens showDialog, which asks for a ticket number and sends it to occupySeat.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.HeadBoxViewCircle;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;
import com.ixvavel.sixninexiu.view.liveroom.LinearLayoutScrollImpl;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the single click listener for the seat panel. It dispatches on view id, so the occupyN
 * and layoutN views of one seat lead to the same dialog.
 */
public class MBLiveSofaManager implements View.OnClickListener {

    private LinearLayout ll_seat;
    private TextView textView1, textView2, textView3, textView4;
    private TextView occupy1, occupy2, occupy3, occupy4;
    private TextView tv_num1, tv_num2, tv_num3, tv_num4;
    /**
     * Room id read from RoomInfo at construction. It is sent as "rid" with every seat request.
     */
    private int rid;
    private Context mContext;
    private LinearLayoutScrollImpl mOccupySeatView;
    /**
     * When true, a successful initContent() does not re-attach the seat click listeners. The ones
     * set in findViewByNickName stay in place.
     */
    private boolean isSelef = false;
    private ViewStub mOccupySeatStub;
    private ImageView sofa1, sofa2, sofa3, sofa4;
    /**
     * Minimum ticket count a new bid for each seat must reach, shown as the vote number and used
     * to pick the crown. It is always one more than the seat's gift count, or 1 for an empty seat.
     * For example, giftcount 7 gives 8.
     */
    private int count1 = 0, count2 = 0, count3 = 0, count4 = 0;
    /**
     * Raw gift count last received for each seat. An empty seat resets it to 1, so empty seats and
     * seats with one gift both read 1.
     */
    private int currentCount1 = 1, currentCount2 = 1, currentCount3 = 1, currentCount4 = 1;
    private ImageView sofatitle;
    /**
     * Callback into the hosting screen. It is locked and unlocked around the bid dialog and
     * handles the interception_touch view.
     */
    private RunwayConfig fragment;
    private View headLayout1, headLayout2, headLayout3, headLayout4;
    /**
     * Filled by reflection in replaceImageView, not by findViewById. Code that reads them before
     * the panel is inflated sees null.
     */
    private HeadBoxViewCircle image1, image2, image3, image4;
    private ImageView iv_crwon_1, iv_crwon_2, iv_crwon_3, iv_crwon_4;
    /**
     * Avatar URL per seat gid, read by setSofaTitle. A null value is stored when the server marks
     * the seat holder with srcUidStatus 1, and get on a missing key also returns null.
     */
    private HashMap<Integer, String> icoUrl = new HashMap<Integer, String>();
    private View sofaroot;
    /**
     * Last value passed to showOccupySeatView. initContent() reads it to decide whether to
     * re-attach the seat listeners.
     */
    private Boolean isShow = true;
    private int roomType;

    /**
     * Only keeps references; no view is touched until showOccupySeatView inflates the stub. The
     * count fields are set to 1 here, the same value an empty seat gets after a load.
     */
    public MBLiveSofaManager(Context mContext, ViewStub mOccupySeatStub,
                             RoomInfo roomInfo, RunwayConfig fragment, int roomType, View sofatitle, View sofaroot, boolean isSelef) {
        count1 = 1;
        count2 = 1;
        count3 = 1;
        count4 = 1;
        this.mContext = mContext;
        this.mOccupySeatStub = mOccupySeatStub;
        this.rid = roomInfo.getRid();
        this.fragment = fragment;
        this.sofatitle = (ImageView) sofatitle;
        this.sofaroot = sofaroot;
        this.isSelef = isSelef;
        this.roomType = roomType;
    }

    /**
     * Compares against 0, the value of View.VISIBLE. Any other argument, including GONE, leaves
     * the seat row INVISIBLE so it still takes layout space. It does nothing after clear() has
     * nulled mContext.
     */
    private void changeViewData(int visibility) {
        if (mContext == null) {
            return;
        }
        ll_seat.setVisibility(visibility == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The most recent bid dialog. It is kept as a field so the cancel and confirm handlers and the
     * top-up callback in showBuyDialog can dismiss or re-show it.
     */
    AlertDialog dialog = null;

    /**
     * Drops the context, stub, title view and fragment references. After this, showOccupySeatView
     * and setSofaTitle return early, and changeViewData does nothing.
     */
    public void clear() {
        ll_seat = null;
        mContext = null;
        mOccupySeatStub = null;
        sofatitle = null;
        fragment = null;
    }


    /**
     * Fills one occupant row from a GuardEntity. A null entity shows the default avatar and hides
     * the icon, and only that empty row becomes clickable. An occupied row has its click listener
     * removed.
     */
    private void filldataItem(LinearLayout ll_occupy, CircleImageFrameView userHead, TextView tv_name, ImageView ico, GuardEntity data) {
        if (data == null) {
            tv_name.setText("");
            userHead.setImageResource(R.drawable.anthor_moren);
            ico.setVisibility(View.INVISIBLE);
            ll_occupy.setOnClickListener(this);
        } else {
            tv_name.setText(data.getNickname());
            NineShowApplication.loadImage(mContext, userHead, data.getHeadimage());
            NineShowApplication.loadImage(mContext, ico, data.getUrl());
            ico.setVisibility(View.VISIBLE);
            ll_occupy.setOnClickListener(null);
        }
    }

    /**
     * Hides the panel with the slide-out animation only if it is currently visible. The boolean
     * result tells the caller whether anything was hidden.
     */
    public boolean goneOccupySeatView() {
        if (mOccupySeatView != null && mOccupySeatView.getVisibility() == View.VISIBLE) {
            mOccupySeatView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
            mOccupySeatView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void setTitleSofa(View rootView) {
    }

    /**
     * Binds all seat views and wires their clicks to this listener. Every seat first shows the
     * empty-seat image until data arrives. It must run before initContent or refreshSeatPanel
     * touch the view fields, because those assume the fields are bound.
     */
    private void findViewByNickName(View mOccupySeatView) {
        ll_seat = mOccupySeatView.findViewById(R.id.ll_seat);
        sofa1 = mOccupySeatView.findViewById(R.id.image1);
        sofa2 = mOccupySeatView.findViewById(R.id.image2);
        sofa3 = mOccupySeatView.findViewById(R.id.image3);
        sofa4 = mOccupySeatView.findViewById(R.id.image4);

        setSeatStatus(sofa1, "");
        setSeatStatus(sofa2, "");
        setSeatStatus(sofa3, "");
        setSeatStatus(sofa4, "");

        textView1 = mOccupySeatView.findViewById(R.id.name1);
        textView2 = mOccupySeatView.findViewById(R.id.name2);
        textView3 = mOccupySeatView.findViewById(R.id.name3);
        textView4 = mOccupySeatView.findViewById(R.id.name4);
        occupy1 = mOccupySeatView.findViewById(R.id.occupy1);
        occupy2 = mOccupySeatView.findViewById(R.id.occupy2);
        occupy3 = mOccupySeatView.findViewById(R.id.occupy3);
        occupy4 = mOccupySeatView.findViewById(R.id.occupy4);

        CircleImageFrameView con1 = mOccupySeatView.findViewById(R.id.head1);
        CircleImageFrameView con2 = mOccupySeatView.findViewById(R.id.head2);
        CircleImageFrameView con3 = mOccupySeatView.findViewById(R.id.head3);
        CircleImageFrameView con4 = mOccupySeatView.findViewById(R.id.head4);

        // Must run before initContent below, because the response handler dereferences
        // image1..image4.
        replaceImageView(con1, con2, con3, con4);

        headLayout1 = mOccupySeatView.findViewById(R.id.layout1);
        headLayout2 = mOccupySeatView.findViewById(R.id.layout2);
        headLayout3 = mOccupySeatView.findViewById(R.id.layout3);
        headLayout4 = mOccupySeatView.findViewById(R.id.layout4);
        iv_crwon_1 = mOccupySeatView.findViewById(R.id.iv_crwon_1);
        iv_crwon_2 = mOccupySeatView.findViewById(R.id.iv_crwon_2);
        iv_crwon_3 = mOccupySeatView.findViewById(R.id.iv_crwon_3);
        iv_crwon_4 = mOccupySeatView.findViewById(R.id.iv_crwon_4);
        tv_num1 = mOccupySeatView.findViewById(R.id.tv_num1);
        tv_num2 = mOccupySeatView.findViewById(R.id.tv_num2);
        tv_num3 = mOccupySeatView.findViewById(R.id.tv_num3);
        tv_num4 = mOccupySeatView.findViewById(R.id.tv_num4);
        ll_seat.setOnClickListener(this);
        occupy1.setOnClickListener(this);
        occupy2.setOnClickListener(this);
        occupy3.setOnClickListener(this);
        occupy4.setOnClickListener(this);
        headLayout1.setOnClickListener(this);
        headLayout2.setOnClickListener(this);
        headLayout3.setOnClickListener(this);
        headLayout4.setOnClickListener(this);
        mOccupySeatView.findViewById(R.id.interception_touch).setOnClickListener(this);

        initContent();
        // Called with VISIBLE, so the seat row shows. The panel itself stays GONE until the next
        // showOccupySeatView call.
        this.changeViewData(View.VISIBLE);
    }

    /**
     * Loads all four seats from the server and redraws their names, avatars and vote labels. Room
     * types 18 and 19 return before any request, so their seats keep the empty-seat state set in
     * findViewByNickName.
     */
    public void initContent() {
        if (roomType == 19 || roomType == 18) {
            return;
        }
        HttpClient client = HttpClient.getInstance();
        // URL encoding is switched off on the shared HttpClient instance. The setting applies to
        // later requests made through it as well.
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        client.post("https://api.live-room.example/room/getSeatUser", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

                if (response == null) return;
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    if ("200".equals(code)) {
                        // Re-attaches the seat listeners only when the panel was opened with
                        // isShow true and the flag isSelef is false. In every other case the
                        // listeners from findViewByNickName are left as they are.
                        if (isShow && !isSelef) {
                            occupy1.setOnClickListener(MBLiveSofaManager.this);
                            occupy2.setOnClickListener(MBLiveSofaManager.this);
                            occupy3.setOnClickListener(MBLiveSofaManager.this);
                            occupy4.setOnClickListener(MBLiveSofaManager.this);
                            headLayout1.setOnClickListener(MBLiveSofaManager.this);
                            headLayout2.setOnClickListener(MBLiveSofaManager.this);
                            headLayout3.setOnClickListener(MBLiveSofaManager.this);
                            headLayout4.setOnClickListener(MBLiveSofaManager.this);
                        }
                        JSONObject data = object.optJSONObject("data");
                        // Each of the four seats is looked up in data under its own gid key. A
                        // seat missing from data, or data missing entirely, is treated as empty.
                        if (data != null && data.has("2000018")) {
                            JSONObject json = data.optJSONObject("2000018");
                            String srcnickname = json.getString("srcnickname");
                            textView1.setText(srcnickname);
                            setSeatStatus(sofa1, srcnickname);

                            // srcUidStatus 1 loads an empty URL so the default avatar shows, skips
                            // the head frame, and stores null in icoUrl. The crown title then has
                            // no avatar URL for that seat.
                            if (json.optInt("srcUidStatus") == 1) {
                                ImageLoader.loadCircleImage(mContext, "", image1.getIv_head(), R.drawable.family_audit_default);
                                icoUrl.put(2000018, null);
                            } else {
                                ImageLoader.loadCircleImage(mContext, json.getString("srcheadimage120"), image1.getIv_head(), R.drawable.family_audit_default);
                                image1.loadBoxImage(json.getString("headframe"));
                                icoUrl.put(2000018, json.getString("srcheadimage120"));
                            }
                            // The bid floor is one above the current gift count. For example,
                            // giftcount 12 gives count1 13, and the label reads 13.
                            count1 = json.optInt("giftcount") + 1;
                            currentCount1 = json.optInt("giftcount");
                        } else {
                            count1 = 1;
                            currentCount1 = 1;
                            setSeatStatus(sofa1, "");
                        }

                        tv_num1.setText("票数:" + count1);

                        if (data != null && data.has("2000019")) {
                            JSONObject json = data.optJSONObject("2000019");
                            String srcnickname = json.getString("srcnickname");

                            textView2.setText(json.getString("srcnickname"));
                            setSeatStatus(sofa2, srcnickname);

                            if (json.optInt("srcUidStatus") == 1) {
                                ImageLoader.loadCircleImage(mContext, "", image2.getIv_head(), R.drawable.family_audit_default);
                                icoUrl.put(2000019, null);
                            } else {
                                ImageLoader.loadCircleImage(mContext, json.getString("srcheadimage120"), image2.getIv_head(), R.drawable.family_audit_default);
                                image2.loadBoxImage(json.getString("headframe"));
                                icoUrl.put(2000019, json.getString("srcheadimage120"));
                            }
                            count2 = json.optInt("giftcount") + 1;
                            currentCount2 = json.optInt("giftcount");
                        } else {
                            count2 = 1;
                            currentCount2 = 1;
                            setSeatStatus(sofa2, "");
                        }

                        tv_num2.setText("票数:" + count2);

                        if (data != null && data.has("2000020")) {
                            JSONObject json = data.optJSONObject("2000020");
                            String srcnickname = json.getString("srcnickname");

                            textView3.setText(srcnickname);
                            setSeatStatus(sofa3, srcnickname);

                            if (json.optInt("srcUidStatus") == 1) {
                                ImageLoader.loadCircleImage(mContext, "", image3.getIv_head(), R.drawable.family_audit_default);
                                icoUrl.put(2000020, null);
                            } else {
                                ImageLoader.loadCircleImage(mContext, json.getString("srcheadimage120"), image3.getIv_head(), R.drawable.family_audit_default);
                                image3.loadBoxImage(json.getString("headframe"));
                                icoUrl.put(2000020, json.getString("srcheadimage120"));
                            }
                            count3 = json.optInt("giftcount") + 1;
                            currentCount3 = json.optInt("giftcount");
                        } else {
                            count3 = 1;
                            currentCount3 = 1;
                            setSeatStatus(sofa3, "");
                        }

                        tv_num3.setText("票数:" + count3);

                        if (data != null && data.has("2000021")) {
                            JSONObject json = data.optJSONObject("2000021");
                            String srcnickname = json.getString("srcnickname");

                            textView4.setText(srcnickname);
                            setSeatStatus(sofa4, srcnickname);

                            if (json.optInt("srcUidStatus") == 1) {
                                ImageLoader.loadCircleImage(mContext, "", image4.getIv_head(), R.drawable.family_audit_default);
                                icoUrl.put(2000021, null);
                            } else {
                                ImageLoader.loadCircleImage(mContext, json.getString("srcheadimage120"), image4.getIv_head(), R.drawable.family_audit_default);
                                image4.loadBoxImage(json.getString("headframe"));
                                icoUrl.put(2000021, json.getString("srcheadimage120"));
                            }
                            count4 = json.optInt("giftcount") + 1;
                            currentCount4 = json.optInt("giftcount");
                        } else {
                            count4 = 1;
                            currentCount4 = 1;
                            setSeatStatus(sofa4, "");
                        }

                        tv_num4.setText("票数:" + count4);
                        // Runs once after all four seats are updated, so the crown compares fresh
                        // counts only.
                        setCrown();
                    } else {
                        ToastUtils.showToast(mContext, "初始化沙发信息失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Network failures are ignored, so the panel keeps whatever it last showed.
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    public boolean isShowSofaView() {
        return mOccupySeatView != null && mOccupySeatView.getVisibility() == View.VISIBLE;
    }

    /**
     * Any tap from a guest opens the login flow instead. This casts mContext to Activity, so the
     * manager must be built with an Activity context.
     */
    @Override
    public void onClick(View v) {
        if (NineShowApplication.currentUser == null) {
            CommonUtils.initLoginHelper((Activity) mContext, NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
        } else {
            switch (v.getId()) {
                case R.id.occupy1:
                case R.id.layout1:
                    // Passes the seat's current bid floor and its gid. For example, a seat with 4
                    // gifts opens the dialog prefilled with 5.
                    showDialog(count1, 2000018);
                    break;
                case R.id.occupy2:
                case R.id.layout2:
                    showDialog(count2, 2000019);
                    break;
                case R.id.occupy3:
                case R.id.layout3:
                    showDialog(count3, 2000020);
                    break;
                case R.id.occupy4:
                case R.id.layout4:
                    showDialog(count4, 2000021);
                    break;
                case R.id.interception_touch:
                    fragment.onInterceptTouch();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Applies a pushed seat change without a network call. It updates name, avatar, frame, vote
     * label and counts only if that seat's views are bound. setCrown still runs, so the title view
     * can change even before the panel was inflated.
     */
    public void refreshSeatPanel(int currentGid, String nickName, String srcheadimage120, String headFrame, int giftCount) {
        switch (currentGid) {
            case 2000018:
                if (textView1 != null && image1 != null) {
                    textView1.setVisibility(View.VISIBLE);
                    textView1.setText(nickName);
                    ImageLoader.loadCircleImage(mContext, srcheadimage120, image1.getIv_head(), R.drawable.family_audit_default);
                    image1.loadBoxImage(headFrame);
                    icoUrl.put(2000018, srcheadimage120);
                    setSeatStatus(sofa1, nickName);
                    // Same floor rule as initContent: giftCount 20 gives count 21, shown as the
                    // vote label.
                    count1 = giftCount + 1;
                    currentCount1 = giftCount;
                    tv_num1.setText("票数:" + count1);
                }
                setCrown();
                break;
            case 2000019:
                if (textView2 != null && image2 != null) {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(nickName);
                    ImageLoader.loadCircleImage(mContext, srcheadimage120, image2.getIv_head(), R.drawable.family_audit_default);
                    image2.loadBoxImage(headFrame);
                    icoUrl.put(2000019, srcheadimage120);
                    setSeatStatus(sofa2, nickName);
                    count2 = giftCount + 1;
                    currentCount2 = giftCount;
                    tv_num2.setText("票数:" + count2);
                }
                setCrown();
                break;
            case 2000020:
                if (textView3 != null && image3 != null) {
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setText(nickName);
                    ImageLoader.loadCircleImage(mContext, srcheadimage120, image3.getIv_head(), R.drawable.family_audit_default);
                    image3.loadBoxImage(headFrame);
                    icoUrl.put(2000020, srcheadimage120);
                    setSeatStatus(sofa3, nickName);
                    count3 = giftCount + 1;
                    currentCount3 = giftCount;
                    tv_num3.setText("票数:" + count3);
                }
                setCrown();
                break;
            case 2000021:
                if (textView4 != null && image4 != null) {
                    textView4.setVisibility(View.VISIBLE);
                    textView4.setText(nickName);
                    ImageLoader.loadCircleImage(mContext, srcheadimage120, image4.getIv_head(), R.drawable.family_audit_default);
                    image4.loadBoxImage(headFrame);
                    icoUrl.put(2000021, srcheadimage120);
                    setSeatStatus(sofa4, nickName);
                    count4 = giftCount + 1;
                    currentCount4 = giftCount;
                    tv_num4.setText("票数:" + count4);
                }
                setCrown();
                break;
            // An unknown gid changes nothing and does not recompute the crown.
            default:
                break;
        }
    }

    /**
     * Shows the crowned seat's avatar, numbered 1 to 4 by position, in the sofatitle view. It also
     * makes sofaroot visible. Values outside 1..4 only show the root and set the logo background.
     */
    public void setSofaTitle(int current) {
        if (sofaroot != null && mContext != null) {
            sofaroot.setVisibility(View.VISIBLE);
            sofatitle.setBackgroundResource(R.drawable.logo);
            switch (current) {
                case 1:
                    ImageLoader.loadCircleImage(mContext, icoUrl.get(2000018), sofatitle, R.drawable.family_audit_default);
                    break;
                case 2:
                    ImageLoader.loadCircleImage(mContext, icoUrl.get(2000019), sofatitle, R.drawable.family_audit_default);
                    break;
                case 3:
                    ImageLoader.loadCircleImage(mContext, icoUrl.get(2000020), sofatitle, R.drawable.family_audit_default);
                    break;
                case 4:
                    ImageLoader.loadCircleImage(mContext, icoUrl.get(2000021), sofatitle, R.drawable.family_audit_default);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes only the data fields, not the seat views: bid floors, gift counts and icoUrl. It
     * then recomputes the crown so the title avatar is current while the panel stays hidden.
     * Unlike initContent(), it does not check roomType.
     */
    public void initContent(Boolean isShowPanel) {
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        client.post("https://api.live-room.example/room/getSeatUser", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (response == null) return;
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    if ("200".equals(code)) {
                        JSONObject data = object.optJSONObject("data");
                        // Same per-seat parsing and floor rule as initContent(), for example
                        // giftcount 3 gives count 4. Views are not touched, so the panel does not
                        // need to be bound.
                        if (data != null && data.has("2000018")) {
                            JSONObject json = data.optJSONObject("2000018");
                            if (json.optInt("srcUidStatus") == 1) {
                                icoUrl.put(2000018, null);
                            } else {
                                icoUrl.put(2000018, json.getString("srcheadimage120"));
                            }
                            count1 = json.optInt("giftcount") + 1;
                            currentCount1 = json.optInt("giftcount");
                        } else {
                            count1 = 1;
                            currentCount1 = 1;
                        }

                        if (data != null && data.has("2000019")) {
                            JSONObject json = data.optJSONObject("2000019");
                            if (json.optInt("srcUidStatus") == 1) {
                                icoUrl.put(2000019, null);
                            } else {
                                icoUrl.put(2000019, json.getString("srcheadimage120"));
                            }
                            count2 = json.optInt("giftcount") + 1;
                            currentCount2 = json.optInt("giftcount");
                        } else {
                            count2 = 1;
                            currentCount2 = 1;
                        }

                        if (data != null && data.has("2000020")) {
                            JSONObject json = data.optJSONObject("2000020");
                            if (json.optInt("srcUidStatus") == 1) {
                                icoUrl.put(2000020, null);
                            } else {
                                icoUrl.put(2000020, json.getString("srcheadimage120"));
                            }
                            count3 = json.optInt("giftcount") + 1;
                            currentCount3 = json.optInt("giftcount");
                        } else {
                            count3 = 1;
                            currentCount3 = 1;
                        }

                        if (data != null && data.has("2000021")) {
                            JSONObject json = data.optJSONObject("2000021");
                            if (json.optInt("srcUidStatus") == 1) {
                                icoUrl.put(2000021, null);
                            } else {
                                icoUrl.put(2000021, json.getString("srcheadimage120"));
                            }
                            count4 = json.optInt("giftcount") + 1;
                            currentCount4 = json.optInt("giftcount");
                        } else {
                            count4 = 1;
                            currentCount4 = 1;
                        }
                        setCrown();
                    } else {
                        ToastUtils.showToast(mContext, "初始化沙发信息失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * The first call inflates the stub, leaves the panel GONE and binds it, which also starts
     * initContent(). A later call plays the slide-in animation and makes it visible. It returns at
     * once once clear() has nulled the stub.
     */
    public void showOccupySeatView(Boolean isShow) {
        if (this.mOccupySeatStub == null) {
            return;
        }
        // Stored before inflation so the initContent() started from findViewByNickName reads the
        // new value.
        this.isShow = isShow;
        CommonUtils.hideKeyboard(mContext);
        if (this.mOccupySeatView == null) {
            try {
                this.mOccupySeatStub.setLayoutResource(R.layout.mb_liveroom_sofa_layout);
                this.mOccupySeatView = (LinearLayoutScrollImpl) this.mOccupySeatStub.inflate();
                this.mOccupySeatView.setVisibility(View.GONE);
                findViewByNickName(this.mOccupySeatView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the panel is opened with isShow false, a second request updates counts and
            // icoUrl through initContent(Boolean). This runs even if roomType made initContent()
            // return early.
            if (!isShow) {
                initContent(isShow);
            }
        } else {
            Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
            this.mOccupySeatView.startAnimation(loadAnimation);
            this.mOccupySeatView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Opens the bid dialog. It does nothing if the Activity is finishing, and unlocks the fragment
     * while the dialog is open. Cancel, confirm and any dismissal lock it again.
     */
    private void showDialog(int count, int gid) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
            return;

        if (fragment != null)
            fragment.setFragmentLocked(false);

        dialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        // This first inflation is set as the dialog view. The controls wired below come from the
        // second inflation, which later replaces the window's content.
        View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.ns_live_occupy_seat_dialog, null);
        dialog.setView(v);
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.ns_live_occupy_seat_dialog, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is 80% of the display width. For example, a 1080 px wide display gives 1080 /
        // 10.0 * 8 = 864 px.
        lp.width = (int) (((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 10.0f * 8);
        dialog.getWindow().setAttributes(lp);
        // Called after show(), so this view replaces the content the dialog was shown with. The
        // EditText and buttons looked up next belong to it.
        window.setContentView(view);
        final EditText editText = (EditText) view.findViewById(R.id.eidt);
        editText.setText(count + "");
        editText.setFocusableInTouchMode(true);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        // The title shows the bid floor in highlighted text. The entry field is prefilled with the
        // same floor, so a user who just confirms bids exactly the minimum.
        title.setText(Html.fromHtml("此座最少需要 <font color=\"#ff638a\">" + count + "</font>张票"));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();

                    if (fragment != null)
                        fragment.setFragmentLocked(true);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and keeps the dialog open.
                if (!CommonUtils.isNotEmptyString(editText.getText().toString())) {
                    CommonUtils.showToast("请输入数字");
                    return;
                }
                UserBase user = NineShowApplication.currentUser;
                // A user with family_module 1 gets the ParentsModleHintDialog instead of placing a
                // bid. The bid dialog stays open.
                if (user != null && user.getFamily_module() == 1) {
                    new ParentsModleHintDialog(mContext).show();
                    return;
                }

                if (dialog != null) {
                    if (fragment != null)
                        fragment.setFragmentLocked(true);
                    dialog.dismiss();
                }

                // The typed text is parsed as a long and sent with the seat's gid. The seat itself
                // is not updated here, only through a later initContent or refreshSeatPanel.
                occupySeat(Long.valueOf(editText.getText().toString()), gid);
            }
        });
        // Covers every way the dialog closes, including back press and dismiss() calls. The
        // fragment therefore ends up locked whichever path closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (fragment != null)
                    fragment.setFragmentLocked(true);
            }
        });
    }

    /**
     * Posts rid, the ticket count and gid as strings to buySeat. The result is reported only
     * through toasts or follow-up dialogs.
     */
    private void occupySeat(long paycount, int gid) {
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("count", paycount + "");
        params.put("gid", gid + "");

        client.post("https://api.live-room.example/send/buySeat", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                if (arg2 == null) return;
                try {
                    final JSONObject mSofainfo = new JSONObject(arg2);
                    String code = mSofainfo.optString("code");
                    // Each response code gets its own outcome. Code 4202 goes to showBuyDialog,
                    // 9002 and 9003 go to the account identity dialog with the server's message,
                    // and any other non-200 code shows a generic failure toast.
                    if ("200".equals(code)) {
                        ToastUtils.showToast(mContext, "抢座成功");
                    } else if ("4601".equals(code)) {
                        ToastUtils.showToast(mContext, "沙发数量不足");
                    } else if ("4202".equals(code)) {
                        showBuyDialog(mContext, mSofainfo);
                    } else if ("9002".equals(code) || "9003".equals(code)){
                        AccountIdentityDialog.Companion.showDialog(mContext,code,mSofainfo.optString("message"));
                    } else {
                        ToastUtils.showToast(mContext, "抢座失败，请重试");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {

            }
        });
    }

    /**
     * Shows the insufficient-balance toast, then opens the quick payment dialog for
     * data.diffMoney. If data is missing, only the toast appears. After payment, the callback
     * re-shows the last bid dialog, which keeps its typed amount.
     */
    private void showBuyDialog(Context context, JSONObject msg) {
        String balances = context.getString(R.string.yue_not_enough);
        ToastUtils.showToast(balances);
        JSONObject data = msg.optJSONObject("data");
        if (data == null) {
            return;
        }
        long diff = data.optLong("diffMoney");

        ZhiFuFastCDialog.Companion.show(context, 0, diff, () -> {
            if (dialog != null){
                dialog.show();
            }
        });
    }

    /**
     * Crowns a seat only when its count is strictly greater than all three others, and puts that
     * seat's avatar in the title. Ties crown nobody at first. For example, counts 5, 5, 2, 1 give
     * no crown in the four checks, and the fallback below then crowns seat 1.
     */
    private void setCrown() {
        if (count1 > count2 && count1 > count3 && count1 > count4) {
            if (iv_crwon_1 != null) {
                iv_crwon_1.setVisibility(View.VISIBLE);
            }
            setSofaTitle(1);
        } else {
            if (iv_crwon_1 != null) {
                iv_crwon_1.setVisibility(View.INVISIBLE);
            }
        }
        if (count2 > count1 && count2 > count3 && count2 > count4) {
            if (iv_crwon_2 != null) {
                iv_crwon_2.setVisibility(View.VISIBLE);
            }
            setSofaTitle(2);
        } else {
            if (iv_crwon_2 != null) {
                iv_crwon_2.setVisibility(View.INVISIBLE);
            }
        }
        if (count3 > count1 && count3 > count2 && count3 > count4) {
            if (iv_crwon_3 != null) {
                iv_crwon_3.setVisibility(View.VISIBLE);
            }
            setSofaTitle(3);
        } else {
            if (iv_crwon_3 != null) {
                iv_crwon_3.setVisibility(View.INVISIBLE);
            }
        }
        if (count4 > count1 && count4 > count2 && count4 > count3) {
            if (iv_crwon_4 != null) {
                iv_crwon_4.setVisibility(View.VISIBLE);
            }
            setSofaTitle(4);
        } else {
            if (iv_crwon_4 != null) {
                iv_crwon_4.setVisibility(View.INVISIBLE);
            }
        }
        // Fallback applies only when all crown views are bound and all are INVISIBLE. Seat 1 is
        // then crowned if its count is above 1. Counts 1, 1, 1, 1 (all seats empty or with no
        // gifts) therefore leave every crown hidden.
        if (iv_crwon_1 != null && iv_crwon_2 != null && iv_crwon_3 != null && iv_crwon_4 != null) {
            if (iv_crwon_1.getVisibility() == View.INVISIBLE && iv_crwon_2.getVisibility() == View.INVISIBLE
                    && iv_crwon_3.getVisibility() == View.INVISIBLE && iv_crwon_4.getVisibility() == View.INVISIBLE) {
                if (count1 > 1) {
                    iv_crwon_1.setVisibility(View.VISIBLE);
                    setSofaTitle(1);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    // Wraps each head view in a HeadBoxViewCircle stored in the fields image1..image4
    private void replaceImageView(CircleImageFrameView... con) {
        for (int i = 0; i < con.length; i++) {
            try {
                // The i-th argument goes into the field named image plus i+1. Argument order
                // therefore decides which seat each head belongs to.
                Field field = this.getClass().getDeclaredField("image" + (i + 1));
                field.setAccessible(true);
                HeadBoxViewCircle headBoxViewCircle = new HeadBoxViewCircle(mContext);
                headBoxViewCircle.setHeadImage(con[i]);
                // Each HeadBoxViewCircle is new and is not added to any layout here. It works
                // through the CircleImageFrameView passed in via setHeadImage.
                field.set(this, headBoxViewCircle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */

    private void setPullLvHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Every item view is created and measured with unspecified size constraints, so the sum is
        // the items' natural height.
        for (int i = 0, len = adapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider height is added once per gap between items. For example, 3 items of 100 px
        // with 2 px dividers give 300 + 2 * 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * An empty name or the placeholder holder name both show the empty-seat drawable. Any other
     * name shows the occupied-seat drawable.
     */
    private void setSeatStatus(ImageView ivStatus, String name) {
        if (TextUtils.equals(name, "虚位以待") || TextUtils.isEmpty(name)) {
            ivStatus.setImageResource(R.drawable.ns_live_seat_need_men);
        } else {
            ivStatus.setImageResource(R.drawable.ns_live_seat);
        }
    }
}
