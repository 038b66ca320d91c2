/*
 * Shows one user's profile tab and lets the owner edit their own labels. newInstance stores the
 * type, anchor flag and uid as arguments, initData reads them back and sets isSelf by comparing
 * uid with the signed-in user, and the host later passes a PersonalInfoBean to bindPersonalInfo.
 * bindPersonalInfo fills the views, rebuilds the label chips, the anchor banner and the badge
 * grid, and retries itself every 100 ms while the fragment has no activity. Clicks copy IDs or
 * open the shop, dress-up and level pages, and a label edit flows from showLabelDialog through
 * saveLabels back into setupLabels. findViews must have filled the view fields before
 * bindPersonalInfo reaches past its attach check.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BadgeAdapter;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.PersonalBadgeAdapter2;
import com.ixvavel.sixninexiu.adapter.PersonalBannerAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.CreditLevel;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.PersonalBannerBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.pickerutil.PickerUntil;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.view.AutomaticScrollView;
import com.ixvavel.sixninexiu.view.LabelsView;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.PersonalLabelDialog;
import com.ixvavel.sixninexiu.view.verticalbanner.VerticalBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 个人资料tab
 *
 */
public class PersonalDataFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Argument keys shared by newInstance and initData; a key changed on one side only is read
     * back as its default value.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_IS_ANCHOR = "isAnchor";
    private static final String ARG_UID = "uid";
    private TextView tv_industry;
    private TextView tv_sign;
    private FrameLayout fl_wealth_level;
    private LinearLayout ll_account;
    private FrameLayout fl_badge;
    private LinearLayout ll_id;
    private FrameLayout fl_shop;
    private ImageView iv_credit_evel;
    private ImageView iv_credit_evel_up;
    private ImageView iv_wealth_level;
    private ProgressBar progressbar_grade;
    private TextView tv_grade_num;
    private RatioImageView iv_head_bg;
    private TextView tv_live;
    private TextView tv_constellat;
    private TextView tv_position;
    private LinearLayout ll_anchor_infor;
    private TextView tv_account;
    private TextView tv_accountid;
    private TextView tv_id;
    private LinearLayout ll_label;
    private LabelsView lv_label;
    private RecyclerView rv_badge;
    private LinearLayout ll_badge;
    private VerticalBannerView vertical_banner;
    private AutomaticScrollView sv_automatic;
    private ImageView iv_badge_arrow;

    /**
     * Last bean passed to bindPersonalInfo; it stays null until then, so the click handlers and
     * enterRoom return early.
     */
    private PersonalInfoBean personalInfo;
    /**
     * Saved label and interest lists as currently shown; each bind replaces them with the bean's
     * lists, and a successful save refills them.
     */
    private List<LabelBean> labelList;
    private List<LabelBean> interestList;
    /**
     * Working copies handed to the label dialog; saveLabels sends them, and they are copied into
     * the saved lists only when the server answers 200.
     */
    private List<LabelBean> selectedLabels;
    private List<LabelBean> selectedInterests;
    private long uid;
    private boolean isAnchor;
    /**
     * Schedules the bindPersonalInfo retries while the fragment is detached; onDestroyView clears
     * it and sets it to null.
     */
    private Handler delayHandler = new Handler();
    /**
     * Becomes true after the first full bind, so the header auto-scroll is started only once per
     * fragment instance.
     */
    private boolean dataLoaded;
    /**
     * True when the signed-in user's uid equals the uid argument; it controls the "my" live text,
     * the badge arrow, dress-up access, the add-label chip and the banner statistics event.
     */
    private boolean isSelf;

    /**
     * 进入直播间
     */
    private void enterRoom() {
        // Needs an attached activity and a bean with a non-empty room id; without these the tap
        // does nothing.
        if (getActivity() == null || personalInfo == null || TextUtils.isEmpty(personalInfo.getRid())) {
            return;
        }
        // Drops taps that come within a short interval of the previous one, so the room is not
        // opened twice.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        AnchorInfo sendAnchor = new AnchorInfo();
        sendAnchor.setRid(personalInfo.getRid());
        // For an anchor in room type 18 or 19 whose isMic is 1, the target switches from rid to
        // toRid; e.g. rid "100", toRid "200", room_type "19", isMic 1 enters room "200".
        if (personalInfo != null && isAnchor
                && (TextUtils.equals(personalInfo.getRoom_type(), "19") || TextUtils.equals(personalInfo.getRoom_type(), "18"))
                && personalInfo.getIsMic() == 1) {
            sendAnchor.setRid(personalInfo.getToRid());
        }
        // When already inside a live room, a close broadcast goes out first and the room is then
        // entered by info. Both branches copy room_type onto sendAnchor, parsed from the string.
        if (LoginChecker.loggedIn) {
            sendAnchor.setRoomType(CommonUtils.parseIntSafe(personalInfo.getRoom_type()));
            Bundle bundle = new Bundle();
            bundle.putInt("status", 1);
            BroadcastManager.getInstance().sendBroadcast("action_gotoclose_liveroom", 1048581, bundle);
            // Room type and rid are read back from sendAnchor, so the toRid switch above also
            // applies on this path.
            CommonUtils.enterRoomWithInfo(getActivity(), sendAnchor.getRoomType(), sendAnchor.getRid(), 1, "");
        } else {
            sendAnchor.setRoomType(CommonUtils.parseIntSafe(personalInfo.getRoom_type()));
            CommonUtils.enterRoom(getActivity(), sendAnchor);
        }
    }


    /**
     * 弹出标签选择dialog
     */
    private void showLabelDialog() {
        // Returns silently while the picker's label catalogue is not loaded, so tapping the add
        // chip has no effect until then.
        if (PickerUntil.create().mLabelInfo == null) {
            return;
        }
        if (selectedLabels == null) {
            selectedLabels = new ArrayList<>();
        }
        if (selectedInterests == null) {
            selectedInterests = new ArrayList<>();
        }
        // Resets the working copies from the saved lists, so edits from an earlier dialog that was
        // not saved do not carry into this one.
        selectedLabels.clear();
        selectedInterests.clear();
        if (labelList != null) {
            selectedLabels.addAll(labelList);
        }
        if (interestList != null) {
            selectedInterests.addAll(interestList);
        }
        // The dialog receives these same list instances; what they hold when type 2 is reported is
        // what saveLabels sends.
        PersonalLabelDialog mDialog = PersonalLabelDialog.create(getActivity(),
                PickerUntil.create().mLabelInfo, selectedLabels, selectedInterests);
        mDialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                // Only click type 2 triggers a save; any other type leaves the saved lists and the
                // chips unchanged.
                if (type == 2) {
                    if (labelList == null) {
                        labelList = new ArrayList<>();
                    }
                    if (interestList == null) {
                        interestList = new ArrayList<>();
                    }
                    saveLabels(selectedLabels, selectedInterests);
                }
            }
        });
    }

    /**
     * 我的 or TA的
     */
    private void updateLiveText() {
        if (personalInfo == null) return;
        String sex = personalInfo.getSex();
        // Sex "1" and "2" pick the gendered texts, and any other value, null included, gets the
        // neutral one; isSelf then overrides all three.
        if (TextUtils.equals(sex, "1")) {
            tv_live.setText("他的直播");
        } else if (TextUtils.equals(sex, "2")) {
            tv_live.setText("她的直播");
        } else {
            tv_live.setText("Ta的直播");
        }
        if (isSelf) {
            tv_live.setText("我的直播");
        }
    }


    /**
     * 初始化主播
     */
    private void setupBanner() {
        // Non-anchors get no banner; personalInfo is used without a null check, so this must run
        // only after bindPersonalInfo has stored a non-null bean.
        if (!isAnchor) {
            return;
        }
        List<PersonalBannerBean> bannerList = new ArrayList<>();
        // The type 1 item, with level and show status, is always added; type 2 needs a non-empty
        // fans image and type 3 a non-null seeDan, so the banner holds 1 to 3 items in that order.
        PersonalBannerBean personalBannerBean = new PersonalBannerBean();
        personalBannerBean.setType(1);
        personalBannerBean.setLevel(personalInfo.getLevel());
        personalBannerBean.setShowStatus(personalInfo.getShowStatus());
        bannerList.add(personalBannerBean);

        if (!TextUtils.isEmpty(personalInfo.getFansImg())) {
            personalBannerBean = new PersonalBannerBean();
            personalBannerBean.setType(2);
            personalBannerBean.setShowStatus(personalInfo.getShowStatus());
            personalBannerBean.setFansImg(personalInfo.getFansImg());
            personalBannerBean.setFansDesc(personalInfo.getFansDesc());
            personalBannerBean.setFansNickname(personalInfo.getFansNickname());
            bannerList.add(personalBannerBean);
        }

        if (personalInfo.getSeeDan() != null) {
            personalBannerBean = new PersonalBannerBean();
            personalBannerBean.setType(3);
            personalBannerBean.setShowStatus(personalInfo.getShowStatus());
            personalBannerBean.setSeeDan(personalInfo.getSeeDan());
            bannerList.add(personalBannerBean);
        }
        PersonalBannerAdapter bannerAdapter = new PersonalBannerAdapter(getActivity(), bannerList);
        vertical_banner.setAdapter(bannerAdapter);
        // A tap on any banner item enters the room; the statistics event is recorded only when
        // viewing someone else's profile.
        vertical_banner.setOnBulletinItemClickListener(new VerticalBannerView.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!isSelf) {
                    UmengStatistics.onEvent("999065");
                }
                enterRoom();
            }
        });
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        ll_id.setOnClickListener(this);
        fl_shop.setOnClickListener(this);
        fl_badge.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        fl_wealth_level.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account://复制账号
                if (personalInfo == null) return;
                // Anchors copy the room id and other users copy the account id, matching what
                // tv_accountid shows for each case.
                if (isAnchor) {
                    copyToClipboard(personalInfo.getRid());
                } else {
                    copyToClipboard(personalInfo.getAccountid());
                }
                break;
            case R.id.ll_id://复制ID
                if (personalInfo == null) return;
                copyToClipboard(personalInfo.getUid());
                break;
            case R.id.fl_shop://商店
                Bundle bundle = new Bundle();
                // currentItem 4 is passed along to ShopFragment as the page it opens on.
                bundle.putInt("currentItem", 4);
                SubPageActivity.start(getActivity(), bundle, ShopFragment.class);
                break;
            case R.id.fl_badge:
                // The badge area opens dress-up only on the user's own profile; on other profiles
                // the tap is ignored.
                if (isSelf) {
                    SubPageActivity.start(getActivity(), DressupShopFragment.class);
                }
                break;
            case R.id.fl_wealth_level://财富等级
                // Opens the level-details web page for this fragment's uid, not for the signed-in
                // user.
                AdvertiseActivity.start(getActivity(), false, true, "https://www.liveshow.example/mobileapp/mobile_privilege?uid=" + uid, "等级详情");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any pending bind retries so none runs after the view is gone; later code must
        // allow for the handler being null.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PersonalDataFragment.
     */
    public static PersonalDataFragment newInstance(int type, boolean isAnchor, long uid) {
        // Values go into the arguments Bundle so that initData can read them; a fragment built
        // with its plain constructor reads uid 0, type 0 and not anchor.
        PersonalDataFragment fragment = new PersonalDataFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_IS_ANCHOR, isAnchor);
        args.putLong(ARG_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }


    private void saveLabels(List<LabelBean> typelabels, List<LabelBean> interestlabels) {
        // Only result code 200 moves the dialog's selection into the saved lists and redraws the
        // chips; any other code leaves the display as it was.
        RemoteApi.getInstance().updateLabels(typelabels, interestlabels, new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int type, String data) {
                if (type == 200) {
                    if (labelList == null) {
                        labelList = new ArrayList<>();
                    }
                    if (interestList == null) {
                        interestList = new ArrayList<>();
                    }
                    labelList.clear();
                    interestList.clear();
                    labelList.addAll(selectedLabels);
                    interestList.addAll(selectedInterests);
                    setupLabels(labelList, interestList);
                }
            }
        });
    }

    /**
     * 复制文本
     */
    private void copyToClipboard(String text) {
        if (getActivity() == null) return;
        // Copies whatever string is given and always shows the success toast, even for an empty
        // value.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        ToastUtils.show("复制成功");
    }

    @Override
    public void findViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.findViews(inflater, container, savedInstanceState);
        tv_industry = rootView.findViewById(R.id.tv_industry);
        tv_sign = rootView.findViewById(R.id.tv_sign);
        tv_account = rootView.findViewById(R.id.tv_account);
        lv_label = rootView.findViewById(R.id.lv_label);
        fl_wealth_level = rootView.findViewById(R.id.fl_wealth_level);
        ll_account = rootView.findViewById(R.id.ll_account);
        fl_badge = rootView.findViewById(R.id.fl_badge);
        ll_id = rootView.findViewById(R.id.ll_id);
        fl_shop = rootView.findViewById(R.id.fl_shop);
        ll_anchor_infor = rootView.findViewById(R.id.ll_anchor_infor);
        tv_accountid = rootView.findViewById(R.id.tv_accountid);
        tv_id = rootView.findViewById(R.id.tv_id);
        iv_credit_evel = rootView.findViewById(R.id.iv_credit_evel);
        iv_credit_evel_up = rootView.findViewById(R.id.iv_credit_evel_up);
        iv_wealth_level = rootView.findViewById(R.id.iv_wealth_level);
        iv_badge_arrow = rootView.findViewById(R.id.iv_badge_arrow);
        rv_badge = rootView.findViewById(R.id.rv_badge);
        tv_live = rootView.findViewById(R.id.tv_live);
        tv_constellat = rootView.findViewById(R.id.tv_constellat);
        tv_position = rootView.findViewById(R.id.tv_position);
        tv_grade_num = rootView.findViewById(R.id.tv_grade_num);
        ll_label = rootView.findViewById(R.id.ll_label);
        ll_badge = rootView.findViewById(R.id.ll_badge);
        progressbar_grade = rootView.findViewById(R.id.progressbar_grade);
        vertical_banner = rootView.findViewById(R.id.vertical_banner);
        sv_automatic = rootView.findViewById(R.id.sv_automatic);
        iv_head_bg = rootView.findViewById(R.id.iv_head_bg);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Missing arguments fall back to uid 0, type 0 and not anchor.
        uid = getArguments() != null ? getArguments().getLong(ARG_UID) : 0;
        int mType = getArguments() != null ? getArguments().getInt(ARG_TYPE) : 0;
        isAnchor = getArguments() != null && getArguments().getBoolean(ARG_IS_ANCHOR);
        View view = rootView.findViewById(R.id.rl_root);
        // The type is stored as a tag on the root view so that code holding only that view can
        // read it.
        view.setTag(mType);
        selectedLabels = new ArrayList<>();
        selectedInterests = new ArrayList<>();
        // isSelf is computed once here from the argument uid and is not rechecked on later binds.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == uid) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }


    /**
     * 更新个人资料数据
     *
     * @param personalInfoBean
     */
    public void bindPersonalInfo(PersonalInfoBean personalInfoBean) {
        // The bean is stored before the attach check, so a pending retry always binds the most
        // recently passed bean.
        this.personalInfo = personalInfoBean;
        if (getActivity() == null) {
            // While no activity is attached, this reschedules itself every 100 ms with the stored
            // bean and repeats until it is attached.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindPersonalInfo(personalInfo);
                }
            }, 100);
            return;
        }
        if (personalInfo == null) return;
        // Identity "2" marks an anchor and overrides the argument flag; e.g. arguments saying
        // anchor with identity "1" are treated as a non-anchor.
        if (TextUtils.equals(personalInfo.getIdentity(), "2")) {
            isAnchor = true;
        } else {
            isAnchor = false;
        }
        //我的直播栏目
        if (personalInfo != null) {
            // For anchors, only room types 18 and 19 toggle the info row by isMic (0 hides it),
            // and other anchor room types keep its current visibility; non-anchors always hide it.
            if (isAnchor) {
                if (TextUtils.equals(personalInfo.getRoom_type(), "18") || TextUtils.equals(personalInfo.getRoom_type(), "19")) {
                    if (personalInfoBean.getIsMic() == 0) {
                        ViewUtils2.setGone(ll_anchor_infor);
                    } else {
                        ViewUtils2.setVisible(ll_anchor_infor);
                    }
                }
            } else {
                ViewUtils2.setGone(ll_anchor_infor);
            }
        }
        iv_badge_arrow.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        updateLiveText();
        int userlevelindex = personalInfo.getUserlevel();
        CommonUtils.setUserLevelIcon(userlevelindex + "", iv_wealth_level, personalInfo.getUid() + "", getActivity());
        //更新进度条
        CreditLevel creditLevel = personalInfo.getCreditLevel();
        if (creditLevel != null) {
            // The level rate is cast to int, dropping any fraction before it reaches the progress
            // bar.
            progressbar_grade.setProgress((int) creditLevel.getLivelevelrate());
            CommonUtils.setHostLevelIcon(creditLevel.getLivelevel() + "", iv_credit_evel);
            CommonUtils.setHostLevelIcon(creditLevel.getNextLivelevel() + "", iv_credit_evel_up);
            // The transparent highlight and the LinkMovementMethod let any clickable spans in the
            // colored amount respond without a colored flash on tap.
            tv_grade_num.setHighlightColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            tv_grade_num.setText("升级还需：");
            tv_grade_num.append(CommonUtils.colorText(String.valueOf(creditLevel.getDiffNextCredit()), "#FF6794"));
            tv_grade_num.append("九币");
            tv_grade_num.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //更新行业
        if (personalInfo.getTrade() != null) {
            tv_industry.setText(personalInfo.getTrade().getName());
        } else {
            tv_industry.setText("保密");
        }

        //更新星座显示
        String constellat = personalInfo.getConstellat();
        if (!TextUtils.isEmpty(constellat)) {
            tv_constellat.setText(constellat);
            tv_constellat.setVisibility(View.VISIBLE);
        } else {
            tv_constellat.setVisibility(View.GONE);
        }

        String province = personalInfo.getProvince();
        String city = personalInfo.getCity();
        // Equal province and city show once, e.g. "X" and "X" give "X"; different ones give "X Y";
        // if only one is set, that one is shown.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            if (TextUtils.equals(province, city)) {
                tv_position.setText(province);
            } else {
                tv_position.setText(String.format("%s %s", province, city));
            }
        } else if (!TextUtils.isEmpty(province)) {
            tv_position.setText(province);
        } else if (!TextUtils.isEmpty(city)) {
            tv_position.setText(city);
        }
        // Visibility is decided apart from the text, so when both are empty the old text stays but
        // is hidden.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            tv_position.setVisibility(View.GONE);
        } else {
            tv_position.setVisibility(View.VISIBLE);
        }
        //更新签名
        if (!TextUtils.isEmpty(personalInfo.getSignature())) {
            tv_sign.setText(personalInfo.getSignature());
        } else {
            tv_sign.setText("靓得忘记签名~");
        }
        tv_id.setText(TextUtils.isEmpty(personalInfo.getUid()) ? "" : personalInfo.getUid());
        // Anchors hide the shop entry and show the room number label with rid; everyone else sees
        // the shop and the account label with accountid.
        if (isAnchor) {
            fl_shop.setVisibility(View.GONE);
            tv_account.setText("房间号");
            tv_accountid.setText(TextUtils.isEmpty(personalInfo.getRid()) ? "" : personalInfo.getRid());
        } else {
            fl_shop.setVisibility(View.VISIBLE);
            tv_account.setText("靓号");
            tv_accountid.setText(TextUtils.isEmpty(personalInfo.getAccountid()) ? "" : personalInfo.getAccountid());
        }
        //更新头部背景
        ImageLoader.loadImageNoCache(getActivity(), personalInfo.getHeadimage120(), iv_head_bg);
        // The header image is reloaded without cache on every bind, but auto-scroll starts only on
        // the first bind.
        if (!dataLoaded) {
            sv_automatic.startAutoScroll(iv_head_bg);
        }

        //更新徽章
        List<PersonalInfoBean.BadgeListBean> badgeList = personalInfo.getBadgeList();

        //更新标签
        List<LabelBean> label = personalInfo.getLabel();
        List<LabelBean> interest = personalInfo.getInterest();
        // The saved lists now point at the bean's own lists, and the working copies are filled
        // from them; showLabelDialog clears the copies before each use.
        this.labelList = personalInfo.getLabel();
        this.interestList = personalInfo.getInterest();
        if (labelList != null) {
            selectedLabels.addAll(labelList);
        }

        if (interestList != null) {
            selectedInterests.addAll(interestList);
        }

        // The label chips, banner and badges are rebuilt after isAnchor has been settled above,
        // since the banner and badge adapter choice depend on it.
        setupLabels(label, interest);
        setupBanner();

        //更新徽章
        setupBadges(badgeList);
        // Set last, so the first bind also starts the header scroll.
        dataLoaded = true;
    }

    private void setupBadges(List<PersonalInfoBean.BadgeListBean> badgeList) {
        // A null or empty badge list hides the section; otherwise anchors get
        // PersonalBadgeAdapter2 and others BadgeAdapter, both in a new 2-column grid on every
        // bind.
        if (badgeList != null && badgeList.size() > 0) {//徽章为空不显示
            ll_badge.setVisibility(View.VISIBLE);
            if (isAnchor) {
                BaseListAdapter<PersonalInfoBean.BadgeListBean> badgeListBeanBaseListAdapter = new PersonalBadgeAdapter2();
                rv_badge.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                rv_badge.setAdapter(badgeListBeanBaseListAdapter);
                badgeListBeanBaseListAdapter.setData(badgeList);
            } else {
                BaseListAdapter<PersonalInfoBean.BadgeListBean> badgeListBeanBaseListAdapter = new BadgeAdapter();
                rv_badge.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                rv_badge.setAdapter(badgeListBeanBaseListAdapter);
                badgeListBeanBaseListAdapter.setData(badgeList);
            }
        } else {
            ll_badge.setVisibility(View.GONE);
        }
    }

    private void setupLabels(List<LabelBean> label, List<LabelBean> interest) {
        List<LabelBean> combined = new ArrayList<>();
        // Null lists are treated as empty, so combined holds labels first and then interests.
        label = label == null ? new ArrayList<LabelBean>() : label;
        interest = interest == null ? new ArrayList<LabelBean>() : interest;
        combined.addAll(label);
        combined.addAll(interest);
        // The add chip is appended only on the user's own profile when fewer than 20 entries
        // exist; e.g. 19 entries become 20 with the chip, while 20 entries get none.
        if (combined.size() < 20 && isSelf) {//最多20个标签
            LabelBean addlabel = new LabelBean();
            addlabel.setAdd(true);
            addlabel.setName("添加标签");
            combined.add(addlabel);
        }
        // The section is hidden only when there are no chips at all, which happens only on someone
        // else's profile with no labels or interests.
        if (combined.size() > 0) {
            ll_label.setVisibility(View.VISIBLE);
        } else {
            ll_label.setVisibility(View.GONE);
        }
        lv_label.setLabels(combined, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        lv_label.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The position indexes combined in the same order given to setLabels, so only the
                // trailing add chip, marked by isAdd, opens the dialog; other chips do nothing.
                LabelBean pdLabelBean = combined.get(position);
                if (pdLabelBean.isAdd()) {//添加标签
                    showLabelDialog();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_data;
    }

}
