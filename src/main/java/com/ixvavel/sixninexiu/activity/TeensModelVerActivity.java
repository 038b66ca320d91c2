/*
 * Gates the app behind the teens-mode password on a back-proof, full-screen window. The static
 * start and startFlags methods return without opening anything when showType 0 meets a set
 * teens-mode flag or showType 1 meets the night-restricted period. Otherwise they launch the
 * screen and turn teens mode on. The screen shows one of two messages by showType and checks the
 * digits from VerificationCodeView against the stored teens password. A correct entry for type 0
 * or 1 restarts the usage clock before the screen closes, while the buttons either exit the whole
 * app or open TeenagersPassActivity.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.VerificationCodeView;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 青少年模式密码验证界面
 */
public class TeensModelVerActivity extends BaseActivity implements View.OnClickListener, VerificationCodeView.OnCompleteListener {

    private static final String SHOW_TYPE = "show_type";
    private LinearLayout mRootLy;
    private VerificationCodeView mVerCodeView;
    private TextView mTvForgetPassword, mTvCloseApp, mTvContent;
    private int mShowType;

    /**
     * When finish is true, context must be an Activity, because it is cast to one to close the
     * caller. Teens mode is marked enabled only after a launch, never on the early returns.
     */
    public static void start(final Context context, boolean finish,int showType) {
        LogUtil.debugWithTag("NSActivityLifecycleCallbacks","isNightState = "+ AppSwitchHelper.INSTANCE.isInNightRestrictedPeriod()+"    show_type = "+showType);
        if (showType == 0&&AppSwitchHelper.INSTANCE.isTeensModeFlagSet()){
            return;
        }
        if (showType == 1&&AppSwitchHelper.INSTANCE.isInNightRestrictedPeriod()){
            return;
        }
        Intent intent = new Intent(context, TeensModelVerActivity.class);
        intent.putExtra(SHOW_TYPE,showType);
        context.startActivity(intent);
        if (finish) {
            ((Activity) context).finish();
        }
        AppSwitchHelper.INSTANCE.setTeensModeEnabled(true);
    }

    /**
     * Same checks and launch as start, but FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such
     * as the Application start the screen.
     */
    public static void startFlags(final Context context, boolean finish,int showType) {
        LogUtil.debugWithTag("NSActivityLifecycleCallbacks","isNightState = "+ AppSwitchHelper.INSTANCE.isInNightRestrictedPeriod()+"    show_type = "+showType);
        if (showType == 0&&AppSwitchHelper.INSTANCE.isTeensModeFlagSet()){
            return;
        }
        if (showType == 1&&AppSwitchHelper.INSTANCE.isInNightRestrictedPeriod()){
            return;
        }
        Intent intent = new Intent(context, TeensModelVerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SHOW_TYPE,showType);
        context.startActivity(intent);
        if (finish) {
            ((Activity) context).finish();
        }
        AppSwitchHelper.INSTANCE.setTeensModeEnabled(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up back events are consumed, so the only ways out are a correct
        // password, closing the app or the forgot-password flow.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //不允许返回
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // A missing extra defaults to 0. A value other than 0 or 1 leaves the layout's own text in
        // mTvContent.
        mShowType = getIntent().getIntExtra(SHOW_TYPE,0);
        if (mShowType==0){
            mTvContent.setText(getResources().getString(R.string.teenagers_content_one));
        }else if (mShowType==1){
            mTvContent.setText(getResources().getString(R.string.teenagers_content_two));
        }
        // Posting waits until the root has been laid out, so its params exist. The cast needs a
        // RelativeLayout parent; for example, a short side of 1080 px gives a width of 810 px.
        mRootLy.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootLy.getLayoutParams();
                params.width = (int) (NineShowApplication.getScreenShortSide(TeensModelVerActivity.this) * 0.75);
                mRootLy.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mTvCloseApp.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mVerCodeView.setOnCompleteListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRootLy = findViewById(R.id.ly_root);
        mVerCodeView = findViewById(R.id.ver_code_view);
        mTvForgetPassword = findViewById(R.id.tv_forget_password);
        mTvCloseApp = findViewById(R.id.tv_close_app);
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the short interval are dropped, so exitApp or the password screen
        // is not triggered twice.
        if(CommonUtils.isShortInterval()){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_close_app:
                // Failures while finishing or exiting are sent to Bugly rather than crashing the
                // app.
                try {
                    if (!isFinishing()) {
                        finish();
                    }
                    NineShowApplication.getInstance().exitApp();
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
                break;
            case R.id.tv_forget_password:
                // With no logged-in user, no password reset is offered and only a toast is shown.
                if (NineShowApplication.currentUser==null){
                    ToastUtils.showToast(this,"可通过卸载重装APP退出青少年模式");
                }else {
                    mVerCodeView.setKeyboardDownActivity(this);
                    TeenagersPassActivity.start(this, false, 0);
                }
                break;
        }
    }

    @Override
    public void onCompleteInput(String pwd) {
        // TextUtils.equals treats two nulls as equal and null versus text as unequal.
        if (!TextUtils.equals(pwd, AppSwitchHelper.INSTANCE.getTeensPassword())) {
            ToastUtils.showToast(this, "密码错误，请重新输入！");
            mVerCodeView.clearInput();
        } else {
            // A time-limit or night-state unlock restarts the session clock and clears the stored
            // usage total.
            if (mShowType==0||mShowType==1){
                //获取用户单次打开app使用时长
                if (NineShowApplication.getInstance().lifecycleCallbacks!=null) {
                    NineShowApplication.getInstance().lifecycleCallbacks.setAppStartTime(System.currentTimeMillis());
                }
                //清除青少年模式下，之前记录的使用情况
                AppPrefs.getInstance().setChildrenStatistics(0L);
                // The usage timer is scheduled after the total is zeroed, so it counts from the
                // fresh start time.
                AppSwitchHelper.INSTANCE.scheduleUsageTimer(this);
            }
            mVerCodeView.setKeyboardDownActivity(this);
            finish();
            // Zero animations make the lock screen vanish without a transition back to the screen
            // underneath.
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears any pending keyboard-showing runnable, so it cannot touch the view after the
        // screen is destroyed.
        mVerCodeView.removeCallbacks(mRunnable);
    }

    @Override
    protected void setContentView() {
        // The transparent decor and the window sized to the full display metrics let the centred
        // password box float over the app behind it.
        getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(params);
        setContentView(R.layout.activity_teens_model_ver);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mVerCodeView.showKeyboard();
        }
    };
}
