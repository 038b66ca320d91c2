/*
 * Binds the header of the family hall list: an advertisement banner, three buttons (left, right,
 * search) and a caption. bind fills the banner from the ad list, or hides its frame when the list
 * is null, and gives each button a fresh FamilyHallClickListener that carries the hall info and
 * the mine flag. A banner tap goes by focus type to a URL, a download advertisement or
 * AdvertiseActivity, then reports two statistics calls. Page changes report an event only when the
 * index differs from currentPosition, which the holder keeps across binds. Every tap first passes
 * the CommonUtils.isShortInterval throttle.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.pager.SimplePageChangeListener;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LiveRoomHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.FamilyHallFragment2;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.banner.BGABanner;

import java.util.List;

public class FamilyHallHolder extends ClickViewHolder{
    /**
     * The login branch of the left button casts this to Activity, so the item view must be
     * inflated with an Activity context.
     */
    private Context context;
    private BGABanner banner;      // 头部banner
    private RoundAngleFrameLayout bannerFrame;     // banner容器，无广告数据时隐藏
    private RatioImageView leftImage;             // 左按钮
    private RatioImageView rightImage;                  //右按钮
    private TextView familyName;   //家族位置文案
    /**
     * Starts at 0 and is updated only by the page listener; a later bind leaves the old value in
     * place.
     */
    private int currentPosition;            // 当前banner展示的position
    // 家族搜索
    private ImageView searchIcon;

    public FamilyHallHolder(View view) {
        super(view);
        context = view.getContext();
        familyName = view.findViewById(R.id.tv_famlyname);
        banner = view.findViewById(R.id.bg_banner);
        bannerFrame = view.findViewById(R.id.ra_layout);
        leftImage = view.findViewById(com.ixvavel.sixninexiu.R.id.iv_left);
        rightImage = view.findViewById(R.id.iv_right);
        searchIcon = view.findViewById(R.id.iv_hall_search);
    }

    /**
     * A null advertises hides the banner; an empty non-null list still shows the frame, with
     * autoplay off. info may be null, in which case the left button stops after its checks.
     */
    public void bind(List<AdvertiseInfo> advertises, FamilyHallInfo info,boolean mine){
        if (advertises != null){
            bannerFrame.setVisibility(View.VISIBLE);
            // banner初始化
            BGABanner.Adapter<View, AdvertiseInfo> bannerAdapter = new BGABanner.Adapter<View, AdvertiseInfo>() {

                @Override
                public void fillBannerItem(BGABanner banner, View itemView, AdvertiseInfo model, int position) {
                    // A null model skips loading, and the item keeps whatever image it already
                    // had.
                    if(model!=null){
                        ImageView imageView = itemView.findViewById(R.id.iv_show);
                        ImageLoader.loadImage(context,model.getFocus_pic_url(), imageView);
                    }
                }
            };
            // Autoplay needs at least two ads; a single ad stays still.
            banner.setAutoPlayAble(advertises.size() > 1);
            banner.setAdapter(bannerAdapter);
            banner.setData(R.layout.layout_for_banner,advertises,null);
            banner.setDelegate(new BGABanner.Delegate<View, AdvertiseInfo>() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, AdvertiseInfo model, int position) {
                    if(CommonUtils.isShortInterval()){
                        return;
                    }
                    // The index wraps by list size, so a position past the end maps back into the
                    // list: position 5 with 3 ads reads index 2.
                    AdvertiseInfo advertise = advertises.get(position % advertises.size());
                    if(advertise != null){
                        if(advertise.getFocus_type() == 3){
                            JumpHelper.openUrl(context, advertise.getFocus_link_url());
                        }else if(advertise.getFocus_type() == 4){//下載
                            // Copies the download fields into an AdvertiseMent, the type
                            // JumpHelper.openAdvertise takes.
                            AdvertiseMent ment = new AdvertiseMent();
                            ment.setDownload_url(advertise.getDownload_url());
                            ment.setPackage_name(advertise.getPackage_name());
                            ment.setOpen_name(advertise.getOpen_name());
                            ment.setLink_url(advertise.getFocus_link_url());
                            ment.setTitle(advertise.getFocus_title());
                            JumpHelper.openAdvertise(context, ment);
                        }else{
                            // Every other focus type opens AdvertiseActivity with url, title and
                            // desc extras, started from the item's context without a task flag.
                            Intent intent = new Intent(context, AdvertiseActivity.class);
                            intent.putExtra("url",advertise.getFocus_link_url());
                            intent.putExtra("title",advertise.getFocus_title());
                            intent.putExtra("desc",advertise.getFocus_desc());
                            context.startActivity(intent);
                        }
                        // The statistics run after whichever of the three branches ran, so every
                        // handled tap is counted.
                        UmengStatistics.onEvent("91101");
                        UmengStatistics.submitAdClick(2,advertise.getId(),1);
                    }
                }
            });
            banner.setOnPageChangeListener(new SimplePageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Fires the event only on a real change, so repeated callbacks for the same
                    // page count once.
                    if(currentPosition != position){
                        currentPosition = position;
                        UmengStatistics.onEvent("91121");
                    }
                }
            });
        }else {
            bannerFrame.setVisibility(View.GONE);
        }
        // New listeners on every bind carry the latest info and mine, replacing the ones from the
        // previous bind.
        leftImage.setOnClickListener(new FamilyHallClickListener(info,mine));
        rightImage.setOnClickListener(new FamilyHallClickListener(info, mine));
        searchIcon.setOnClickListener(new FamilyHallClickListener(info, mine));

        //用于华为应用市场
        if (TextUtils.equals(NineShowApplication.appChannel, "A_sc_huawei")) {
            familyName.setText("热门家族");
        }
        }

    // 按钮点击监听
    public class FamilyHallClickListener implements View.OnClickListener{
        private FamilyHallInfo info;
        private boolean mine;

        FamilyHallClickListener(FamilyHallInfo info, boolean mine) {
            this.info = info;
            this.mine = mine;
        }

        @Override
        public void onClick(View v) {
            // A tap that falls within the throttle interval is dropped before the id switch.
            if(CommonUtils.isShortInterval()){
                return;
            }
            switch (v.getId()) {
                case com.ixvavel.sixninexiu.R.id.iv_left:
                    // 判断是否登录
                    if (NineShowApplication.currentUser == null) {
                        // A guest gets the login prompt instead of the hall; this is where context
                        // must be an Activity.
                        CommonUtils.initLoginHelper((Activity) context, context.getResources()
                                .getString(R.string.live_login_more));
                        return;
                    }
                    if(CommonUtils.isShortInterval()){
                        return;
                    }
                    // A non-member gets a toast; only a member with non-null info and context
                    // reaches openFamilyHall.
                    if (!mine) {
                        ToastUtils.showToast(NineShowApplication.appContext, "您还没有加入家族哦~");
                        return;
                    }
                    if (context != null && info != null) {
                        LiveRoomHelper.INSTANCE.openFamilyHall(context, mine, info);
                    }
                    break;
                case R.id.iv_right:
                    if(CommonUtils.isShortInterval()){
                        return;
                    }
                    // The right button needs no login or membership check.
                    LiveRoomHelper.INSTANCE.openSubPage(context);
                    break;
                case R.id.iv_hall_search:
                    //家族搜索
                    Intent intentSouSuo=new Intent(context, SubPageActivity.class);
                    // The target fragment class and a bundle with myFamily set to mine travel as
                    // extras to SubPageActivity.
                    intentSouSuo.putExtra("CLASSFRAMENT", FamilyHallFragment2.class);
                    Bundle bundle = new Bundle();
                    //加标识
                    bundle.putBoolean("myFamily",mine);
                    intentSouSuo.putExtra("bundle",bundle);
                    // FLAG_ACTIVITY_NEW_TASK allows startActivity to succeed when the context is
                    // not an Activity.
                    intentSouSuo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentSouSuo);
                    break;
                default:
                    break;

            }
        }
    }
}
