/*
 * Announces a prop won in a PK, built from an S9PKAwardBean. After initView finds the views,
 * initDatas starts the background animation and setAwardDatas fills the dialog. The owner view
 * shows the winner's own title art and a confirm button. The bystander view names the winner in a
 * text line. Dismissing reports type 1 to the callback.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.S9PKAwardBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountdownAnimUtil;

/**
 * S9获得道具
 */
public class S9AwardPropsDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private S9PKAwardBean mPkResultsBean;
    private RelativeLayout mRlRoot;
    private TextView mTvDetermine;
    private TextView mTvContent;
    private ImageView mIvProps;
    private TextView mTvPropsName;
    private ImageView mTvTop;
    private ImageView mIvBg;

    private S9AwardPropsDialog(@NonNull Context context, S9PKAwardBean mPkResultsBean) {
        super(context);
        this.mContext = context;
        this.mPkResultsBean = mPkResultsBean;
    }

    public static S9AwardPropsDialog create(Context context, S9PKAwardBean mPkResultsBean) {
        return new S9AwardPropsDialog(context, mPkResultsBean);
    }

    @Override
    protected float setDialogWith() {
        return 1;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_s9_award_props;
    }

    @Override
    protected void getWindows(Window window) {
        super.getWindows(window);
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_shake_Anim);
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Must run after initView, because it uses mIvBg and the views that setAwardDatas writes
        // to; 5000 is passed to CountdownAnimUtil unchanged.
        CountdownAnimUtil.startAnim(mIvBg, 5000);
        setAwardDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mRlRoot.setOnClickListener(this);
        mTvDetermine.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mRlRoot = findViewById(R.id.rl_root);
        mTvContent = findViewById(R.id.tv_content);
        mIvProps = findViewById(R.id.iv_props);
        mTvPropsName = findViewById(R.id.tv_props_name);
        mTvTop = findViewById(R.id.tv_top);
        mIvBg = findViewById(R.id.iv_bg);
        mTvDetermine = findViewById(R.id.tv_determine);
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isShortInterval()) {
            return;
        }
        switch (view.getId()) {
            // Tapping the background or the confirm button closes the dialog.
            case R.id.rl_root:
            case R.id.tv_determine:
                this.dismiss();
                break;
            case R.id.tv_detail:
                AdvertiseActivity.start(mContext, false, "http://www.liveshow.example/activity/activity_2021s10pk/mobile");
                break;
            default:
                break;
        }
    }

    /**
     * 昵称文字颜色处理
     */
    private SpannableString buildSeeSpannableString(String nick) {
        // Colors the whole nickname with a single foreground span from index 0 to its length; an
        // empty nick gives a span of zero length.
        SpannableString ss = new SpannableString(nick);
        //设置颜色
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#EDE7FF")), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    private void setAwardDatas() {
        // Without award data nothing is filled and the layout defaults stay.
        if (mPkResultsBean == null || mPkResultsBean.getData() == null) {
            return;
        }
        S9PKAwardBean.AwardBean bean = mPkResultsBean.getData();
        // The viewer counts as the owner when the logged-in user's uid equals the award's uid. The
        // owner sees the self title and the confirm button with the content line hidden; anyone
        // else sees the opposite.
        boolean isOwner = NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == bean.getUid();
        mTvTop.setImageResource(isOwner ? R.drawable.icon_s9_award_self : R.drawable.icon_s9_award);
        mTvContent.setVisibility(isOwner ? View.INVISIBLE : View.VISIBLE);
        mTvDetermine.setVisibility(isOwner ? View.VISIBLE : View.INVISIBLE);
        String nick = bean.getNickname();
        String propsName = bean.getCardname();
        String type = bean.getCardtype();
        // Builds 用户 <nick> 获得道具 with only the nickname colored; with an empty nickname the content
        // text is left unset.
        if (!TextUtils.isEmpty(nick)) {
            mTvContent.setHighlightColor(ContextCompat.getColor(mContext, android.R.color.transparent));
            mTvContent.setText("用户 ");
            mTvContent.append(buildSeeSpannableString(nick));
            mTvContent.append(" 获得道具");
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (!TextUtils.isEmpty(propsName)) {
            // Appends x1 to the card name, so a name Card is shown as Cardx1; an empty name leaves
            // the label unset.
            mTvPropsName.setText(String.format("%sx1", propsName));
        }
        // Card types "1" and "2" each pick a fixed icon; any other value, null included, hides the
        // icon instead.
        if (TextUtils.equals(type, "1")) {
            this.mIvProps.setImageResource(R.drawable.icon_s9_bd);
        } else if (TextUtils.equals(type, "2")) {
            this.mIvProps.setImageResource(R.drawable.icon_s9_js);
        } else {
            mIvProps.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onClickCallback != null) {
            // Type 1 marks this dialog's dismissal; the guess dialog reports 0.
            onClickCallback.onClickType(1);
        }
    }
}
