/*
 * Process-wide singleton that carries one profile edit from the editing screen to the server, even
 * after that screen closes. init supplies the screen, the current profile and the image adapter
 * and creates the working lists, so it must run before submit; setProfileData stores the text
 * fields. submit checks a changed nickname, then splits the adapter's paths into remote URLs and
 * local files, fetches upload tokens and uploads local files one at a time, each completion
 * posting to the handler, which starts the next upload and finally the save. The static uploading
 * flag is true from the start of a run until saving finishes or a step fails.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.adapter.UploadImageAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.PhotoBean;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private final String tag = AppConfig.class.getSimpleName();
    private static AppConfig instance;
    private UploadImageAdapter adapter;//图片adapter
    private List<PhotoBean> photos;//需要上传的本地图片 不包含网络地址的图片
    private List<String> imagePaths;//全部图片路径 包含网络图片 & SD卡图片
    /**
     * Tokens are kept in the same order as photos: index k of this list is used for photos.get(k)
     * in uploadImage.
     */
    private List<UploadToken> uploadTokens;//准备的uploadTokens集合
    private List<LabelBean> labels, tags;//已选标签
    public static boolean uploading;//上传中
    private boolean resetPending;
    /**
     * Index into photos of the image currently uploading; reset to 0 only by init and advanced by
     * MSG_NEXT_IMAGE.
     */
    private int uploadIndex;//上传序号
    private boolean firstIsCover;//第一张图片是否是需要上传的本地封面
    private String nickname;//昵称
    private String occupation, hobby;//职业 爱好
    private String province, city;//省份城市
    private String signature;//签名
    private int gender;//性别
    private PersonalInfoBean personalInfo;//个人资料
    /**
     * Starts as a copy of imagePaths, so its slots line up with PhotoBean positions; each
     * successful upload overwrites its slot with the returned URL.
     */
    private List<String> uploadedUrls;//最终提交的图片地址，本地图片上传成功后替换为网络地址
    private boolean hasNewImages;
    private Activity activity;

    /**
     * Creates the shared instance on first call under a class lock; the second null check stops
     * two threads that both saw null from each creating one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;

    }

    private static final int MSG_NEXT_IMAGE = 1;
    private static final int MSG_UPLOAD_FAILED = 2;
    private static final int MSG_SAVE_SUCCESS = 3;
    private static final int MSG_SAVE_FAILED = 4;
    private static final int MSG_COMPRESS_FAILED = 5;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what) {
                // Once the index equals photos.size() every photo has uploaded and the profile is
                // saved. Example: with 2 photos, the message after photo 0 uploads photo 1, and
                // the next one reaches 2 and calls submitToServer.
                case MSG_NEXT_IMAGE:
                    uploadIndex++;
                    if (uploadIndex < photos.size()) {
                        uploadImage(uploadIndex);
                    } else if (uploadIndex == photos.size()) {
                        submitToServer();
                    }
                    break;
                case MSG_UPLOAD_FAILED:
                    ToastUtils.show("图片上传失败");
                    uploading = false;
                    break;
                case MSG_SAVE_SUCCESS:
                    BroadcastManager.getInstance().sendBroadcast("personal_info_refresh");
                    data = (String) msg.obj;
                    uploading = false;
                    break;
                case MSG_SAVE_FAILED:
                    uploading = false;
                    break;
                case MSG_COMPRESS_FAILED:
                    ToastUtils.show("图片上传失败");
                    uploading = false;
                    break;
                // Code 1000 is posted by uploadImage after one file succeeds; it is relayed as
                // MSG_NEXT_IMAGE rather than advancing here.
                case 1000:
                    // 单张图片上传成功，继续上传下一张
                    Message m = new Message();
                    m.what = MSG_NEXT_IMAGE;
                    handler.sendMessage(m);
                    break;
                // Code 1001 carries an error text in obj from uploadImage; an empty text falls
                // back to the generic message, and the run ends by clearing uploading.
                case 1001:
                    // 单张图片上传失败
                    Message message = new Message();
                    message.what = MSG_UPLOAD_FAILED;
                    handler.sendMessage(message);
                    ToastUtils.show(TextUtils.isEmpty((String) msg.obj) ? "图片上传失败" : (String) msg.obj);
                    uploading = false;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * //获取非网络地址的本地地图片
     */
    private void collectImagePaths() {
        if (adapter == null || adapter.getData() == null) {
            return;
        }

        if (imagePaths == null || photos == null) {
            return;
        }
        imagePaths.clear();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!TextUtils.isEmpty(adapter.getData().get(i))) {
                imagePaths.add(adapter.getData().get(i));
            }
        }
        photos.clear();
        firstIsCover = false;//所有需要上传的图片里第一张图是否是封面
        hasNewImages = false;//是否有新的本地图片（网络地址的忽略，后面直接使用网络地址保存即可）
        for (int i = 0; i < imagePaths.size(); i++) {
            if (imagePaths.get(i).contains("https://") || imagePaths.get(i).contains("http://")) {
                continue;
            }
            // Only index 0 of imagePaths marks the cover, so firstIsCover is true only when the
            // first image is a local file, and then photos.get(0) is that cover.
            if (i == 0) {
                firstIsCover = true;
            }
            hasNewImages = true;
            photos.add(new PhotoBean(imagePaths.get(i), i));
        }
    }

    /**
     * 获取封面的upload_token
     */
    private void uploadFirstToken() {
        RemoteApi.getInstance().getMyUploadToken(new ResultCallbacks.UploadTokenCallback() {
            @Override
            public void onResult(UploadTokenResult result) {
                if (result == null || result.getData() == null || result.getData().size() == 0) {
                    uploading = false;
                    return;
                }
                uploadTokens.add(result.getData().get(0));//把封面的token添加进去

                if (photos.size() > 1) {// 上传1# & N#
                    requestUploadTokens(photos.size() - 1);//这里获取其余N张图片的upTokens
                } else {//没有N# 只有封面
                    uploadImage(0);//封面的index是0
                }
            }

        });
    }

    /**
     * False when no profile was given, so submit then skips the nickname check.
     */
    private boolean nicknameChanged() {
        return personalInfo == null ? false : !TextUtils.equals(personalInfo.getNickname(), nickname);
    }

    /**
     * 是否有变更：1. 图片 2. 昵称 3. 签名
     *
     * @return
     */
    private boolean hasChanges() {
        // Used only to decide whether to show the review notice; with no profile it reports no
        // change.
        if (personalInfo == null) {
            return false;
        }
        if (hasNewImages) {
            return true;
        }
        if (!TextUtils.equals(personalInfo.getNickname(), nickname)) {
            return true;
        }
        if (!TextUtils.equals(personalInfo.getSignature(), signature)) {
            return true;
        }
        return false;
    }

    /**
     * 校验资料后开始上传图片并保存资料
     */
    private void submitProfile() {
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show("请填写昵称~");
            return;
        }
        collectImagePaths();

        if (imagePaths.size() == 0) {
            ToastUtils.show("请上传头像~");
            return;
        }

        if (imagePaths.size() == 1) {
            ToastUtils.show("请上传背景图~");
            return;
        }

        uploadTokens.clear();
        uploadedUrls.clear();
        // uploadedUrls begins as every path so remote URLs are submitted as they are and only
        // local slots get replaced.
        uploadedUrls.addAll(imagePaths);
        uploading = true;
        if (hasChanges()) {
            ToastUtils.show("资料上传中，审核后给予展示~");
        }
        // The screen closes before uploads start; the rest of the run continues in this singleton
        // and reports through toasts and the refresh broadcast.
        if (activity != null) {
            activity.finish();
        }
        if (photos.size() == 0) {// 没有需要上传的本地图片
            submitToServer();
            return;
        }
        // The cover gets its token from getMyUploadToken, while other photos use
        // getPersonUploadToken.
        if (firstIsCover) {//第一张图片是本地图片 先单独获取封面的token
            uploadFirstToken();
        } else {
            requestUploadTokens(photos.size());//获取N个token
        }
    }

    /**
     * 全部图片上传完成，提交服务器保存
     */
    private void submitToServer() {
        RemoteApi.getInstance().editPersonalInfo(uploadedUrls, nickname,
                province, city, occupation,
                gender, signature,//保存资料
                tags, labels, hobby, new ResultCallbacks.IntStringCallback() {
                    @Override
                    public void getData(int stateCode, String data) {
                        uploading = false;
                        if (stateCode == 200) {
                            Message msg = new Message();
                            msg.what = MSG_SAVE_SUCCESS;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_SAVE_FAILED;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 准备上传所需的页面、资料、图片adapter，并重置上传状态
     */
    public void init(Activity activity, PersonalInfoBean p, UploadImageAdapter a) {
        this.activity = activity;
        adapter = a;
        personalInfo = p;

        if (photos == null) {
            photos = new ArrayList<>();
        }
        photos.clear();
        if (uploadTokens == null) {
            uploadTokens = new ArrayList<>();
        }
        uploadTokens.clear();
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        if (uploadedUrls == null) {
            uploadedUrls = new ArrayList<>();
        }
        uploadedUrls.clear();

        uploadIndex = 0;
        resetPending = false;
    }

    /**
     * 上传序号为uploadIndex的本地图片
     */
    private void uploadImage(int uploadIndex) {
        if (uploadIndex >= photos.size() || uploadIndex >= uploadTokens.size()) {
            Message m = new Message();
            m.obj = "图片上传失败";
            m.what = 1001;
            handler.sendMessage(m);
            return;
        }
        String path = photos.get(uploadIndex).getPath();//带路径
        UploadToken token = uploadTokens.get(uploadIndex);//对应的token值

        if (path == null) {
            Message m = new Message();
            m.obj = "图片上传失败";
            m.what = 1001;
            handler.sendMessage(m);
            return;
        }
        File f = new File(path);
        final int index = uploadIndex;
        if (!f.exists()) {
            Message m = new Message();
            m.what = MSG_COMPRESS_FAILED;
            handler.sendMessage(m);
            ToastUtils.show("压缩图片出错，请重新选择上传图片");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The cover upload is tagged with x:type 1 and every other photo with x:cat 0 as custom
        // upload parameters.
        if (firstIsCover && index == 0) {
            map.put("x:type", "1");//1是封面
        } else {
            map.put("x:cat", "0");//其他
        }
        UploadOptions options = new UploadOptions(map, null, false, null, null);
        NineShowApplication.getUploadManager().put(f, token.getKey(), token.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (response == null) {
                    Message m = new Message();
                    m.obj = "图片上传失败";
                    m.what = 1001;
                    handler.sendMessage(m);
                    return;
                }
                try {
                    boolean isSuccess = response.optBoolean("success");
                    if (isSuccess) {
                        // The cover's URL is read from imgUrl and written to slot 0; other photos
                        // read photourl and write to the slot recorded as their position, e.g.
                        // position 2 for the third image.
                        if (firstIsCover && index == 0) {
                            uploadedUrls.set(0, response.optString("imgUrl"));//封面
                        } else { //其他
                            uploadedUrls.set(photos.get(index).getPosition(), response.optString("photourl"));
                        }

                        Log.e(tag, "上传文件结束");
                        Message m = new Message();
                        m.what = 1000;
                        handler.sendMessage(m);
                    } else {
                        Log.e(tag, "上传文件失败");
                        Message message = new Message();
                        // A response without an error key throws JSONException, which the catch
                        // below reports as a data error.
                        message.obj = (String) response.getString("error");
                        message.what = 1001;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(tag, "数据异常上传文件失败");
                    Message message = new Message();
                    message.obj = "数据异常上传文件失败";
                    message.what = 1001;
                    handler.sendMessage(message);
                }
            }
        }, options);
    }

    /**
     * Stores selectedCity into province, cityId into city, occupationId into occupation,
     * selectedScoial into tags and selectedAbility into labels; the lists are kept by reference.
     */
    public void setProfileData(String nickname, String selectedCity, String cityId, String occupationId, int gender, String signature, List<LabelBean> selectedScoial, List<LabelBean> selectedAbility, String hobby) {
        this.nickname = nickname;
        this.province = selectedCity;
        this.city = cityId;
        this.occupation = occupationId;
        this.gender = gender;
        this.signature = signature;
        this.labels = selectedAbility;
        this.tags = selectedScoial;
        this.hobby = hobby;
    }

    /**
     * 点击提交按钮
     */
    public void submit() {
        // A changed nickname must pass the server check first; on a non-200 status its text is
        // shown and nothing is uploaded.
        if (nicknameChanged()) {
            RemoteApi.getInstance().checkNickname(nickname, new ResultCallbacks.IntStringCallback() {
                @Override
                public void getData(int stateCode, String data) {
                    if (stateCode == 200) {
                        submitProfile();
                    } else {
                        String errorMsg = data;
                        ToastUtils.show(errorMsg);
                    }
                }
            });
        } else {
            submitProfile();
        }
    }

    /**
     * Requests number tokens and appends them after any cover token, then starts the upload chain
     * at photo 0.
     */
    private void requestUploadTokens(int number) {
        RemoteApi.getInstance().getPersonUploadToken(number, new ResultCallbacks.UploadTokenCallback() {
            @Override
            public void onResult(UploadTokenResult result) {
                if (result == null || result.getData() == null || result.getData().size() == 0) {
                    uploading = false;
                    return;
                }
                uploadTokens.addAll(result.getData());
                uploadImage(0);
            }
        });
    }
}
