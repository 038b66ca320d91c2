/*
 * Checks a server for a newer app build and, when one is found, shows an update dialog that can
 * start a background APK download. check records the installed version code and whether the check
 * is manual, then requestVersionInfo calls the signed version endpoint. parseResponse turns a code
 * "200" reply into an UpdateInfo, and onSuccess compares its version with the installed one to
 * decide between a toast, silence or the dialog. The single shared instance carries state between
 * these steps: the manual flag, the installed version, the ignore-checkbox state and an optional
 * finish callback. A failed request, an up-to-date or ignored result, a parse error and the dialog
 * buttons all end the flow through notifyFinished.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UpdateInfo;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.pager.NextListener;
import com.ixvavel.sixninexiu.service.UpdateApkService;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONObject;

public class AppUpdateChecker {

    /**
     * Created on the first getInstance call, with no synchronization around the null check.
     */
    private static AppUpdateChecker instance;

    /**
     * Mirrors the ignore checkbox in the dialog. setIgnoreChecked is its only writer, and the
     * close button stores its value through NineShowApplication.setIgnoreVersionCode.
     */
    private boolean ignoreUpdate = false;

    /**
     * 当前版本号
     */
    private int currentVersionCode;

    /**
     * 是否是手动点击检测
     */
    private boolean manualCheck;

    /**
     * Listener that notifyFinished calls when the check flow ends. It is set through
     * setFinishCallback and cleared by check whenever a ReqFinishListener is passed.
     */
    private NextListener finishCallback;

    private void notifyFinished() {
        if(null!=finishCallback){
            finishCallback.onNext();
        }
    }

    public static AppUpdateChecker getInstance() {
        if (null == instance) {
            instance = new AppUpdateChecker();
        }
        return instance;
    }

    private AppUpdateChecker() {
    }

    /**
     * Runs as soon as the version request returns. On success it runs before the result is
     * examined; on failure it runs after notifyFinished.
     */
    public interface ReqFinishListener {
        void onReqFinish();
    }

    /**
     * Starts one version check. isManual makes an up-to-date result show a toast, and it makes a
     * version the user chose to ignore still show the dialog.
     */
    public void check( Context context, boolean isManual, ReqFinishListener l) {
        manualCheck = isManual;
        // Passing a listener drops any earlier finish callback, so the end of this check is
        // reported through notifyFinished only if setFinishCallback is called again before the
        // reply arrives.
        if (l != null) {
            finishCallback = null;
        }
        try {
            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // If the package lookup throws, a fixed code is used instead, so onSuccess still has a
            // number to compare against.
            currentVersionCode = 291;
        }
        requestVersionInfo(l, context);
    }

    /**
     * Request version info.
     */
    private void requestVersionInfo(final ReqFinishListener l, final Context ctx) {

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("channel", NineShowApplication.appChannel);
        httpClient.getSigned("https://api.liveshow.example/common/appVersion", requestParams, new BaseJsonHttpResponseHandler<UpdateInfo>() {
            @Override
            protected UpdateInfo parseResponse(String s, boolean b) throws Throwable {
                // An empty body, or a code field other than the string "200", parses to null,
                // which onSuccess treats as no update. For example, {"code":"500"} yields null.
                // optString also turns a numeric 200 into "200".
                if (CommonUtils.isNotEmptyString(s)) {
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("code");
                    if ("200".equals(msg)) {
                        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                        UpdateInfo updateInfo = new UpdateInfo();
                        updateInfo.setVersion(dataJsonObject.optString("version_code"));
                        updateInfo.setDownloadUrl(dataJsonObject.optString("app_download_url"));
                        updateInfo.setContent(dataJsonObject.optString("version_info"));
                        updateInfo.setApp_size(dataJsonObject.optString("app_size"));
                        updateInfo.setApp_version(dataJsonObject.optString("app_version"));
                        // A missing or zero is_force_update makes the update optional, because
                        // optInt reads a missing field as 0; any other integer forces it.
                        if(dataJsonObject.optInt("is_force_update") == 0){
                            updateInfo.setForceUpdate(false);
                        }else {
                            updateInfo.setForceUpdate(true);
                        }
                        return updateInfo;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2, UpdateInfo updateInfo) {
                if (l != null) {
                    l.onReqFinish();
                }
                if (null == updateInfo) {
                    notifyFinished();
                    return;
                }
                try {
                    // version_code must be a decimal integer string; otherwise Integer.valueOf
                    // throws and the catch below ends the flow. For example, a server "300"
                    // against an installed 291 takes the update path, while "291" takes the
                    // up-to-date branch.
                    int version = Integer.valueOf(updateInfo.getVersion());
                    // A newer version first sets the update badge count to 1, but only when the
                    // stored badge status neither contains the current version name nor equals
                    // that name followed by "1". After that, an automatic check stops silently for
                    // a version the user chose to ignore.
                    if (version > currentVersionCode) { //有版本更新
                        //我的中更新的角标
                        if (!AppPrefs.getInstance().getMineUpdateStatus().contains(AppConfig3.getInstance().deviceInfo.getVersionName()) && !TextUtils.equals(AppPrefs.getInstance().getMineUpdateStatus(),AppConfig3.getInstance().deviceInfo.getVersionName() + "1"))
                            AppPrefs.getInstance().setMineUpdateStatusWithCount(1);
                        if (!manualCheck && NineShowApplication.isIgnoredVersion(updateInfo.getVersion())) {
                            notifyFinished();
                            return;
                        }
                        showUpdateDialog(ctx, updateInfo);
                    } else {
                        notifyFinished();
                        // Automatic checks stay quiet when no update exists; only a manual check
                        // tells the user.
                        if(manualCheck){
                            Toast.makeText(ctx,"已经是最新版本",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // A non-numeric version or any other error while handling the result is
                    // logged, and the flow ends as if there were no update.
                    LogUtil.error("update  info  = " + e.toString());
                    notifyFinished();
                    return;
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, UpdateInfo arg4) {
                notifyFinished();
                if (l != null) {
                    l.onReqFinish();
                }
            }
        });
    }

    /**
     * Show update dialog.
     */
    protected void showUpdateDialog(final Context ctx, final UpdateInfo updateInfo) {
        AlertDialog updateDialog = new AlertDialog.Builder(ctx, R.style.CustomBgTransparentDialog).create();
        // The context is cast to Activity, so it must be one. The dialog is shown only while that
        // Activity is not finishing; otherwise the flow ends at once through notifyFinished.
        if(ctx != null && !((Activity)ctx).isFinishing()){
            updateDialog.show();
            // The custom layout is set on the window after show(), replacing the dialog's default
            // content.
            Window wd = updateDialog.getWindow();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View update = inflater.inflate(R.layout.ns_checkupdate_util_new, null);
            wd.setContentView(update);
            updateDialog.setCanceledOnTouchOutside(false);
            // A forced update blocks back-press cancel, hides the close button, and leaves the
            // ignore box unchecked with no click handler.
            if(updateInfo.isForceUpdate()) {
                updateDialog.setCancelable(false);
            }
            TextView content = (TextView) update.findViewById(R.id.update_content);
            content.setText(updateInfo.getContent());

            ((TextView) update.findViewById(R.id.tv_latest_vercode)).setText(ctx.getResources().getString(R.string.update_dialog_new_versioncode, updateInfo.getApp_version()));
            ((TextView) update.findViewById(R.id.tv_updatesize)).setText(ctx.getResources().getString(R.string.update_dialog_updatesize, updateInfo.getApp_size()));

            final ImageView ignoreIcon = (ImageView) update.findViewById(R.id.iv_ignore);
            View ignOreView = update.findViewById(R.id.ll_ignore_view);
            if(updateInfo.isForceUpdate()) {
                setIgnoreChecked(ignoreIcon, false);
            }else {
                // For an optional update, the box starts from the stored ignore choice for this
                // version, and each tap flips ignoreUpdate through setIgnoreChecked.
                setIgnoreChecked(ignoreIcon, NineShowApplication.isIgnoredVersion(updateInfo.getVersion()));
                ignOreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setIgnoreChecked(ignoreIcon, !ignoreUpdate);
                    }
                });
            }
            TextView update_button = (TextView) update.findViewById(R.id.update);
            View close_button = update.findViewById(R.id.iv_cancel);
            if(updateInfo.isForceUpdate()){
                close_button.setVisibility(View.GONE);
            }
            update_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyFinished();
                    // 重新下载最新的版本
                    File file = new File(BitmapSaver.getDownloadFilePath(ctx.getString(R.string.app_name) + updateInfo.getVersion()));
                    // An existing file for this version is deleted and the update flag set to
                    // true, so the APK is downloaded again rather than reused.
                    if (file.exists()) {
                        file.delete();
                        AppPrefs.getInstance().setUpdataFlag(true);
                    }
                    // UpdateApkService starts only when the update flag is set and BitmapSaver
                    // reports no download in progress. The bundle passes the app name, download
                    // URL and version.
                    if (AppPrefs.getInstance().isUpdataFlag()) {
                        if (!BitmapSaver.isDownloading) {
                            Intent intent = new Intent(ctx, UpdateApkService.class);
                            Bundle bd = new Bundle();
                            bd.putString("Key_App_Name", ctx.getString(R.string.app_name));
                            bd.putString("Key_Down_Url", updateInfo.getDownloadUrl());
                            bd.putString("version_name", updateInfo.getVersion());
                            intent.putExtras(bd);
                            ctx.startService(intent);
                        }
                    }
                    // For a forced update the dialog stays open after the tap, so the user cannot
                    // get past it.
                    if(!updateInfo.isForceUpdate()) {
                        updateDialog.dismiss();
                    }
                }
            });
            close_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog saves the ignore checkbox state for this version. For a
                    // forced update it also finishes the host, which must be a BaseActivity.
                    notifyFinished();
                    updateDialog.dismiss();
                    if(updateInfo.isForceUpdate()) {
                       ((BaseActivity) ctx).finish();
                    }
                    NineShowApplication.setIgnoreVersionCode(ignoreUpdate, updateInfo.getVersion());
                }
            });
        }else{
            notifyFinished();
        }
    }

    /**
     * Sets the ignore checked.
     */
    private void setIgnoreChecked(ImageView view, boolean checked) {
        // A checked box shows the tick drawable and an unchecked one clears the image. Updating
        // ignoreUpdate here keeps the stored choice in step with what the user sees.
        if (checked) {
            view.setImageResource(R.drawable.update_dialog_checked);
        } else {
            view.setImageDrawable(null);
        }
        ignoreUpdate = checked;
    }

    /**
     * check clears this callback whenever a ReqFinishListener is given, so it must be set after
     * that call to take effect.
     */
    public void setFinishCallback(NextListener finishCallback) {
        this.finishCallback = finishCallback;
    }
}
