/*
 * Drives a VIP purchase screen. A rotary title switch picks one of four tiers, four plan cells
 * pick a duration, and the shown prices are computed from a multiplier for each tier. The
 * catalogue used for the real order is parsed from a bundled raw JSON resource into vipBeans once
 * the activity exists. The open button checks login and family mode, optionally looks up a friend
 * account over HTTP, then shows a bottom confirmation dialog whose confirm posts the order. The
 * reply code decides between updating the cached user, showing a message or opening a top-up
 * dialog. The fields vipLevel and selectedPlan carry the current choice through all of these
 * steps.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VipBean;
import com.ixvavel.sixninexiu.bean.VipBean.Vip;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils.ConfirmCallback;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;
import com.ixvavel.sixninexiu.view.mypagerview.LoopRotarySwitchView;
import com.ixvavel.sixninexiu.view.mypagerview.OnPagerItemSelectedListener;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is its own click listener for the four plan cells and the open button; onClick
 * dispatches on the view id.
 */
public class ShopVipFragment extends BaseFragment3 implements View.OnClickListener {

    /**
     * Layout inflated in onCreateView; every later lookup for tier texts and visibility toggles
     * goes through it, so those methods need the view to exist first.
     */
    private View rootView;

    /**
     * Loading dialog shared by the friend lookup and the purchase request; each request's onStart
     * replaces it, and the matching onSuccess or onFailure dismisses whichever dialog is current
     * at that moment.
     */
    private Dialog progressDialog;

    /**
     * Confirmation dialog built by showBuyVipDialog; kept as a field so its buttons can dismiss
     * it, and so the top-up callback in showInsufficientBalance can show it again after confirm
     * dismissed it.
     */
    private AlertDialog vipDialog;

    private TextView openNowButton;

    /**
     * Tier switcher; the selection listener set in initPagerTitle is the only caller of
     * showVipLevelView, and so the only path that changes vipLevel after creation.
     */
    private LoopRotarySwitchView vipTitleSwitchView;

    /**
     * Catalogue parsed in loadVipShopData and indexed by vipLevel when buying, so its order must
     * match the four tier pages, with position 0 for the first page.
     */
    private ArrayList<VipBean> vipBeans;

    /*
     * 好友盈利
     */
    private CheckBox friendCheckBox;
    /**
     * Friend id entry; friendIdWatcher ticks or unticks friendCheckBox as this text becomes
     * non-empty or empty.
     */
    private EditText friendIdInput;
    /**
     * Friend id for the current attempt: cleared on every open tap, set from the input only when
     * the checkbox is ticked, then passed to the dialog, the price text and the order request.
     */
    private String friendId;

    /**
     * Tier codes accepted by updatePricesByTier; showVipLevelView maps page 0 to code 1 and so on,
     * up to page 3 to code 4.
     */
    private final int levelOneCode = 1, levelTwoCode = 2, levelThreeCode = 3, levelFourCode = 4;

    /**
     * Price multipliers for the tier codes: code 1 uses 1, code 2 uses 4, code 3 uses 10 and code
     * 4 uses 20.
     */
    private final int oneUnit = 1, fourUnit = 4, tenUnit = 10, twentyUnit = 20;

    private final String coinUnit = "九币";

    // 当前选择的购买计划 0：一个月 1：三个月 2：六个月 3：十二个月
    private int selectedPlan = 0;

    // vip等级：
    private int vipLevel = 0;
    /**
     * Page indices of the tier switcher; they serve as case labels in showVipLevelView and are the
     * values stored in vipLevel.
     */
    private final int baseLevel = 0, levelIndexOne = 1, levelIndexTwo = 2, levelIndexThree = 3;

    /**
     * Coin prices shown in the plan cells. showBuyVipDialog reads their current text back to build
     * the confirmation amount, so updatePriceTexts must have filled them before a purchase.
     */
    private TextView oneMonthPriceView, threeMonthPriceView, sixMonthPriceView, twelveMonthPriceView;

    // 各个计划的价格（折合）
    private ArrayList<TextView> discountPriceViews = new ArrayList<TextView>();

    // 选择计划时需要变换背景色的View
    private ArrayList<View> planBackgroundViews = new ArrayList<View>();

    // 选中状态的View
    private ArrayList<View> planCheckedViews = new ArrayList<View>();

    // 各个计划的价格View
    private ArrayList<TextView> planPriceViews = new ArrayList<TextView>();

    public ShopVipFragment() {
        super();
    }

    /**
     * Reads the bundled shop JSON and rebuilds vipBeans with one VipBean per element of
     * retval.vip, keeping its name and id. Each bean gets a Vip item for every non-empty price
     * field, in the fixed order oneMonth, unitprice, threeMonth, sixMonth, twelveMonth. List
     * positions therefore shift when a field is missing: with no unitprice, position 1 holds the
     * three-month item. A false success flag shows msg as a toast; a parse exception is only
     * printed, leaving vipBeans partly filled or unchanged.
     */
    public void loadVipShopData() {
        InputStream stream = getResources().openRawResource(R.raw.shop);
        String result = CommonUtils.readStreamToString(stream);
        // When readStreamToString returns null nothing is parsed, and vipBeans keeps its previous
        // value.
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                boolean success = json.optBoolean("success");
                if (success) {
                    JSONObject retvalObj = json.optJSONObject("retval");
                    JSONArray vipArray = retvalObj.optJSONArray("vip");
                    vipBeans = new ArrayList<VipBean>();
                    for (int i = 0; i < vipArray.length(); i++) {
                        JSONObject jsonObject = vipArray.getJSONObject(i);
                        VipBean vipBean = new VipBean();
                        String vipName = jsonObject.optString("name");
                        vipBean.setVipName(vipName);
                        String vipType = jsonObject.optString("id");
                        vipBean.setVipType(vipType);
                        ArrayList<Vip> vips = new ArrayList<VipBean.Vip>();

                        // A Vip object is created for every field, but it is added to the list
                        // only when its price string is non-empty.
                        Vip vip = vipBean.new Vip();
                        String oneMonthPrice = jsonObject.optString("oneMonth");
                        if (CommonUtils.isNotEmptyString(oneMonthPrice)) {
                            vip.setMonth("1");
                            vip.setPrice(oneMonthPrice);
                            vips.add(vip);
                        }

                        Vip vip2 = vipBean.new Vip();
                        // unitprice is also stored with month "1", so an entry that has both
                        // oneMonth and unitprice gets two one-month items in a row.
                        String unitprice = jsonObject.optString("unitprice");
                        if (CommonUtils.isNotEmptyString(unitprice)) {
                            vip2.setMonth("1");
                            vip2.setPrice(unitprice);
                            vips.add(vip2);
                        }

                        Vip vip3 = vipBean.new Vip();
                        String threeMonthPrice = jsonObject.optString("threeMonth");
                        if (CommonUtils.isNotEmptyString(threeMonthPrice)) {
                            vip3.setMonth("3");
                            vip3.setPrice(threeMonthPrice);
                            vips.add(vip3);
                        }

                        Vip vip6 = vipBean.new Vip();
                        String sixMonthPrice = jsonObject.optString("sixMonth");
                        if (CommonUtils.isNotEmptyString(sixMonthPrice)) {
                            vip6.setMonth("6");
                            vip6.setPrice(sixMonthPrice);
                            vips.add(vip6);
                        }

                        Vip vip12 = vipBean.new Vip();
                        String twelveMonthPrice = jsonObject.optString("twelveMonth");
                        if (CommonUtils.isNotEmptyString(twelveMonthPrice)) {
                            vip12.setMonth("12");
                            vip12.setPrice(twelveMonthPrice);
                            vips.add(vip12);
                        }

                        vipBean.setVipData(vips);
                        vipBeans.add(vipBean);

                    }

                } else {
                    CommonUtils.showToast(json.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the layout already exists; each call
        // replaces vipBeans with a fresh list.
        loadVipShopData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each plan cell stores its 0-based index in selectedPlan and passes the 1-based index
            // to updatePlanSelection, which highlights the cell at position index minus 1.
            case R.id.ll_shop_one:
                resetPlanSelection(0);
                selectedPlan = 0;
                updatePlanSelection(1);
                break;

            case R.id.ll_shop_two:
                resetPlanSelection(1);
                selectedPlan = 1;
                updatePlanSelection(2);
             break;

            case R.id.ll_shop_three:
                resetPlanSelection(2);
                selectedPlan = 2;
                updatePlanSelection(3);
                break;

            case R.id.ll_shop_four:
                resetPlanSelection(3);
                selectedPlan = 3;
                updatePlanSelection(4);
                break;

            case R.id.shop_now_open:
                if (getActivity() != null) {
                    // Reset before every attempt so an id from an earlier tap never reaches a
                    // purchase made without the friend option.
                    friendId = null;//购买之前重置        被邀请人的Id
                    // Without a logged-in user the flow hands off to CommonUtils.initLoginHelper
                    // and stops, so no lookup or dialog follows.
                    if (NineShowApplication.currentUser == null) {
                        CommonUtils.initLoginHelper(getActivity(), getString(R.string.live_login_more));
                        return;
                    }
                        UserBase user = NineShowApplication.currentUser;
                        // Accounts with family_module equal to 1 get ParentsModleHintDialog
                        // instead of the purchase flow.
                        if (user != null && user.getFamily_module() == 1) {
                            new ParentsModleHintDialog(getActivity()).show();
                            return;
                        }

                    // With the friend box ticked, the trimmed input is required: an empty id only
                    // shows a toast, and a non-empty id goes through searchFriendAccount, whose
                    // reply decides whether the dialog opens. Without the box, the dialog opens
                    // directly with a null friendId.
                    if (friendCheckBox.isChecked()) {
                        friendId = friendIdInput.getText().toString().trim();
                        if (TextUtils.isEmpty(friendId)) {
                            Toast.makeText(getActivity(), "请输入好友的靓号", Toast.LENGTH_SHORT).show();
                        } else {
                            searchFriendAccount(friendId);
                        }
                    } else {
                        showBuyVipDialog(getActivity(), vipLevel, selectedPlan, friendId);
                    }
                }
                break;
            default:
                break;
        }
    }

    private class VipPagerAdapter extends PagerAdapter {

        private List<Integer> drawableIds;
        private LayoutInflater layoutInflater;

        public VipPagerAdapter(Context outer, List<Integer> drawableIds) {
            this.drawableIds = drawableIds;
            layoutInflater = LayoutInflater.from(outer);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return drawableIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View vipItemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.shop_vip_item, null);

            vipItemLayout.findViewById(R.id.iv_vip_item).setBackgroundResource(drawableIds.get(position));
            container.addView(vipItemLayout);
            return vipItemLayout;
        }

        @Override
        public float getPageWidth(int position) {
            return 0.39f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the choice to the first plan and base tier, then fills four index-aligned lists:
        // position i of planBackgroundViews, discountPriceViews, planCheckedViews and
        // planPriceViews all belong to plan i (one, three, six and twelve months).
        // updatePlanSelection and updatePriceTexts rely on that alignment.
        rootView = inflater.inflate(R.layout.shop_vip_fragment, null);
        int currentIndex = 0;
        selectedPlan = currentIndex;
        vipLevel = baseLevel;
        openNowButton = (TextView) rootView.findViewById(R.id.shop_now_open);
        vipTitleSwitchView = (LoopRotarySwitchView) rootView.findViewById(R.id.vp_vip_title);
        // initPagerTitle sets a listener on vipTitleSwitchView, so the switcher must be looked up
        // before this call.
        initPagerTitle(rootView);

        View mLlshopOne = rootView.findViewById(R.id.ll_shop_one);
        View mLlshopTwo = rootView.findViewById(R.id.ll_shop_two);
        View mLlshopThree = rootView.findViewById(R.id.ll_shop_three);
        View mLlshopFour = rootView.findViewById(R.id.ll_shop_four);

        mLlshopOne.setOnClickListener(this);
        mLlshopTwo.setOnClickListener(this);
        mLlshopThree.setOnClickListener(this);
        mLlshopFour.setOnClickListener(this);

        planBackgroundViews.add(mLlshopOne);
        planBackgroundViews.add(mLlshopTwo);
        planBackgroundViews.add(mLlshopThree);
        planBackgroundViews.add(mLlshopFour);

        TextView mTvcn1 = (TextView) rootView.findViewById(R.id.tv_convert_one);
        TextView mTvcn2 = (TextView) rootView.findViewById(R.id.tv_convert_two);
        TextView mTvcn3 = (TextView) rootView.findViewById(R.id.tv_convert_three);
        TextView mTvcn4 = (TextView) rootView.findViewById(R.id.tv_convert_four);

        discountPriceViews.add(mTvcn1);
        discountPriceViews.add(mTvcn2);
        discountPriceViews.add(mTvcn3);
        discountPriceViews.add(mTvcn4);

        View mLlshopOneIsChecked = rootView.findViewById(R.id.shop_ischecked_one);
        View mLlshopTwoIsChecked = rootView.findViewById(R.id.shop_ischecked_two);
        View mLlshopThreeIsChecked = rootView.findViewById(R.id.shop_ischecked_three);
        View mLlshopFourIsChecked = rootView.findViewById(R.id.shop_ischecked_four);
        planCheckedViews.add(mLlshopOneIsChecked);
        planCheckedViews.add(mLlshopTwoIsChecked);
        planCheckedViews.add(mLlshopThreeIsChecked);
        planCheckedViews.add(mLlshopFourIsChecked);
        oneMonthPriceView = (TextView) rootView.findViewById(R.id.shop_vip_one_montn_money);
        threeMonthPriceView = (TextView) rootView.findViewById(R.id.shop_vip_three_montn_money);
        sixMonthPriceView = (TextView) rootView.findViewById(R.id.shop_vip_six_montn_money);
        twelveMonthPriceView = (TextView) rootView.findViewById(R.id.shop_vip_twelve_montn_money);
        planPriceViews.add(oneMonthPriceView);
        planPriceViews.add(threeMonthPriceView);
        planPriceViews.add(sixMonthPriceView);
        planPriceViews.add(twelveMonthPriceView);

        friendCheckBox = (CheckBox) rootView.findViewById(R.id.shop_vip_ischecked);
        friendIdInput = (EditText) rootView.findViewById(R.id.shop_vip_friendid);

        resetPlanSelection(currentIndex);

        initListeners();

        return rootView;
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        CommonUtils.doNothing(openNowButton);
        openNowButton.setOnClickListener(this);
        // The watcher touches friendCheckBox, which is already assigned by this point in
        // onCreateView.
        friendIdInput.addTextChangedListener(friendIdWatcher);
    }

    /**
     * 按VIP等级显示防禁言相关视图
     */
    private void updateGodModeViews(int gradeType) {

        // Tier 0 hides the anti-mute row, the exclusive expression item, the VIP centre item and
        // the divider, and shows the placeholder instead; tiers 1 to 3 do the reverse. Only tier 3
        // gets the alternative tv_god_mode label.
        rootView.findViewById(R.id.rl_god_mode).setVisibility(gradeType == 0 ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.ll_god_placeholder).setVisibility(gradeType==0? View.VISIBLE:View.GONE);
        rootView.findViewById(R.id.ll_vip_exclusiveexpression).setVisibility(gradeType == 0 ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.ll_vip_center).setVisibility(gradeType == 0 ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.v_topvip_deliver).setVisibility(gradeType == 0? View.GONE : View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_god_mode)).setText(gradeType == 3 ? "防踢防禁" : "防禁言");
    }

    /**
     * Maps a tier code to its multiplier; a code outside 1 to 4 matches no case and leaves the
     * price texts unchanged.
     */
    private void updatePricesByTier(int tier) {
        switch (tier) {
            case levelOneCode:
                updatePriceTexts(oneUnit);
                break;
            case levelTwoCode:
                updatePriceTexts(fourUnit);
                break;
            case levelThreeCode:
                updatePriceTexts(tenUnit);
                break;
            case levelFourCode:
                updatePriceTexts(twentyUnit);
                break;
        }
    }

    /**
     * Writes each coin price as multiplier times a base of 50, 135, 255 or 480, times 1000, and
     * each per-month yuan figure as multiplier times base divided by the months. Integer division
     * truncates: with multiplier 1, six months shows 255 / 6 = 42. With multiplier 4, three months
     * shows 540000 coins and 540 / 3 = 180 per month.
     */
    private void updatePriceTexts(int unit) {
        // The coin text is the bare number followed by coinUnit with no separator; appendPriceSpan
        // parses it back by stripping that unit, so the two formats must stay in step.
        oneMonthPriceView.setText(unit * 50 * 1000 + coinUnit);
        discountPriceViews.get(0).setText("折合¥" + unit * 50 + "/月");
        threeMonthPriceView.setText(unit * 135 * 1000 + coinUnit);
        discountPriceViews.get(1).setText("折合¥" + unit * 135 / 3 + "/月");
        sixMonthPriceView.setText(unit * 255 * 1000 + coinUnit);
        discountPriceViews.get(2).setText("折合¥" + unit * 255 / 6 + "/月");
        twelveMonthPriceView.setText(unit * 480 * 1000 + coinUnit);
        discountPriceViews.get(3).setText("折合¥" + unit * 480 / 12 + "/月");
    }

    /**
     * Applies one tier page: it sets prices through that page's tier code, records vipLevel and
     * toggles the perk rows. Page 0 hides rows a to d, their v_ markers and ll_vip_boom. Page 1
     * shows a to c and boom, and pages 2 and 3 show all of them. An index outside 0 to 3 changes
     * nothing, so vipLevel keeps its old value.
     */
    private void showVipLevelView(int pageIndex) {
        switch (pageIndex) {
            case baseLevel:
                updatePricesByTier(levelOneCode);
                vipLevel = baseLevel;
                rootView.findViewById(R.id.ll_vip_a).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.ll_vip_b).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.ll_vip_c).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.ll_vip_d).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.ll_vip_boom).setVisibility(View.GONE);
                rootView.findViewById(R.id.v_vip_a).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.v_vip_b).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.v_vip_c).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.v_vip_d).setVisibility(View.INVISIBLE);

                updateGodModeViews(0);

                ((TextView) rootView.findViewById(R.id.tv_cfdj)).setText("财富等级\n40000九币经验值");
                ((TextView) rootView.findViewById(R.id.tv_vip_text)).setText("黄金VIP特权");

                break;
            // From page 1 on, tv_fp is rewritten; tv_ysk is rewritten only on pages 2 and 3, so on
            // page 1 it keeps its earlier text.
            case levelIndexOne:
                updatePricesByTier(levelTwoCode);
                vipLevel = levelIndexOne;
                rootView.findViewById(R.id.ll_vip_a).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_b).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_c).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_d).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.ll_vip_boom).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_a).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_b).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_c).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_d).setVisibility(View.INVISIBLE);

                updateGodModeViews(1);

                ((TextView) rootView.findViewById(R.id.tv_cfdj)).setText("财富等级\n150000九币经验值");
                ((TextView) rootView.findViewById(R.id.tv_fp)).setText("每日免费\n飞屏5条");

                ((TextView) rootView.findViewById(R.id.tv_vip_text)).setText("白金VIP特权");
                break;
            case levelIndexTwo:
                updatePricesByTier(levelThreeCode);
                vipLevel = levelIndexTwo;
                rootView.findViewById(R.id.ll_vip_a).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_b).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_c).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_d).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_boom).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_a).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_b).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_c).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_d).setVisibility(View.VISIBLE);

                updateGodModeViews(2);

                ((TextView) rootView.findViewById(R.id.tv_cfdj)).setText("财富等级\n400000九币经验值");
                ((TextView) rootView.findViewById(R.id.tv_fp)).setText("每日免费\n飞屏10条");
                ((TextView) rootView.findViewById(R.id.tv_ysk)).setText("附送隐身卡\n时长5天");

                ((TextView) rootView.findViewById(R.id.tv_vip_text)).setText("钻石VIP特权");

                break;
            case levelIndexThree:
                updatePricesByTier(levelFourCode);
                vipLevel = levelIndexThree;

                rootView.findViewById(R.id.ll_vip_a).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_b).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_c).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_d).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_vip_boom).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_a).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_b).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_c).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_vip_d).setVisibility(View.VISIBLE);

                updateGodModeViews(3);


                ((TextView) rootView.findViewById(R.id.tv_cfdj)).setText("财富等级\n800000九币经验值");

                ((TextView) rootView.findViewById(R.id.tv_fp)).setText("每日免费\n飞屏15条");
                ((TextView) rootView.findViewById(R.id.tv_ysk)).setText("附送隐身卡\n时长7天");
                ((TextView) rootView.findViewById(R.id.tv_vip_text)).setText("至尊VIP特权");

                break;
        }

    }

    /**
     * Highlights one plan cell by 1-based index: the cell where i + 1 equals the index gets the
     * pressed background, a visible check mark and the pink price colour, and every other cell is
     * reset to the plain style. An index of 0 or above 4 resets all four cells.
     */
    private void updatePlanSelection(int selectedIndex) {
        for (int i = 0; i < planPriceViews.size(); i++) {
            if (i + 1 == selectedIndex) {
                planBackgroundViews.get(i).setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
                planCheckedViews.get(i).setVisibility(View.VISIBLE);
                planPriceViews.get(i).setTextColor(Color.parseColor("#ff638a"));
            } else {
                planBackgroundViews.get(i).setBackgroundResource(R.drawable.shape_noble_price_rbtn_transparent_nomal);
                planCheckedViews.get(i).setVisibility(View.INVISIBLE);
                planPriceViews.get(i).setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * 初始化VIP标题切换视图
     */
    private void initPagerTitle(View rootView) {
        // The four indicator views go into a final list so the listener can reset them all to the
        // plain drawable, then mark the selected one red and apply that tier through
        // showVipLevelView.
        final ArrayList<View> titles = new ArrayList<View>();
        titles.add(rootView.findViewById(R.id.v_position_one));
        titles.add(rootView.findViewById(R.id.v_position_two));
        titles.add(rootView.findViewById(R.id.v_position_three));
        titles.add(rootView.findViewById(R.id.v_position_four));
        vipTitleSwitchView.setOnItemSelectedListener(new OnPagerItemSelectedListener() {
            @Override
            public void onPagerItemSelected(int position, View item) {
                for (int i = 0; i < titles.size(); i++) {
                    titles.get(i).setBackgroundResource(R.drawable.shop_vip_pager_position);
                }
                // A position outside 0 to 3 leaves every indicator plain and the tier unchanged.
                switch (position) {
                    case 0:
                        titles.get(0).setBackgroundResource(R.drawable.shop_vip_pager_position_red);
                        showVipLevelView(0);
                        break;
                    case 1:
                        titles.get(1).setBackgroundResource(R.drawable.shop_vip_pager_position_red);
                        showVipLevelView(1);
                        break;

                    case 2:
                        titles.get(2).setBackgroundResource(R.drawable.shop_vip_pager_position_red);
                        showVipLevelView(2);
                        break;
                    case 3:
                        titles.get(3).setBackgroundResource(R.drawable.shop_vip_pager_position_red);
                        showVipLevelView(3);
                        break;

                }

            }
        });
    }

    /**
     * Posts the friend's account id and, on a code 200 reply, compares the friend's vip value with
     * vipLevel + 1, the level of the selected tier. For example, on tier page 1 the target is 2: a
     * friend at 1 gets a replace confirmation, a friend at 3 gets a notice and no dialog, and a
     * friend at 2 or with no vip value goes straight to the purchase dialog.
     */
    public void searchFriendAccount(String accountID) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("accountid", accountID);
        httpClient.post("https://api.liveshow.example/shop/searchAccountid", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Stored in the shared field so that both onFailure and onSuccess can dismiss it.
                progressDialog = CommonUtils.createLoadingDialog2(getActivity(), "查询中...", true);
                progressDialog.show();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                progressDialog.dismiss();
                if (response != null) {

                    try {
                        JSONObject json = new JSONObject(response);

                        String msg = json.optString("message");


                        String code = json.optString("code");
                        // A 200 code without a data object ends here with no message and no
                        // dialog.
                        if ("200".equals(code)) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {

                                String vip = data.optString("vip");
                                if (TextUtils.isEmpty(vip)) {
                                    // The dialog gets the field values at reply time, so a tier or
                                    // plan change made while the request runs is reflected in it.
                                    showBuyVipDialog(getActivity(), vipLevel, selectedPlan, friendId);
                                } else {
                                    // A non-numeric vip value throws here and is caught below,
                                    // which shows the retry toast.
                                    int vipCode = Integer.valueOf(vip);
                                    if (vipCode < vipLevel + 1) {
                                        CommonUtils.showTitledConfirmDialog(getActivity(), "确定", "取消", "新的VIP会替换现有VIP效果，确认操作吗？", 1, new ConfirmCallback() {

                                            @Override
                                            public void cancle() {
                                                //DO nothing
                                            }

                                            @Override
                                            public void confirm(String message) {
                                                showBuyVipDialog(getActivity(), vipLevel, selectedPlan, friendId);
                                            }
                                        });
                                    } else if (vipCode > vipLevel + 1) {
                                        CommonUtils.showOneButtonRemindDialog(getActivity(), "确定", "亲，您的好友已经拥有更高等级的VIP了哦！", 1, new ConfirmCallback() {

                                            @Override
                                            public void confirm(String message) {

                                            }

                                            @Override
                                            public void cancle() {

                                            }
                                        });
                                    } else {
                                        showBuyVipDialog(getActivity(), vipLevel, selectedPlan, friendId);
                                    }

                                }

                            }

                        } else if ("4303".equals(code)) {
                            // Code 4303 shows a single-button dialog saying no account matched the
                            // id; both of its callbacks do nothing.
                            CommonUtils.showOneButtonRemindDialog(getActivity(), "确定", "抱歉，您输入的数字id查无此人！", 1, new ConfirmCallback() {

                                @Override
                                public void confirm(String message) {

                                }

                                @Override
                                public void cancle() {

                                }
                            });
                        } else {
                            // Any other code shows the server's message, or a generic server error
                            // text when the message is empty.
                            if (!TextUtils.isEmpty(msg)) {
                                CommonUtils.showToast(msg);
                            } else {
                                CommonUtils.showToast("服务端异常！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("查询失败，请重试！");

                    }
                } else {
                    // A null body gets the same generic server error toast.
                    CommonUtils.showToast("服务端异常！");
                }
            }
        });
    }

    /**
     * 购买VIP弹窗
     */
    public void showBuyVipDialog(Context context, final int vipLevel, final int selectedPlan, final String friendId) {

        // Nothing is shown for a finishing activity; the context is cast to Activity below, so
        // callers must pass the hosting activity.
        if(context instanceof Activity && ((Activity)context).isFinishing()){
            return;
        }
        // The dialog is shown first, and then its window content is replaced with a second
        // inflation of the same layout; every lookup and listener below uses that second view,
        // which is the one on screen.
        vipDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        vipDialog.setView(((Activity)context).getLayoutInflater().inflate(R.layout.shop_vip_dialog, null));
        vipDialog.setCanceledOnTouchOutside(true);
        vipDialog.show();
        final Window window = vipDialog.getWindow();
         window.setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(context).inflate(R.layout.shop_vip_dialog, null);
        WindowManager.LayoutParams params = vipDialog.getWindow().getAttributes();
        params.width = NineShowApplication.getScreenShortSide((Context) getActivity());
        vipDialog.getWindow().setAttributes(params);
        window.setContentView(view);
        window.setWindowAnimations(R.style.bottomAnimation);

        TextView vipmenbertv = (TextView) view.findViewById(R.id.shop_vip_member_tv);
        // 购买会员所支付的九币数
        TextView mTvShopVipMoneyData = (TextView) view.findViewById(R.id.shop_vip_money_tv);
        // 充值的账号
        TextView mTvShopVipUserData = (TextView) view.findViewById(R.id.title_ueser_name);

        // Tapping the re_bg area closes the dialog if it is still showing.
        view.findViewById(R.id.re_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vipDialog.isShowing()) {
                    vipDialog.dismiss();
                }
            }
        });
        // The tier label follows the vipLevel argument; a value outside 0 to 3 leaves the layout's
        // own text.
        switch (vipLevel) {
            case 0:
                vipmenbertv.setText("黄金会员");
                break;
            case 1:
                vipmenbertv.setText("白金会员");
                break;
            case 2:
                vipmenbertv.setText("钻石会员");
                break;
            case 3:
                vipmenbertv.setText("至尊会员");
                break;
        }

        SpannableStringBuilder spannablee = new SpannableStringBuilder();
        // The amount is taken from the matching plan cell's current text; an unexpected plan value
        // shows a prompt to choose again instead.
        switch (selectedPlan) {
            case 0:
                appendPriceSpan(spannablee, oneMonthPriceView, friendId, "/一个月");
                break;
            case 1:
                appendPriceSpan(spannablee, threeMonthPriceView, friendId, "/三个月");
                break;
            case 2:
                appendPriceSpan(spannablee, sixMonthPriceView, friendId, "/六个月");
                break;
            case 3:
                appendPriceSpan(spannablee, twelveMonthPriceView, friendId, "/十二个月");
                break;
            default:
                spannablee.append("请重新选择");
                break;
        }
        mTvShopVipMoneyData.setText(spannablee);
        // Reads the nickname without a null check; the only route here passes the login check in
        // onClick first.
        mTvShopVipUserData.setText(NineShowApplication.currentUser.getNickname());

        TextView mCancle = (TextView) view.findViewById(R.id.cancel);
        TextView mConfirm = (TextView) view.findViewById(R.id.confirm);

        mCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (vipDialog != null) {
                    vipDialog.dismiss();
                }
            }
        });
        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap that CommonUtils.isShortInterval reports as too soon after the last one is
                // ignored.
                if (!CommonUtils.isShortInterval()) {
                    if (vipDialog != null) {
                        vipDialog.dismiss();
                        if (NineShowApplication.currentUser != null) {
                            // The order uses the fragment's fields, not the method arguments:
                            // vipBeans at vipLevel supplies the gid, and its Vip list at position
                            // selectedPlan supplies the month. That list follows the JSON fields
                            // present, so, for example, plan 1 yields month 1 when both oneMonth
                            // and unitprice exist.
                            buyVip(vipBeans.get(ShopVipFragment.this.vipLevel), vipBeans.get(ShopVipFragment.this.vipLevel).getVipData().get(ShopVipFragment.this.selectedPlan).getMonth(), friendId);
                        } else {
                            // Without a user at confirm time, the login screen opens and no order
                            // is sent.
                            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(loginIntent);
                        }
                    }
                }
            }
        });


    }

    /**
     * 用于显示当前要购买的VIP价格
     */
    private void appendPriceSpan(SpannableStringBuilder builder, TextView priceView, String friendId, String unit) {
        // Appends the plan price and its period to builder and colours the amount. When
        // UserReturnHelper.isActive() and no friend is named, the coin number is halved with
        // integer division and a half-price tag is added: 50000 coins become 25000, and the span
        // covers the first 7 characters, the number plus the unit. The span starts at 0, so the
        // builder must arrive empty; an empty price text appends nothing.
        String priceString = priceView.getText().toString();
        if (TextUtils.isEmpty(priceString)) {
            return;
        }
        if (UserReturnHelper.isActive() && friendId == null) {

            // Parsing needs digits followed by the coin unit, exactly as updatePriceTexts writes
            // them; any other text throws NumberFormatException here.
            int price = Integer.valueOf(priceString.replace("九币", "")) / 2;
            priceString = price + "九币";
        }


        int amountLength = priceString.length();
        StringBuilder buffer = new StringBuilder(priceString);
        buffer.append(unit);
        if (UserReturnHelper.isActive() && friendId == null) {
            buffer.append("(已半价)");
        }
        builder.append(buffer.toString());
        builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.mb_live_chat_send_gift)), 0, amountLength,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    private String formatPrice(TextView priceView, String friendId) {
        String priceString = priceView.getText().toString();
        try {
            if (UserReturnHelper.isActive() && friendId == null) {

                int price = Integer.valueOf(priceString.replace("九币", "")) / 2;
                priceString = price + "九币(已半价)";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceString;
    }

    /**
     * Posts the order with gid from the bean's type and the month string; profit_uid is added only
     * for a non-empty friend id. On failure the shared loading dialog is only dismissed; a
     * non-null reply is parsed and handed to handleBuyResult, and a parse error shows a retry
     * toast.
     */
    private void buyVip(VipBean vipBean, String regtime, String friendId) {
        if (NineShowApplication.currentUser == null) {
            CommonUtils.showToast("请登录！");
            return;
        }
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("gid", vipBean.getVipType());
        params.put("month", regtime);
        if (!TextUtils.isEmpty(friendId)) {
            params.put("profit_uid", friendId);

        }

        httpClient.post("https://api.liveshow.example/shop/buyvip", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                Log.e("buyvip", "start");
                progressDialog = CommonUtils.createLoadingDialog2(getActivity(), "购买中...", true);
                progressDialog.show();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                progressDialog.dismiss();
                // A null body is only logged by dismissing the loader; no message is shown.
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String code = json.optString("code");
                        handleBuyResult(code, json, vipBean.getVipType());

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("购买失败，请重试！");
                    }
                }
            }
        });
    }

    /**
     * Code 200 updates the cached user's money and tokencoin from the first data element. 4300
     * chooses its message from the friend checkbox state at reply time, 4301 opens the top-up
     * path, and 4302 reports a missing login. 9002 and 9003 pass the code and message to
     * AccountIdentityDialog, and any other code shows a generic failure toast.
     */
    private void handleBuyResult(String code, JSONObject json, String gid) {
        if ("200".equals(code)) {
            CommonUtils.showToast("购买成功");
            JSONArray jsarr = json.optJSONArray("data");
            if (jsarr != null) {
                if (jsarr.length() > 0) {
                    try {
                        JSONObject jsobj = (JSONObject) jsarr.get(0);
                        if (NineShowApplication.currentUser != null) {
                            // optLong returns 0 for a missing field, so a first element without
                            // money or tokencoin sets that balance to 0.
                            long retMoney = jsobj.optLong("money");
                            long retTolien = jsobj.optLong("tokencoin");
                            NineShowApplication.currentUser.setMoney(retMoney);
                            NineShowApplication.currentUser.setTokencoin(retTolien);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Uses the same 1-based level scheme that searchFriendAccount compares against, and
            // runs for every 200 reply, friend orders included.
            NineShowApplication.currentUser.setViplevel(vipLevel + 1);
        } else if ("4300".equals(code)) {
            if (friendCheckBox.isChecked()) {
                CommonUtils.showToast("亲，您的好友已经拥有更高等级的VIP了哦！");
            } else {
                CommonUtils.showToast("亲，您已经拥有更高等级的VIP了哦！");

            }
        } else if ("4301".equals(code)) {
            showInsufficientBalance(json);
        } else if ("4302".equals(code)) {
            CommonUtils.showToast("用户未登录");
        } else if ("9002".equals(code) || "9003".equals(code)) {
            String msg = json.optString("message");
            AccountIdentityDialog.Companion.showDialog(getActivity(), code, msg);
        } else {
            CommonUtils.showToast("购买失败");
        }
    }


    /**
     * Shows the low-balance toast and, when the reply has a data object, opens ZhiFuFastCDialog
     * with its diffMoney. The callback it passes shows the purchase dialog again, which was
     * dismissed on confirm; without data, only the toast appears.
     */
    private void showInsufficientBalance(JSONObject result) {
        ToastUtils.show(getContext().getString(R.string.yue_not_enough));
        JSONObject dataObj = result.optJSONObject("data");//用于处理4301的情况
        if (dataObj == null) return;
        long diffMoney = dataObj.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.show(getActivity(), 0, diffMoney, () -> {
            if (vipDialog != null) {
                vipDialog.show();
            }
        });
    }


    @SuppressLint("NewApi")
    private void resetPlanSelection(int plan) {


    }

    /**
     * Keeps the friend checkbox in step with the input: any text ticks it and empty text unticks
     * it. Only afterTextChanged does anything, so typing an id is enough to make onClick take the
     * friend lookup path.
     */
    private TextWatcher friendIdWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable text) {
            if (TextUtils.isEmpty(text)) {
                friendCheckBox.setChecked(false);
            } else {
                friendCheckBox.setChecked(true);
            }
        }
    };


    /**
     * Fixed title this page returns through the BaseFragment3 getTitle contract.
     */
    @Override
    public String getTitle() {
        return "商城VIP";
    }

}
