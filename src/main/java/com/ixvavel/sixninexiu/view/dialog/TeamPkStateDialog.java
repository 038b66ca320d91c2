/*
 * Bottom-anchored, full-width dialog for a team PK round with two modes chosen by setParameter. In
 * setup mode (rule 0 or 3) the host picks a duration from a LiveTimePopup and types a topic. In
 * any other mode it shows the stored topic and a remaining time. All clicks go through one onClick
 * and are reported through the base dialog's callbacks, while setStopTime keeps the shown
 * remaining time updated from outside.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.contenttalent.BasePopup;
import com.ixvavel.sixninexiu.view.contenttalent.LiveTimePopup;

public class TeamPkStateDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvTime;
    private ImageView mTvArrow;
    private TextView mTvAddTime;
    private EditText mEtContent;
    private TextView mTvContent;
    private TextView mTvNext;
    /**
     * Minutes sent with the start callback; setup mode resets it to 30 and the popup changes it to
     * 10, 20 or 30.
     */
    private int mTime;
    /**
     * Rule from setParameter: 0 and 3 select setup mode, and any other value selects the running
     * mode.
     */
    private int mShowType;
    /**
     * Remaining time passed to CommonUtils.formatMinutesSeconds; zero or less blocks the add-time
     * click.
     */
    private int mCurrentTime;
    private String mContent;

    private TeamPkStateDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;

    }

    public static TeamPkStateDialog create(Context context) {
        return new TeamPkStateDialog(context);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_team_pk_state;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTime = findViewById(R.id.tv_time);
        mTvArrow = findViewById(R.id.tv_arrow);
        mTvAddTime = findViewById(R.id.tv_add_time);
        mEtContent = findViewById(R.id.et_content);
        mTvContent = findViewById(R.id.tv_content);
        mTvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvTime.setOnClickListener(this);
        mTvArrow.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvAddTime.setOnClickListener(this);
    }

    private String getContent() {
        return mEtContent.getText().toString().trim();
    }

    /**
     * Rebuilds all views for the current mode, but returns with no effect until initView has bound
     * them, so parameters set before that are only stored.
     */
    private void setDatas() {
        if (mEtContent == null) return;
        mEtContent.setText("");
        if (mShowType == 0 || mShowType == 3) {
            mTvNext.setText("开启游戏");
            mTime = 30;
            mTvTime.setText("30分钟");
            mTvContent.setText("");
            mTvArrow.setVisibility(View.VISIBLE);
            mTvAddTime.setVisibility(View.GONE);
            mEtContent.setVisibility(View.VISIBLE);
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvNext.setText("结束本轮");
            // An empty topic leaves whatever text tv_content already showed.
            if (!TextUtils.isEmpty(mContent)) {
                mTvContent.setText(mContent);
            }
            mTvTime.setText(CommonUtils.formatMinutesSeconds(mCurrentTime));
            mTvArrow.setVisibility(View.GONE);
            mTvAddTime.setVisibility(View.VISIBLE);
            mEtContent.setVisibility(View.GONE);
            mTvContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever CommonUtils.isShortInterval returns true.
        if (CommonUtils.isShortInterval()) return;
        switch (v.getId()) {
            case R.id.tv_add_time:
                //判断是否大于0
                if (mCurrentTime <= 0) return;
                // Type 1 asks the host to add time and is only sent while some time remains.
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
                break;
            case R.id.tv_time:
            case R.id.tv_arrow:
                showPopWindow();
                break;
            case R.id.tv_next:
                if (mShowType == 0 || mShowType == 3) {
                    // The trimmed topic must be non-empty; otherwise a toast is shown and the
                    // dialog stays open.
                    if (TextUtils.isEmpty(getContent())) {
                        ToastUtils.show("请输入话题");
                        return;
                    }
                    // The dialog closes before the callback gets the chosen minutes and trimmed
                    // topic, e.g. popup option 2 and then topic "abc" give (20, "abc").
                    dismiss();
                    if (onContentTypeClickCallback != null) {
                        onContentTypeClickCallback.onContentTypeClick(mTime, getContent());
                    }
                } else {
                    // In running mode the button ends the round, and type 2 is reported after
                    // dismissal.
                    dismiss();
                    if (onClickCallback != null) {
                        onClickCallback.onClickType(2);
                    }
                }
                break;
        }
    }

    /**
     * 弹窗
     */
    private void showPopWindow() {
        // Any exception while building or showing the popup is only logged, which leaves the
        // current duration unchanged.
        try {
            LiveTimePopup.create(mContext)
                    .setAnchorView(mTvTime)
                    .setOnOptionClickListener(new BasePopup.OptionClickListener() {
                        @Override
                        public void onClickType(int type) {
                            // Options 1, 2 and 3 map to 10, 20 and 30 minutes; any other type is
                            // ignored.
                            if (type == 1) {
                                mTime = 10;
                                mTvTime.setText("10分钟");
                            } else if (type == 2) {
                                mTime = 20;
                                mTvTime.setText("20分钟");
                            } else if (type == 3) {
                                mTime = 30;
                                mTvTime.setText("30分钟");
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    /**
     * rule picks the mode, time sets the remaining time and topic sets the text shown in running
     * mode; the views refresh at once if they are already bound.
     */
    public void setParameter(int rule, int time, String topic) {
        this.mShowType = rule;
        this.mCurrentTime = time;
        this.mContent = topic;
        setDatas();
    }

    @Override
    protected float setDialogWith() {
        return 1f;
    }

    /**
     * The field always updates, but the label changes only for positive values once views exist,
     * so zero keeps the last shown time while it disables add-time.
     */
    public void setStopTime(int time) {
        mCurrentTime = time;
        if (mCurrentTime > 0 && mTvTime != null)
            mTvTime.setText(CommonUtils.formatMinutesSeconds(time));
    }
}
