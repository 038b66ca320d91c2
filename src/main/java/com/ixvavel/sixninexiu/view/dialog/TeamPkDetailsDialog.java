/*
 * Full-width dialog with a close button and a single toggle button. The toggle is shown only when
 * RoomInfo.isCompere is true. Its label depends on the status given to create. Tapping it
 * dismisses the dialog and passes that same status back through the click callback, leaving the
 * host to act on it.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class TeamPkDetailsDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private int mStatus;

    private TeamPkDetailsDialog(@NonNull Context context, int status) {
        super(context);
        this.mContext = context;
        this.mStatus = status;
    }

    public static TeamPkDetailsDialog create(Context context, int status){
        return new TeamPkDetailsDialog(context, status);
    }

    /////////////////////////////////////////////////////////////////////////////
    // 初始化
    /////////////////////////////////////////////////////////////////////////////
    @Override
    protected int getContentView() {
        return R.layout.dialog_team_pk;
    }

    @Override
    protected float setDialogWith() {
        return 1;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // RoomInfo.isCompere is read once, when data is bound. A later change does not update an
        // open dialog.
        if (RoomInfo.isCompere) {
            // 0 labels the button "开启游戏", and any other status labels it "关闭游戏".
            if (mStatus == 0) {
                mTvStart.setText("开启游戏");
            }else {
                mTvStart.setText("关闭游戏");
            }
            mTvStart.setVisibility(View.VISIBLE);
        }else{
            mTvStart.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mIvClose.setOnClickListener(this);
        mTvStart.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvClose = findViewById(R.id.iv_close);
        mTvStart = findViewById(R.id.tv_start);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isShortInterval()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_start:
                dismiss();
                if (onClickCallback != null) {
                    // The callback receives mStatus unchanged: 0 when the first label was shown,
                    // and the original value otherwise.
                    onClickCallback.onClickType(mStatus);
                }
                break;
            default:
                break;
        }
    }

    private ImageView mIvClose;
    private TextView mTvStart;
}
