/*
 * Lets the user write a short post of up to 150 characters, attach up to 9 photos and publish it.
 * The photo grid, the bottom picker panel and the soft keyboard all share one layout budget: the
 * picker container and the bottom area are resized or animated each time the keyboard, the picker
 * or the emoji panel opens or closes. Publishing runs as a chain. It asks the server for one
 * upload token per image, then uploads the images one at a time in order. Each upload result is
 * posted to the handler, which starts the next upload or, after the last one, sends the post
 * itself. Success broadcasts a locally built copy of the post and finishes the activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.PhotoGridAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.KeyboardVisibilityListener;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.FaceKeyboardHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.common.util.SimpleTextWatcher;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.view.touch.GridItemTouchListener;
import com.ixvavel.sixninexiu.view.touch.PhotoGridHelper;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.selector.picture.PictureSelector;
import com.selector.picture.entity.Photo;
import com.selector.picture.result.SelectionResult;
import com.selector.picture.ui.PhotoPickerFragment;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selectedPhotos list always ends with an empty-path Photo that the grid shows as the
 * add-photo cell. Code that counts real photos therefore subtracts one or skips entries with an
 * empty path.
 */
public class DynamicPublishFragment
        extends BaseFragment2
        implements View.OnClickListener {

    // 消息类型：上传成功
    private static final int MSG_IMAGE_UPLOAD_OK = 1;
    // 消息类型：上传失败
    private static final int MSG_IMAGE_UPLOAD_FAIL = 2;
    // 消息类型：发布成功
    private static final int MSG_PUBLISH_OK = 3;
    // 消息类型：发布失败
    private static final int MSG_PUBLISH_FAIL = 4;
    /**
     * Sent when a selected image file no longer exists on disk. The handler resets the upload
     * state the same way it does for an upload failure.
     */
    private static final int MSG_COMPRESS_FAIL = 5;

    /**
     * Whether the picker container is open. toggleFacePanel flips it before animating, so callers
     * set it to false first when they need the next toggle to open the panel.
     */
    private boolean panelExpanded = true;

    /**
     * Drives the upload and publish chain on the thread that created it. Raw upload results 1000
     * (success) and 1001 (failure) are turned into MSG_IMAGE_UPLOAD_OK or MSG_IMAGE_UPLOAD_FAIL,
     * and these carry the chain to its next step.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // 上传下标
        int uploadIndex;

        // 处理消息
        @Override
        public void handleMessage(Message msg) {
            // The uploadIndex field declared above belongs to the handler. It is separate from the
            // parameter of uploadImage and is the only counter that survives between uploads.
            switch (msg.what) {
                // 单个文件上传成功
                case 1000:
                    // 上传成功
                    Message message = new Message();
                    // This forwards rather than handling the result here, so success runs through
                    // the single MSG_IMAGE_UPLOAD_OK branch below.
                    message.what = MSG_IMAGE_UPLOAD_OK;
                    handler.sendMessage(message);
                    break;
                // 单个文件上传失败
                case 1001:
                    String error = (String) msg.obj;
                    Message message2 = new Message();
                    message2.what = MSG_IMAGE_UPLOAD_FAIL;
                    handler.sendMessage(message2);
                    // A failure with a null or empty message, such as a null upload response,
                    // falls back to a generic network-error toast.
                    error = TextUtils.isEmpty(error) ? "网络异常，请重试" : error;
                    ToastUtils.show(NineShowApplication.appContext, error);
                    break;
                // uploadIndex counts the uploads finished so far. For example, with 3 images,
                // after the first success it becomes 1 and image 1 is uploaded. After the third it
                // becomes 3, which equals the size, so the counter resets and the post is sent.
                case MSG_IMAGE_UPLOAD_OK:
                    LogUtil.infoWithTag("PhotoShareActivity", "图片上传成功");
                    // 如果还有未上传成功的图片
                    uploadIndex++;
                    if (uploadIndex < imagePaths.size()) {
                        uploadImage(uploadIndex);
                    } else if (uploadIndex == imagePaths.size()) {
                        // 图片全部上传成功之后，上传动态
                        uploadIndex = 0;
                        // Uses the ids gathered by the upload callbacks, in upload order, which
                        // matches the order of the grid at the time publish was pressed.
                        publishDynamic(uploadedImageIds, getContentText());
                    }
                    break;
                case MSG_IMAGE_UPLOAD_FAIL:
                    // 图片上传失败告警
                    LogUtil.infoWithTag("PhotoShareActivity", "图片上传失败");
                    // Clearing the ids makes the next publish call see fewer ids than paths, so it
                    // requests new tokens and uploads every image again from index 0.
                    uploadedImageIds.clear();
                    uploadIndex = 0;
                    tvPublish.setClickable(true);
                    dismissProgress();
                    break;
                case MSG_PUBLISH_OK:
                    LogUtil.infoWithTag("PhotoShareActivity", "动态上传成功");
                    tvPublish.setClickable(true);
                    dismissProgress();
                    // Broadcast without extras on the "photo_share_activity" channel. The post
                    // data itself goes out separately, from publishDynamic, on "dynamic_publish".
                    BroadcastManager.getInstance().sendBroadcast("photo_share_activity", 1048581, null);
                    getActivity().finish();
                    break;
                case MSG_COMPRESS_FAIL:
                    LogUtil.infoWithTag("PhotoShareActivity", "压缩图片失败");
                    uploadedImageIds.clear();
                    uploadIndex = 0;
                    tvPublish.setClickable(true);
                    dismissProgress();
                    break;
                case MSG_PUBLISH_FAIL:
                    LogUtil.infoWithTag("PhotoShareActivity", "动态上传失败");
                    tvPublish.setClickable(true);
                    dismissProgress();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Created on first use by showProgress and reused afterwards.
     */
    private Dialog progressDialog;

    /**
     * Skipped when the fragment is detached or its activity is finishing, so the dialog is not
     * touched while its window is going away.
     */
    private void dismissProgress() {
        if (getActivity() == null) return;

        if (!this.getActivity().isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * After onDestroyView the handler is null, so late network callbacks passed through here are
     * dropped.
     */
    private void sendToHandler(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * The text is trimmed, so content made only of whitespace counts as empty both for publishing
     * and for the exit check.
     */
    private String getContentText() {
        return etContent.getText().toString().trim();
    }

    /**
     * Returns the placeholder's index, which also equals the number of real photos. For example, 3
     * photos plus the placeholder give size 4, and this returns 3. A null list returns 0.
     */
    private int getLastPhotoIndex() {
        if (selectedPhotos == null) {
            return 0;
        }
        return selectedPhotos.size() - 1;
    }

    /**
     * Rebuilds imagePaths from the current grid order, leaving out the placeholder and any entry
     * without a path. It must run before publish compares path and id counts.
     */
    private void collectImagePaths() {
        if (selectedPhotos == null) {
            return;
        }
        if (imagePaths == null) {
            return;
        }
        // photoInfos is cleared together with the paths, so the thumbnail list sent with the
        // broadcast only holds results from the current upload run.
        imagePaths.clear();
        photoInfos.clear();
        for (int i = 0; i < selectedPhotos.size(); i++) {
            if (!TextUtils.isEmpty(selectedPhotos.get(i).getPath())) {
                imagePaths.add(selectedPhotos.get(i).getPath());
            }
        }

    }

    /**
     * True only while the helper exists and reports its faceAllowed flag.
     */
    public boolean isFaceAllowed() {
        return faceKeyboardHelper != null && faceKeyboardHelper.faceAllowed;
    }

    /**
     * Returns the helper's own result, or false when the helper has not been created yet.
     */
    private boolean hideFacePanel() {
        if (faceKeyboardHelper != null) {
            return faceKeyboardHelper.hidePanel();
        }

        return false;
    }

    /**
     * Animates the height of the picker container over 300 ms. The bottom area is resized straight
     * away, to panelHeight plus 150 px when opening and to 0 when closing, so the animation only
     * affects the container.
     */
    private void toggleFacePanel() {
        panelExpanded = !panelExpanded;

        ValueAnimator anim;

        if (panelExpanded) {
            anim = ValueAnimator.ofInt(0, panelHeight);
            DynamicPublishFragment.this.setLayoutHeight(flBottom, panelHeight + 150);
        } else {
            anim = ValueAnimator.ofInt(panelHeight, 0);
            DynamicPublishFragment.this.setLayoutHeight(flBottom, 0);
        }

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                // Writes the height directly into the existing layout params and asks for a new
                // layout on each animation frame.
                flContainers.getLayoutParams().height = val;
                flContainers.requestLayout();
            }
        });
        anim.setDuration(300);
        anim.start();
    }

    /**
     * The post needs either non-empty trimmed text or at least one image. Text alone skips the
     * upload step, because with zero paths and zero ids the counts match.
     */
    private void publish() {
        collectImagePaths();
        if (TextUtils.isEmpty(getContentText())) {
            // When there is no text but there are images, the code falls through to publish with
            // images only.
            if (imagePaths != null && imagePaths.size() > 0) {

            } else {
                // 没有图片 也没有内容
                if (TextUtils.isEmpty(getContentText())) {
                    ToastUtils.show("发布的动态不能为空哦~");
                }

                return;
            }
        }

        showProgress();

        // The publish button stays unclickable until a handler branch or the token failure path
        // turns it back on.
        tvPublish.setClickable(false);

        // 是否所有图片都上传成功过 上传成功的情况
        if (imagePaths.size() == uploadedImageIds.size()) {
            publishDynamic(uploadedImageIds, getContentText());
        } else {
            // 如果还么有上传成功就去请求token
            uploadedImageIds.clear();
            // Asks for exactly one token per image, because uploadImage pairs tokens and paths by
            // index.
            requestUploadTokens(imagePaths.size());
        }
    }

    /**
     * Leaves at once when there is no text and the list holds only the placeholder. Otherwise it
     * asks for confirmation first.
     */
    private void confirmExit() {
        if (getActivity() == null) return;

        if (getContentText().length() == 0 && selectedPhotos.size() == 1) {
            getActivity().finish();
            return;
        }
        CurrencyDialog.create(getActivity()).setText("确定", "取消").setTitleText("确定放弃发布动态？")
                .setTextColor(R.color.public_selece_textcolor, R.color.ns_edit_user_info_gray)
                .setTextBgColor().setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClickType(int type) {
                        // Only click type 1 finishes the activity. Any other type leaves the
                        // editor open.
                        if (type == 1) {
                            if (getActivity() == null) return;

                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Shown on every publish attempt, with the dialog created once and reused. It does nothing
     * when the fragment is detached.
     */
    private void showProgress() {
        if (getActivity() == null) return;

        if (progressDialog == null) {
            progressDialog = CommonUtils.createLoadingDialog2(getActivity(), "正在发布...", false);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * Users who are not logged in get the login prompt instead. Otherwise the camera opens through
     * the picker fragment once the permission callback reports that everything was granted.
     */
    private void requestPickPhoto() {
        if (NineShowApplication.currentUser == null) {
            CommonUtils.initLoginHelper(getActivity(), getString(R.string.mian_tab_play_no_login));
            return;
        }
        PermissionHelper.getInstance().request(getActivity(), new PermissionHelper.PermissionCallback() {
            @Override
            public void allGranted() {
                if (photoPickerFragment != null) {
                    photoPickerFragment.openCamera();
                }
            }
        });

    }

    // 控件声明
    private TextView tvBack, tvPublish, tvLength;

    private RecyclerView recyclerView;
    private FrameLayout flContainers, flBottom;
    private ScrollView scrollView;

    // 底部区域
    private ImageView ivPhotos, ivCamera, ivFace;
    private EditText etContent;

    private FrameLayout flFace;
    // 适配器
    private PhotoGridAdapter photoAdapter;
    /**
     * Also serves as the ItemTouchHelper callback for dragging photos. Its count is kept at the
     * index of the placeholder after every change to the list.
     */
    private PhotoGridHelper footerAdapter;

    private static final int REQUEST_CODE_SELECT = 111;

    // 选中的图片
    private List<Photo> selectedPhotos;

    private ItemTouchHelper itemTouchHelper;
    private FaceKeyboardHelper faceKeyboardHelper;
    private PhotoPickerFragment photoPickerFragment;

    // 动态属性
    private List<UploadToken> uploadTokens;
    // 图片的集合
    private List<String> imagePaths;
    /**
     * Server ids of the uploaded images, in upload order. If the count matches imagePaths when
     * publish is pressed, the upload step is skipped and only the post is sent.
     */
    private List<String> uploadedImageIds;
    // 用来动态添加Photos中的数据
    private List<DynamicPhotoInfo> photoInfos;


    /**
     * Zero while the soft keyboard is hidden and its height in pixels while it is shown. The photo
     * and placeholder taps use it to decide whether to close the keyboard first.
     */
    private int keyboardHeight;
    /**
     * Height the picker opens to. It starts from the stored keyboard height or 350 dp, and each
     * time the keyboard shows it is replaced by the keyboard's measured height.
     */
    private int panelHeight;

    private String[] permissions = {Manifest.permission.CAMERA};

    /**
     * Only looks up views. Lists, adapters and the picker fragment are created later, in initData.
     */
    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        // 头部
        tvBack = rootView.findViewById(R.id.tv_back);
        tvPublish = rootView.findViewById(R.id.tv_public);
        tvLength = rootView.findViewById(R.id.tv_length);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        flContainers = rootView.findViewById(R.id.fl_containers);
        flBottom = rootView.findViewById(R.id.fl_bottom);
        scrollView = rootView.findViewById(R.id.scroll_view);

        ivPhotos = rootView.findViewById(R.id.iv_photos);
        ivCamera = rootView.findViewById(R.id.iv_camera);
        ivFace = rootView.findViewById(R.id.iv_face);
        etContent = rootView.findViewById(R.id.et_content);

        flFace = rootView.findViewById(R.id.fl_face);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_public;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Keeps the keyboard closed when the screen opens and pans the window instead of resizing
        // it, so the manual height changes made here decide the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The length filter caps the text at 150 characters, which matches the "n/150" counter.
        // The emoji filter runs first.
        etContent.setFilters(new InputFilter[]{new CommonUtils.EmojiInputFilter(), new InputFilter.LengthFilter(150)});
        updateLengthCount(0);
        selectedPhotos = new ArrayList<Photo>();
        uploadTokens = new ArrayList<>();
        imagePaths = new ArrayList<String>();
        uploadedImageIds = new ArrayList<String>();
        photoInfos = new ArrayList<DynamicPhotoInfo>();
        faceKeyboardHelper = new FaceKeyboardHelper(getActivity(), etContent, flFace);
        photoAdapter = new PhotoGridAdapter();
        // Used as the span count of the grid, which gives four columns.
        int gridSpacing = 4;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridSpacing));

        // Dragging reorders items through this helper. Because imagePaths is rebuilt from
        // selectedPhotos on each publish, the upload order follows the list order at that moment.
        footerAdapter = new PhotoGridHelper(photoAdapter, null);
        itemTouchHelper = new ItemTouchHelper(footerAdapter);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A stored value of zero or less means no keyboard height has been recorded yet, so the
        // 350 dp default is used instead.
        panelHeight = AppPrefs.getInstance().getKeyboardHeight();

        if (panelHeight <= 0) {
            panelHeight = DensityUtils.dpToPx(getActivity(), 350.0F);
        }

        setLayoutHeight(flContainers, panelHeight);
        // The bottom area is always kept 150 px taller than the panel height whenever it is open.
        setLayoutHeight(flBottom, panelHeight + 150);

        /**
         * 初始化之后有一个占位
         */
        selectedPhotos.add(new Photo());

        photoPickerFragment = PhotoPickerFragment.newInstance();

        // Sets the picker to allow at most 9 photos and the file provider authority used for
        // camera captures.
        PictureSelector.create(getActivity(), true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                .setCount(9);

        // The picker fragment lives inside fl_containers, so every height change of that container
        // shows or hides the picker.
        getChildFragmentManager().beginTransaction().add(R.id.fl_containers, photoPickerFragment).commitAllowingStateLoss();
    }

    private void setLayoutHeight(FrameLayout layout, int h) {
        if (layout == null) return;

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = h;
        layout.setLayoutParams(layoutParams);
    }


    /**
     * Uses photoPickerFragment, photoAdapter and the lists, which are all created in initData, so
     * initData must have run before this.
     */
    @Override
    public void initListeners() {
        super.initListeners();

        tvBack.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        ivPhotos.setOnClickListener(this);
        ivCamera.setOnClickListener(this);

        // The counter uses the raw length, while the publish-button color uses the same raw length
        // here but the trimmed length elsewhere.
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateLengthCount(editable.length());
                updatePublishState(editable.length());
            }
        });

        // The watcher is released in onDestroyView.
        softKeyboardWatcher = KeyboardVisibilityListener.create(getActivity());
        softKeyboardWatcher.setKeyboardListener(new KeyboardVisibilityListener.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardHidden(int height) {
                // Collapses the picker container to zero but makes it visible again. Visibility
                // was turned off while the keyboard was up.
                keyboardHeight = 0;
                panelExpanded = false;
                setLayoutHeight(flContainers, 0);
                flContainers.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardShown(int height) {
                keyboardHeight = height;
                panelExpanded = false;
                // The container keeps the keyboard's height but stays invisible. This reserves the
                // space so that a later switch to the picker does not make the layout jump.
                flContainers.setVisibility(View.INVISIBLE);
                setLayoutHeight(flContainers, height);
                setLayoutHeight(flBottom, height + 150);

                // From now on the picker opens to exactly the height the keyboard took.
                panelHeight = height;
                hideFacePanel();
            }
        });

        photoPickerFragment.setOnSelectListener(new PhotoPickerFragment.OnSelectListener() {
            @Override
            public void onClick() {

                // The selection replaces the whole grid. Old ids are dropped, so the next publish
                // uploads everything again.
                selectedPhotos.clear();
                uploadedImageIds.clear();
                // Copied from the picker's shared static result, after which a fresh placeholder
                // is appended to keep it last.
                selectedPhotos.addAll(SelectionResult.photos);
                selectedPhotos.add(new Photo());

                photoAdapter.setData(selectedPhotos);
                photoAdapter.notifyDataSetChanged();
                footerAdapter.updateCount(getLastPhotoIndex());
                updatePublishState(getContentText().length());

                // Posted so that the scroll runs after the grid has been laid out with its new
                // rows.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
        recyclerView.addOnItemTouchListener(new GridItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder h) {
                // Only the placeholder cell reacts here. Taps on real photos are handled by the
                // adapter listener, which opens the delete dialog.
                if (selectedPhotos == null || TextUtils.isEmpty(selectedPhotos.get(h.getLayoutPosition()).getPath())) {
                    if (keyboardHeight > 0) {
                        CommonUtils.hideKeyboard2(getActivity(), etContent);

                        /*
                         * At this point soft keyboard is about to hide, but
                         * it hasn't been hidden yet.
                         */
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toggleFacePanel();
                            }
                        }, 300);
                    } else {
                        // Unlike the photo button, this path only opens the picker. If it is
                        // already open, the placeholder tap leaves it open.
                        if (isFaceAllowed()) {
                            panelExpanded = false;
                            setLayoutHeight(flContainers, 0);
                        }

                        hideFacePanel();

                        if (!panelExpanded) {
                            toggleFacePanel();
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder h) {
                // 最后一项是占位，不响应长按
                if (h.getLayoutPosition() == getLastPhotoIndex()) return;

                itemTouchHelper.startDrag(h);
            }
        });

        // Taps on the placeholder return early, so the delete dialog only appears for photos that
        // have a path.
        photoAdapter.setListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                if (selectedPhotos == null) return;
                if (TextUtils.isEmpty(selectedPhotos.get(position).getPath())) return;
                showDeleteDialog(position);
            }
        });

        // The initial data holds only the placeholder, so the grid starts with a single add cell
        // and the drag count is 0.
        recyclerView.setAdapter(photoAdapter);
        footerAdapter.updateCount(getLastPhotoIndex());
        photoAdapter.setData(selectedPhotos);
        photoAdapter.notifyDataSetChanged();
    }

    private KeyboardVisibilityListener softKeyboardWatcher;


    /**
     * Hook for the host's back handling. It follows the same exit rule as the back button on
     * screen.
     */
    public void onBackClicked() {
        confirmExit();
    }

    /**
     * Every result is forwarded to the picker fragment, which handles its own request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoPickerFragment != null) {
            photoPickerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // A click is dropped whenever CommonUtils.isShortInterval() returns true. This gate
        // applies to every button handled here.
        if (CommonUtils.isShortInterval()) return;
        switch (view.getId()) {
            case R.id.tv_back:
                confirmExit();
                break;
            case R.id.tv_public:
                publish();
                break;
            case R.id.iv_camera:
                hideFacePanel();
                requestPickPhoto();
                break;
            case R.id.iv_photos:
                // Same flow as the placeholder tap, except that it always toggles, so a second tap
                // with the keyboard hidden closes the picker.
                if (keyboardHeight > 0) {
                    CommonUtils.hideKeyboard2(getActivity(), etContent);

                    /*
                     * At this point soft keyboard is about to hide, but
                     * it hasn't been hidden yet.
                     */
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toggleFacePanel();
                        }
                    }, 300);

                } else {
                    // Collapsing first and forcing the flag to false makes the following toggle
                    // open the picker in place of the emoji panel.
                    if (isFaceAllowed()) {
                        panelExpanded = false;
                        setLayoutHeight(flContainers, 0);
                    }

                    hideFacePanel();
                    toggleFacePanel();
                }
                break;
            // Closes the picker and the keyboard and shows the emoji panel, which takes the space
            // between them.
            case R.id.iv_face:
                panelExpanded = false;
                setLayoutHeight(flContainers, 0);
                CommonUtils.hideKeyboard2(getActivity(), etContent);
                if (faceKeyboardHelper != null) {
                    faceKeyboardHelper.showPanel();
                }
                break;
            default:
                break;
        }
    }

    // 上传图片
    // uploadIndex 从0开始的
    private void uploadImage(final int uploadIndex) {
        // uploadTokens的size是和选择的图片个数是是一样的
        if (uploadIndex >= imagePaths.size()) return;
        // The two checks quietly stop the chain when either list is shorter than the index.
        // Nothing is sent to the handler in that case.
        if (uploadIndex >= uploadTokens.size()) return;
        Message message;
        String path = imagePaths.get(uploadIndex);
        final UploadToken uploadToken = uploadTokens.get(uploadIndex);

        // A null path also returns without a message, so the progress dialog stays open.
        if (path == null) {
            return;
        }
        // 获取上传七牛的文件路径
        final File file = new File(path);
        // The file is checked before uploading. A missing file reports MSG_COMPRESS_FAIL, so the
        // handler clears the ids and turns the button back on.
        if (!file.exists()) {
            message = new Message();
            message.what = MSG_COMPRESS_FAIL;
            sendToHandler(message);
            ToastUtils.show("压缩图片出错，请重新选择上传图片");
            return;
        }
        // Each upload carries the custom parameter x:cat set to "0". The key and token come from
        // the token whose index matches this image.
        Map<String, String> params = new HashMap<>();
        params.put("x:cat", "0");
        UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
        NineShowApplication.getUploadManager().put(file, uploadToken.getKey()
                , uploadToken.getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Message message = new Message();
                        // A null response is reported as a failure without server text, so the
                        // chain resets.
                        if (response != null) {
                            try {
                                // The server's JSON reply decides success. A reply without
                                // success=true counts as a failure and carries the server's error
                                // text.
                                if (response.optBoolean("success")) {
                                    // The id and the thumbnail URL are added before the handler
                                    // moves on, so both lists grow in upload order.
                                    uploadedImageIds.add(response.getString("id"));
                                    DynamicPhotoInfo dynamicPhotoInfo = new DynamicPhotoInfo();
                                    dynamicPhotoInfo.setPhotothumburl(response.getString("photourl"));
                                    photoInfos.add(dynamicPhotoInfo);
                                    Log.e("UploadImage", "上传文件结束");
                                    message.what = 1000;
                                    sendToHandler(message);
                                } else {
                                    Log.e("UploadImage", "上传文件失败");
                                    message.obj = response.getString("error");
                                    message.what = 1001;
                                    sendToHandler(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("UploadImage", "数据异常上传文件失败");
                                // A reply that reports success but lacks id or photourl ends here.
                                // Any id already added for this image stays in the list.
                                message.obj = "数据异常上传文件失败";
                                message.what = 1001;
                                sendToHandler(message);
                            }
                        } else {
                            message.what = 1001;
                            sendToHandler(message);
                        }
                    }
                },
                uploadOptions);
    }


    /**
     * Removing all callbacks also cancels any delayed picker toggle. Setting the handler to null
     * makes sendToHandler drop results that arrive later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (softKeyboardWatcher != null) {
            softKeyboardWatcher.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 向服务器请求上传图片的token
     *
     * @param total 需要的token数量
     */
    private void requestUploadTokens(int total) {
        // Called with imagePaths.size(). The token list is replaced as a whole on success and
        // never merged.
        RemoteApi.getInstance().getDynamicUploadToken(total, new ResultCallbacks.UploadTokenCallback() {
            @Override
            public void onResult(UploadTokenResult result) {
                // A missing result or missing data ends the attempt: the button is turned back on
                // and the dialog closed, and no upload starts.
                if (result == null || result.getData() == null) {
                    // 未成功
                    tvPublish.setClickable(true);
                    dismissProgress();
                    return;
                }

                // 已经获取到了token
                uploadTokens.clear();
                uploadTokens.addAll(result.getData());
                // 从0开始上传
                uploadImage(0);
            }
        });
    }

    /**
     * Shows "n/150". Because the filter stops input at 150, the highlight color only appears when
     * the text is exactly at the limit.
     */
    private void updateLengthCount(int length) {
        tvLength.setText(String.format("%s/150", length));
        if (length == 150) {
            tvLength.setTextColor(Color.parseColor("#FF6389"));
        } else {
            tvLength.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Greyed out only when there is no text and the list holds nothing but the placeholder. For
     * example, count 0 with size 1 gives grey, and count 0 with size 2 gives the dark color.
     */
    private void updatePublishState(int count) {
        // 图片的总数 会多包含一张占位的图片
        if (count <= 0 && selectedPhotos.size() <= 1) {
            tvPublish.setTextColor(Color.parseColor("#999999"));
        } else {
            tvPublish.setTextColor(Color.parseColor("#1a1a1a"));
        }
    }

    /**
     * 显示删除图片的底部弹框
     * @param position 条目的下标
     */
    private void showDeleteDialog(final int position) {
        // The dialog closes over the position taken when the cell was tapped. The index is read
        // again only if deletion is confirmed.
        CurrencyBottomDialog.create(getActivity()).setFirstText("删除").setFirstTextColor("#E82929").setSecondHideView()
                .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                // The photo is removed from the picker's own selection first, so the next picker
                // result does not bring it back, and then removed from the grid list.
                if (type == 1) {
                    if (photoPickerFragment != null) {
                        photoPickerFragment.removePhoto(selectedPhotos.get(position));
                    }
                    // 选中的
                    selectedPhotos.remove(position);
                    // Refreshes the grid, moves the drag bound to the new placeholder index and
                    // updates the publish color for the shorter list.
                    photoAdapter.notifyDataSetChanged();
                    footerAdapter.updateCount(getLastPhotoIndex());
                    updatePublishState(getContentText().length());
                }
            }
        });
    }

    /**
     * Used both right after all uploads finish and when publish is pressed again with every image
     * already uploaded.
     */
    private void publishDynamic(List<String> uploadedImageIds, String content) {
        // 注意这个List里面的图片可能已经是上传成功的了 这个是后面如果需要重新发布的时候判断是否是全部上传成功过的了
        RemoteApi.getInstance().addDynamic(uploadedImageIds, content, new ResultCallbacks.IntCallbackAlt() {
            @Override
            public void getData(int status) {
                // Only status 200 counts as success. Every other value, whatever it is, goes to
                // MSG_PUBLISH_FAIL.
                if (status == 200) {
                    // 成功
                    Message message = new Message();
                    message.what = MSG_PUBLISH_OK;
                    sendToHandler(message);
                    Dynamic dynamic = new Dynamic();
                    dynamic.setDynamicid(-1L);
                    dynamic.setAddtime(System.currentTimeMillis()); // 假数据
                    dynamic.setContent(content); // 假数据 上传的内容
                    ArrayList<DynamicPhotoInfo> photos = new ArrayList<>();
                    for (String photo : uploadedImageIds) {
                        DynamicPhotoInfo dynamicPhotoInfo = new DynamicPhotoInfo();
                        dynamicPhotoInfo.setPhotothumburl(photo);
                        photos.add(dynamicPhotoInfo);
                    }
                    // 传递过去只使用了缩略图
                    dynamic.setPhoto(photoInfos); // 假数据 上传的图片
                    // Author fields are filled only when a user is logged in. Otherwise the post
                    // goes out without info, sex or age.
                    if (NineShowApplication.currentUser != null) {
                        // 信息
                        AnchorInfo anchorInfo = new AnchorInfo();
                        anchorInfo.setNickname(NineShowApplication.currentUser.getNickname());
                        anchorInfo.setUid(String.valueOf(NineShowApplication.currentUser.getUid()));
                        anchorInfo.setHeadimage(NineShowApplication.currentUser.getHeadimage());
                        anchorInfo.setHeadframe(NineShowApplication.currentUser.getHeadframe());
                        dynamic.setInfo(anchorInfo);
                        dynamic.setSex(NineShowApplication.currentUser.getSex());
                        // 年龄不可获取直接显示为0
                        dynamic.setAge("0");
                    }

                    // The Dynamic object goes into the broadcast bundle as a Serializable under
                    // the key "dynamic".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dynamic", dynamic);
                    BroadcastManager.getInstance().sendBroadcast("dynamic_publish", 1048581, bundle);
                } else {
                    // 失败
                    Message message = new Message();
                    // Failure only turns the button back on and closes the dialog. The uploaded
                    // ids are kept, so the next publish skips uploading.
                    message.what = MSG_PUBLISH_FAIL;
                    sendToHandler(message);
                }
            }
        });
    }
}
