/*
 * Shows one team's four mic seats in a two-column grid, drawn over a background picked from the pk
 * result and the team value mGender. initDatas creates the adapter and attaches it with the grid.
 * When a data bean is present, getDatas passes game info and pk state to the adapter and returns
 * the four seats to display. The close button dismisses the dialog and reports type 0.
 * setOnKeyDown and setOnBackgroundDismiss both return false.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.TeamPkAdapter;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.VoiceMicListBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamPkObjectDialog extends BaseDialog  implements View.OnClickListener {

    private Context mContext;
    private VoiceMicListBean.DataBean mDataBean;
    /**
     * Team value: 0 marks red and 1 marks blue, as the comments in initDatas label them.
     */
    private int mGender;
    private TeamPkAdapter mAdapter;
    /**
     * 1 marks a win and 2 a loss. Any other value keeps the layout's own background.
     */
    private int mPkResult;

    private TeamPkObjectDialog(@NonNull Context context
            , VoiceMicListBean.DataBean micsBean
            , int gender
            , int pkResult) {
        super(context);
        this.mContext = context;
        this.mDataBean = micsBean;
        this.mGender = gender;
        this.mPkResult = pkResult;
    }

    public static TeamPkObjectDialog create(Context context
            , VoiceMicListBean.DataBean micsBean
            , int gender
            , int pkResult){
        return new TeamPkObjectDialog(context, micsBean, gender, pkResult);
    }

    /////////////////////////////////////////////////////////////////////////////
    // 初始化
    /////////////////////////////////////////////////////////////////////////////
    @Override
    protected int getContentView() {
        return R.layout.dialog_team_pk_object;
    }

    @Override
    protected float setDialogWith() {
        return 1;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Only results 1 and 2 combined with team values 0 and 1 set a background. Any other
        // combination leaves iv_bg as the layout defined it.
        if (mPkResult == 1) { //胜
            if (mGender == 0) { //红
                mIvBg.setImageResource(R.drawable.icon_voice_team_red_win_bg);
            } else if (mGender == 1) { //蓝
                mIvBg.setImageResource(R.drawable.icon_voice_team_blue_lose_bg);
            }
        }else if (mPkResult == 2) { //输
            if (mGender == 0) { //红
                mIvBg.setImageResource(R.drawable.icon_voice_team_red_lose_bg);
            } else if (mGender == 1) { //蓝
                mIvBg.setImageResource(R.drawable.icon_voice_team_blue_win_bg);
            }
        }
        mAdapter = new TeamPkAdapter();
        // A span of 2 lays the four seats out as a 2x2 grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(mAdapter);
        // With a null bean the adapter is attached but gets no data, so the grid stays empty.
        if (mDataBean != null) {
            mAdapter.setData(getDatas());
        }
    }

    /**
     * Needs mAdapter created and mDataBean non-null, which initDatas ensures before calling it. It
     * always returns exactly four items: a missing mic becomes a blank MicBean, so each seat keeps
     * its grid position.
     */
    private List<MicBean> getDatas(){
        List<MicBean> datas = new ArrayList<>();
        mAdapter.setGrapHatInfo(mDataBean.getGameInfo());
        // Team value 0 takes mics 1 to 4, and any other value takes mics 5 to 8.
        if (mGender == 0) {
            //红队状态
            mAdapter.setPkState(mGender, mPkResult);
            datas.add(mDataBean.getMic1() == null ? new MicBean() : mDataBean.getMic1());
            datas.add(mDataBean.getMic2() == null ? new MicBean() : mDataBean.getMic2());
            datas.add(mDataBean.getMic3() == null ? new MicBean() : mDataBean.getMic3());
            datas.add(mDataBean.getMic4() == null ? new MicBean() : mDataBean.getMic4());
        }else {
            //蓝队状态
            mAdapter.setPkState(mGender, mPkResult);
            datas.add(mDataBean.getMic5() == null ? new MicBean() : mDataBean.getMic5());
            datas.add(mDataBean.getMic6() == null ? new MicBean() : mDataBean.getMic6());
            datas.add(mDataBean.getMic7() == null ? new MicBean() : mDataBean.getMic7());
            datas.add(mDataBean.getMic8() == null ? new MicBean() : mDataBean.getMic8());
        }
        return datas;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mIvClose.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvBg = findViewById(R.id.iv_bg);
        mRecyclerView = findViewById(R.id.recycler_view);
        mIvClose = findViewById(R.id.iv_close);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isShortInterval()){
            return;
        }
        if (v.getId() == R.id.iv_close) {
            dismiss();
            // Dismisses first, then reports type 0 if a callback is set.
            if (onClickCallback!=null) {
                onClickCallback.onClickType(0);
            }
        }
    }

    @Override
    protected boolean setOnKeyDown() {
        // Returns false for setOnKeyDown.
        return false;
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        // Returns false for setOnBackgroundDismiss.
        return false;
    }

    private ImageView mIvBg;
    private RecyclerView mRecyclerView;
    private ImageView mIvClose;
}
