/*
 * Wraps PermissionX for this app. The has and check methods test single permissions against a
 * Context. The request methods start a PermissionX request from an activity or fragment and report
 * through PermissionCallback or PermissionCallback2. Many public methods only forward to a handful
 * of core ones, so the permissions asked for depend on the overload picked: requestPermissions
 * with a FragmentActivity asks for camera and microphone, with a Fragment for storage.
 * Fixed-permission requests call back only when all are granted; the array-based ones pass on the
 * whole result. showPermissionDialog runs a two-step dialog that can lead to the app's system
 * settings page.
 */
package com.ixvavel.sixninexiu.common.util.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.dialog.PermissionRemindDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.tencent.qcloud.tim.uikit.component.dialog.PermissionFirstDialog;
import com.tencent.qcloud.tim.uikit.component.dialog.PermissionSecondDialog;

import java.util.List;

public class PermissionHelper {

    private static PermissionHelper instance = null;
    /**
     * Request code openAppSettings passes to startActivityForResult, so the calling activity's
     * onActivityResult receives it. The field is public, static and not final, so whatever it
     * holds at call time is used.
     */
    public static int settingsRequestCode = 1102;

    /**
     * Lazily builds the shared instance, checking again under the class lock.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Whether a user is signed in: a session with a loaded user.
     */
    public boolean isLogin(Context context) {
        // All three conditions must hold. The null checks come first, so a missing helper or user
        // yields false rather than an exception.
        return NineShowApplication.sharedHelper != null && NineShowApplication.sharedHelper.isLoggedIn()
                && NineShowApplication.currentUser != null;
    }

    /**
     * Alias of isLogin, as is checkLogin below.
     */
    public boolean isLoggedIn(Context context) {
        return isLogin(context);
    }

    public boolean checkLogin(Context context) {
        return isLogin(context);
    }

    /**
     * The code under which the start screen comes back from the app's settings page (where the
     * user grants the start permission by hand): the one openAppSettings uses.
     */
    public static final int AUTO_START_REQUEST_CODE = 1102;

    /** Whether the app holds the permission its start needs: the phone state (device id). */
    public boolean hasAutoStartPermission(Context context) {
        return hasPhoneStatePermission(context);
    }

    /** The phone-state permission that the live room's panels need. */
    public boolean checkPermissions(Context context) {
        return hasPhoneStatePermission(context);
    }

    /** The phone-state permission that the device info needs. */
    public boolean hasPermission(Context context) {
        return hasPhoneStatePermission(context);
    }

    /** The storage permission that sending media needs. */
    public boolean hasPermissions(Context context) {
        return hasStoragePermission(context);
    }

    /** Camera and microphone (starting a live show, taking a photo, the mic). */
    public void requestPermissions(FragmentActivity context, PermissionCallback callback) {
        requestCameraAndMicPermission(context, callback);
    }

    /**
     * Another name for the camera-and-microphone request.
     */
    public void request(FragmentActivity context, PermissionCallback callback) {
        requestCameraAndMicPermission(context, callback);
    }

    /** Storage, from a fragment. */
    public void requestPermissions(Fragment context, PermissionCallback callback) {
        // Chosen over the FragmentActivity overload when the argument's static type is Fragment,
        // and it asks for storage rather than camera.
        requestStoragePermission(context, callback);
    }

    /** The microphone (voice input); needs a FragmentActivity, else nothing happens. */
    public void requestPermission(Context context, PermissionCallback callback) {
        // Any other Context, null included, is ignored and the callback is never called.
        if (context instanceof FragmentActivity) {
            requestMicPermission((FragmentActivity) context, callback);
        }
    }

    /** The given permissions; the callback gets the whole result (onResult), denials included. */
    public void requestPermissions(FragmentActivity context, String[] permissions, PermissionCallback callback) {
        // A null activity returns without calling the callback.
        if (context == null)
            return;
        // Unlike the other requests, no explain or settings-redirect step is registered here; the
        // result goes straight to callback.onResult.
        PermissionX.init(context).permissions(permissions).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                callback.onResult(allGranted, grantedList, deniedList);
            }
        });
    }

    /**
     * Array request with the remind-dialog settings step; see requestPermissionsWithRationale.
     */
    public void requestPermissions(FragmentActivity context, String[] permissions, PermissionCallback2 callback) {
        requestPermissionsWithRationale(context, permissions, callback);
    }

    public void requestPermissions(FragmentActivity context, String[] permissions, String title, PermissionCallback2 callback) {
        requestPermissionsWithRationale(context, permissions, title, callback);
    }

    /**
     * Shows the two-step dialog with from set to -1.
     */
    public void showPermissionDeniedDialog(Activity context, boolean deleteDialog) {
        showPermissionDialog(context, deleteDialog);
    }

    /**
     * Both methods have defaults. Callers of the fixed-permission requests override allGranted,
     * the only one those call. Callers of the plain array request override onResult, the only one
     * it calls.
     */
    public interface PermissionCallback {
        default void allGranted() {
        }

        /**
         * The whole result, for the requests that report denials too; by default it runs
         * allGranted when everything was granted.
         */
        default void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
            // A partial or full denial calls nothing further by default.
            if (allGranted) {
                allGranted();
            }
        }
    }

    /**
     * Has one abstract method, so it can be given as a lambda; the shown requests pass it every
     * result, granted or not.
     */
    public interface PermissionCallback2 {
        void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    /**
     * Asks for the camera alone. A null activity returns without calling back.
     */
    public void requestCameraPermission(FragmentActivity context, PermissionCallback callback) {
        if (context == null)
            return;
        // Registers an explain-reason hook that takes no action, then a settings-redirect dialog
        // with camera-specific text and settings and cancel buttons.
        PermissionX.init(context).permissions(Manifest.permission.CAMERA).onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
            @Override
            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, context.getString(R.string.tips_miss_permisson_camera), "设置", "取消");
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                // A denied camera ends the flow silently; allGranted is the only callback ever
                // made.
                if (allGranted) {
                    callback.allGranted();
                }
            }
        });
    }

    /**
     * Same flow for coarse and fine location from a fragment; allGranted needs both.
     */
    public void requestLocationPermission(Fragment context, PermissionCallback callback) {
        if (context == null)
            return;
        PermissionX.init(context).permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
            @Override
            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
                //定位权限申请说明
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, context.getString(R.string.tips_guid_location_permisson), "设置", "取消");
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (allGranted) {
                    callback.allGranted();
                }
            }
        });
    }


    /**
     * Same flow for read and write external storage from a fragment; both must be granted before
     * allGranted runs.
     */
    public void requestStoragePermission(Fragment context, PermissionCallback callback) {
        if (context == null)
            return;
        PermissionX.init(context).permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
            @Override
            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
                //sd权限申请说明
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, context.getString(R.string.tips_guid_sd_permisson), "设置", "取消");
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (allGranted) {
                    callback.allGranted();
                }
            }
        });
    }

    /**
     * Same flow for camera plus microphone; if only one of the two is granted, nothing is called.
     */
    public void requestCameraAndMicPermission(FragmentActivity context, PermissionCallback callback) {
        if (context == null)
            return;
        PermissionX.init(context).permissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO).onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
            @Override
            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
                //相机和麦克风权限申请说明
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, context.getString(R.string.tips_guid_camera_mic_permisson), "设置", "取消");
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (allGranted) {
                    callback.allGranted();
                }
            }
        });
    }

    /**
     * Same flow for the microphone alone, from an activity.
     */
    public void requestMicPermission(FragmentActivity context, PermissionCallback callback) {
        if (context == null)
            return;
        PermissionX.init(context).permissions(Manifest.permission.RECORD_AUDIO).onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
            @Override
            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                scope.showForwardToSettingsDialog(deniedList, context.getString(R.string.tips_guid_mic_permisson), "设置", "取消");
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (allGranted) {
                    callback.allGranted();
                }
            }
        });
    }

    /**
     * Tests only WRITE_EXTERNAL_STORAGE; a null context gives false.
     */
    public boolean hasStoragePermission(Context context) {
        if (context == null)
            return false;
        return PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Tests READ_PHONE_STATE, and a null context gives false; checkPhoneStatePermission below does
     * exactly the same.
     */
    public boolean hasPhoneStatePermission(Context context) {
        if (context == null)
            return false;
        return PermissionX.isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }


    public boolean checkPhoneStatePermission(Context context) {
        if (context == null)
            return false;
        return PermissionX.isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Array request whose settings step shows a PermissionRemindDialog titled with the denied
     * permissions. The callback gets the result whether or not everything was granted. A null
     * activity returns without calling back.
     */
    public void requestPermissionsWithRationale(FragmentActivity context, String[] permissions, PermissionCallback2 callback) {
        if (context == null)
            return;
        PermissionX.init(context).permissions(permissions).onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
            @Override
            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                // Builds the title from the denied list but names only storage and phone. For a
                // deniedList of WRITE_EXTERNAL_STORAGE and CAMERA, only the storage word is added;
                // with neither of the two, the title has just its opening and closing text.
                StringBuilder sb = new StringBuilder("需要提供");

                for (String permission : deniedList) {
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        sb.append(" 存储 ");
                        continue;
                    }
                    if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                        sb.append(" 电话 ");
                    }
                }
                sb.append("权限，才能继续，是否跳转设置打开？");
                // Passes a custom remind dialog for the denied list, with cancel and settings as
                // its button texts, instead of a plain message.
                scope.showForwardToSettingsDialog(PermissionRemindDialog.create(context, deniedList).setText("取消", "设置").setTitleText(sb.toString()));
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                callback.onPermissionResult(allGranted, grantedList, deniedList);
            }
        });
    }

    /**
     * Same flow as the overload above, but the title recognizes five permissions.
     */
    public void requestPermissionsWithRationale(FragmentActivity context, String permissions[], String title, PermissionCallback2 callback) {
        if (context == null)
            return;
        PermissionX.init(context).permissions(permissions).onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
            @Override
            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                // Appends one word per recognized denied permission, in list order: coarse
                // location, camera, record audio, phone and storage. For example, denied CAMERA
                // and RECORD_AUDIO give the camera and recording words. Others, such as
                // ACCESS_FINE_LOCATION, add nothing.
                StringBuilder sb = new StringBuilder("需要提供");

                for (String permission : deniedList) {
                    if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        sb.append("位置 ");
                        continue;
                    }
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        sb.append("相机 ");
                        continue;
                    }
                    if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        sb.append("录音 ");
                        continue;
                    }
                    if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                        sb.append("电话 ");
                        continue;
                    }
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        sb.append("存储 ");
                    }
                }
                sb.append("权限，才能继续，是否跳转设置打开？");
                scope.showForwardToSettingsDialog(PermissionRemindDialog.create(context, deniedList).setText("取消", "设置").setTitleText(sb.toString()));
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                callback.onPermissionResult(allGranted, grantedList, deniedList);
            }
        });
    }

    /**
     * Opens this app's page in the system application-details settings, using a package URI built
     * from the activity's package name, and waits for a result under settingsRequestCode.
     */
    private void openAppSettings(Activity context) {
        Intent intent2 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent2.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivityForResult(intent2, settingsRequestCode);
    }


    /**
     * These overloads default deleteDialog to false and from to -1.
     */
    public void showPermissionDialog(Activity context) {
        showPermissionDialog(context, false, -1);
    }

    public void showPermissionDialog(Activity context, boolean deleteDialog) {
        showPermissionDialog(context, deleteDialog, -1);
    }

    public void showPermissionDialog(Activity context, int from) {
        showPermissionDialog(context, false, from);
    }

    /**
     * Shows PermissionFirstDialog; declining it opens PermissionSecondDialog. Confirming either
     * dialog opens the app settings, while declining both leaves the screen unless deleteDialog is
     * true.
     */
    public void showPermissionDialog(Activity activity, boolean deleteDialog, int from) {
        PermissionFirstDialog mFirstDialog = PermissionFirstDialog.create(activity);
        mFirstDialog.setClickListener(isOK -> {
            // Confirm on the first dialog goes straight to the app's settings page.
            if (isOK) {
                openAppSettings(activity);
            } else {
                PermissionSecondDialog mSecondDialog = PermissionSecondDialog.create(activity);
                mSecondDialog.setClickListener(isSurre -> {
                    if (isSurre) {
                        openAppSettings(activity);
                    } else {
                        // With deleteDialog true, the second decline only closes the dialog and
                        // keeps the user on the current screen.
                        if (!deleteDialog) {
                            // With from 11 or 12, only the current activity finishes. Any other
                            // value, including the -1 default, starts MainTabActivity first and
                            // then finishes with an animation.
                            if (from == 11 || from == 12) {
                                activity.finish();
                            } else {
                                Intent intent = new Intent(activity, MainTabActivity.class);
                                activity.startActivity(intent);
                                CommonUtils.finishWithAnimation(activity, true);
                            }
                        }
                    }
                    // Each dialog is dismissed after its choice is handled; the second is shown
                    // before the first is dismissed.
                    mSecondDialog.dismiss();
                });
                mSecondDialog.show();
            }
            mFirstDialog.dismiss();
        });

        mFirstDialog.show();
    }

}
