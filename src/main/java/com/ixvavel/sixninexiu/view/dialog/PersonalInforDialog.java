/*
 * Shows a bottom-popping profile card for one user or anchor in a live room and routes the actions
 * taken on it. initDatas reads the passed UserBean to decide whose uid to show and whether that
 * person is the room anchor, a mic guest, a PK opponent or the viewer. setType then picks the
 * bottom buttons and may request anchor or room-user info, which goes to the OnUserInfoListener.
 * getDatas loads the full profile by uid and setDatas fills the card; until that profile is
 * stored, clicks other than the background do nothing. Follow and chat run here through RemoteApi
 * and broadcasts, while mention, gift, forbidden, manage, kick and love-row clicks go to the
 * OnPersonalActionListener as int codes.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.ReportActivity;
import com.ixvavel.sixninexiu.adapter.PersonalBadgeAdapter;
import com.ixvavel.sixninexiu.adapter.PersonalBadgeAdapter3;
import com.ixvavel.sixninexiu.adapter.LabelPreviewAdapter;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.CreditLevel;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.WealthBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.CountdownAnimUtil;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.HeadBoxViewNew;
import com.ixvavel.sixninexiu.view.LabelsView;
import com.ixvavel.sixninexiu.view.ProgressView;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;
import com.ixvavel.sixninexiu.view.shape.RoundRelativeLayout;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for every interactive view wired in initEvents, and can only be built
 * through create, which shows it at once.
 */
@SuppressLint("WrongConstant")
public class PersonalInforDialog extends BaseDialog implements View.OnClickListener{

    private HeadBoxViewNew mIvHead;
    private TextView mTvName;
    private TextView mTvNum;
    private TextView mTvPosition;
    private LinearLayout mLlFamily;
    private TextView mTvFamily;
    private TextView mTvSign;
    private LabelsView mLvLabel;
    private TextView mTvAttention;
    private TextView mTvAt;
    private TextView mTvGift;
    private TextView mTvGreet;
    private LinearLayout mLlAge;
    private ImageView mIvAge;
    private TextView mTvAge;
    private TextView mTvReport;


    /**
     * Dialog type from UserBean.getType(); only 1, 2, 3 and 8 change the buttons, with 1 alone
     * enabling manage and 1, 2 and 8 enabling kick.
     */
    private int mType;
    /**
     * Private so callers go through create; the context is also kept in mContext because later
     * callbacks check it for null before touching views or opening dialogs.
     */
    private PersonalInforDialog(@NonNull Context context, UserBean userBean) {
        super(context);
        this.mContext = context;
        this.mUserBean = userBean;
    }
    private Context mContext;
    /**
     * Shared by setDatas, setInfor and setGrade for delayed steps; onDismiss clears its queue and
     * sets it to null, after which the helpers that check it do nothing.
     */
    private Handler mHandler=new Handler();
    private UserBean mUserBean;

    /**
     * Shows the dialog before returning it; the listeners set on the returned dialog are read only
     * when remote callbacks or clicks check them later.
     */
    public static PersonalInforDialog create(Context context, UserBean userBean){
        PersonalInforDialog personalInforDialog = new PersonalInforDialog(context, userBean);
        personalInforDialog.show();
        return personalInforDialog;
    }
    private boolean mIsScreenLand;

    /**
     * True only when the card is for the room's own anchor (anchorOrUser 4); it picks the report
     * button, shows the love row and gates the attention-success broadcast.
     */
    private boolean mIsRoomAnchor;
    private View mViewLine;
    private ImageView mIvUserInfor;
    private ImageView mIvCardBg;
    private RecyclerView mRvDynamic;
    private RecyclerView mRvBadge;
    private FrameLayout mFlDynamic;
    private FrameLayout mFlDynamicTop;

    private FrameLayout mLlBadge;
    private FrameLayout mFlBadgeTop;
    private TextView mTvMore;
    private TextView mTvOut;
    private TextView mTvWatch;
    private RelativeLayout mRlRoot;

    private ImageView mIvV;
    private LinearLayout mLlBottom;
    private FrameLayout mFlUserOuter;
    private RoundAngleFrameLayout mFlUserGrade;
    private ProgressView mPvUser;
    private TextView mTvUserUpgrade;
    private RoundRelativeLayout mRlUserInfor;
    private ImageView mIvUser;
    private TextView mTvUserGrade;
    private FrameLayout mFlAnchorOuter;
    private RoundAngleFrameLayout mFlAnchorGrade;
    private ProgressView mPvAnchor;
    private TextView mTvAnchorUpgrade;
    private RoundLinearLayout mLlAnchorInfor;
    private ImageView mIvAnchor;
    private TextView mTvAnchorGrade;
    private RoundLinearLayout mLlLoveOuter;
    private ImageView mIvVip;
    private TextView mTvAnchorLove;
    private RecyclerView mRvAnchorBadge;
    private TextView mTvDynamic;

    public TextView mTvForbidden;
    private LinearLayout mLlPosition;
    private TextView mTvIndustry;
    private TextView mTvConstellat;
    private PersonalInfoBean mPersonalInfo;
    /**
     * Set from anchorOrUser in initDatas and replaced in setDatas by whether identity is "2", so
     * the loaded profile decides the final anchor rows and badge style.
     */
    private boolean mIsAnchor;
    public TextView mTvManage;

    /**
     * True when the shown uid equals the logged-in user's uid; it hides the bottom bar, the report
     * and more buttons, and keeps the "my" dynamic title.
     */
    private boolean mIsSelf;
    /**
     * Uid of the person shown; 0 means none was found in the UserBean, and getDatas then closes
     * the card with an error toast.
     */
    private long mUid;
    private UserBase mUserBase;
    private boolean mIsRobot;
    /**
     * Set whenever the UserBean carries a nonzero PK uid; it switches setType to the PK button set
     * and adds the PK follow broadcast.
     */
    private boolean mIsPkAnchor;
    /**
     * Room id from the room info, 0 when there is none; it is sent with both the anchor info and
     * the room user info requests.
     */
    private int mRid;
    /**
     * Requests anchor info for mRid and hands it to the OnUserInfoListener with type 1 and a null
     * MBUserInfo; with no listener set at that moment the result is dropped.
     */
    private void getAnchorInfo() {
        RemoteApi.getInstance().getAnchorInfo(mRid, new ResultCallbacks.DynamicAnchorCallback() {
            @Override
            public void onResult(DynamicAnchorInfo item) {
                if (onUserInfoCallback==null) return;
                onUserInfoCallback.onUserInfoLoaded(item,null,1);
            }
        });
    }

    /**
     * Loads the full profile of mUid and passes the result to setDatas, which also turns a null or
     * empty result into the failure card.
     */
    private void getDatas() {
        if (mUid==0){
            ToastUtils.showToast("参数错误!");
            dismiss();
            return;
        }
        RemoteApi.getInstance().getPersonalInfo(1,mUid, new ResultCallbacks.PersonalInfoCallback() {
            @Override
            public void getData(PersonalInfoResult personalInfoResult) {
                setDatas(personalInfoResult);
            }
        });
    }


    private int getViewType(String str) {
        if (TextUtils.isEmpty(str)|| TextUtils.equals(str,"false")|| TextUtils.equals(str,"null")){
            return 0;
        }else {
            return 1;
        }
    }

    /**
     * Type 3 shows attention, at, gift and greet; types 1, 2 and 8 show at, out and forbidden, and
     * type 1 then swaps attention and gift for manage and greet. Any other type only hides watch.
     * Because this runs after initDatas set the greet button, types 1 and 3 force greet visible
     * and 2 and 8 hide it, overriding the same-room rule there.
     */
    private void initDialogBotton() {
        ViewUtils2.setGone(mTvWatch);
        if (mType ==3) {
            ViewUtils2.setVisible(mTvAttention);
            ViewUtils2.setVisible(mTvAt);
            ViewUtils2.setVisible(mTvGift);
            ViewUtils2.setVisible(mTvGreet);
            ViewUtils2.setGone(mTvWatch);
            ViewUtils2.setGone(mTvOut);
            ViewUtils2.setGone(mTvManage);
            ViewUtils2.setGone(mTvForbidden);
        }else if (mType ==8||mType ==2||mType==1){
            ViewUtils2.setVisible(mTvAt);
            ViewUtils2.setVisible(mTvOut);
            ViewUtils2.setVisible(mTvForbidden);
            ViewUtils2.setGone(mTvWatch);
            if (mType==1) {
                ViewUtils2.setVisible(mTvManage);
                ViewUtils2.setVisible(mTvGreet);
                ViewUtils2.setGone(mTvAttention);
                ViewUtils2.setGone(mTvGift);
            }else {
                ViewUtils2.setVisible(mTvAttention);
                ViewUtils2.setVisible(mTvGift);
                ViewUtils2.setGone(mTvManage);
                ViewUtils2.setGone(mTvGreet);
            }
        }
    }

    /**
     * Ignores a fast repeat click and a profile without a room id; otherwise it enters that room
     * and closes the card afterwards.
     */
    private void openLiveRoom() {
        if (CommonUtils.isShortInterval()) return;
        if (mPersonalInfo==null||TextUtils.isEmpty(mPersonalInfo.getRid())) return;
        AnchorInfo anchorInfo = new AnchorInfo();
        anchorInfo.setRid(mPersonalInfo.getRid());
        CommonUtils.enterRoom(mContext, anchorInfo);
        dismiss();
    }

    /**
     * Blocks a second chat-state request while one is pending; set before the request and cleared
     * inside the response.
     */
    private boolean mIsLoadOut;
    /**
     * Sends action 2 when the profile says already followed and 1 otherwise. The local follow flag
     * flips only on a 200 reply, so a failed request leaves the button unchanged; any non-empty
     * reply text is toasted whatever the code.
     */
    private void sendAttentionUser() {
        if (mPersonalInfo==null) return;
        RemoteApi.getInstance().followUser(mPersonalInfo.getUid(),mPersonalInfo.isIsfollow() ? 2:1, new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int weight, String content) {
                // Drops the reply when the attention view was never looked up.
                if (null == mTvAttention) return;
                if (weight==200){
                    mPersonalInfo.setIsfollow(!mPersonalInfo.isIsfollow());
                    if (mPersonalInfo.isIsfollow()) {
                        mTvAttention.setText("已关注");
                        mTvAttention.setTextColor(Color.parseColor("#181818"));
                        // Room-side updates happen only outside PK and when the bean has room
                        // info: the success broadcast only for the room's own anchor, the refresh
                        // broadcast only for room types 8 or 10, and the room info's follow flag
                        // is set to true.
                        if (!mIsPkAnchor && mUserBean != null && mUserBean.getRoomInfo()!=null) {
                            if (mIsRoomAnchor){
                                BroadcastManager.getInstance().sendBroadcast("action_attention_success", 1048581,null );
                            }
                            if (mUserBean.getRoomInfo().getRoomType()==8||mUserBean.getRoomInfo().getRoomType()==10){
                                BroadcastManager.getInstance().sendBroadcast("action_refersh", 1048581,null );
                            }
                            mUserBean.getRoomInfo().setIsfollow(true);
                        }
                    } else {
                        // Unfollow sends the cancel broadcast without the PK or room checks used
                        // for a follow.
                        BroadcastManager.getInstance().sendBroadcast("action_attention_cancel",1048581,null);
                        mTvAttention.setText("+关注");
                        mTvAttention.setTextColor(Color.parseColor("#ff638a"));
                    }
                    // A PK opponent's new follow state is broadcast in a bundle under is_follow,
                    // for both follow and unfollow.
                    if (mIsPkAnchor){
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_follow",mPersonalInfo.isIsfollow());
                        BroadcastManager.getInstance().sendBroadcast("action_is_pk_attention",bundle );
                    }
                }
                if (!TextUtils.isEmpty(content)){
                    ToastUtils.showToast(content);
                }
            }
        });
    }


    /**
     * Asks whether a private chat may be opened. On 200 it broadcasts a C2C chat info with
     * chat_type 3 and closes the card; on 600 it shows a confirmation titled with the reply and
     * closes the card, broadcasting the same chat only if that dialog reports click type 2; other
     * codes toast the reply.
     */
    private void sendGreetChat() {
        if (mPersonalInfo==null||mContext==null) return;
        if (mIsLoadOut) return;
        mIsLoadOut = true;
        RemoteApi.getInstance().getSendMsgState(mPersonalInfo.getUid(), new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int weight, String content) {
                // Replies that arrive after the card closed or lost its data are dropped; the
                // pending flag is cleared only when this check passes.
                if (mPersonalInfo==null||mContext==null||!isShowing()) return;
                mIsLoadOut = false;
                if (weight==200){
                    Bundle bundle = new Bundle();
                    bundle.putInt("chat_type", 3);
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(TIMConversationType.C2C);
                    chatInfo.setId(mPersonalInfo.getUid());
                    // The chat title prefers the remark name and falls back to the nickname.
                    chatInfo.setChatName(!TextUtils.isEmpty(mPersonalInfo.getRemark_name())? mPersonalInfo.getRemark_name():mPersonalInfo.getNickname());
                    bundle.putSerializable(IntentKeys.Companion.getChatInfoKey(), chatInfo);
                    BroadcastManager.getInstance().sendBroadcast("action_hide_mblive_chat", bundle);
                    dismiss();
                }else if (weight==600){
                    CurrencyDialog.create(mContext).setTitleText(content).setOnClickCallback(new OnDialogClickListener() {
                        @Override
                        public void onClickType(int type) {
                            if (type==2){
                                Bundle bundle = new Bundle();
                                bundle.putInt("chat_type", 3);
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setType(TIMConversationType.C2C);
                                chatInfo.setId(mPersonalInfo.getUid());
                                chatInfo.setChatName(!TextUtils.isEmpty(mPersonalInfo.getRemark_name())? mPersonalInfo.getRemark_name():mPersonalInfo.getNickname());
                                bundle.putSerializable(IntentKeys.Companion.getChatInfoKey(), chatInfo);
                                BroadcastManager.getInstance().sendBroadcast("action_hide_mblive_chat", bundle);
                            }
                        }
                    });
                    // Closes this card right after showing the confirmation, without waiting for
                    // the choice made there.
                    dismiss();
                }else {
                    if (!TextUtils.isEmpty(content)){
                        ToastUtils.showToast(content);
                    }
                }
            }
        });

    }

    /**
     * A null or empty list leaves both badge rows untouched. The given list is changed: for
     * anchors blank badges are inserted at the front to make three, so 1 badge becomes [blank,
     * blank, badge] and 4 badges stay 4; for other users every badge whose user_status is not 1 is
     * removed before display.
     */
    private void setBadgeDatas(List<PersonalInfoBean.BadgeListBean> badgeList) {
        if (mContext==null||badgeList == null||badgeList.size()<=0) return;
        if (mIsAnchor){
            List<PersonalInfoBean.BadgeListBean> listBeans = new ArrayList<>();
            for (int i = 0; i < 3 - badgeList.size(); i++) {
                PersonalInfoBean.BadgeListBean item = new PersonalInfoBean.BadgeListBean();
                listBeans.add(item);
            }
            // Only the anchor branch changes mLlBadge's visibility.
            ViewUtils2.setVisible(mLlBadge);
            badgeList.addAll(0, listBeans);
            BaseListAdapter<PersonalInfoBean.BadgeListBean> adapter = new PersonalBadgeAdapter3();
            mRvAnchorBadge.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRvAnchorBadge.setAdapter(adapter);
            adapter.setData(badgeList);

        }else {
            Iterator<PersonalInfoBean.BadgeListBean> iterator = badgeList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUser_status()!=1){
                    iterator.remove();
                }
            }
            BaseListAdapter<PersonalInfoBean.BadgeListBean> adapter = new PersonalBadgeAdapter();
            mRvBadge.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRvBadge.setAdapter(adapter);
            adapter.setData(badgeList);
        }
    }

    /**
     * A null result or data, a missing context, a closed dialog or views not yet looked up all
     * lead to setFailure. On success the bean is stored, the OnPersonalActionListener gets it with
     * code 1, and the anchor flag is reset from identity "2" before any view that depends on it is
     * set.
     */
    private void setDatas(PersonalInfoResult personalInfoResult) {
        if (mContext==null||!isShowing()||personalInfoResult==null||personalInfoResult.getData()==null||mTvName==null) {
            setFailure();
            return;
        }
        // The card background image is the failure placeholder, so it is hidden once data arrives.
        mIvCardBg.setVisibility(View.GONE);
        mPersonalInfo = personalInfoResult.getData();
        if (onPersonalCallback != null) {
            onPersonalCallback.onPersonalAction(mPersonalInfo,1);
        }
        if (TextUtils.equals(mPersonalInfo.getIdentity(),"2")){
            mIsAnchor = true;
        }else {
            mIsAnchor = false;
        }
        if (mPersonalInfo.isIsfollow()) {
            mTvAttention.setText("已关注");
            mTvAttention.setTextColor(Color.parseColor("#181818"));
        } else {
            mTvAttention.setText("+关注");
            mTvAttention.setTextColor(Color.parseColor("#ff638a"));
        }
        // The room's own anchor gets a direct report button and others the more menu; viewing
        // yourself hides both, so the self check must stay after this one.
        if (mIsRoomAnchor){
            mTvReport.setVisibility(View.VISIBLE);
            mTvMore.setVisibility(View.GONE);
        }else {
            mTvReport.setVisibility(View.GONE);
            mTvMore.setVisibility(View.VISIBLE);
        }
        if (mIsSelf){//自已
            mTvReport.setVisibility(View.GONE);
            mTvMore.setVisibility(View.GONE);
        }
        // The verified mark shows only when the head image auth value is exactly 1.
        mIvV.setVisibility(mPersonalInfo.getHeadimgAuth()==1?View.VISIBLE:View.GONE);

        CommonUtils.setVipLevelIcon(mPersonalInfo.getVipLevel(), mIvVip);
        // Shows the true love count followed by 人, e.g. 25 becomes "25人".
        mTvAnchorLove.setText(String.format("%s人" , mPersonalInfo.getTrueLoveCount()));

        // Without wealth data the upgrade gap keeps its previous text, while icon, background,
        // progress and title below are still set from uid and user level.
        WealthBean wealth = mPersonalInfo.getWealth();
        if (wealth!=null){
            mTvUserUpgrade.setText(String.valueOf(wealth.getDiffNextWealth()));
        }
        CommonUtils.setWealthIcon(mPersonalInfo.getUid(), mPersonalInfo.getUserlevel(), mIvUser);
        CommonUtils.setWealthBackground(mContext, mPersonalInfo.getUid(), mPersonalInfo.getUserlevel(), mRlUserInfor,mIvUserInfor);
        CommonUtils.setWealthProgress(mContext, mPersonalInfo.getUid(), mPersonalInfo.getUserlevel(),mPvUser);
        CommonUtils.setNobleTitle(mPersonalInfo.getUid(), mPersonalInfo.getUserlevel(),mTvUserGrade);
        mPvUser.setColor(ContextCompat.getColor(mContext, R.color.color_white_4dffffff));
        mPvUser.setDuration(400);
        // Anchors get the level row, where a level of 0 is shown as "1", and the room id on the
        // number line; everyone else gets the account id there instead.
        if (mIsAnchor) {
            CommonUtils.setGradeIcon(mPersonalInfo.getLevel(), mIvAnchor);
            CommonUtils.setGradeBackground(mContext, mPersonalInfo.getLevel(), mLlAnchorInfor);
            CommonUtils.setGradeProgress(mContext, mPersonalInfo.getLevel(), mPvAnchor);
            mPvAnchor.setColor(ContextCompat.getColor(mContext, R.color.color_white_4dffffff));
            mPvAnchor.setDuration(400);
            CreditLevel creditLevel = mPersonalInfo.getCreditLevel();
            // Without credit data the anchor upgrade gap keeps its previous text.
            if (creditLevel!=null)
            mTvAnchorUpgrade.setText(String.valueOf(creditLevel.getDiffNextCredit()));
            mTvAnchorGrade.setText((mPersonalInfo.getLevel()==0?"1":mPersonalInfo.getLevel())+"");
            mTvNum.setText(String.format("房间号:%s",mPersonalInfo.getRid()));
        }else {
            mTvNum.setText(String.format("靓号:%s",mPersonalInfo.getAccountid()));
        }
        // Re-applied because mIsAnchor may differ from the value initDatas used for the same rows.
        mFlAnchorOuter.setVisibility(mIsAnchor?View.VISIBLE:View.GONE);
        mLlLoveOuter.setVisibility(mIsRoomAnchor?View.VISIBLE:View.GONE);
        String constellat = mPersonalInfo.getConstellat();
        if (!TextUtils.isEmpty(constellat)) {
            mTvConstellat.setText(constellat);
            mTvConstellat.setVisibility(View.VISIBLE);
        }else {
            mTvConstellat.setVisibility(View.GONE);
        }
        // Industry falls back to 保密 only when the trade object itself is null.
        if (mPersonalInfo.getTrade()!=null) {
            mTvIndustry.setText(mPersonalInfo.getTrade().getName());
        }else {
            mTvIndustry.setText("保密");
        }
        if (!TextUtils.isEmpty(mPersonalInfo.getFamilyBadge())) {
            mTvFamily.setText(mPersonalInfo.getFamilyBadge());
            mLlFamily.setVisibility(View.VISIBLE);
        }else {
            mLlFamily.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mPersonalInfo.getSignature())) {
            mTvSign.setText(mPersonalInfo.getSignature());
            mTvSign.setTextColor(ContextCompat.getColor(mContext, R.color.hall_tab_selece_textcolor));
        }else {
            mTvSign.setText("靓得忘记签名~");
            mTvSign.setTextColor(ContextCompat.getColor(mContext, R.color.public_normal_textcolor));
        }

        // When province and city are both set and equal only one is shown, e.g. 北京/北京 gives "北京"
        // while 广东/深圳 gives "广东 深圳"; with one missing the other stands alone, and with both empty
        // the text is untouched but the row is hidden.
        String pos = mPersonalInfo.getProvince();
        String city = mPersonalInfo.getCity();
        if (!TextUtils.isEmpty(pos)&&!TextUtils.isEmpty(city)) {
            if (TextUtils.equals(pos,city)){
                mTvPosition.setText(pos);
            }else {
                mTvPosition.setText(String.format("%s %s",pos, city));
            }
        }else if (!TextUtils.isEmpty(pos)){
            mTvPosition.setText(pos);
        }else if (!TextUtils.isEmpty(city)){
            mTvPosition.setText(city);
        }
        if (TextUtils.isEmpty(pos)&&TextUtils.isEmpty(city)) {
            mLlPosition.setVisibility(View.GONE);
        }else {
            mLlPosition.setVisibility(View.VISIBLE);
        }
        // Age text shows only for a positive age, but the row shows when an age or a sex of "1" or
        // "2" is known, so a known sex with age 0 gives an icon-only badge. Sex 1 uses the man
        // icon and gradient, 2 the woman ones, anything else no icon and the neutral gradient.
        int age = mPersonalInfo.getAge();
        String sex = mPersonalInfo.getSex();
        if (age>0){
            mTvAge.setVisibility(View.VISIBLE);
            mTvAge.setText(String.valueOf(age));
        }else {
            mTvAge.setVisibility(View.GONE);
        }
        if (age>0||TextUtils.equals(sex,"1")||TextUtils.equals(sex,"2")){
            mLlAge.setVisibility(View.VISIBLE);
        }else {
            mLlAge.setVisibility(View.GONE);
        }
        if (TextUtils.equals(sex,"1")){
            mIvAge.setVisibility(View.VISIBLE);
            mIvAge.setImageResource(R.drawable.icon_personal_man);
            mLlAge.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_gradient_man));
        }else if (TextUtils.equals(sex,"2")){
            mIvAge.setVisibility(View.VISIBLE);
            mIvAge.setImageResource(R.drawable.icon_personal_woman);
            mLlAge.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_gradient_woman));
        }else {
            mIvAge.setVisibility(View.GONE);
            mLlAge.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_gradient_no));
        }
        // For other people the dynamic title follows sex; for yourself the "my" title set in
        // initDatas is kept.
        if (!mIsSelf) {
            if (TextUtils.equals(sex,"1")){
                mTvDynamic.setText("他的动态");
            }else if (TextUtils.equals(sex,"2")){
                mTvDynamic.setText("她的动态");
            }else {
                mTvDynamic.setText("Ta的动态");
            }
        }
        // Replaces the name initDatas took from the UserBean; an empty nickname clears it.
        mTvName.setText(!TextUtils.isEmpty(mPersonalInfo.getNickname())?mPersonalInfo.getNickname():"");
        mIvHead.loadBoxImage(mPersonalInfo.getHeadframe());
        ImageLoader.loadAvatar(mContext, mPersonalInfo.getHeadimage120(), mIvHead.getIv_head());
        // The dynamic and badge helpers pad or filter the lists read from the stored bean.
        setDynamicDatas(mPersonalInfo.getDynamicImg());
        setBadgeDatas(mPersonalInfo.getBadgeList());
        setLabelDatas(mPersonalInfo.getLabel(),mPersonalInfo.getInterest(),mPersonalInfo.getFansNum());
        // The AppPrefs flag is cleared before posting, so the level animations play on the first
        // card loaded while it is set and not again until it is set anew. Wealth animates after
        // 300 ms and the credit row after 500 ms, each skipped when its data is missing, and
        // credit also for non-anchors.
        if (AppPrefs.getInstance().isShowLevelAnim()){
            AppPrefs.getInstance().setShowLevelAnim(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPersonalInfo.getWealth()==null) return;
                    setInfor((int) mPersonalInfo.getWealth().getWealthlevelrate(), mRlUserInfor, mFlUserGrade, mPvUser);
                }
            }, 300);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPersonalInfo.getCreditLevel()==null||!mIsAnchor) return;
                    setInfor((int) mPersonalInfo.getCreditLevel().getLivelevelrate(), mLlAnchorInfor, mFlAnchorGrade, mPvAnchor);
                }
            }, 500);
        }
    }

    /**
     * Always shows the three-column dynamic grid, padding the front with blank items up to three:
     * null or empty gives three blanks, 2 images give [blank, img, img], and 5 images stay as they
     * are. A null list is replaced by a new one; otherwise the given list is changed.
     */
    private void setDynamicDatas(List<LabelBean> dynamicImg) {
        if (dynamicImg==null) dynamicImg = new ArrayList<>();
        mFlDynamic.setVisibility(View.VISIBLE);
        List<LabelBean> listBeans = new ArrayList<>();
        for (int i = 0; i < 3 - dynamicImg.size(); i++) {
            LabelBean item = new LabelBean();
            listBeans.add(item);
        }
        dynamicImg.addAll(0, listBeans);
        BaseListAdapter<LabelBean> adapter = new LabelPreviewAdapter();
        mRvDynamic.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRvDynamic.setAdapter(adapter);
        adapter.setData(dynamicImg);
    }

    /**
     * Shows the placeholder used when the profile could not be loaded; returns quietly if views
     * are not looked up yet.
     */
    private void setFailure() {
        if (mIvCardBg == null) return;
        mIvCardBg.setVisibility(View.VISIBLE);
    }

    /**
     * Calls switchView with the two views in the order opposite to setInfor, then after 200 ms
     * resets the progress bar to 0 so the next setInfor animates from empty. Returns early after
     * dismiss, when mHandler is null.
     */
    private void setGrade(View view, View view1, ProgressView progressView) {
        if (mHandler == null || view == null || view1 == null || progressView == null) return;
        CountdownAnimUtil.switchView(view1, view, 120);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.resetProgressAnim();
                progressView.setProgress(0);
            }
        }, 200);
    }

    private void setHeadView(View view) {
        if (mContext == null || view == null) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(mContext, 62);
        layoutParams.width = DensityUtils.dp2px(mContext, 62);
        view.setLayoutParams(layoutParams);

    }

    /**
     * Calls switchView with the info view first and the grade view second, then after 200 ms sets
     * the bar to the given percent of its width and starts its animation. Integer math: width 300
     * px and rate 40 give 300 * 40 / 100 = 120; callers cast the rate to int first, dropping any
     * fraction.
     */
    private void setInfor(int wealthlevelrate, View view, View view1, ProgressView progressView) {
        if (mHandler == null || view == null || view1 == null || progressView == null) return;
        CountdownAnimUtil.switchView(view, view1, 120);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setProgress(progressView.getWidth() * wealthlevelrate / 100);
                progressView.startProgressAnim();
            }
        }, 200);
    }

    /**
     * The kick button is live only when the UserBean had a user base and the type is 1, 2 or 8;
     * otherwise it is greyed and its click listener removed.
     */
    private void setKickOutBtn()
    {
        if(mTvOut == null)return;
        if(mUserBase == null){
            mTvOut.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_unable_text_color));
            mTvOut.setOnClickListener(null);
        }else {
            if (mType == 8 || mType == 2 || mType == 1) {
                mTvOut.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_text_color));
                mTvOut.setOnClickListener(this);
            } else {
                mTvOut.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_unable_text_color));
                mTvOut.setOnClickListener(null);
            }
        }
    }




    /**
     * Texts are the fans entry, then each label, then each interest, but only the fans entry and
     * the labels have their index passed to setSelects. E.g. 12 fans, labels [a, b] and interest
     * [c] give texts [粉丝12, a, b, c] and indices [0, 1, 2].
     */
    private void setLabelDatas(List<LabelBean> labelList,List<LabelBean> isInterest,int fansCount) {
            List<String> strList = new ArrayList<>();
            List<Integer> dataList = new ArrayList<>();
            strList.add(String.format("粉丝%s",fansCount));
            dataList.add(0);
            if (labelList!=null&&labelList.size()>0) {
                for (int i = 0; i < labelList.size(); i++) {
                    strList.add(labelList.get(i).getName());
                    dataList.add(i + 1);
                }
            }
            if (isInterest!=null&&isInterest.size()>0) {
                for (int i = 0; i < isInterest.size(); i++) {
                    strList.add(isInterest.get(i).getName());
                }
            }
            mLvLabel.setLabels(strList);
            mLvLabel.setSelects(dataList);
    }

    /**
     * Manage is live only for type 1 with a user base; its text is the remove-manager string when
     * the manager level is above 0 and the set-manager string otherwise, and onClick passes either
     * click on as code 5.
     */
    private void setManagerBtn()
    {
        if(mUserBase == null){
            mTvManage.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_unable_text_color));
            mTvManage.setOnClickListener(null);
        }else if(mType == 1){
            if(mUserBase.getManagerLevel() > 0){
                mTvManage.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_text_color));
                mTvManage.setText(mContext.getResources().getString(R.string.mbop_out_manager));
                mTvManage.setOnClickListener(this);
            }else{
                mTvManage.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_text_color));
                mTvManage.setText(mContext.getResources().getString(R.string.mbop_set_manager));
                mTvManage.setOnClickListener(this);
            }
        }else{
            mTvManage.setTextColor(mContext.getResources().getColor(R.color.mbop_unable_text_color));
            mTvManage.setOnClickListener(null);
        }
    }

    /**
     * A PK opponent gets the attention, watch and greet set and no request. Otherwise, for types
     * 1, 2, 3 and 8, anchorOrUser 4 or 6 requests anchor info, while other values set the bottom
     * buttons and kick and manage state and request room user info, except that type 1 does this
     * only for 5 or 7. Any other type changes nothing.
     */
    private void setType() {
        if (mUserBean == null) return;
        if (mIsPkAnchor) {
            ViewUtils2.setVisible(mTvAttention);
            ViewUtils2.setVisible(mTvWatch);
            ViewUtils2.setVisible(mTvGreet);
            ViewUtils2.setGone(mTvAt);
            ViewUtils2.setGone(mTvGift);
            ViewUtils2.setGone(mTvOut);
            ViewUtils2.setGone(mTvManage);
            ViewUtils2.setGone(mTvForbidden);
        } else {
            switch (mType){
                case 1:
                    if (mUserBean.getAnchorOrUser() == 4) {
                        getAnchorInfo();

                    } else if (mUserBean.getAnchorOrUser() == 6) {
                        getAnchorInfo();

                    }
                    else if (mUserBean.getAnchorOrUser() == 5||mUserBean.getAnchorOrUser() == 7) {
                        initDialogBotton();
                        setUserInfo();
                        getUserInfo();
                    }
                    break;
                case 8:
                case 2:
                    if (mUserBean.getAnchorOrUser() == 4) {
                        getAnchorInfo();

                    }else if (mUserBean.getAnchorOrUser() == 6) {
                        getAnchorInfo();

                    } else {
                        initDialogBotton();
                        setUserInfo();
                        getUserInfo();
                    }
                    break;
                case 3:
                    if (mUserBean.getAnchorOrUser() == 4) {
                        getAnchorInfo();
                    } else if (mUserBean.getAnchorOrUser() == 6) {
                        getAnchorInfo();
                    } else {
                        initDialogBotton();
                        setUserInfo();
                        getUserInfo();
                    }
                    break;
            }
        }
    }

    /**
     * Both button states depend on mUserBase and mType, so initDatas must set those first.
     */
    private void setUserInfo()
    {
        setKickOutBtn();
        setManagerBtn();
    }

    /**
     * Gives a level row a third of the screen's short side after 48 dp of margin, e.g. a 1080 px
     * side at density 3 gives (1080 - 144) / 3 = 312 px. The params are cast to LinearLayout
     * params, so the view must sit in a LinearLayout.
     */
    private void setView(View view) {
        if (mContext == null || view == null) return;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (NineShowApplication.getScreenShortSide(mContext) - DensityUtils.dp2px(mContext, 48)) / 3;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sends the robot flag, the uid as text and the room id, and hands the result to the
     * OnUserInfoListener with type 2 and a null anchor info.
     */
    public void getUserInfo()
    {
        RemoteApi.getInstance().getRoomUserInfo(mIsRobot, String.valueOf(mUid), mRid, new ResultCallbacks.MBUserInfoCallback() {
            @Override
            public void onResult(MBUserInfo info) {
                if(onUserInfoCallback == null) return;
                onUserInfoCallback.onUserInfoLoaded(null,info,2);
            }
        });
    }



    /**
     * Adds the dialog's window animation style on top of the base window setup.
     */
    @Override
    protected void getWindows(Window window) {
        super.getWindows(window);
        if (window != null)
            window.setWindowAnimations(R.style.dialogWindow_Anim);

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_personal_infor;
    }

    @Override
    protected float setDialogWith() {
        return 1;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    /**
     * Looks up every view from dialog_personal_infor; initDatas and setDatas use these fields, so
     * this must run before them. The avatar is a HeadBoxViewNew built here around the iv_head
     * image, and the dynamic title id comes from the appunion R class.
     */
    @Override
    protected void initView() {
        super.initView();
        mViewLine = findViewById(R.id.view_line);
        mIvUserInfor = findViewById(R.id.iv_user_infor);
        mIvCardBg = findViewById(R.id.iv_card_bg);
        mTvReport = findViewById(R.id.tv_report);
        mIvHead = new HeadBoxViewNew(getContext());
        mIvHead.setHeadImage((ImageView) findViewById(R.id.iv_head));
        mTvName = findViewById(R.id.tv_name);
        mTvNum = findViewById(R.id.tv_num);
        mTvPosition = findViewById(R.id.tv_position);
        mLlFamily = findViewById(R.id.ll_family);
        mLlBottom = findViewById(R.id.ll_bottom);
        mLlPosition = findViewById(R.id.ll_position);
        mFlDynamicTop = findViewById(R.id.fl_dynamic_top);
        mFlDynamic = findViewById(R.id.fl_dynamic);
        mRlRoot = findViewById(R.id.rl_root);
        mTvFamily = findViewById(R.id.tv_family);
        mTvSign = findViewById(R.id.tv_sign);
        mLvLabel = findViewById(R.id.lv_label);
        mRvDynamic = findViewById(R.id.rv_dynamic);

        mRvBadge = findViewById(R.id.rv_badge);
        mRvAnchorBadge = findViewById(R.id.rv_badge_anchor);
        mLlBadge = findViewById(R.id.ll_badge);
        mFlBadgeTop = findViewById(R.id.fl_badge_top);
        mTvAttention = findViewById(R.id.tv_attention);
        mTvAt = findViewById(R.id.tv_at);
        mTvGift = findViewById(R.id.tv_gift);
        mTvGreet = findViewById(R.id.tv_greet);
        mLlAge = findViewById(R.id.ll_age);
        mIvAge = findViewById(R.id.iv_age);
        mTvMore = findViewById(R.id.tv_more);
        mIvV = findViewById(R.id.iv_v);
        mTvAge = findViewById(R.id.tv_age);
        mTvManage = findViewById(R.id.tv_manage);
        mTvOut = findViewById(R.id.tv_out);
        mTvWatch = findViewById(R.id.tv_watch);
        mTvForbidden = findViewById(R.id.tv_forbidden);
        mTvDynamic = findViewById(com.ixvavel.sixninexiu.appunion.R.id.tv_dynamic);

        mFlUserOuter = findViewById(R.id.fl_user_outer);
        mFlUserGrade = findViewById(R.id.fl_user_grade);
        mPvUser = findViewById(R.id.pv_user);
        mTvUserUpgrade = findViewById(R.id.tv_user_upgrade);
        mRlUserInfor = findViewById(R.id.rl_user_infor);
        mIvUser = findViewById(R.id.iv_user);
        mTvUserGrade = findViewById(R.id.tv_user_grade);

        mFlAnchorOuter = findViewById(R.id.fl_anchor_outer);
        mFlAnchorGrade = findViewById(R.id.fl_anchor_grade);
        mPvAnchor = findViewById(R.id.pv_anchor);
        mTvAnchorUpgrade = findViewById(R.id.tv_anchor_upgrade);
        mLlAnchorInfor = findViewById(R.id.ll_anchor_infor);
        mIvAnchor = findViewById(R.id.iv_anchor);
        mTvAnchorGrade = findViewById(R.id.tv_anchor_grade);

        mLlLoveOuter = findViewById(R.id.ll_love_outer);
        mIvVip = findViewById(R.id.iv_vip);
        mTvAnchorLove = findViewById(R.id.tv_anchor_love);
        mTvConstellat = findViewById(R.id.tv_constellat);
        mTvIndustry = findViewById(R.id.tv_industry);
    }

    /**
     * In portrait the three level rows are first sized to a third of the width each. Type, user
     * base, robot flag and room id are read next, then a nonzero PK uid, then uid and name by
     * anchorOrUser: 4 is the room anchor, 6 a voice mic guest, anything else an ordinary user.
     * With no UserBean nothing further runs, so no profile is loaded.
     */
    @Override
    protected void initDatas() {
        super.initDatas();
        mIsScreenLand = CommonUtils.isLandscape();
        if (!mIsScreenLand) {
            setView(mFlUserOuter);
            setView(mFlAnchorOuter);
            setView(mLlLoveOuter);


        }
        if (mUserBean != null) {
            mType = mUserBean.getType();
            mUserBase = mUserBean.getUserBase();
            if(mUserBase != null && mUserBase.isRobot()){
                mIsRobot = true;
            }else{
                mIsRobot = false;
            }

            if (mUserBean.getRoomInfo() != null) {
                mRid = mUserBean.getRoomInfo().getRid();
            }
            if (mUserBean.getPkUid()!=0){
                mUid = mUserBean.getPkUid();
                mIsPkAnchor = true;
            }
            if (mUserBean.getAnchorOrUser() == 4) {
                mIsRoomAnchor = true;
                mIsAnchor = true;
                // A PK uid is assigned first and is kept by this room anchor branch. The mic or
                // user branch below assigns mUid again whenever its mic info or user base is
                // present. mIsPkAnchor stays true either way.
                if (mUserBean.getRoomInfo() != null) {
                    String nickname = mUserBean.getRoomInfo().getNickname();
                    mTvName.setText(TextUtils.isEmpty(nickname)?"":nickname);
                    if (!mIsPkAnchor) mUid = mUserBean.getRoomInfo().getArtistuid();
                }
            } else if (mUserBean.getAnchorOrUser() == 6) {
                mIsRoomAnchor = false;
                mIsAnchor = true;
                if (mUserBean.getRoomInfo()!=null&&mUserBean.getRoomInfo().getVoiceMicInfo()!=null) {
                    String micNickname = mUserBean.getRoomInfo().getVoiceMicInfo().getMicNickname();
                    mTvName.setText(TextUtils.isEmpty(micNickname)?"":micNickname);
                    mUid = mUserBean.getRoomInfo().getVoiceMicInfo().getMicUid();
                }
            }
            else {
                mIsRoomAnchor = false;
                mIsAnchor = false;
                if (mUserBean.getUserBase() != null) {
                    String nickname = mUserBean.getUserBase().getNickname();
                    mTvName.setText(TextUtils.isEmpty(nickname)?"":nickname);
                    mUid = mUserBean.getUserBase().getUid();
                }
            }
            // Compares the final uid with the logged-in user; with nobody logged in the card is
            // never treated as self.
            UserBase currentUser = NineShowApplication.currentUser;
            if (currentUser!=null&&currentUser.getUid()==mUid){
                mIsSelf = true;
            }else {
                mIsSelf = false;
            }
            if (mIsSelf) {
                mTvDynamic.setText("我的动态");
                mLlBottom.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
            }else {
                mTvDynamic.setText("Ta的动态");
                mLlBottom.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
            }
            mFlAnchorOuter.setVisibility(mIsAnchor ? View.VISIBLE : View.GONE);
            mLlLoveOuter.setVisibility(mIsRoomAnchor?View.VISIBLE: View.GONE);
            //同一房间、房间主播或自己无房间时可打招呼
            if ((mUserBean.getRoomInfo()!=null&&currentUser!=null&&TextUtils.equals(mUserBean.getRoomInfo().getRid()+"",currentUser.getRid()))
                    ||mIsRoomAnchor||currentUser==null||TextUtils.isEmpty(currentUser.getRid())|| TextUtils.equals(currentUser.getRid(), "0")) {
                // The room id is compared as text with the logged-in user's rid, and an empty or
                // "0" rid counts as having no room.
                mTvGreet.setVisibility(View.VISIBLE);
            }else {
                mTvGreet.setVisibility(View.GONE);
            }
            // setType runs before getDatas, so buttons and side requests are set up before the
            // profile request is sent.
            setType();
            getDatas();
        }

    }

    /**
     * Routes every interactive view, including the level panels and the love row, to onClick.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        mIvV.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        mRlRoot.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvWatch.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        mFlDynamicTop.setOnClickListener(this);
        mFlBadgeTop.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
        mTvAt.setOnClickListener(this);
        mTvGift.setOnClickListener(this);
        mTvGreet.setOnClickListener(this);
        mTvManage.setOnClickListener(this);
        mTvOut.setOnClickListener(this);
        mTvForbidden.setOnClickListener(this);
        mFlAnchorGrade.setOnClickListener(this);
        mLlAnchorInfor.setOnClickListener(this);
        mFlUserGrade.setOnClickListener(this);
        mRlUserInfor.setOnClickListener(this);
        mLlLoveOuter.setOnClickListener(this);
    }

    /**
     * Gets the loaded profile with code 1 and click actions with codes 3 to 8: 3 at, 4 gift, 5
     * manage, 6 kick out, 7 forbidden, 8 love row.
     */
    private OnPersonalActionListener onPersonalCallback;

    public void setOnPersonalCallback(OnPersonalActionListener onPersonalCallback) {
        this.onPersonalCallback = onPersonalCallback;
    }

    /**
     * Gets the results of the side requests made by setType, as type 1 for anchor info or type 2
     * for room user info.
     */
    private OnUserInfoListener onUserInfoCallback;

    public void setOnUserInfoCallback(OnUserInfoListener onUserInfoCallback) {
        this.onUserInfoCallback = onUserInfoCallback;
    }

    /**
     * A fast repeat click is ignored first. The root background closes the card even before data
     * loads; every other view needs mPersonalInfo. At, gift, kick and love-row clicks close the
     * card before calling the listener, while forbidden and manage keep it open.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtils.isShortInterval()) return;
        if (v.getId() == R.id.rl_root) {
            dismiss();
            return;
        }
        if (mPersonalInfo==null) return;
        switch (v.getId()) {
            case R.id.iv_v:
                dismiss();
                GreetDialog.create(mContext, mPersonalInfo).show();
                break;
            // Grade panels call setGrade and info panels call setInfor, so each tap undoes the
            // other's view switch and progress.
            case R.id.fl_anchor_grade:
                setGrade(mLlAnchorInfor, mFlAnchorGrade, mPvAnchor);
                break;
            case R.id.fl_user_grade:
                setGrade(mRlUserInfor, mFlUserGrade, mPvUser);
                break;
            case R.id.rl_user_infor:
                if (mPersonalInfo.getWealth()==null) return;
                setInfor((int) mPersonalInfo.getWealth().getWealthlevelrate(),mRlUserInfor, mFlUserGrade, mPvUser);
                break;
            case R.id.ll_anchor_infor:
                if (mPersonalInfo.getCreditLevel()==null) return;
                setInfor((int) mPersonalInfo.getCreditLevel().getLivelevelrate(),mLlAnchorInfor, mFlAnchorGrade, mPvAnchor);
                break;
            // The dynamic header, badge header and avatar all open the full profile page, with
            // identity "2" marking an anchor.
            case R.id.fl_dynamic_top:
            case R.id.fl_badge_top:
            case R.id.iv_head:
                dismiss();
                PersonalInforActivity.start(mContext, TextUtils.equals(mPersonalInfo.getIdentity(), "2"),mPersonalInfo.getUid());
                break;
            case R.id.tv_watch:
                openLiveRoom();
                break;
            case R.id.tv_attention:
                sendAttentionUser();
                break;
            case R.id.tv_greet:
                //聊聊
                sendGreetChat();
                break;
            case R.id.tv_more:
                dismiss();
                // The context is cast to Activity here, so the more menu needs the dialog to be
                // built on an Activity.
                PersonalActionManager.getInstance().showReportBlackDialog((Activity) mContext, TextUtils.equals(mPersonalInfo.getIdentity(), "2"), mPersonalInfo.getRid(), mPersonalInfo.getUid());
                break;
            case R.id.tv_report:
                dismiss();
                ReportActivity.start(mContext, TextUtils.equals(mPersonalInfo.getIdentity(), "2"),mPersonalInfo.getRid(), mPersonalInfo.getUid());
                break;
            case R.id.tv_at:
                dismiss();
                if (onPersonalCallback != null) {
                    onPersonalCallback.onPersonalAction(mPersonalInfo, 3);
                }
                break;
            case R.id.tv_gift:
                //赠送礼物
                dismiss();
                if (onPersonalCallback != null) {
                    onPersonalCallback.onPersonalAction(mPersonalInfo, 4);
                }
                break;
            case R.id.tv_forbidden:
                if (onPersonalCallback != null) {
                    onPersonalCallback.onPersonalAction(mPersonalInfo, 7);
                }
                break;
            case R.id.tv_manage:
                if (onPersonalCallback != null) {
                    onPersonalCallback.onPersonalAction(mPersonalInfo, 5);
                }
                break;
            case R.id.tv_out:
                //踢出
                dismiss();
                if (onPersonalCallback != null) {
                    onPersonalCallback.onPersonalAction(mPersonalInfo, 6);
                }
                break;
            case R.id.ll_love_outer:
                dismiss();
                if (onPersonalCallback != null) {
                    onPersonalCallback.onPersonalAction(mPersonalInfo, 8);
                }
                break;

        }

    }




    /**
     * Removes every pending delayed step and drops the Handler, so queued progress animations
     * never run on a closed card and later setInfor or setGrade calls return early.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
    }



    /**
     * Host callback for the profile load and the click actions; the int codes are listed on
     * onPersonalCallback.
     */
    public interface OnPersonalActionListener{
        void onPersonalAction(PersonalInfoBean personalInfoBean,int type);
    }

    /**
     * Host callback for the side requests; in every call made here the argument not matching the
     * type is null.
     */
    public interface OnUserInfoListener{
        void onUserInfoLoaded(DynamicAnchorInfo item,MBUserInfo info,int type);

    }
}
