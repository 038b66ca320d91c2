/*
 * Shows a phone-binding dialog for the logged-in user: enter a number, pass a ShuMeiHelperUtil
 * check to get an SMS code, then submit code and password to bind the number. show() inflates the
 * layout, fills the view fields and wires the listeners, so it must run before any of them fire.
 * The send-code click checks the number, verifies through the lazily made verifier, then calls
 * sendAuthCode. A "200" reply starts a CountdownTask thread, whose per-second messages the handler
 * turns into the send-code button's countdown. The confirm button calls bindMobile, which checks
 * input, posts the request and, on code 200, updates currentUser and dismisses the dialog.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.ShuMeiHelperUtil;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.login.LoginError;
import com.ixvavel.sixninexiu.login.LoginInputValidator;
import com.ixvavel.sixninexiu.login.LoginRequest;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileDialog {

    /**
     * Set by show(); the close button and a successful bind dismiss it, and the handler only
     * redraws while it is showing.
     */
    private AlertDialog dialog;

    EditText phoneInput;

    /**
     * Created on the first valid send-code click and reused on later clicks.
     */
    ShuMeiHelperUtil verifier;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * CountdownTask's messages run there and can touch views only if that is the UI thread.
     */
    Handler handler = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            int currentapiVersion = Build.VERSION.SDK_INT;
            // Only countdown messages (arg2 == 0) are handled, and only while the dialog is on
            // screen, so a countdown that outlives the dialog changes nothing visible.
            if (0 == msg.arg2) {
                if (null != dialog && dialog.isShowing()) {
                    sendCodeView.setEnabled(false);
                    sendCodeView.setTextColor(NineShowApplication.appContext
                            .getResources().getColor(R.color.TextColorGray));
                    // arg1 is the seconds left, so a message with arg1 = 42 shows the label with
                    // 42 and keeps the view disabled.
                    sendCodeView.setText(String.format("重新发送(%s)", msg.arg1));
                    if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        sendCodeView
                                .setBackgroundDrawable(NineShowApplication.appContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.count_down_vercation_shape));
                    } else {
                        sendCodeView.setBackgroundDrawable(NineShowApplication.appContext
                                .getResources()
                                .getDrawable(
                                        R.drawable.count_down_vercation_shape));
                    }
                    // The last tick CountdownTask sends has arg1 = 1; it re-enables the view and
                    // puts back the normal label, colour selector and background, ending the
                    // countdown.
                    if (msg.arg1 == 1) {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(NineShowApplication.appContext
                                .getResources()
                                .getString(R.string.get_vercation));
                        sendCodeView
                                .setTextColor(NineShowApplication.appContext
                                        .getResources()
                                        .getColorStateList(
                                                R.color.get_vercation_code_font_selector));
                        if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            sendCodeView
                                    .setBackgroundDrawable(NineShowApplication.appContext
                                            .getResources()
                                            .getDrawable(
                                                    R.drawable.send_vercation_selector));
                        } else {
                            sendCodeView.setBackgroundDrawable(NineShowApplication.appContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.send_vercation_selector));
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }

    };
    private TextView sendCodeView;
    private EditText authCodeInput;
    private EditText pwdInput;
    private ImageView closeView;
    private Button registButton;

    public void show(final Context context) {
        if(NineShowApplication.currentUser == null){
            return;
        }
        // Each call builds a new dialog and overwrites the field, so the listeners and handler act
        // on the newest one.
        dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        // Back and outside touches cannot close it, so the close icon and a successful bind are
        // the only ways this class dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(
                R.layout.ns_onekeyregist_bangding_dialog, null);
        // The custom layout is set on the window after show(), once the AlertDialog has built its
        // own content.
        window.setContentView(view);
        // lets the soft keyboard show for the dialog's inputs
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        phoneInput = (EditText) view.findViewById(R.id.et_phoneNumber);
        authCodeInput = (EditText) view.findViewById(R.id.et_authcode);
        pwdInput = (EditText) view.findViewById(R.id.et_pwd);
        sendCodeView = (TextView) view.findViewById(R.id.get_vercation_code);
        closeView = (ImageView) view.findViewById(R.id.iv_del_button);
        registButton = (Button) view.findViewById(R.id.bt_regist_ok);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!= null){
                    dialog.dismiss();
                }
            }
        });

        // Gets this object and the Context so the verify callback can reach the phone field, the
        // verifier and sendAuthCode.
        sendCodeView.setOnClickListener(new SendCodeClickListener(this,context));
        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads all three fields at click time; bindMobile does its own length and format
                // checks.
                bindMobile(context,phoneInput.getText().toString(),pwdInput.getText().toString(),authCodeInput.getText().toString());
            }
        });
    }

    class SendCodeClickListener implements View.OnClickListener{

        final BindMobileDialog owner ;
        final Context context;
        SendCodeClickListener(BindMobileDialog owner, Context context){
            this.owner = owner;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            String phoneNum = owner.phoneInput.getText().toString();
            // The number must be non-empty, exactly 11 characters after trimming and pass
            // isPhoneNumber; otherwise a toast is shown and no verification starts.
            if (CommonUtils.isNotEmptyString(phoneNum)
                    && phoneNum.trim().length() == 11
                    && CommonUtils.isPhoneNumber(phoneNum)) {
                if (null == owner.verifier) {
                    owner.verifier = new ShuMeiHelperUtil();
                }
                // The callback keeps the number read at click time, so the code goes to that
                // number even if the field is edited during verification.
                owner.verifier.startVerify(context, new ShuMeiValidateCallback(this, phoneNum));
            } else {
                if (null != context) {
                    CommonUtils.showToast("手机号码输入错误,请核对后重新输入");
                }
            }
        }

        class ShuMeiValidateCallback implements ShuMeiHelperUtil.ShuMeiCallback{
            final SendCodeClickListener listener ;
            final String phone;
            ShuMeiValidateCallback(SendCodeClickListener listener,String phone){
                super();
                this.listener = listener;
                this.phone = phone;
            }

            @Override
            public void onShuMeiValidate(String token, boolean isCorrect) {
                // Only a correct result closes the verifier dialog and requests the SMS code,
                // passing the verifier's token along; a wrong result just shows a toast and the
                // user can click again.
                if(isCorrect){
                    listener.owner.verifier.dismissDialog();
                    listener.owner.sendAuthCode(token,listener.context,phone);
                }else {
                    CommonUtils.showToast("没有对齐噢！");
                }
            }

            @Override
            public void onShuMeiError(int errorCode) {

            }
        }
    }


    /**
     * Runs on a background thread and sends sixty messages to the handler, one per second, with
     * arg1 going 60, 59, … 1.
     */
    class CountdownTask implements Runnable {

        @Override
        public void run() {
            int i = 60;
            while (true) {
                try {
                    // Sleeping before each send puts the first message (60) one second after the
                    // start and the last (1) sixty seconds after it.
                    Thread.sleep(1000);
                    Message m = new Message();
                    m.arg2 = 0;
                    m.arg1 = i;
                    handler.sendMessage(m);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt skips the send and the decrement, so that second's value is
                    // retried after another full sleep.
                    continue;
                }
                // Stops after sending 1, the value the handler uses to restore the button.
                if (i == 1) {
                    return;
                }
                i--;
            }
        }

    }

    /**
     * Requests a binding-type SMS code with the verifier token; the countdown starts only on a
     * confirmed send, so a failed request leaves the button enabled.
     */
    final void sendAuthCode(String token,final Context context, final String phoneNumber){
        LoginRequest.sendAuthCode(token, LoginRequest.AuthCodeType.BINDING, phoneNumber,  new LoginRequest.LoginCallback() {
            @Override
            public void success(Object user) {
                // The success object is treated as a String status; only "200" gives the toast and
                // countdown, and any other value is dropped silently.
                String message = (String) user;
                if (CommonUtils.isNotEmptyString(message)) {
                    if ("200".equals(message)) {
                        CommonUtils.showToast("获取手机验证码成功");
                        new Thread(new CountdownTask()).start();
                    }
                }
            }

            @Override
            public void error(int statusCode) {
                LoginError.showErrorToast(context,statusCode);
            }

            @Override
            public void neterror(int statusCode, String errorInfo) {
                // Network errors show their text only when there is some; an empty message shows
                // nothing.
                if(!TextUtils.isEmpty(errorInfo)){
                    CommonUtils.showToast(errorInfo);
                }
            }
        });
    }

    /**
     * Checks the code length first, then phone and password through LoginInputValidator, and posts
     * only when both pass; each failure path shows a toast and returns.
     */
    private void bindMobile(final Context context, final String phoneNumber, final String password, String authcode) {
        // The SMS code must be exactly 6 characters, e.g. "12345" is rejected before anything else
        // is checked.
        if (TextUtils.isEmpty(authcode) || authcode.length() != 6){
            CommonUtils.showToast("短信验证码长度不正确");
            return ;
        }
        int messageId = LoginInputValidator.checkUsernameAndPassword(phoneNumber, password);
        // The validator returns 200 for valid input; any other value is a message id passed to
        // LoginError for its toast.
        if (messageId == 200) {
            HttpClient client = HttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            params.put("mobile", phoneNumber);
            params.put("code", authcode);
            // currentUser is read again here; show() needed it non-null only when the dialog
            // opened.
            params.put("uid", NineShowApplication.currentUser.getUid());
            params.put("pwd", password);
            String url = "https://api.liveshow.example/user/bindingMobile";
            client.request(url, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // A reply with no "code" field is ignored: no toast and the dialog stays
                        // open.
                        if (!jsonObject.has("code")) {
                            return;
                        }
                        int statusInt = jsonObject.optInt("code");
                        // getString throws when "message" is missing, which lands in the catch
                        // below, so such a reply is only logged.
                        String message = jsonObject.getString("message");
                        if (statusInt == 200) {
                            CommonUtils.showToast(message);
                            // The local user is updated only after the server reports 200, and
                            // with the values sent in this request.
                            NineShowApplication.currentUser.setPhone(phoneNumber);
                            NineShowApplication.currentUser.setPassword(password);
                            if(dialog!= null){
                                dialog.dismiss();
                            }
                        } else {
                            CommonUtils.showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String content, Throwable httpError) {

                }
            });
        } else {
            LoginError.showErrorToast(context,messageId);
        }
    }

}
