/*
 * Wraps PermissionX requests for microphone, camera and phone-state permissions behind one shared
 * instance from create. Each request method takes a FragmentActivity, returns silently when it is
 * null, and reports back through one of two callbacks. AllGrantedCallBack fires only on a full
 * grant, while GrantedCallBack receives the outcome either way. When a permission has been denied
 * permanently, most of the methods show a dialog that sends the user to system settings. The check
 * methods only query the current grant state and never prompt.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.dialog.SplashPermissionDialog;

import java.util.List;

/**
 * 权限管理类
 */
public class PermissionManager {

    /**
     * Receives the grant outcome whether or not the user granted everything.
     */
    public interface GrantedCallBack{
        void allGranted(boolean result);
    }
    /**
     * Called only when every requested permission is granted; a denial produces no call.
     */
    public interface AllGrantedCallBack{
        void allGranted();
    }

    private static PermissionManager mPermissionManager;

    /**
     * Lazily creates the shared instance with double-checked locking. The class holds no per-call
     * state, so all callers can share it.
     */
    public static PermissionManager create() {
        if (mPermissionManager == null) {
            synchronized (PermissionManager.class) {
                if (mPermissionManager == null) {
                    mPermissionManager = new PermissionManager();
                }
            }
        }
        return mPermissionManager;
    }

    //判断电话权限
    public boolean isPhoneState(Context activity) {
        // A null context counts as not granted instead of throwing.
        if (activity == null) {
            return false;
        }
        return PermissionX.isGranted(activity, Manifest.permission.READ_PHONE_STATE);
    }
    //判断电话权限
    public boolean isPhoneStateOrRead(Context context) {
        // Checks the same READ_PHONE_STATE permission as isPhoneState, with the same null
        // handling.
        if(context==null){
            return false;
        }
        return PermissionX.isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    //语音权限
    public void showAudio(FragmentActivity activity, AllGrantedCallBack callBack) {
        if (activity == null) {
            return;
        }
        // Request flow: PermissionX asks for RECORD_AUDIO. The explain-reason hook is empty, so no
        // rationale is shown around the system prompt. On permanent denial, a settings dialog
        // explains the microphone need, with "设置" to open settings and "取消" to dismiss.
        PermissionX.init(activity)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.tips_guid_mic_permisson), "设置", "取消");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // A partial or full denial ends here without notifying the caller, so
                        // callers cannot react to a refusal.
                        if (allGranted) {
                            callBack.allGranted();
                        }
                    }
                });
    }

    //相机权限
    public void showCamera(FragmentActivity activity,AllGrantedCallBack callBack) {
        if (activity == null) {
            return;
        }
        // Same flow as showAudio but for CAMERA, with the camera message in the settings dialog.
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList,activity.getString(R.string.tips_miss_permisson_camera), "设置", "取消");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            callBack.allGranted();
                        }
                    }
                });
    }

    //语音视频电话摄像头权限
    public void showCameraAudio(FragmentActivity activity,AllGrantedCallBack callBack) {
        if (activity == null) {
            return;
        }
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList,activity.getString(R.string.tips_guid_camera_mic_permisson), "设置", "取消");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            callBack.allGranted();
                        }
                    }
                });
    }

    /*
     * 在Android6.0之前(API < 23)，只要在AndroidManifest.xml里面添加权限声明就可以自动获取权限。
     * 而在Android6.0以后(API >= 23),除了要添加权限声明，还要在每次执行危险操作的时候动态申请权限
     * */
    public void showStorageOrPhone(FragmentActivity activity,GrantedCallBack callBack) {
        if (activity == null) {
            return;
        }
        // A finishing activity also returns early with no callback, so callers get no result in
        // that case.
        if (activity.isFinishing()) {
            return;
        }
        // Only READ_PHONE_STATE is requested here; no storage permission is part of this request.
        PermissionX.init(activity)
                .permissions(Manifest.permission.READ_PHONE_STATE)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        Log.e("dsvdsvsvds","执行了吗");
                        // On permanent denial this method shows the app's own
                        // SplashPermissionDialog in place of the text dialog the other methods
                        // use.
                        scope.showForwardToSettingsDialog(new SplashPermissionDialog(activity));
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // The callback receives the result on grant and on denial alike.
                        callBack.allGranted(allGranted);
                    }
                });
    }

    //语音权限
    public void showVoice(FragmentActivity activity, GrantedCallBack callBack) {
        if (activity == null) {
            return;
        }
        // The same RECORD_AUDIO request as showAudio, but the caller learns the outcome either way
        // through GrantedCallBack.
        PermissionX.init(activity)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        // Permanent denial shows no settings prompt; like a normal denial, it is
                        // reported once by the result handler below.
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        callBack.allGranted(allGranted);
                    }
                });
    }
}
