package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.view.ProgressView;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;
import com.ixvavel.sixninexiu.view.shape.RoundRelativeLayout;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonUtils {

    public static void saveBitmap(Bitmap bitmap, String savePath) throws IOException {
        BufferedOutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(BitmapSaver.createFile(savePath)));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {

                }
            }
        }
    }

    /**
     * 一周的毫秒数
     */
    public static final long WEEK_MILLIS = 604800000L;

    private Activity activity;

    private ArrayList<AnchorInfo> anchorList;
    /**
     * 广告列表
     */
    public List<AdvertiseInfo> advertiseList;


    @SuppressLint("NewApi")
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        // The Documents-provider branch needs KITKAT or later; older systems fall through to the
        // plain content/file scheme checks below.
        boolean isAndroidOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isAndroidOS && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids have the form "type:rest"; split[1] is read without a length check,
                // so an id with no colon throws ArrayIndexOutOfBoundsException.
                String[] split = docId.split(":");
                String type = split[0];
                // Only the primary volume is resolved; other volumes leave path null.
                if (isSameTextIgnoreCase("primary", type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Long.valueOf throws NumberFormatException if the downloads id is not purely
                // numeric.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                path = queryFilePath(context, contentUri, null, null);
            } else if (isMediaDocumentUri(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                // Stays null for any type other than image, video or audio, and that null is then
                // passed straight to the query.
                Uri contentUri = null;
                if (TextUtils.equals("image", type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (TextUtils.equals("video", type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (TextUtils.equals("audio", type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The Images _ID column name is reused for video and audio, since all three tables
                // use the same "_id" column.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{split[1]};
                path = queryFilePath(context, contentUri, selection, selectionArgs);
            }

        } else if (isSameTextIgnoreCase("content", uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For this authority the last path segment is returned as the path, with no query
                // to the resolver.
                path = uri.getLastPathSegment();
            } else {
                path = queryFilePath(context, uri, null, null);
            }

        } else if (isSameTextIgnoreCase("file", uri.getScheme())) {
            path = uri.getPath();
        }
        // Null when no branch matches or the query finds no row.
        return path;
    }


    /**
     * 黑白效果。
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // The copy is always ARGB_8888, whatever config the source bitmap has.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0.1 leaves a tenth of the colour, so the result is near-grey rather than
        // pure grey.
        cm.setSaturation(0.1f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard2(Context mContext, EditText inputEt) {
        if (mContext == null || inputEt == null) {
            return;
        }
        // The application context is used to look up the service, so no activity reference is
        // kept.
        InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token must belong to a window the keyboard is attached to; a detached view gives
            // a null token.
            imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        }
    }

    /**
     * 设置文字渐变颜色
     */
    public static void setGradientText2(TextView textView, String colorS, String colorE) {
        TextPaint paint = textView.getPaint();
        float height = paint.getTextSize();
        // The gradient runs vertically over one text-size height from the top; CLAMP holds the end
        // colour below that, so on multi-line text only the first line shows the gradient.
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        LinearGradient lg = new LinearGradient(0, 0, 0, height, Color.parseColor(colorS), Color.parseColor(colorE), Shader.TileMode.CLAMP);
        paint.setShader(lg);
        textView.invalidate();
    }

    /**
     * 设置view内边距
     */
    public static void setViewPadding(View view, int visibility, int spacing, int l, int t, int r, int b) {
        view.setPadding(l, t, r, b);
        view.invalidate();
    }


    /**
     * Runs on a new plain thread, so the caller returns before the file exists. Failures are only
     * printed, never reported back.
     */
    private static void saveInBackground(final Context context, final String path, final String zipName) {
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File zipDir = getZipDir(context);
                    downloadFileIfMissing(zipDir, path, zipName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the DATA column of the first matching row, or null when the cursor is null or empty.
     * The cursor is closed in every case.
     */
    public static String queryFilePath(Context context, Uri imageUri, String selection, String[] selectionArgs) {
        String path = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider does not expose the DATA column.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }


    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Directories are emptied child by child, but the directory itself is never deleted; only
     * plain files are removed.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            // list() returns null on an I/O error or a missing directory, so the walk stops there.
            if (children == null) return;
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(new File(fileOrDirectory, children[i]));
            }
        } else {
            // A null argument reaches this branch and throws NullPointerException.
            fileOrDirectory.delete();
        }
    }


    /**
     * Activity之间跳转的统一动画
     * @param activity
     * @param isCloseActivity 关闭当前Activity
     */
    public static void finishWithAnimation(Activity activity, boolean isCloseActivity) {
        if (activity != null) {
            // Sets the transition before finish() so it applies to the close; without finish() it
            // applies to the next transition.
            activity.overridePendingTransition(R.anim.act_open_enter, R.anim.act_open_exit);
            if (isCloseActivity)
                activity.finish();
        }
    }




    /**
     * The dialog is returned unshown; the caller must call show() and dismiss it.
     */
    public static Dialog createProgressDialog(Context context, String msg, boolean isCancel) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        // One flag controls both outside-touch and back-key cancel, so they cannot differ.
        progressDialog.setCanceledOnTouchOutside(isCancel);
        progressDialog.setCancelable(isCancel);
        return progressDialog;
    }



    //设置等级布局大小
    public static void applyLevelLayout(Context mContext, String uid, int userLevel, View viewNumber) {
        if (viewNumber == null) {
            return;
        }
        viewNumber.setVisibility(View.VISIBLE);
        if (userLevel <= 22) {
            setLayoutSize(mContext, viewNumber, 61, 46);
        } else if (userLevel <= 31) {
            setLayoutSize(mContext, viewNumber, 61, 56);
        } else {
            setLayoutSize(mContext, viewNumber, 61, 60);
            // Called after the 60dp sizing, so a matching custom-level uid overrides it with
            // 96x62dp.
            applyUidLevelSize(mContext, uid, viewNumber);
        }
    }

    private static void setLayoutSize(Context mContext, View viewNumber, int width, int height) {
        if (mContext == null || viewNumber == null) {
            return;
        }
        ViewGroup.LayoutParams params = viewNumber.getLayoutParams();
        // getLayoutParams() is null on a view that has not been added to a parent, which would
        // throw here.
        params.width = DensityUtils.dp2px(mContext, width);
        params.height = DensityUtils.dp2px(mContext, height);
        viewNumber.setLayoutParams(params);
    }

    //自定义等级用户的布局大小
    public static void applyUidLevelSize(Context mContext, String uid, View viewNumber) {
        if (mContext == null || viewNumber == null) {
            return;
        }
        List<UserCustomLevel> userCustomLevels = NineShowApplication.r();
        if (userCustomLevels != null && userCustomLevels.size() > 0) {
            for (UserCustomLevel level : userCustomLevels) {
                // Entries with uid 0 are skipped, so "0" never matches.
                if (level != null && level.getUid() != 0) {
                    // The numeric uid is compared as text, so "007" does not match 7.
                    if (TextUtils.equals(uid, level.getUid() + "")) {
                        setLayoutSize(mContext, viewNumber, 96, 62);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置财富等级图标
     * level 财富等级
     */
    public static void setWealthIcon(String uid, int level, ImageView view) {
        if (view == null) {
            return;
        }
        // Bands: 0, 1-3, 4-7, 8-10, 11-15, 16-18, 19-22, 23-26, 27-31; everything else, negative
        // values included, falls to the default.
        switch (level) {
            case 0:
                view.setImageResource(R.drawable.icon_personal_user_wealth00);
                break;
            case 1:
            case 2:
            case 3:
                view.setImageResource(R.drawable.icon_personal_user_wealth01);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                view.setImageResource(R.drawable.icon_personal_user_wealth02);
                break;
            case 8:
            case 9:
            case 10:
                view.setImageResource(R.drawable.icon_personal_user_wealth03);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                view.setImageResource(R.drawable.icon_personal_user_wealth04);
                break;
            case 16:
            case 17:
            case 18:
                view.setImageResource(R.drawable.icon_personal_user_wealth05);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                view.setImageResource(R.drawable.icon_personal_user_wealth06);
                break;
            case 23:
            case 24:
            case 25:
            case 26:
                view.setImageResource(R.drawable.icon_personal_user_wealth07);
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                view.setImageResource(R.drawable.icon_personal_user_wealth08);
                break;
            default:
                view.setImageResource(R.drawable.icon_personal_user_wealth09);
                // Set after the default icon, so a custom-level uid gets wealth10 in place of
                // wealth09.
                setUidLevelIcon(uid, view, R.drawable.icon_personal_user_wealth10);
                break;
        }
    }

    //自定义等级用户的财富等级图标
    public static void setUidLevelIcon(String uid, ImageView view, int res) {
        if (view == null) {
            return;
        }
        List<UserCustomLevel> userCustomLevels = NineShowApplication.r();
        if (userCustomLevels != null && userCustomLevels.size() > 0) {
            for (UserCustomLevel level : userCustomLevels) {
                if (level != null && level.getUid() != 0) {
                    if (TextUtils.equals(uid, level.getUid() + "")) {
                        view.setImageResource(res);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 财富等级背景色（圆形）
     */
    public static void setWealthBackground(Context mContext, String uid, int level, RoundRelativeLayout layoutBg, ImageView viewlevel) {
        if (layoutBg == null) {
            return;
        }
        // Uses the same level bands as setWealthIcon; keep them in step when changing either.
        switch (level) {
            case 0:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_E6E6E6), ContextCompat.getColor(mContext, R.color.color_C5C5C5));
                break;
            case 1:
            case 2:
            case 3:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_6EF9E3), ContextCompat.getColor(mContext, R.color.color_27D2B8));
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_53E1FF), ContextCompat.getColor(mContext, R.color.color_3DBAF5));
                break;
            case 8:
            case 9:
            case 10:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_80B0FE), ContextCompat.getColor(mContext, R.color.color_4487F6));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_8A9BFE), ContextCompat.getColor(mContext, R.color.color_7152F7));
                break;
            case 16:
            case 17:
            case 18:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_9F7DFE), ContextCompat.getColor(mContext, R.color.color_8347F0));
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_D169FD), ContextCompat.getColor(mContext, R.color.color_B41DF3));
                break;
            case 23:
            case 24:
            case 25:
            case 26:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_F97083), ContextCompat.getColor(mContext, R.color.color_E93A58));
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_FCAF67), ContextCompat.getColor(mContext, R.color.color_FF8337));
                break;
            default:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                // viewlevel is only touched here and is not null-checked, so it must be non-null
                // when level is above 31 or negative.
                viewlevel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 财富等级背景色
     */
    public static void setWealthProgress(Context mContext, String uid, int level, ProgressView viewProgress) {
        if (viewProgress == null) {
            return;
        }
        // Same bands and colours as setWealthBackground.
        switch (level) {
            case 0:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_E6E6E6), ContextCompat.getColor(mContext, R.color.color_C5C5C5));
                break;
            case 1:
            case 2:
            case 3:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_6EF9E3), ContextCompat.getColor(mContext, R.color.color_27D2B8));
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_53E1FF), ContextCompat.getColor(mContext, R.color.color_3DBAF5));
                break;
            case 8:
            case 9:
            case 10:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_80B0FE), ContextCompat.getColor(mContext, R.color.color_4487F6));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_8A9BFE), ContextCompat.getColor(mContext, R.color.color_7152F7));
                break;
            case 16:
            case 17:
            case 18:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_9F7DFE), ContextCompat.getColor(mContext, R.color.color_8347F0));
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_D169FD), ContextCompat.getColor(mContext, R.color.color_B41DF3));
                break;
            case 23:
            case 24:
            case 25:
            case 26:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_F97083), ContextCompat.getColor(mContext, R.color.color_E93A58));
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_FCAF67), ContextCompat.getColor(mContext, R.color.color_FF8337));
                break;
            default:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                // The default case draws a drawable background under transparent gradient colours.
                viewProgress.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_personal_wealth_bg));
                break;
        }
    }

    /**
     * 设置等级名称
     */
    public static void setLevelName(String uid, TextView viewName) {
        if (viewName == null) {
            return;
        }
        List<UserCustomLevel> userCustomLevels = NineShowApplication.r();
        if (userCustomLevels != null && userCustomLevels.size() > 0) {
            for (UserCustomLevel level : userCustomLevels) {
                if (level != null && level.getUid() != 0) {
                    if (TextUtils.equals(uid, level.getUid() + "")) {
                        String levelName = level.getLevelName();
                        if (!TextUtils.isEmpty(levelName)) {
                            viewName.setText(levelName);
                        } else {
                            // Fallback name when the matching entry has an empty level name.
                            viewName.setText("自封神");
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 等级进度颜色
     */
    public static void setGradeProgress(Context mContext, int level, ProgressView viewProgress) {
        if (mContext == null || viewProgress == null) {
            return;
        }
        // Bands of five from 6 upward (6-10 ... 31-35), with 0-5 as the first band; 36 and above,
        // and negatives, use the default.
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_6DF9E3), ContextCompat.getColor(mContext, R.color.color_27D1B7));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_53E1FF), ContextCompat.getColor(mContext, R.color.color_3DB9F5));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_7FAFFD), ContextCompat.getColor(mContext, R.color.color_4387F5));
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_9F7DFD), ContextCompat.getColor(mContext, R.color.color_8347EF));
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_D169FD), ContextCompat.getColor(mContext, R.color.color_B31DF3));
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_F96F83), ContextCompat.getColor(mContext, R.color.color_E93957));
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_FBAF67), ContextCompat.getColor(mContext, R.color.color_FF8337));
                break;
            default:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_FDDF4F), ContextCompat.getColor(mContext, R.color.color_F3B519));
                break;
        }
    }

    /**
     * 等级背景颜色
     */
    public static void setGradeBackground(Context mContext, int level, RoundLinearLayout layoutBg) {
        if (layoutBg == null) {
            return;
        }
        // Same bands and colours as setGradeProgress. Unlike that method, mContext is not
        // null-checked here.
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_6DF9E3), ContextCompat.getColor(mContext, R.color.color_27D1B7));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_53E1FF), ContextCompat.getColor(mContext, R.color.color_3DB9F5));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_7FAFFD), ContextCompat.getColor(mContext, R.color.color_4387F5));
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_9F7DFD), ContextCompat.getColor(mContext, R.color.color_8347EF));
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_D169FD), ContextCompat.getColor(mContext, R.color.color_B31DF3));
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_F96F83), ContextCompat.getColor(mContext, R.color.color_E93957));
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_FBAF67), ContextCompat.getColor(mContext, R.color.color_FF8337));
                break;
            default:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_FDDF4F), ContextCompat.getColor(mContext, R.color.color_F3B519));
                break;
        }
    }

    public static void setGradeIcon(int level, ImageView viewIcon) {
        if (viewIcon == null) {
            return;
        }
        // Same level bands as setGradeProgress, mapped to icons grade01 to grade08.
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                viewIcon.setImageResource(R.drawable.icon_personal_grade01);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                viewIcon.setImageResource(R.drawable.icon_personal_grade02);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                viewIcon.setImageResource(R.drawable.icon_personal_grade03);
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                viewIcon.setImageResource(R.drawable.icon_personal_grade04);
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                viewIcon.setImageResource(R.drawable.icon_personal_grade05);
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                viewIcon.setImageResource(R.drawable.icon_personal_grade06);
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                viewIcon.setImageResource(R.drawable.icon_personal_grade07);
                break;
            default:
                viewIcon.setImageResource(R.drawable.icon_personal_grade08);
                break;
        }
    }


}
