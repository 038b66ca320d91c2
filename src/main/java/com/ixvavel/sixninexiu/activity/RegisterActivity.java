/*
 * Drives one screen that, depending on the integer "type" extra, registers a phone account, resets
 * or sets a password, or binds or unbinds a phone for the signed-in user. onCreate reads the
 * extras and the session, findViewById shapes titles and visible fields per type, setListener
 * attaches the watchers and click handling, and initData sets hints. Requesting an SMS code first
 * passes a verification step in mShuMeiHelperUtil, then getVercation, which starts a 60-second
 * resend countdown. Submitting routes by type to register, sure2FindPSW or
 * sureOrCancleBindingMobile, which read the phoneNum field filled by the click handlers and report
 * back through toasts, activity results and the global current user.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.ShuMeiHelperUtil;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.fragment.ServiceHelperFragment;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.LoginInputValidator;
import com.ixvavel.sixninexiu.login.LoginError;
import com.umeng.socialize.UMShareAPI;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the click handlers just before a request; the verification callback and
     * sureOrCancleBindingMobile read it later, so it must be set before either runs.
     */
    private String phoneNum;

    /**
     * Obtained in initData and fed every onActivityResult, so it must exist before any result can
     * arrive.
     */
    private UMShareAPI umSharedAPI;

    private boolean isFromLiveRoom = false;

    private boolean isFromLogin = false;

    private TextView title;
    private ImageButton left_backBtn;
    private ImageButton right_backBtn;
    private ImageView mobile_num_del;
    private EditText mRegAccount_et;
    private EditText mRegPassword_et;
    private EditText mVerifyCode_et;
    private ImageView psw_see;
    private TextView mGet_code;
    private TextView mRegSubmit_btn;
    private TextView service_center;
    private ImageView psw_del;
    private ImageView back;
    /**
     * Tracks whether the password is shown in plain text; psw_see flips it together with the input
     * type and icon.
     */
    private boolean showText = false;
    /**
     * Holds the loading dialog from showProgressDialog; dismissProgressDialog nulls it, so a
     * dismiss with no dialog open does nothing.
     */
    private Dialog mDialog;

    /**
     * Created lazily on the first code request and then reused, so its dismissDialog acts on the
     * same instance that started the check.
     */
    private ShuMeiHelperUtil mShuMeiHelperUtil;

    /**
     * 注册(1)，找回密码(2)，绑定/解绑手机(3、5)，设置密码(4)
     */
    private int type;
    /**
     * Set in onCreate from whether the session already has a phone; in types 3 and 5, true means
     * the screen unbinds that phone and false means it binds a new one.
     */
    private boolean isBinding;
    private TextView tv_register_protocol_1, tv_register_protocol_2;
    private CheckBox cb_proctocol;
    private RelativeLayout rl_protocol;
    private FrameLayout pswLayout;


    /**
     * Runs 60 seconds in 1-second steps; onTick shows the whole seconds left, so 59500 ms
     * remaining shows 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {  //倒计时总时长，以及倒计时间隔
        @Override
        public void onTick(long millisUntilFinished) { //每间隔一秒执行一次
            mGet_code.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            // The button is made unclickable in getVercation's success callback, not here; this
            // step only keeps the grey look during the count.
            mGet_code.setBackgroundResource(R.drawable.button_shape_grey);
        }

        @Override
        public void onFinish() { //倒计时结束执行此方法
            // Makes the code button usable again, undoing the setClickable(false) done when the
            // code was sent.
            mGet_code.setClickable(true);
            mGet_code.setBackgroundResource(R.drawable.button_shape);
            mGet_code.setText(R.string.get_vercation);
        }

    };

    //提交按钮可用状态校验
    private void checkSubmitListener(){
        // Only type 4 is gated here; other types enable the submit button from the account and
        // verification-code watchers.
        if (type !=4){//仅设置密码时校验
            return;
        }
        int registChecked = 0;

        // Needs exactly six characters in the trimmed code and an untrimmed password of 6 to 16
        // characters; for example code "123456" with password "abc" keeps the button disabled.
        if(mVerifyCode_et.getText() != null && mVerifyCode_et.getText().toString().trim().length() == 6){
            if(mRegPassword_et.getText() != null){
                int password_leng = mRegPassword_et.getText().toString().length();
                if(password_leng < 6 || password_leng > 16){
                    registChecked = 0;
                }else {
                    registChecked = 1;
                }
            }
        } else {
            registChecked = 0;
        }

        if (registChecked != 0) {
            mRegSubmit_btn.setEnabled(true);

        } else {
            mRegSubmit_btn.setEnabled(false);
        }

    }

    /**
     * Runs after type and isFromLogin are read in onCreate, since every branch below depends on
     * them. Text preset here reaches the fields before setListener attaches the watchers, so it
     * does not trigger them.
     */
    protected void findViewById() {
        if (isFromLogin) {
            back = (ImageView) findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn);
            back.setVisibility(View.GONE);
        }
        title = (TextView) findViewById(R.id.title);

        findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        left_backBtn = (ImageButton) findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn);
        left_backBtn.setVisibility(View.VISIBLE);
        left_backBtn.setImageResource(R.drawable.login_back);
        tv_register_protocol_1 = findViewById(R.id.tv_register_protocol_1);
        tv_register_protocol_2 = findViewById(R.id.tv_register_protocol_2);
        tv_register_protocol_1.setOnClickListener(this);
        tv_register_protocol_2.setOnClickListener(this);
        rl_protocol = findViewById(R.id.relativeLayout1);
        cb_proctocol = findViewById(R.id.cb_proctocol);
        cb_proctocol.setChecked(AppPrefs.getInstance().isPrivacyEnabled());
        right_backBtn = (ImageButton) findViewById(R.id.right_btn);
        right_backBtn.setVisibility(View.VISIBLE);
        right_backBtn.setImageResource(R.drawable.login_exit);
        // The right button ends up hidden and disabled whatever the earlier calls set.
        right_backBtn.setVisibility(View.GONE);
        right_backBtn.setEnabled(false);


        mRegAccount_et = (EditText) findViewById(R.id.regist_account);
        mRegPassword_et = (EditText) findViewById(R.id.regist_password);
        mRegSubmit_btn = (TextView) findViewById(R.id.register_regist_btn);
        pswLayout = (FrameLayout) findViewById(R.id.fl_psw);
        pswLayout.setVisibility(View.VISIBLE);
        mVerifyCode_et = (EditText) findViewById(R.id.regist_verifyCode);
        psw_del = (ImageView) findViewById(R.id.psw_reset);
        psw_del.setVisibility(View.GONE);
        psw_see = (ImageView) findViewById(R.id.psw_see);
        mobile_num_del = (ImageView) findViewById(R.id.mobile_num_reset);
        psw_see = (ImageView) findViewById(R.id.psw_see);
        psw_see.setImageResource(R.drawable.login_psw_hide);
        psw_see.setVisibility(View.GONE);
        mobile_num_del.setVisibility(View.GONE);
        mGet_code = (TextView) findViewById(R.id.get_vercation_code);
        // Title, button text and visible parts depend on type; an unknown type, such as the
        // default 0 when the extra is missing, only gets the register title.
        switch (type) {
            case 1:
                title.setText("注册账号");
                mRegSubmit_btn.setText("注册");
                rl_protocol.setVisibility(View.VISIBLE);
                break;

            case 2:
                title.setText("找回密码");
                mRegSubmit_btn.setText("提交");
                service_center = (TextView) findViewById(R.id.to_service_tv);
                service_center.setVisibility(View.VISIBLE);
                // The span runs over characters 22 and 23, so the find_tips string must be at
                // least 24 characters long or setSpan throws.
                SpannableString spannableString = new SpannableString(getResources().getString(R.string.find_tips));
                spannableString.setSpan(new UnderlineSpan(), 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//文字加下划线
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.public_selece_textcolor)), 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//文字颜色
                service_center.setText(spannableString);
                service_center.setOnClickListener(this);
                break;
            case 3:
            case 5:
                // A third-party account sets its password as it binds a phone.
                pswLayout.setVisibility(!isBinding && CommonUtils.needsThirdPartyLogin() ? View.VISIBLE : View.GONE);
                tv_register_protocol_1.setVisibility(View.GONE);
                tv_register_protocol_2.setVisibility(View.GONE);
                if (isBinding) {
                    title.setText("解绑手机号");
                    mRegSubmit_btn.setText("确认解绑");
                    // Shows the masked number and locks the field; the real number for the request
                    // is read from the current user when submitting.
                    mRegAccount_et.setText(getPrivacyPhoneNum());
                    mRegAccount_et.setEnabled(false);
                } else {
                    title.setText("绑定手机号");
                    mRegSubmit_btn.setText("确认绑定");
                }
                break;
            case 4:
                title.setText("设置密码");
                mRegSubmit_btn.setText("提交");
                // Falls back to fixed text when there is no user or phone; the field is locked
                // only when a non-empty phone was found.
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getPhone() != null) {
                    mRegAccount_et.setText(NineShowApplication.currentUser.getPhone());
                } else {
                    mRegAccount_et.setText("信息异常");
                }
                if (NineShowApplication.currentUser != null && !TextUtils.isEmpty(NineShowApplication.currentUser.getPhone())) {
                    mRegAccount_et.setFocusable(false);//将焦点设为false
                    mRegAccount_et.setFocusableInTouchMode(false);//将聚焦设为false
                }
                break;
            default:
                title.setText("注册账号");
                break;
        }
        // Type 5 shows one more view on top of the shared bind/unbind layout from case 5.
        if (type == 5) {
            findViewById(R.id.title_tab_bar_token).setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected String getActStatisticsTag() {
        return RegisterActivity.class.getSimpleName();
    }

    /**
     * Masks characters 3 to 6 of the current user's phone, so "12345678901" becomes "123****8901".
     * With no current user it returns the empty string; a phone shorter than seven characters
     * makes substring throw and is returned unmasked.
     */
    public String getPrivacyPhoneNum(){
        String phoneNums = "";
        try{
            phoneNums = NineShowApplication.currentUser.getPhone();
            if (!TextUtils.isEmpty(phoneNums)) {
                phoneNums = phoneNums.substring(0, 3) + "****" + phoneNums.substring(7, phoneNums.length());
            }
        }catch (Exception e){
        }
        return phoneNums;
    }

    /**
     * Called after findViewById, because it sets hints on the edit texts that method looked up.
     */
    protected void initData() {
        setTitle(getString(R.string.reg_title));
        isFromLiveRoom = getIntent().getBooleanExtra("isfromliveroom", false);
        mRegAccount_et.setHint(R.string.mobile_num);
        mRegPassword_et.setHint(R.string.login_password_hint);
        umSharedAPI = UMShareAPI.get(this);


    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.register_new);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 from a child screen is passed on with the same code that register sets on
        // success, and this screen closes.
        if (resultCode == 20) {
            Intent intent = new Intent();
            setResult(20, intent);
            finish();
        }
        umSharedAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The submit button starts disabled here; watchers below enable it, so it stays off until the
     * user types.
     */
    protected void setListener() {

        mRegSubmit_btn.setOnClickListener(this);
        mRegSubmit_btn.setEnabled(false);
        mGet_code.setOnClickListener(this);
        psw_see.setOnClickListener(this);
        mobile_num_del.setOnClickListener(this);
        psw_del.setOnClickListener(this);
        // Any non-empty account text enables submit and replaces the activity's own click handling
        // with this inner listener, which repeats the register_regist_btn branch of onClick.
        mRegAccount_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(mRegAccount_et.getText())) {
                    if (type != 4) {
                        mobile_num_del.setVisibility(View.VISIBLE);
                    }
                    mRegSubmit_btn.setEnabled(true);
                    // A new listener is set on every keystroke; each copy does the same routing,
                    // so only the latest one matters.
                    mRegSubmit_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String vercation = mVerifyCode_et.getText().toString().trim();
                            // For bind/unbind, the phone comes from the current user when
                            // unbinding, because the field holds only the masked number.
                            if (type == 3 || type == 5) {
                                if (isBinding) {
                                    phoneNum = NineShowApplication.currentUser.getPhone();
                                    mRegSubmit_btn.setEnabled(true);
                                } else {
                                    phoneNum = mRegAccount_et.getText().toString().trim();
                                }
                                sureOrCancleBindingMobile(isBinding, vercation);
                            } else {
                                String password = mRegPassword_et.getText().toString().trim();
                                phoneNum = mRegAccount_et.getText().toString().trim();
                                // Register and password flows refuse a code that is not exactly
                                // six characters before any request; a code "12345" shows the
                                // length toast.
                                if (!TextUtils.isEmpty(vercation) && vercation.length() == 6) {
                                    if (type == 1) {
                                        register(phoneNum, password, vercation);
                                    } else if (type == 2 || type == 4) {
                                        sure2FindPSW(phoneNum, vercation, password, password);
                                    }
                                } else {
                                    CommonUtils.showToast("您输入的验证码长度不正确");
                                }
                            }

                        }
                    });
                } else {
                    mobile_num_del.setVisibility(View.GONE);
                    mRegSubmit_btn.setEnabled(false);
                }

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the visibility and clear icons only while the password is non-empty, and rechecks
        // the type-4 submit gate after each change.
        mRegPassword_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(mRegPassword_et.getText())) {
                    psw_see.setVisibility(View.VISIBLE);
                    psw_del.setVisibility(View.VISIBLE);
                } else {
                    psw_see.setVisibility(View.GONE);
                    psw_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitListener();
            }
        });

        mVerifyCode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When unbinding, the account field is preset and never changes, so this watcher
                // is what enables submit once a code is typed.
                if (isBinding) {
                    if (!TextUtils.isEmpty(mVerifyCode_et.getText())) {
                        mRegSubmit_btn.setEnabled(true);
                    } else {
                        mRegSubmit_btn.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitListener();
            }
        });
        //cb_proctocol监听
        cb_proctocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves the agreement choice at once, so findViewById restores it the next time
                // the screen opens.
                AppPrefs.getInstance().setPrivicyEnable(b);
            }
        });
    }

    /**
     * Shows a loading dialog, then asks for an SMS code using the verification token. The code
     * kind comes from type: 1 register, 2 or 4 find, 3 or 5 unbinding or binding by isBinding, and
     * null for any other type.
     */
    private void getVercation(String captcha, String mobile) {
        showProgressDialog(R.string.reg_get_captcha);

        LoginRequest.sendAuthCode(captcha, type == 1 ? LoginRequest.AuthCodeType.REGISTER : type == 2 || type == 4 ?
                LoginRequest.AuthCodeType.FIND : type == 3 || type == 5 ?
                isBinding ? LoginRequest.AuthCodeType.UNBINDING :
                        LoginRequest.AuthCodeType.BINDING : null, mobile, new LoginRequest.LoginCallback() {

            @Override
            public void error(int errorCode) {
                dismissProgressDialog();
                LoginError.showError(RegisterActivity.this,
                        errorCode);
            }

            // Only the string "200" counts as sent: it starts the countdown and blocks the button.
            // Any other value just closes the dialog.
            @Override
            public void success(Object obj) {
                dismissProgressDialog();
                String code = (String) obj;
                if (CommonUtils.isNotEmptyString(code) && "200".equals(code)) {
                    CommonUtils.showToast("获取手机验证码成功！");
                    countDownTimer.start();
                    mGet_code.setClickable(false);
                }
            }

            @Override
            public void neterror(int errorCode, String errorMessage) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(errorMessage)) {
                    CommonUtils.showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Checks the agreement box first, then the local input rules; both stop the request and show a
     * message without any network call.
     */
    private void register(String userName, String psw, String icode) {
        if (!cb_proctocol.isChecked()){
            ToastUtils.show("请先勾选同意《用户注册协议》和《星光隐私权保护政策》！");
            return;
        }
        int checkCode = checkRegister(userName, psw, icode);
        if (checkCode != 200) {
            LoginError.showError(
                    RegisterActivity.this,
                    checkRegister(userName, psw, icode));
            return;
        }
        LogUtil.error("username" + userName);
        showProgressDialog(R.string.reg_registoring);
        LoginRequest.register(this, userName, psw, icode, new LoginRequest.LoginCallback() {

            @Override
            public void error(int errorCode) {
                dismissProgressDialog();
                LoginError.showError(RegisterActivity.this, errorCode);
            }

            @Override
            public void success(Object obj) {

                // After a successful register, the login state is flagged as changed. Callers from
                // the login screen are sent to the main tabs, other callers get a login-success
                // broadcast, and result 20 is set before the screen closes.
                dismissProgressDialog();
                NineShowApplication.setLoginStateChanged(true);
                UserBase userBase = (UserBase) obj;
                ToastUtils.show(RegisterActivity.this, "手机注册成功");
                if (!CommonUtils.isStatisticsDisabled()) {
                    UmengStatistics.onEvent(getApplicationContext(), "94016");
                }
                if (isFromLogin) {
                    Intent intent = new Intent(RegisterActivity.this, MainTabActivity.class);
                    startActivity(intent);
                } else {
                    BroadcastManager.getInstance().sendBroadcast("action_login_success", 1048581, null);
                }
                Intent intent = new Intent();
                setResult(20, intent);
                CommonUtils.closeActivity(RegisterActivity.this);
                BroadcastManager.getInstance().sendBroadcast("action_home_page_user_game", 0, null);
            }

            @Override
            public void neterror(int errorCode, String errorMessage) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(errorMessage)) {
                    // The answer's parse calls this on its own thread; the toast shows on the main one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(errorMessage);
                        }
                    });
                }
            }
        });
    }

    private void registerFromLiveRoom(String userName, String psw) {
        int checkCode = checkRegister(userName, psw);
        if (checkCode != 200) {
            LoginError.showError(RegisterActivity.this,
                    checkRegister(userName, psw));
            return;
        }
        showProgressDialog(R.string.reg_registoring);

        LoginRequest.register(this, userName, psw, "", new LoginRequest.LoginCallback() {

            @Override
            public void error(int errorCode) {
                dismissProgressDialog();
                if (errorCode != 5201) {
                    LoginError.showError(RegisterActivity.this, errorCode);
                }
            }

            @Override
            public void success(Object obj) {
                dismissProgressDialog();
                NineShowApplication.setLoginStateChanged(true);
                UserBase userBase = (UserBase) obj;
                ToastUtils.show(RegisterActivity.this, "注册成功");
                Intent intent = new Intent();
                setResult(20, intent);
                finish();
            }

            @Override
            public void neterror(int errorCode, String errorMessage) {
                dismissProgressDialog();
                LoginError.showNetError(RegisterActivity.this, errorCode, errorMessage);
            }
        });

    }

    /**
     * Posts phone, code and both password fields; callers pass the same password twice. No dialog
     * is opened here, so the dismiss calls close one only if another request left it open.
     */
    private void sure2FindPSW(String mobile, String code, String pwd, String pwd2) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams nParams = new NSRequestParams();
        nParams.put("mobile", mobile);
        nParams.put("code", code);
        nParams.put("pwd", pwd);
        nParams.put("pwd2", pwd2);
        String url = "https://api.liveapp.example/message/resetPWD";
        httpClient.post(url, nParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                dismissProgressDialog();
                try {
                    // A body with no "code" key does nothing; a missing "message" key makes
                    // getString throw, which is printed and shows no toast.
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.getString("message");
                        if (code == 200) {
                            // After setting a password (type 4), the session is logged out and the
                            // login screen opened, so the user signs in with the new password; for
                            // type 2 the server message is shown and the screen closes.
                            if(type == 4){
                                CommonUtils.logout();
                                CommonUtils.showToast("设置密码成功,请重新登录");
                                Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                ToastUtils.showLong(RegisterActivity.this, msg);
                                CommonUtils.closeActivity(RegisterActivity.this);
                            }
                        } else {
                            CommonUtils.showToast(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*******************点击事件********************/
    @Override
    public void onClick(View v) {
        // Handles clicks on the views registered in findViewById and setListener; the submit
        // button reaches this switch only until the account watcher replaces its listener.
        switch (v.getId()) {
            case R.id.right_btn:
                CommonUtils.closeActivity(this);
                break;

            case R.id.get_vercation_code:
                // Repeated taps in quick succession are dropped before any check or dialog.
                if(CommonUtils.isRapidClick())
                    return;
                if (isBinding) {
                    phoneNum = NineShowApplication.currentUser.getPhone();
                } else {
                    phoneNum = mRegAccount_et.getText().toString().trim();
                }
                // The number must be non-empty, exactly 11 characters and pass isPhoneNumber
                // before the verification step starts; otherwise a format toast shows.
                if (CommonUtils.isNotEmptyString(phoneNum) && phoneNum.trim().length() == 11 && CommonUtils.isPhoneNumber(phoneNum)) {
                    if (mShuMeiHelperUtil == null) {
                        mShuMeiHelperUtil = new ShuMeiHelperUtil();
                    }
                    mShuMeiHelperUtil.startVerify(this, new ShuMeiHelperUtil.ShuMeiCallback() {
                        @Override
                        public void onShuMeiValidate(String token, boolean pass) {
                            // A passed check closes the verification dialog and requests the SMS
                            // code with its token; a failed check asks the user to retry, and
                            // errors are ignored.
                            if (pass) {
                                mShuMeiHelperUtil.dismissDialog();
                                getVercation(token, phoneNum);
                            } else {
                                ToastUtils.show(NineShowApplication.appContext, "校验不通过，请重试");
                            }
                        }

                        @Override
                        public void onShuMeiError(int code) {

                        }
                    });
                } else {
                    CommonUtils.showToast("手机号格式不正确！");
                }

                break;
            case R.id.to_service_tv://联系客服
                // Opens the customer-service page by passing the fragment class as an extra, then
                // closes this screen.
                Intent intent = new Intent(this, SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", ServiceHelperFragment.class);
                startActivity(intent);
                finish();
                break;
            case R.id.psw_see:
                if (!showText) {
                    // Changing the input type can move the cursor, so setSelection puts it back at
                    // the end of the text.
                    mRegPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mRegPassword_et.setSelection(mRegPassword_et.length());
                    psw_see.setImageResource(R.drawable.login_psw_show);
                    showText = true;
                } else {
                    showText = false;
                    mRegPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mRegPassword_et.setSelection(mRegPassword_et.length());
                    psw_see.setImageResource(R.drawable.login_psw_hide);
                }
                break;
            case R.id.mobile_num_reset:
                mRegAccount_et.setText("");
                break;
            case R.id.psw_reset:
                mRegPassword_et.setText("");
                break;
            case R.id.register_regist_btn:
                // Same routing as the listener the account watcher installs: bind/unbind goes
                // straight to sureOrCancleBindingMobile, which checks the code itself; the other
                // types check the six-character code first.
                String vercation = mVerifyCode_et.getText().toString().trim();
                if (type == 3 || type == 5) {
                    if (isBinding) {
                        phoneNum = NineShowApplication.currentUser.getPhone();
                    } else {
                        phoneNum = mRegAccount_et.getText().toString().trim();
                    }
                    sureOrCancleBindingMobile(isBinding, vercation);
                } else {
                    String password = mRegPassword_et.getText().toString().trim();
                    phoneNum = mRegAccount_et.getText().toString().trim();
                    if (!TextUtils.isEmpty(vercation) && vercation.length() == 6) {
                        if (type == 1) {
                            register(phoneNum, password, vercation);
                        } else if (type == 2 || type == 4) {
                            sure2FindPSW(phoneNum, vercation, password, password);
                        }
                    } else {
                        CommonUtils.showToast("您输入的验证码长度不正确");
                    }
                }

                break;
            case R.id.tv_register_protocol_1://协议1
                if(CommonUtils.isRapidClick())
                    return;
                // Opens the agreement page in the in-app web screen; the rapid-click guard stops
                // two pages opening from a double tap.
                AdvertiseActivity.start(this, false, true, "https://www.liveapp.example/activity/activity_agreement/agreement_16", "用户注册协议");
                break;
            case R.id.tv_register_protocol_2://协议2
                if(CommonUtils.isRapidClick())
                    return;
                AdvertiseActivity.start(this, false, true, "https://www.liveapp.example/activity/activity_agreement/agreement_17", "星光隐私权保护政策");
                break;
        }
    }

    public int checkRegister(String userName, String psw) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(psw)) {
            return 4110;
        } else if (userName.length() < 4 || userName.length() > 16) {
            return 4126;
        } else if (psw.length() < 4 || psw.length() > 16) {
            return 4127;
        }
        try {
            Integer.parseInt(userName.substring(0, 1));
            return 4126;
        } catch (Exception e) {
            return 200;
        }
    }

    /**
     * Returns 200 when the input passes, otherwise the error code LoginError.showError expects:
     * 4110 for any empty field, 4126 when the name is not 4 to 16 characters, 4127 when the
     * password is not 4 to 16 characters, and 4131 when the code is not six characters.
     */
    public int checkRegister(String userName, String psw, String icode) {
        if (TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(psw)
                || TextUtils.isEmpty(icode)) {
            return 4110;
        } else if (userName.length() < 4 || userName.length() > 16) {
            return 4126;
        } else if (psw.length() < 4 || psw.length() > 16) {
            return 4127;
        } else if (icode.length() != 6) {
            return 4131;
        }
        // By this point icode is non-empty and six characters long, so this block returns 200; an
        // 11-digit phone with a 6-character password and code "123456" passes.
        try {
            if (!CommonUtils.isNotEmptyString(icode))
                Integer.parseInt(userName.substring(0, 1));
            else
                return 200;

            return 4126;
        } catch (Exception e) {
            return 200;
        }
    }

    /**
     * Despite the parameter name, callers pass isBinding, which is true when the user already has
     * a phone, so true means unbind. It returns silently with no current user and toasts on a code
     * that is not six characters.
     */
    private void sureOrCancleBindingMobile(final boolean isUnbinding, String code) {
        if (NineShowApplication.currentUser == null) {
            return;
        }
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            CommonUtils.showToast("短信验证码长度不正确");
            return;
        }
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams nParams = new NSRequestParams();
        // phoneNum is set by the caller just before this call: the user's stored phone when
        // unbinding, the typed number when binding.
        nParams.put("mobile", phoneNum);
        nParams.put("code", code);
        nParams.put("uid", NineShowApplication.currentUser.getUid());
        if (isUnbinding) {
            httpClient.post("https://api.liveapp.example/message/unBinding", nParams, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.has("code")) {
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.getString("message");
                            // On success the local phone is cleared, the screen closes and the
                            // user info is refreshed from the server.
                            if (code == 200) {
                                CommonUtils.showToast(msg);
                                NineShowApplication.currentUser.setPhone("");
                                CommonUtils.closeActivity(RegisterActivity.this);
                                RemoteApi.getInstance().refreshUserInfo();
                            } else {
                                CommonUtils.showToast(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {//绑定手机
            // When the account needs a third-party login, the typed password is validated together
            // with the phone and stored on the current user, so the "pwd" put below sends it.
            if(CommonUtils.needsThirdPartyLogin()){//校验并设置密码
                // The password field shows for types 3 and 5 only on this path (see findViewById).
                String password = mRegPassword_et.getText().toString().trim();
                int checkCode = LoginInputValidator.checkUsernameAndPassword(phoneNum, password);
                if (checkCode != 200) {
                    LoginError.showError(
                            RegisterActivity.this,
                            checkCode);
                    return;
                }
                NineShowApplication.currentUser.setPassword(password);
            }
            nParams.put("pwd", NineShowApplication.currentUser.getPassword());
            httpClient.post("https://api.liveapp.example/user/bindingMobile", nParams, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.has("code")) {
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.getString("message");
                            if (code == 200) {
                                CommonUtils.showToast(msg);
                                CommonUtils.closeActivity(RegisterActivity.this);
                                // On success the new phone is stored locally and the bind request
                                // flag is reset to 0.
                                NineShowApplication.currentUser.setPhone(phoneNum);
                                NineShowApplication.currentUser.setRequest_bind(0);
                            } else {
                                CommonUtils.showToast(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Builds a fresh non-cancelable loading dialog each time, replacing the reference to any
     * earlier one.
     */
    public void showProgressDialog(int msg) {
        mDialog = CommonUtils.createLoadingDialog(RegisterActivity.this,
                getResources().getString(msg), false);
        mDialog.show();
    }

    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be read before findViewById, which picks title, fields and visibility
        // from them.
        isFromLogin = getIntent().getBooleanExtra("isfromLogin", false);
        type = getIntent().getIntExtra("type", 0);
        // Creates the shared session helper if it is missing, so hasPhone below always has an
        // instance to ask.
        if (NineShowApplication.sharedHelper == null) {
            NineShowApplication.sharedHelper = UserSession.getInstance();
        }
        isBinding = NineShowApplication.sharedHelper.hasPhone();
        findViewById();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish do not touch this screen's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
