/*
 * Shows a dialog in one of two layouts chosen by the constructor flag. When the flag is true, the
 * full content group with close and next buttons is shown. When it is false, only a second close
 * button is shown. Both close buttons just dismiss. The next button dismisses and then reports
 * type 1 to the inherited onClickCallback, if one is set.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;

public class ExcitationVideoDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mLlTotal;
    private TextView mTvClose;
    private TextView mTvNext;
    private TextView mTvCloseSecond;
    private boolean mIsShow;

    public ExcitationVideoDialog(@NonNull Context context,boolean isShow) {
        super(context);
        mContext = context;
        mIsShow = isShow;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // The two groups are mutually exclusive: one is GONE whenever the other is VISIBLE.
        if(mIsShow){
            mTvCloseSecond.setVisibility(View.GONE);
            mLlTotal.setVisibility(View.VISIBLE);
        }else {
            mLlTotal.setVisibility(View.GONE);
            mTvCloseSecond.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvClose.setOnClickListener(this);
        mTvCloseSecond.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mLlTotal = this.findViewById(R.id.ll_total);
        mTvClose = this.findViewById(R.id.tv_close);
        mTvNext = this.findViewById(R.id.tv_next);
        mTvCloseSecond = this.findViewById(R.id.tv_close_second);
    }

    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_excitation_video;
    }

    /**
     * There is no tap debounce here, unlike DressUpDialog and FriendLimitDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_close:
            case R.id.tv_close_second:
                dismiss();
                break;
            case R.id.tv_next:
                // Dismisses before the callback, so the listener runs after the dialog has closed.
                dismiss();

                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
                break;
        }
    }
}
