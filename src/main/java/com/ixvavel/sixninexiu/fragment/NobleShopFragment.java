/*
 * Sells a guard subscription for one followed anchor, in one of two tiers and four durations.
 * onCreate starts loading the guard list. That list fills guardGidMap, and applyGuardGid copies
 * the gid for the chosen tier into the shared nobel object. The tier radios, the four price tabs
 * and the anchor-selection broadcast each edit nobel, nobelType, priceIndex and anchorUid in
 * place. The buy button reads these fields to build a confirm dialog, and then buyGuard posts gid,
 * month and anchor_uid. handleBuyResult branches on the returned code, and in one branch it
 * reopens the saved confirm dialog after a top-up.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Anchor;
import com.ixvavel.sixninexiu.bean.Nobel;
import com.ixvavel.sixninexiu.bean.NobelInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VipBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the guard shop page; it registers itself as the click listener for every clickable
 * view it binds.
 */
@SuppressLint("NewApi")
public class NobleShopFragment extends BaseFragment3 implements View.OnClickListener {

    /**
     * The six feature strings below are the accepted values of the feature argument of
     * startSubPage, which passes them on as "nobel_feature".
     */
    public final static String IDENTIFY_FEATURE = "identify";//专属身份
    public final static String EXCLUSIVE_CAR_FEATURE = "exclusive_car";//专喜驾车
    public final static String EXCLUSIVE_COLOR_FEATURE = "exclusive_color";//专属弹幕
    public final static String GROWUP_FEATURE = "growup";//专属成长
    public final static String GOD_MODE_FEATURE = "god_mode";//上帝模式
    public final static String SECRET_FEATURE = "secret";//私密相册
    private ArrayList<VipBean> vipBeans;

    private View choosePeopleBtnView;

    /**
     * One field shared by all three requests (guard list, follow list, purchase); each onStart
     * replaces it, and onStop dismisses whichever one is still showing.
     */
    private Dialog loadingDialog;
    private TextView hostNameView;
    /**
     * Current purchase selection, edited in place by the tier switch, the price tabs and the
     * anchor broadcast; its gid, type and money are what buyGuard and the confirm dialog read.
     */
    private Nobel nobel;
    private NobelInfo nobelInfo;
    private ScrollView scrollView;
    private RadioButton normalRadio;
    private RadioButton diamondRadio;

    /**
     * Either "normal" or "diamond"; updatePriceTexts and updateMoneyByType leave texts and money
     * unchanged for any other value.
     */
    private String nobelType;//nobelType 守护类型 normal | diamond


    private View vernierView;
    JSONArray followArray;
    private ImageView indicateImage;
    /**
     * One-based tab index that highlightPriceTab compares with i + 1; tab 1..4 also set nobel.type
     * to "1", "3", "6", "12".
     */
    private int priceIndex;//1一个月  2三个月  3半年  4一年


    /**
     * Rebuilt from the follow-list response and handed whole to the host list page as a
     * Serializable extra.
     */
    private ArrayList<Anchor> hostList = new ArrayList<>();
    /**
     * Empty means no anchor chosen, which blocks the buy button; set from the arguments or from
     * the "search_concern_clicke" broadcast.
     */
    private String anchorUid = "";
    private String hostImage;
    /**
     * Holds two kinds of keys: a guard name maps to its gid, and a guard name joined with a
     * buy-time type maps to that money, e.g. "钻石守护" + "3".
     */
    private HashMap<String,String> guardGidMap = new HashMap<>();

    /**
     * Set from an activity result and consumed once in onResume.
     */
    private boolean needScrollToTop = false;
    private boolean trueLove = false;
    private boolean fromLiveRoom = false;

    private ArrayList<TextView> priceTextViews = new ArrayList<TextView>();
    private ArrayList<TextView> convertTextViews = new ArrayList<TextView>();
    private ArrayList<View> priceButtons = new ArrayList<View>();
    private ArrayList<View> checkedMarks = new ArrayList<View>();


    /**
     * Half the horizontal travel of the tier indicator; the left position is -indicatorOffset and
     * the right is +indicatorOffset.
     */
    private int indicatorOffset = 0;
    /**
     * Tracks the side the indicator rests on, so a repeated check of the same radio does not
     * replay the slide.
     */
    private int indicatorPosition = 1;  //指示器的位置， 1-左， 2-右
    private TranslateAnimation indicatorAnimation = null;//游标动画

    /**
     * Kept so the insufficient-balance top-up callback can show the same confirm dialog again.
     */
    private AlertDialog payDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before any view exists; its callbacks reach nobel and the price state
        // through applyGuardGid.
        loadGuardList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.shop_noble_layout, null);
        // Must run before any price update, because it fills the four parallel lists that
        // updatePriceTexts and highlightPriceTab index by position 0..3.
        bindViews(view);
        view.findViewById(R.id.choosePeopleLayout).setOnClickListener(this);

        view.findViewById(R.id.rl_exclusive_car).setOnClickListener(this);
        view.findViewById(R.id.rl_god_mode).setOnClickListener(this);
        view.findViewById(R.id.rl_identify_level).setOnClickListener(this);
        view.findViewById(R.id.rl_secret_album).setOnClickListener(this);

        View btn = view.findViewById(R.id.shop_now_open);
        CommonUtils.doNothing(btn);
        btn.setOnClickListener(this);

        normalRadio = view.findViewById(R.id.rb_noble_nomal);
        diamondRadio = view.findViewById(R.id.rb_noble_diamond);
        scrollView = view.findViewById(R.id.sv_noble_main);

        // Comes after normalRadio and diamondRadio are assigned, because the listener recolours
        // both.
        bindTypeSwitch(view);

        hostNameView = view.findViewById(R.id.choosePeopleName);

        Bundle bundle = getArguments();
        // A non-empty choosePeopleName means the anchor is preset, so the chooser button is
        // hidden.
        if (bundle != null) {
            String choosePeopleName = bundle.getString("choosePeopleName");
            if (CommonUtils.isNotEmptyString(choosePeopleName)) {
                hostNameView.setText(choosePeopleName);
                choosePeopleBtnView.setVisibility(View.GONE);
            }
            // TextUtils.isEmpty treats null like an empty string, so an anchorUid absent from the
            // arguments still blocks the buy button.
            anchorUid = bundle.getString("anchorUid");
            hostImage = bundle.getString("hostImage");
            trueLove = bundle.getBoolean("trueLove");
            fromLiveRoom = bundle.getBoolean("fromLiveRoom");
        }
        // Defaults match the first tab of the normal tier: type "1" month, and money equal to the
        // first normal price label.
        nobel = new Nobel();
        nobel.setHostImage(hostImage);
        nobel.setName("普通守护");
        nobel.setMoney("299000九币");
        nobel.setType("1");

        nobelType = "normal";
        priceIndex = 1;

        return view;
    }

    /**
     * 加载守护列表
     */
    private void loadGuardList() {
        HttpClient hc = HttpClient.getInstance();
        hc.post("https://api.liveshow.example/shop/getGuardList", null, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                Log.e("buynobel", "start");
                // This callback may run with no host activity, so the loading dialog is only
                // created when one is attached.
                if (getActivity() != null) {
                    loadingDialog = CommonUtils.createLoadingDialog2(getActivity(), "正在加载守护数据…", true);
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("buynobel", "onSuccess " + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (!TextUtils.isEmpty(responseString)) {

                    // Gson maps the whole body; a body that parses but has no data object takes
                    // the server-error toast branch.
                    nobelInfo = new Gson().fromJson(responseString, NobelInfo.class);
                    if (nobelInfo != null && nobelInfo.data != null) {
                        if (nobelInfo.data.guardlist != null && nobelInfo.data.guardlist.size() > 0) {
                            // Each guard name stores its gid, then its per-duration money comes
                            // from nbuytimelist for "普通守护" and from hbuytimelist for every other
                            // name.
                            for (Nobel n : nobelInfo.data.guardlist) {
                                guardGidMap.put(n.name, n.gid);
                                if ("普通守护".equals(n.name)) {
                                    if (nobelInfo.data.nbuytimelist != null) {
                                        for (Nobel nn : nobelInfo.data.nbuytimelist) {
                                            guardGidMap.put(n.name + nn.type, nn.money);
                                        }

                                    }
                                } else {
                                    if (nobelInfo.data.hbuytimelist != null) {
                                        for (Nobel nn : nobelInfo.data.hbuytimelist) {
                                            guardGidMap.put(n.name + nn.type, nn.money);
                                        }

                                    }
                                }


                            }
                        }
                        // Runs whether or not guardlist had entries; with an empty map, get
                        // returns null and nobel's gid becomes null.
                        applyGuardGid();


                    } else {
                        CommonUtils.showToast("服务器异常");
                    }

                } else {
                    CommonUtils.showToast("服务器异常");
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("buyvip", "onFailure" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                CommonUtils.showToast("加载守护金额失败");
                // Called on failure as well, so the money still matches the current tier and tab
                // from the local table.
                applyGuardGid();
            }
        });
    }


    private void applyGuardGid() {
        // Looks up by tier name only, so after a tier switch the gid follows the new name, while
        // nobel.type (the month count) is kept.
        nobel.setGid(guardGidMap.get(nobel.name));
        // Recomputes money for the current tier and tab; money therefore comes from the local
        // table in updateMoneyByType, not from the money entries in guardGidMap.
        updateMoneyByType(nobelType, priceIndex);
    }

    /**
     * 绑定守护类型切换
     *
     * @param view
     */
    private void bindTypeSwitch(View view) {
        RadioGroup rg = view.findViewById(R.id.rg_noble_type);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each branch sets the tier string and the tier name first, because applyGuardGid
                // after the switch reads both.
                switch (checkedId) {
                    case R.id.rb_noble_nomal: // 普通
                        nobelType = "normal";
                        nobel.setName("普通守护");
                        updatePriceTexts(nobelType);
                        normalRadio.setTextColor(getResources().getColor(R.color.white_bg));
                        diamondRadio.setTextColor(getResources().getColor(R.color.ns_main_title_bg));
                        // Slides from +offset back to -offset only when the indicator is on the
                        // right, then records the left position.
                        if (indicatorPosition == 2) {
                            slideIndicator(vernierView, indicatorOffset, -indicatorOffset);
                            indicatorPosition = 1;
                        }
                        break;
                    case R.id.rb_noble_diamond: //钻石
                        nobelType = "diamond";
                        nobel.setName("钻石守护");
                        updatePriceTexts(nobelType);
                        normalRadio.setTextColor(getResources().getColor(R.color.ns_main_title_bg));
                        diamondRadio.setTextColor(getResources().getColor(R.color.white_bg));
                        // Slides from -offset to +offset; together with the branch above this
                        // keeps indicatorPosition and the animation end point in step.
                        if (indicatorPosition == 1) {
                            slideIndicator(vernierView, -indicatorOffset, indicatorOffset);
                            indicatorPosition = 2;
                        }
                        break;
                }
                // Runs for every checked change, including ids that matched neither case, and then
                // only refreshes gid and money.
                applyGuardGid();
            }
        });
    }


    private void bindViews(View view) {
        choosePeopleBtnView = view.findViewById(R.id.choosePeopleBtn);
        vernierView = view.findViewById(R.id.shop_noble_vernier);
        indicateImage = view.findViewById(R.id.iv_noble_indicate);

        // Needs indicateImage and vernierView, so it is called right after those two lookups.
        initIndicatorPosition();

        View shopOne = view.findViewById(R.id.ll_shop_one);
        View shopTwo = view.findViewById(R.id.ll_shop_two);
        View shopThree = view.findViewById(R.id.ll_shop_three);
        View shopFour = view.findViewById(R.id.ll_shop_four);

        shopOne.setOnClickListener(this);
        shopTwo.setOnClickListener(this);
        shopThree.setOnClickListener(this);
        shopFour.setOnClickListener(this);

        // Insertion order defines the index shared by priceButtons, priceTextViews,
        // convertTextViews and checkedMarks: position 0 is the one-month tab, position 3 the
        // twelve-month tab.
        priceButtons.add(shopOne);
        priceButtons.add(shopTwo);
        priceButtons.add(shopThree);
        priceButtons.add(shopFour);

        TextView moneyOne = view.findViewById(R.id.tv_moner_one);
        TextView moneyTwo = view.findViewById(R.id.tv_moner_two);
        TextView moneyThree = view.findViewById(R.id.tv_moner_three);
        TextView moneyFour = view.findViewById(R.id.tv_moner_four);
        priceTextViews.add(moneyOne);
        priceTextViews.add(moneyTwo);
        priceTextViews.add(moneyThree);
        priceTextViews.add(moneyFour);


        TextView convertOne = view.findViewById(R.id.tv_convert_one);
        TextView convertTwo = view.findViewById(R.id.tv_convert_two);
        TextView convertThree = view.findViewById(R.id.tv_convert_three);
        TextView convertFour = view.findViewById(R.id.tv_convert_four);
        convertTextViews.add(convertOne);
        convertTextViews.add(convertTwo);
        convertTextViews.add(convertThree);
        convertTextViews.add(convertFour);

        View checkedViewOne = view.findViewById(R.id.shop_ischecked_one);
        View checkedViewTwo = view.findViewById(R.id.shop_ischecked_two);
        View checkedViewThree = view.findViewById(R.id.shop_ischecked_three);
        View checkedViewFour = view.findViewById(R.id.shop_ischecked_four);

        checkedMarks.add(checkedViewOne);
        checkedMarks.add(checkedViewTwo);
        checkedMarks.add(checkedViewThree);
        checkedMarks.add(checkedViewFour);
    }


    /**
     * Highlights exactly one tab and resets the other three; an index outside 1..4 leaves all four
     * unhighlighted.
     */
    private void highlightPriceTab(int index) {
        for (int i = 0; i < priceTextViews.size(); i++) {
            // Converts the one-based index to the zero-based list position, e.g. index 3
            // highlights position 2.
            if (i + 1 == index) {
                priceButtons.get(i).setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
                checkedMarks.get(i).setVisibility(View.VISIBLE);
                priceTextViews.get(i).setTextColor(Color.parseColor("#ff638a"));
            } else {
                priceButtons.get(i).setBackgroundResource(R.drawable.shape_noble_price_rbtn_transparent_nomal);
                checkedMarks.get(i).setVisibility(View.INVISIBLE);
                priceTextViews.get(i).setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choosePeopleLayout:
                // Passes the global current user, which may be null; the callee then opens login
                // instead of loading.
                loadFollowedAnchors(NineShowApplication.currentUser);
                break;

            /**
             * 打开专属身份介绍
             */
            case R.id.rl_identify_level:
                LogUtil.error("statrt_dialog_1");
                // The numbers 1, 2, 3 and 5 choose which image showIdentifyDialog makes visible;
                // no row here passes 4.
                showIdentifyDialog(1);
                break;
            /**
             * 打开专喜驾车介绍
             */
            case R.id.rl_exclusive_car:
                LogUtil.error("statrt_dialog_2");
                showIdentifyDialog(2);
                break;
            /**
             * 打开上帝模式介绍
             */
            case R.id.rl_god_mode:
                LogUtil.error("statrt_dialog_3");
                showIdentifyDialog(3);
                break;
            /**
             * 打开私密相册介绍
             */
            case R.id.rl_secret_album:
                LogUtil.error("statrt_dialog_5");
                showIdentifyDialog(5);
                break;
            /**
             * 点击立即开通
             */
            case R.id.shop_now_open:
                // Checks the target anchor before the price dialog, so the confirm dialog always
                // has an anchor id to send.
                if (TextUtils.isEmpty(anchorUid)) {
                    ToastUtils.showToast(NineShowApplication.appContext,"您尚未选择守护主播");
                    return;
                }
                showPayConfirmDialog(getActivity());

                break;

            // Each tab sets the index, the month string sent as "month", the money and then the
            // highlight; e.g. tab 2 on the normal tier gives type "3" and money "897000九币".
            case R.id.ll_shop_one:
                priceIndex = 1;
                nobel.setType("1");
                updateMoneyByType(nobelType, priceIndex);
                highlightPriceTab(priceIndex);
                break;
            case R.id.ll_shop_two:
                priceIndex = 2;
                nobel.setType("3");
                updateMoneyByType(nobelType, priceIndex);
                highlightPriceTab(priceIndex);
                break;
            case R.id.ll_shop_three:
                priceIndex = 3;
                nobel.setType("6");
                updateMoneyByType(nobelType, priceIndex);
                highlightPriceTab(priceIndex);
                break;
            case R.id.ll_shop_four:
                priceIndex = 4;
                nobel.setType("12");
                updateMoneyByType(nobelType, priceIndex);
                highlightPriceTab(priceIndex);
                break;
        }
    }

    /**
     * 展示身份详情
     *
     * @param type
     */
    private void showIdentifyDialog(int type) {
        // 处理对话框
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomBgTransparentDialog)
                .create();
        // The dialog is shown before setContentView, because the window is replaced by the
        // inflated layout once it exists.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        View view = View.inflate(getContext(), R.layout.fragment_nobel_identify, null);
        // Only the matching image is made visible; any other type shows the layout with none of
        // the four turned on.
        switch (type) {
            case 1:
                view.findViewById(R.id.iv_1).setVisibility(View.VISIBLE);
                break;
            case 2:
                view.findViewById(R.id.iv_2).setVisibility(View.VISIBLE);
                break;
            case 3:
                view.findViewById(R.id.iv_3).setVisibility(View.VISIBLE);
                break;
            case 5:
                view.findViewById(R.id.iv_5).setVisibility(View.VISIBLE);
                break;


        }
        view.findViewById(R.id.iv_delet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only while the host is alive and the dialog is still up, so a double
                // tap does not dismiss twice.
                if (!getActivity().isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        window.setContentView(view);


    }

    /**
     * Changes only the displayed labels; the selected money is set by updateMoneyByType. The label
     * strings must stay equal to the money strings there.
     */
    protected void updatePriceTexts(String type) {
        if (TextUtils.equals(type, "normal")) {
            priceTextViews.get(0).setText("299000九币");
            priceTextViews.get(1).setText("897000九币");
            priceTextViews.get(2).setText("1794000九币");
            priceTextViews.get(3).setText("3588000九币");

            // Per-month equivalents: the first two durations show the full monthly rate, and the
            // six- and twelve-month tabs show a lower one.
            convertTextViews.get(0).setText("折合¥299/一月");
            convertTextViews.get(1).setText("折合¥299/一月");
            convertTextViews.get(2).setText("折合¥276/一月");
            convertTextViews.get(3).setText("折合¥276/一月");
        } else if (TextUtils.equals(type, "diamond")) {
            priceTextViews.get(0).setText("499000九币");
            priceTextViews.get(1).setText("1497000九币");
            priceTextViews.get(2).setText("2994000九币");
            priceTextViews.get(3).setText("5988000九币");

            convertTextViews.get(0).setText("折合¥499/一月");
            convertTextViews.get(1).setText("折合¥499/一月");
            convertTextViews.get(2).setText("折合¥460.6/一月");
            convertTextViews.get(3).setText("折合¥460.6/一月");
        }
    }

    /**
     * A null user opens the login screen and sends no request; otherwise the user's token goes
     * into the query string of the request.
     */
    public void loadFollowedAnchors(UserBase currentUser) {
        if (currentUser == null) {

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            return;
        }

        HttpClient hc = HttpClient.getInstance();
        hc.post("https://api.liveshow.example/index.php/user/getSubscribeList?token=" + currentUser.getToken(), null, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = CommonUtils.createLoadingDialog2(getActivity(), "获取您所关注的主播...", true);
                loadingDialog.show();

            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String responseString) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (responseString != null) {
                    LogUtil.infoWithTag("ShopNobelFragment", "responseString = " + responseString);
                    try {
                        JSONObject json = new JSONObject(responseString);
                        String code = json.optString("code");
                        // optString turns a numeric or string code into text, so either form of
                        // 200 passes this comparison.
                        if ("200".equals(code)) {

                            followArray = json.optJSONArray("data");
                            // Cleared before parsing, so a repeated tap replaces the list instead
                            // of appending to it.
                            hostList.clear();
                            for (int i = 0; i < followArray.length(); i++) {

                                JSONObject jsonObject2 = followArray.getJSONObject(i);

                                Anchor anchor = new Anchor();
                                anchor.setHostImage(jsonObject2.optString("headimage"));
                                anchor.setUid(jsonObject2.optString("followuid"));
                                anchor.setNickName(jsonObject2.optString("nickname"));
                                anchor.setIsPlay(jsonObject2.optString("status"));
                                anchor.setRoomId(jsonObject2.optString("rid"));
                                anchor.setRoomType(jsonObject2.optInt("roomType"));
                                // creditlevel is read as an int (0 when absent) and stored as its
                                // decimal string.
                                anchor.setCredit(jsonObject2.optInt("creditlevel") + "");
                                hostList.add(anchor);
                            }

                            // The host list page opens only when at least one followed anchor was
                            // parsed; parse errors are caught and only printed.
                            if (hostList.size() == 0) {
                                CommonUtils.showToast("您尚未关注任何主播");
                            } else {
                                openHostList();
                            }
                        } else {

                            CommonUtils.showToast("获取您关注主播失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            }
        });
    }

    private void openHostList() {
        Intent intent = null;

        intent = new Intent(getActivity(), SubPageActivity.class);

        // The target fragment class goes in as an extra, and the list goes in through a Bundle
        // merged into the intent extras under "HOST_LIST".
        intent.putExtra("CLASSFRAMENT", HostListFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("HOST_LIST", hostList);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * 初始化游标位置
     */
    private void initIndicatorPosition() {
        // The view is not laid out yet, so it is measured with UNSPECIFIED specs to get its
        // natural width.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        indicateImage.measure(w, h);
        int width = indicateImage.getMeasuredWidth();
        if (width != 0) {
            // For example, a measured width of 320 gives 320/2 + 320/32 = 160 + 10 = 170 pixels of
            // offset.
            indicatorOffset = width / 2 + width / 32;
            slideIndicator(vernierView, 0, -indicatorOffset);
            indicatorPosition = 1;
        } else {
            // When measuring yields 0, a quarter of the screen's short side is used, e.g. 1080
            // gives 270.
            indicatorOffset = NineShowApplication.getScreenShortSide(getContext()) / 4;


            // Starts from 0 and ends at -offset, so the indicator opens on the left, in line with
            // the normal radio.
            slideIndicator(vernierView, 0, -indicatorOffset);
            indicatorPosition = 1;
        }
    }

    /**
     * 判断当前时间是否在活动时间段内
     */
    public boolean isInActivityPeriod() {
        // Both bounds are inclusive; any parse exception is swallowed and the method returns
        // false.
        try {
            long startTime = CommonUtils.parseDateMillis("2018-08-15 00:00:00","yyyy-MM-dd HH:mm:ss");
            long endTime = CommonUtils.parseDateMillis("2018-08-20 23:59:59","yyyy-MM-dd HH:mm:ss");
            long nowTime = System.currentTimeMillis();
            if (nowTime >= startTime && nowTime <= endTime) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Sends the "show_true_love" broadcast before finishing the host activity, so the broadcast
     * goes out while this fragment still has an activity.
     */
    public void finishWithTrueLoveShow() {
        BroadcastManager.getInstance().sendBroadcast("show_true_love");
        getActivity().finish();
    }

    /**
     * 游标滑动动画
     *
     * @param fromXDelta
     * @param toXDelta
     */
    private void slideIndicator(final View target, int fromXDelta, int toXDelta) {
        // Any running slide is cancelled first, so two quick tier switches never stack two
        // translations.
        if (indicatorAnimation != null) {
            indicatorAnimation.cancel();
            indicatorAnimation = null;
        }
        indicatorAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        indicatorAnimation.setDuration(200);
        // Fill-after keeps the view at the end offset; each new slide must therefore start from
        // where the last one ended, which the callers pass as fromXDelta.
        indicatorAnimation.setFillAfter(true);
        target.startAnimation(indicatorAnimation);
    }

    /**
     * 根据时长选项更新价格
     */
    protected void updateMoneyByType(String type, int index) {

        // Stores the index as well, so applyGuardGid later recomputes with the same tab.
        priceIndex = index;

        // An index outside 1..4, or a tier other than the two known ones, leaves the previous
        // money unchanged.
        switch (index) {
            case 1:
                if (type.equals("normal")){
                    nobel.setMoney("299000九币");
                }else if(type.equals("diamond")){
                    nobel.setMoney("499000九币");
                }

                break;
            case 2:
                if (type.equals("normal")){
                    nobel.setMoney("897000九币");
                }else if(type.equals("diamond")){
                    nobel.setMoney("1497000九币");
                }
                break;
            case 3:
                if (type.equals("normal")){
                    nobel.setMoney("1794000九币");
                }else if(type.equals("diamond")){
                    nobel.setMoney("2994000九币");
                }
                break;
            case 4:
                if (type.equals("normal")){
                    nobel.setMoney("3588000九币");
                }else if(type.equals("diamond")){
                    nobel.setMoney("5988000九币");
                }
                break;
            default:
                break;
        }
    }

    private void showPayConfirmDialog(Context context) {


        StringBuffer priceString = new StringBuffer();
        // 计算显示的价格
        try {
            // Builds the display price from nobel's money string, which the shown code always sets
            // to digits followed by "九币".
            String temp = nobel.getMoney();
            String number = temp;
            // The currency suffix is cut off before parsing; a string without it is parsed whole.
            int pos = temp.indexOf("九币");
            if (pos != -1) {
                number = temp.substring(0, pos);
            }
            int allMoney = Integer.valueOf(number);

            // With the half-price flag set, "897000九币" on type "3" becomes 897000 / 2 = 448500,
            // shown as "448500/3个月(已半价)"; integer division drops any odd remainder.
            if (UserReturnHelper.instance.isHalfPrice()) {
                priceString.append(allMoney / 2 + "/" + nobel.type + "个月(已半价)");
            } else {
                priceString.append(allMoney + "/" + nobel.type + "个月");
            }
        } catch (Exception e) {
            // If parsing fails, the raw money string is shown unchanged with the same month
            // suffix.
            e.printStackTrace();
            priceString.append(nobel.getMoney() + "/" + nobel.type + "个月");
        }

        // The dialog is kept in payDialog; the host name comes from the label text, not from
        // nobel. Only the confirm callback goes on to a purchase.
        payDialog = CommonUtils.showShopVipDialog(context, false, nobel.getHostImage(), hostNameView.getText().toString(),
                priceString.toString(), nobelType, null, new CommonUtils.ConfirmCallback() {

                    @Override
                    public void confirm(String flag) {

                        UserBase user = NineShowApplication.currentUser;
                        if (user == null) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                            return;
                        }else{
                            // A user with family_module equal to 1 gets the hint dialog and no
                            // purchase request.
                            if (user!=null && user.getFamily_module() == 1) {
                                new ParentsModleHintDialog(getActivity()).show();
                                return;
                            }
                                buyGuard();
                        }


                    }

                    @Override
                    public void cancle() {

                    }
                });


    }

    /**
     * 询问进真爱团
     *
     * @param context
     */
    private void showJoinTrueLoveDialog(Context context) {

        // Cancel goes on to the same pay confirm dialog; confirm leaves the shop through
        // finishWithTrueLoveShow.
        CommonUtils.showTitledConfirmDialog(getActivity(), "立即加入", "继续开通守护", "七夕福利：真爱团开通守护可抽取真爱福袋，是否先加入真爱团",
                AppConstants.typeThree,
                new CommonUtils.ConfirmCallback() {

                    @Override
                    public void cancle() {
                        showPayConfirmDialog(context);
                    }

                    @Override
                    public void confirm(String flag) {
                        finishWithTrueLoveShow();
                    }
                });
    }

    //购买守护
    private void buyGuard() {

        // The login check is repeated here because the request needs a logged-in session.
        if (NineShowApplication.currentUser == null) {
            CommonUtils.showToast("请登录！");
            return;
        }
        HttpClient hc = HttpClient.getInstance();
        NSRequestParams requestParams = new NSRequestParams();
        LogUtil.error("打印值GID" + nobel.gid + "month" + nobel.type + "anchor_uid" + anchorUid);
        // Only gid, month count and anchor are sent; the amount shown in the confirm dialog is not
        // part of the request.
        requestParams.put("gid", nobel.gid);
        requestParams.put("month", nobel.type);
        requestParams.put("anchor_uid", anchorUid);
        hc.post("https://api.liveshow.example/shop/buyGuard", requestParams, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                Log.e("buynobel", "start");
                loadingDialog = CommonUtils.createLoadingDialog2(getActivity(), "购买中...", true);
                loadingDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("buynobel", "onSuccess" + responseString);
                loadingDialog.dismiss();
                if (responseString != null) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        String code = json.optString("code");

                        // The gid is read again when the response arrives, so it is the value at
                        // that moment.
                        handleBuyResult(code, json, nobel.gid);

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("购买失败，请重试！");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("buyvip", "onFailure" + responseString);
                loadingDialog.dismiss();
            }
        });


    }

    /**
     * 处理购买请求响应
     */
    private void handleBuyResult(String code, JSONObject json, String gid) {
        // On success the body's "data" is read as an array, and the first element's money and
        // tokencoin overwrite the current user's balances.
        if ("200".equals(code)) {
            CommonUtils.showToast("购买成功");
            JSONArray data = json.optJSONArray("data");
            if (data.length() > 0) {
                try {
                    JSONObject dataJson = data.getJSONObject(0);
                    if (NineShowApplication.currentUser != null) {
                        NineShowApplication.currentUser.setMoney(dataJson.optLong("money"));
                        NineShowApplication.currentUser.setTokencoin(dataJson.optLong("tokencoin"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sent after a successful purchase whether or not the balance fields were present.
            BroadcastManager.getInstance().sendBroadcast("act_guard_success",1048581,null);
        } else if ("4305".equals(code)) {
            // Code 4305 only shows a message and changes no state.
            CommonUtils.showToast("已经存在欲购买的贵族守护，或者已存在的比欲购买的等级高");
        } else if ("4301".equals(code)) {
            // Code 4301 goes to the top-up path, which may reopen the saved pay dialog.
            handleInsufficientBalance(json);

        } else if ("9002".equals(code) || "9003".equals(code)) {
            // Codes 9002 and 9003 pass the raw code and the server's message to the account
            // identity dialog.
            AccountIdentityDialog.Companion.showDialog(getContext(), code, json.optString("message"));
        } else {
            CommonUtils.showToast("购买失败");
        }
    }

    /**
     * 处理余额不足
     */
    private void handleInsufficientBalance(JSONObject json) {
        // The toast is always shown; the top-up dialog needs a "data" object, and here data is
        // read as an object rather than an array.
        ToastUtils.show(getContext().getString(R.string.yue_not_enough));
        JSONObject data = json.optJSONObject("data");
        if (data == null) return;

        // A missing diffMoney is passed as 0.
        long diffMoney = data.optLong("diffMoney", 0);
        ZhiFuFastCDialog.Companion.show(getActivity(),
                0,
                diffMoney,
                () -> {
                    // After the top-up dialog's callback, the same confirm dialog opens again with
                    // its earlier price and anchor.
                    if (payDialog != null) {
                        payDialog.show();
                    }
                }
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is handled; its "pay_tag" extra decides whether onResume scrolls to
        // the top.
        if (101 == resultCode) {
            needScrollToTop = data.getBooleanExtra("pay_tag", false);
        }
    }

    @Override
    public boolean isBroadcastEnabled() {
        return true;
    }

    @Override
    public void addActions(IntentFilter filter) {
        super.addActions(filter);
        // Adds the action that onReceive handles, so a selected anchor can reach this page.
        filter.addAction("search_concern_clicke");

    }

    @Override
    public void onReceive(String action, int notifyType, Bundle data) {
        super.onReceive(action, notifyType, data);

        if ("search_concern_clicke".equals(action)) {
            // The broadcast carries the chosen Anchor under the same key as the action name.
            Anchor anchor = (Anchor) data.getSerializable("search_concern_clicke");
            // Setting anchorUid unblocks the buy button, and the host image and name feed the next
            // confirm dialog.
            anchorUid = anchor.getUid();
            hostNameView.setText(anchor.getNickName());
            nobel.setHostImage(anchor.getHostImage());
            nobel.setNobelHostName(anchor.getNickName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needScrollToTop) {
            // Posted so the scroll runs after the pending layout pass.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
            // Cleared at once, so later resumes keep the user's scroll position.
            needScrollToTop = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses whichever request's loading dialog is still up when the page stops.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 启动二级页面
     *
     * @param claz
     * @param feature 表示贵族特权的种类，目前由如下值：identify(专属身份)、exclusive_car(专喜驾车)、exclusive_color(专属弹幕)、
     *                growup(专属成长)、god_mode(上帝模式)、secret(私密相册)、 取值由上面右边的变量定义
     */
    public void startSubPage(Class<? extends Fragment> claz, String feature) {
        Intent intent = new Intent(getActivity(), SubPageActivity.class);
        intent.putExtra("CLASSFRAMENT", claz);
        Bundle bundle = new Bundle();
        // The feature goes in a nested Bundle under the "bundle" extra, unlike openHostList, which
        // merges its bundle into the extras.
        bundle.putString("nobel_feature", feature);
        intent.putExtra("bundle", bundle);
        // Started with request code 200; onActivityResult reacts to result code 101 only, whatever
        // the request code.
        startActivityForResult(intent, 200);
    }

    @Override
    public boolean isActionBarVisible() {
        return true;
    }

    @Override
    public String getTitle() {
        return "商城守护";
    }
}
