/*
 * Shows a bottom popup for changing the current user's nickname and sends the new name to the
 * server. showNickNameDialog (or show) builds the popup once, anchors it at the host's anchor view
 * and fills the field from NineShowApplication.currentUser; either submit button reaches
 * submitNickname through onClick. A successful reply updates currentUser and a "user_edit"
 * preference, while each error code maps to its own toast. Closing the popup schedules a keyboard
 * hide and broadcasts SHOW_BACKGROUND_VIEW.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class NickNameEditor implements View.OnClickListener {

    private Context context;
    private EditText nickNameEditText;
    private Dialog loadingDialog;
    private EditText nickNameField;
    private View contentView;
    /**
     * Created only by initEditNameView; while it is null the dismiss listener neither hides the
     * keyboard nor broadcasts.
     */
    Timer timer;
    /**
     * Supplies the Context, which must be an Activity for the loading dialog cast, and the view
     * the popup is shown against.
     */
    private ChatHost host;
    //直播间改昵称
    private PopupWindow popupWindow;
    private RelativeLayout closeButtonLayout;

    public NickNameEditor(ChatHost host) {
        this.host = host;
        this.context = host.getContext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both submit buttons send the same request; only the mobile-room one also records a
            // statistics event.
            case R.id.bt_mb_sure_edit_name:
                submitNickname();
                UmengStatistics.onEvent("90045");
                break;

            case R.id.bt_edit_nick_name:
                submitNickname();
                break;
        }
    }


    private void initEditNameView(View view) {
        // A fresh Timer is created on every open of this layout; its tasks run on the Timer's own
        // thread, not the UI thread.
        timer = new Timer();
        nickNameEditText = (EditText) view.findViewById(R.id.et_mb_edit_name);
        nickNameEditText.setAlpha(0.7f);
        nickNameEditText.setText(NineShowApplication.currentUser.getNickname());
        nickNameEditText.setSelection(NineShowApplication.currentUser.getNickname().length());

        Button submitButton = (Button) view.findViewById(R.id.bt_mb_sure_edit_name);
        submitButton.setOnClickListener(this);

        nickNameEditText.setFocusable(true);
        nickNameEditText.requestFocus();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CommonUtils.hideSoftInput(NineShowApplication.appContext);
            }
        }, 200);
    }

    public void showNickNameDialog(int _type) {
        CommonUtils.hideKeyboard(context);
        // The popup and its layout are built only on the first call; later calls reuse that view
        // whichever type is passed, while the init step below still follows the new type.
        if (popupWindow == null) {
            View contentview = null;
            if (_type == 1) {
                contentview = LayoutInflater.from(host.getContext()).inflate(R.layout.live_room_edit_nickname, null);

            } else {
                contentview = LayoutInflater.from(host.getContext()).inflate(R.layout.mblive_room_edit_nickname, null);
            }
            // The final true makes the popup focusable, so its EditText can take input.
            popupWindow = new PopupWindow(
                    contentview, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A transparent background lets outside touches dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setAnimationStyle(R.style.bottomAnimation);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Without a timer the listener returns early, skipping both the delayed
                    // keyboard hide and the broadcast.
                    if (null != timer) {
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The keyboard is hidden only in portrait; in landscape it is left
                                // as is.
                                if (!CommonUtils.isLandscape()) {
                                    CommonUtils.hideSoftInput(NineShowApplication.appContext);
                                }
                            }
                        }, 200);
                    } else {
                        return;
                    }
                    BroadcastManager.getInstance().sendBroadcast(BroadcastActions.SHOW_BACKGROUND_VIEW, 1048581, null);
                }
            });
            popupWindow.update();
        }
        popupWindow.showAtLocation(host.getAnchorView(), Gravity.BOTTOM, 0, 0);

        // Runs on every show, so the field is reset to the current nickname and listeners are
        // rebound each time.
        if (_type == 1) {
            initLiveEditView(popupWindow.getContentView());
        } else {
            initEditNameView(popupWindow.getContentView());
        }
    }

    private void submitNickname() {
        // The trimmed text is both sent and stored, so surrounding spaces are dropped and an input
        // of only spaces counts as empty.
        final String nickname = nickNameEditText.getText().toString().trim();
        if (nickname == null || nickname.length() == 0) {
            CommonUtils.showToast("用户昵称不能为空");
            return;
        }
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("token", NineShowApplication.currentUser.getToken());
        nsRequestParams.put("nickname", nickname);
        httpClient.request("https://api.liveshow.example/user/updateuserinfo", nsRequestParams, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                loadingDialog = CommonUtils.createLoadingDialog2((Activity) context, "更新中...", true);
                loadingDialog.show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                loadingDialog.dismiss();
                // A null body is ignored apart from closing the dialog; a body that is not JSON is
                // caught and printed.
                if (arg2 != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(arg2);
                        int code = jsonObject.optInt("code");
                        // Only 200 updates the in-memory user and the saved nickname; 4501 to 4505
                        // have their own messages, and any other code, including a missing one
                        // read as 0 by optInt, shows the last message.
                        if (code == 200) {
                            CommonUtils.showToast("更新成功，请重新进房查看新昵称");
                            NineShowApplication.currentUser.setNickname(nickname);
                            SharedPreferences preferences = context.getSharedPreferences("user_edit", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("nickname", nickname);
                            // commit writes the preference synchronously before continuing.
                            editor.commit();
                        } else if (code == 4501) {
                            CommonUtils.showToast("新昵称不能为空");
                        } else if (code == 4502) {
                            CommonUtils.showToast("新昵称含敏感词，请重新输入");
                        } else if (code == 4503) {
                            CommonUtils.showToast("昵称长度不能超过7个字符");
                        } else if (code == 4504) {
                            CommonUtils.showToast("该昵称已被占用");
                        } else if (code == 4505) {
                            CommonUtils.showToast("修改昵称失败，请重新提交");
                        } else {
                            CommonUtils.showToast("修改失败，每10分钟才能修改一次");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                // A failed request only closes the dialog; no message is shown.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Unlike initEditNameView, this layout gets no timer and no cursor move, and adds a close
     * button that dismisses the popup.
     */
    private void initLiveEditView(View view) {
        nickNameEditText = (EditText) view.findViewById(R.id.live_nick_name);
        nickNameEditText.setText(NineShowApplication.currentUser.getNickname());

        Button editNickButton = (Button) view.findViewById(R.id.bt_edit_nick_name);
        editNickButton.setOnClickListener(this);

        closeButtonLayout = (RelativeLayout) view.findViewById(R.id.view_close_btn);
        closeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }

    public void dismissPopup() {
        // Does nothing before the popup has been built.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** Opens the edit popup (as showNickNameDialog): type 1 the live room's, else the mobile room's. */
    public void show(int type) {
        showNickNameDialog(type);
    }

    public void dismiss() {
        dismissPopup();
    }
}
