/*
 * Bottom sheet shown for a hidden-identity user, offering a details action and, for some viewers,
 * a kick-out action. Visibility of the kick-out view comes from the UserBean's type and role and
 * the current user's uid. Both actions dismiss and then report a code through onClickCallback: 2
 * for details, 1 for kick-out.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

// 神秘人弹窗
public class MysteryManDialog extends BaseDialog implements View.OnClickListener  {

    private Context mContext;//上下文
    private TextView mTvOut;//踢出房外
    private TextView mTvMore;//查看详情
    private UserBean mUserBean;
    /**
     * Uid of the user the sheet was opened for, compared with the logged-in user's uid.
     */
    private long mUid;

    private MysteryManDialog(@NonNull Context context, UserBean userBean,long uid) {
        super(context);
        mContext = context;
        mUserBean = userBean;
        mUid = uid;
    }

    /**
     * Builds the dialog and shows it immediately.
     */
    public static MysteryManDialog create(Context context, UserBean userBean,long uid) {
        MysteryManDialog dialog = new MysteryManDialog(context, userBean,uid);
        dialog.show();
        return dialog;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        return 0.4f;
    }

    @Override
    protected float setDialogWith() {
        return 1f;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_mystery_man;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Without a UserBean, the kick-out view keeps whatever visibility the layout gives it.
        if (mUserBean == null)return;
        int bType = mUserBean.getType();
        int anchorOrUser = mUserBean.getAnchorOrUser();
        // Kick-out shows only for types 8, 2 or 1, and only when anchorOrUser is not 4.
        if((bType == 8 || bType == 2 || bType == 1) && anchorOrUser != 4){
            mTvOut.setVisibility(View.VISIBLE);
        }else{
            mTvOut.setVisibility(View.GONE);
        }

        //如果是当前用户
        UserBase user = NineShowApplication.currentUser;
        // Applied after the type check, so a user can never see kick-out on their own entry.
        if (user != null && user.getUid() == mUid){
            mTvOut.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvOut.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvOut = findViewById(R.id.tv_out);
        mTvMore = findViewById(R.id.tv_more);
    }

    @Override
    public void onClick(View v) {
        // Taps arriving within CommonUtils' short interval are dropped, which keeps a double tap
        // from reporting twice.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_more:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(2);
                }
                break;
            case R.id.tv_out:
                dismiss();
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
            default:
                break;
        }
    }
}
