/*
 * Top-anchored dialog shown at the start of a three-versus-three round. It shows six avatars and a
 * seconds countdown that setStopTime updates. A tall top text view pushes the content to a height
 * worked out from the screen size, and tapping that view dismisses the dialog. create only stores
 * the team list. initDatas sets the top height first and only then checks the list, so a malformed
 * list still gets correct spacing and simply shows no avatars.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.MBLive3V3ListBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.List;

public class Team3v3StartDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Index 0 is the left team and index 1 the right team. Each team must hold exactly three
     * members for avatars to load.
     */
    private List<List<MBLive3V3ListBean>> mTeamList;


    private Team3v3StartDialog(@NonNull Context context
            , List<List<MBLive3V3ListBean>> teamList) {
        super(context);
        this.mContext = context;
        this.mTeamList = teamList;
    }


    public static Team3v3StartDialog create(Context context
            , List<List<MBLive3V3ListBean>> teamList){

        return new Team3v3StartDialog(context, teamList);
    }

    /////////////////////////////////////////////////////////////////////////////
    // 初始化
    /////////////////////////////////////////////////////////////////////////////
    @Override
    protected int getContentView() {
        return R.layout.dialog_team_3v3_start;
    }

    @Override
    protected float setDialogWith() {
        return 1;
    }


    @Override
    protected void getWindows(Window window) {
        super.getWindows(window);
        if (window != null) {
            // The window is pinned to the top, so the height set on mTvTop in initDatas decides
            // where the content below it sits.
            window.setGravity(Gravity.TOP);
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        if (mContext != null) {
            // Worked example with density 2, a 60px status bar and a 1600px screen: screenH3 =
            // 1600*3/4 = 1200, h = 1200 - 328 = 872, so the height is 60 + 87 + 436 = 583.
            // Multiplying before dividing keeps integer precision, and h / 2 truncates an odd
            // remainder.
            int statusBarHeight = NineShowApplication.getStatusBarHeight(mContext);
            //屏幕四分之三高
            int screenH3 = ScreenUtil3.getScreenHeight(mContext) * 3 / 4;
            //剩余高度
            int h = screenH3 - DensityUtils.dpToPx(mContext, 164.0F);
            mTvTop.setHeight(statusBarHeight + DensityUtils.dpToPx(mContext,43.5f) + h / 2);
        }

        // A null list or one without exactly two teams stops here, after the top height has
        // already been set.
        if (mTeamList == null || mTeamList.size() != 2){
            return;
        }
        List<MBLive3V3ListBean> leftMembers = mTeamList.get(0);
        List<MBLive3V3ListBean> rightMembers = mTeamList.get(1);
        // Any team that is null or not exactly three members leaves all six avatars unloaded, not
        // just that side.
        if (leftMembers == null || leftMembers.size() != 3
                || rightMembers == null || rightMembers.size() != 3) {
            return;
        }
        MBLive3V3ListBean leftUser1 = leftMembers.get(0);
        MBLive3V3ListBean leftUser2 = leftMembers.get(1);
        MBLive3V3ListBean leftUser3 = leftMembers.get(2);
        MBLive3V3ListBean rightUser1 = rightMembers.get(0);
        MBLive3V3ListBean rightUser2 = rightMembers.get(1);
        MBLive3V3ListBean rightUser3 = rightMembers.get(2);

        ImageLoader.loadAvatar(mContext, leftUser1.getHeadimage(),mIvHeadLeftOne);
        ImageLoader.loadAvatar(mContext, leftUser2.getHeadimage(),mIvHeadLeftTwo);
        ImageLoader.loadAvatar(mContext, leftUser3.getHeadimage(),mIvHeadLeftThree);

        ImageLoader.loadAvatar(mContext, rightUser1.getHeadimage(),mIvHeadRightOne);
        ImageLoader.loadAvatar(mContext, rightUser2.getHeadimage(),mIvHeadRightTwo);
        ImageLoader.loadAvatar(mContext, rightUser3.getHeadimage(),mIvHeadRightThree);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Only the top spacer is clickable, so a tap above the content is the way to close.
        mTvTop.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTime = findViewById(R.id.tv_time);
        mTvTop = findViewById(R.id.tv_top);
        mIvHeadLeftOne = findViewById(R.id.iv_head_left_one);
        mIvHeadLeftTwo = findViewById(R.id.iv_head_left_two);
        mIvHeadLeftThree = findViewById(R.id.iv_head_left_three);
        mIvHeadRightOne = findViewById(R.id.iv_head_right_one);
        mIvHeadRightTwo = findViewById(R.id.iv_head_right_two);
        mIvHeadRightThree = findViewById(R.id.iv_head_right_three);
    }

    @Override
    public void onClick(View v) {
        // The interval check applies only to the tv_top branch. Other ids are ignored without
        // consulting it.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_top:
                if (CommonUtils.isShortInterval()){
                    return;
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only positive values are shown, so 0 or a negative leaves the last text in place. The format
     * "%ss" turns 5 into "5s". Calls made before initView assigns mTvTime are ignored.
     */
    public void setStopTime(int time){
        if (time>0 && mTvTime != null){
            mTvTime.setText(String.format("%ss",time));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    private TextView mTvTop;
    private CircleImageFrameView mIvHeadLeftOne;
    private CircleImageFrameView mIvHeadLeftTwo;
    private CircleImageFrameView mIvHeadLeftThree;
    private CircleImageFrameView mIvHeadRightOne;
    private CircleImageFrameView mIvHeadRightTwo;
    private CircleImageFrameView mIvHeadRightThree;
    private TextView mTvTime;
}
