/*
 * Shows the result of a two-sided match: a win, lose or draw badge, each side's name, contribution
 * total, avatar and crown, and the first listed user for each side. create only stores the context
 * and result bean. The view hooks then do the work: initView binds the fields, initDatas fills
 * them from the bean through setAnchorHead and setUserHead, and initEvents attaches the click
 * handlers. initDatas and initEvents depend on the fields that initView assigns. onDismiss reports
 * type 0 to the shared click callback, and the detail button opens a fixed web page.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.S9PKResultsBean;
import com.ixvavel.sixninexiu.bean.S9TeamListBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.List;

public class S9MatchResultsDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    /**
     * May be null, in which case initDatas binds nothing and the layout keeps its defaults.
     */
    private S9PKResultsBean mPkResultsBean;

    /**
     * Private, so instances come only from create, which does not show the dialog; the caller must
     * call show.
     */
    private S9MatchResultsDialog(@NonNull Context context,S9PKResultsBean dataBean) {
        super(context);
        this.mContext = context;
        this.mPkResultsBean = dataBean;

    }

    public static S9MatchResultsDialog create(Context context,S9PKResultsBean dataBean){
        return new S9MatchResultsDialog(context,dataBean);
    }

    /////////////////////////////////////////////////////////////////////////////
    // 赋值
    /////////////////////////////////////////////////////////////////////////////
    private void setAnchorHead(List<S9TeamListBean> beans) {
        // Needs exactly two entries: index 0 fills the left side and index 1 the right. Any other
        // count, or a null list, leaves every anchor view as the layout defined it.
        if (mContext == null || beans == null ||beans.size() != 2 ){
            return;
        }
        S9TeamListBean leftBean = beans.get(0);
        S9TeamListBean rightBean = beans.get(1);
        //昵称
        mTvNameLeft.setText(TextUtils.isEmpty(leftBean.getNickname())?"":leftBean.getNickname());
        mTvNameRight.setText(TextUtils.isEmpty(rightBean.getNickname())?"":rightBean.getNickname());
        //贡献值
        mTvNumLeft.setText(CommonUtils.formatNumber((long) leftBean.getTotalprice()));
        mTvNumRight.setText(CommonUtils.formatNumber((long) rightBean.getTotalprice()));
        //头像
        ImageLoader.loadAvatar(mContext,leftBean.getHeadimage(),mIvHeadLeft);
        ImageLoader.loadAvatar(mContext,rightBean.getHeadimage(),mIvHeadRight);
        //有结果且succ==1是胜利方
        if (leftBean.getSucc() == 1) {//是胜利方
            mIvCrownLeft.setVisibility(View.VISIBLE);
            setHeadWidth(mIvHeadLeft,DensityUtils.dpToPx(mContext,57.0F));
        }else{
            mIvCrownLeft.setVisibility(View.GONE);
            setHeadWidth(mIvHeadLeft,DensityUtils.dpToPx(mContext,48.0F));
        }
        if (rightBean.getSucc() == 1) {
            mIvCrownRight.setVisibility(View.VISIBLE);
            setHeadWidth(mIvHeadRight,DensityUtils.dpToPx(mContext,57.0F));
        }else{
            mIvCrownRight.setVisibility(View.GONE);
            setHeadWidth(mIvHeadRight,DensityUtils.dpToPx(mContext,48.0F));
        }
    }

    /**
     * A name exactly equal to "神秘人" gets the bundled mystery icon, and url is not loaded. A null
     * name compares unequal, so it falls through to the normal avatar load.
     */
    private void setHead(ImageView imageView,String url,String name){
        if (mContext == null) {
            return;
        }
        if(TextUtils.equals(name,"神秘人")){
            imageView.setImageResource(R.drawable.sendgift_mystery_head_icon);
        }else {
            ImageLoader.loadAvatar(mContext, url, imageView);
        }
    }

    /**
     * Sets width and height to the same pixel value, so the avatar stays square. It edits the
     * params the view already holds from the inflated layout and then reassigns them, so the new
     * size takes effect.
     */
    private void setHeadWidth(View view,int widthPx){
        if (view==null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = widthPx;
        params.width = widthPx;
        view.setLayoutParams(params);
    }
    /**
     * The outer list must hold exactly two lists, left then right. Only the first user on each
     * side is shown, even when more are listed. A side with no users gets the empty-user
     * placeholder image instead.
     */
    private void setUserHead(List<List<S9TeamListBean>> users) {
        if (mContext == null || users == null || users.size() != 2){
            return;
        }
        List<S9TeamListBean> leftUsers = users.get(0);
        List<S9TeamListBean> rightUsers = users.get(1);
        if (leftUsers.size() >= 1) {
            mIvHeadLeftOne.setVisibility(View.VISIBLE);
            setHead(mIvHeadLeftOne,leftUsers.get(0).getHeadimage(),leftUsers.get(0).getNickname());
        }else{
            mIvHeadLeftOne.setImageResource(R.drawable.icon_s10_user_empty);
        }
        if (rightUsers.size() >= 1) {
            mIvHeadRightOne.setVisibility(View.VISIBLE);
            setHead(mIvHeadRightOne,rightUsers.get(0).getHeadimage(),rightUsers.get(0).getNickname());
        }else{
            mIvHeadRightOne.setImageResource(R.drawable.icon_s10_user_empty);
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    // 初始化
    /////////////////////////////////////////////////////////////////////////////
    @Override
    protected int getContentView() {
        // Layout resource whose ids initView looks up.
        return R.layout.dialog_s9_match_results;
    }

    @Override
    protected float setDialogWith() {
        return 1;
    }


    @Override
    protected void getWindows(Window window) {
        // The base window setup runs first, then this dialog's enter and exit animation style is
        // applied. The style is applied only when a window exists.
        super.getWindows(window);
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        if (mPkResultsBean != null) {
            //胜负
            int succ = mPkResultsBean.getSucc();
            // 1 shows the win image and 2 the lose image. Every other value, including 0 or an
            // unexpected code, shows the draw image.
            if (succ == 1) { //胜利
                mIvResult.setImageResource(R.drawable.icon_s9_win);
            }else if (succ == 2) { //失败
                mIvResult.setImageResource(R.drawable.icon_s9_lose);
            }else{ //平局
                mIvResult.setImageResource(R.drawable.icon_s9_level);
            }
            // Anchor and user rows each check their own list, so a malformed list on one row does
            // not block the other.
            setAnchorHead(mPkResultsBean.getPkResult());
            setUserHead(mPkResultsBean.getUserMvp());
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mIvClose.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvHeadLeft = findViewById(R.id.iv_head_left);
        mIvCrownLeft = findViewById(R.id.iv_crown_left);
        mTvNameLeft = findViewById(R.id.tv_name_left);
        mTvNumLeft = findViewById(R.id.tv_num_left);
        mIvHeadRight = findViewById(R.id.iv_head_right);
        mIvCrownRight = findViewById(R.id.iv_crown_right);
        mTvNameRight = findViewById(R.id.tv_name_right);
        mTvNumRight = findViewById(R.id.tv_num_right);
        mIvHeadLeftOne = findViewById(R.id.iv_head_left_one);
        mIvHeadRightOne = findViewById(R.id.iv_head_right_one);
        mTvDetail = findViewById(R.id.tv_detail);
        mIvResult = findViewById(R.id.iv_result);
        mIvClose = findViewById(R.id.iv_close);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Type 0 tells the host that the dialog has closed; nothing happens if no callback was
        // set.
        if (onClickCallback != null) {
            onClickCallback.onClickType(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps for which CommonUtils.isShortInterval returns true are dropped, including taps on
        // close.
        if (CommonUtils.isShortInterval()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_detail:
                // Opens AdvertiseActivity on a fixed page, passing false. The dialog is not
                // dismissed, so it is still there on return.
                AdvertiseActivity.start(mContext
                        , false
                        , "http://www.showroom.example/activity/activity_2021s10pk/mobile");
                break;
            default:
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////
    private CircleImageFrameView mIvHeadLeft;
    private ImageView mIvCrownLeft;
    private TextView mTvNameLeft;
    private TextView mTvNumLeft;
    private CircleImageFrameView mIvHeadRight;
    private ImageView mIvCrownRight;
    private TextView mTvNameRight;
    private TextView mTvNumRight;
    private ImageView mIvHeadLeftOne;
    private ImageView mIvHeadRightOne;
    private ImageView mTvDetail;
    private ImageView mIvClose;
    private ImageView mIvResult;
}
