/*
 * Lets the user edit their profile and either save it or leave with an unsaved-changes check.
 * initViews looks up the views, and initData reads a PersonalInfoBean from the arguments and
 * builds the picker, the photo grid and its drag helper. initData then calls bindUserInfo to fill
 * every field, and setupViews wires the listeners; setupViews uses objects that initData creates,
 * so it must run after initData. The photo list always ends with an empty string that the grid
 * shows as the add tile, and picked photos come back through onActivityResult. Saving hands the
 * current values to the shared AppConfig instance, and leaving compares them with the bean in
 * hasChanges.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.UploadImageAdapter;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.common.pickerutil.PickerUntil;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.SimpleTextWatcher;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.LabelsView;
import com.ixvavel.sixninexiu.view.touch.GridItemTouchListener;
import com.ixvavel.sixninexiu.view.touch.PhotoGridHelper;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.PersonalLabelDialog;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.selector.picture.entity.Photo;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 个人资料编辑Fragment
 */
public class EditUserInfoFragment extends BaseFragment2 implements View.OnClickListener {

    private final String TAG = EditUserInfoFragment.class.getSimpleName();
    /**
     * Passed to the picture selector's start call and matched in onActivityResult, so only results
     * from that picker are handled there.
     */
    private static final int PHOTO_REQUEST_CODE = 1013;

    private TextView backView;              //返回
    private TextView saveView;              //保存
    private UploadImageAdapter photoAdapter;
    private ItemTouchHelper itemTouchHelper;
    private PhotoGridHelper photoGridHelper;
    private RecyclerView recyclerView;
    private RoundTextView headTextView;     //头像标签

    private EditText nicknameEdit;          //昵称输入
    private TextView nicknameCountView;     //字数统计
    private ImageView nicknameDeleteView;   //昵称删除按钮

    private FrameLayout birthdayLayout;     //生日
    private TextView birthdayView;
    private FrameLayout genderLayout;       //性别
    private TextView genderView;
    private FrameLayout positionLayout;     //位置
    private TextView positionView;
    private FrameLayout industryLayout;     //行业
    private TextView industryView;

    private EditText signatureEdit;         //个性签名
    private TextView signatureCountView;    //字数统计

    private FrameLayout labelLayout;        //标签
    private TextView labelCountView;
    private LabelsView labelsView;

    private FrameLayout idLayout;           //ID
    private TextView idView;
    private FrameLayout accountIdLayout;    //账号
    private TextView accountIdView;
    private FrameLayout familyLayout;       //家族
    private TextView familyView;
    private FrameLayout gradeLayout;        //等级
    private FrameLayout labelContainer;
    private ImageView gradeIcon;

    /**
     * When the bean has a head image it sits at index 0, and the last entry is always the empty
     * add-tile string, e.g. ["head", "a", "b", ""].
     */
    private List<String> photoPaths;        //用户照片地址
    private PersonalInfoBean personalInfo;  //用户信息
    /**
     * A single instance serves the gender, industry, location and birthday pickers through one
     * callback, and its mLabelInfo supplies the choices for the label dialog.
     */
    private PickerUntil picker;             //选择器
    private List<LabelBean> labels;         //个人标签
    private List<LabelBean> interests;      //兴趣标签
    /**
     * Working copies handed to the label dialog; on confirm their contents are copied into labels
     * and interests, and on cancel they are simply refilled next time.
     */
    private List<LabelBean> selectedLabels;         //标签弹框中选中的个人标签
    private List<LabelBean> selectedInterests;      //标签弹框中选中的兴趣标签
    /**
     * Set from the bean in bindUserInfo and replaced by picker callback type 2; passed back into
     * the job picker so it can preselect.
     */
    private String tradeId;                 //行业id
    private String tradeName;               //行业名称
    /**
     * Set from the bean and replaced by picker callback type 3; sent unchanged to AppConfig on
     * save.
     */
    private String province, city;          //省，市
    /**
     * Total of personal plus interest labels after the last confirmed dialog, compared with
     * initialLabelCount in hasChanges.
     */
    private int labelCount;                 //标签数量
    private int nameMaxLength;              //昵称最大字数
    private int selectedPhotoPosition;      //选中的图片位置
    /**
     * Chooses between inserting a new photo before the add tile and replacing the photo at
     * selectedPhotoPosition when the picker result arrives.
     */
    private boolean isAddingPhoto;          //正在添加图片
    /**
     * Set only by photo add, replace or delete; the other fields are compared with the bean
     * directly in hasChanges.
     */
    private boolean isDirty;                //标记是否脏状态

    /**
     * Sum of the bean's label and interest list sizes, captured once in bindUserInfo.
     */
    private int initialLabelCount;          //初始化标签数
    @Override
    public void setupViews() {
        super.setupViews();
        backView.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        idLayout.setOnClickListener(this);
        accountIdLayout.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        nicknameDeleteView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        // Callback type codes are 1 gender, 2 industry, 3 region and 4 birthday; for type 3 the
        // code argument carries the province and value the city.
        picker.setOnContentTypeClickCallback(new PickerUntil.OnContentClickCallback() {
            @Override
            public void onContentTypeClick(int type, String code, String value) {
                // The callback can arrive after the fragment has detached, and the colour lookups
                // below need the activity.
                if (getActivity() == null) return;
                if (type == 1) {//性别
                    genderView.setText(value);
                    genderView.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
                } else if (type == 2) {//行业
                    tradeId = code;
                    tradeName = value;
                    industryView.setText(value);
                    industryView.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
                } else if (type == 3) {//地区
                    province = code;
                    city = value;
                    // When province and city match, one name is shown; otherwise both, e.g. code
                    // "A" and value "B" give "A B".
                    if (TextUtils.equals(code, value)){
                        positionView.setText(code);
                    }else {
                        positionView.setText(String.format("%s %s", code, value));
                    }
                    positionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
                } else if (type == 4) {//生日
                    birthdayView.setText(value);
                    birthdayView.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
                }
            }
        });

        // Keeps the counter and the delete button in step with every edit, including text set
        // later through setText.
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateNicknameCount(s.length());
            }
        });

        signatureEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSignatureCount(s.length());
            }
        });

        recyclerView.addOnItemTouchListener(new GridItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // Stored so onActivityResult knows which slot to replace when the picker returns.
                selectedPhotoPosition = viewHolder.getAdapterPosition();
                // An empty path marks the add tile, so tapping it opens the picker in add mode.
                if (photoPaths == null || TextUtils.isEmpty(photoPaths.get(selectedPhotoPosition))){
                    isAddingPhoto = true;
                    openPhotoPicker();
                }else {
                    isAddingPhoto = false;
                    showPhotoMenu(viewHolder.getAdapterPosition());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // The first slot (head image) and the last slot (add tile) cannot be dragged; with
                // four entries only positions 1 and 2 can.
                if (viewHolder.getLayoutPosition() != 0 && viewHolder.getLayoutPosition() != getLastPhotoIndex()){
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
        });

        recyclerView.setAdapter(photoAdapter);
        updateHeadVisibility();
        // The drag helper is given the add tile's index; every later change to the list updates it
        // the same way.
        photoGridHelper.setLastPosition(getLastPhotoIndex());
        photoAdapter.setData(photoPaths);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Routes a back press coming from outside the fragment through the same unsaved-changes check
     * as the back button.
     */
    public void onBackClick() {
        confirmExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_CODE){
            // A cancelled or failed pick leaves the grid and isDirty untouched.
            if (resultCode != Activity.RESULT_OK) return;
            // The picker library returns its selection under this extra key as a parcelable list.
            List<Photo> parcelableList = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (parcelableList != null && parcelableList.size() > 0) {
                // Only the first entry is read because the picker is opened with a count of one,
                // and the cropped path is used because cropping is enabled.
                String photo = parcelableList.get(0).getCropPath();
                if (isAddingPhoto){
                    // Inserts just before the trailing add tile, e.g. ["h", ""] becomes ["h",
                    // "new", ""].
                    photoPaths.add(photoPaths.size() - 1, photo);
                }else {
                    photoPaths.set(selectedPhotoPosition, photo);
                }
                photoAdapter.setData(photoPaths);
                photoAdapter.notifyDataSetChanged();
                // After the list changes, the add tile index and the head hint are refreshed so
                // drag limits stay correct.
                photoGridHelper.setLastPosition(getLastPhotoIndex());
                updateHeadVisibility();
                isDirty = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that come too soon after the previous one, so a double tap does not open
        // two pickers or submit twice.
        if (CommonUtils.isShortInterval()) return;

        switch (v.getId()) {
            case R.id.tv_back://返回
                confirmExit();
                break;
            case R.id.tv_save://保存
                saveUserInfo();
                break;
            case R.id.iv_nickname_delete://删除昵称
                nicknameEdit.setText("");
                break;
            case R.id.fl_birthday://生日
                // The keyboard is hidden first so it does not cover the bottom picker.
                CommonUtils.hideSoftInput(getActivity());
                if (picker != null) {
                    // The current birthday is passed so the date picker can preselect it; the
                    // placeholder text is turned into an empty string by getBirthdayValue.
                    picker.showDatePicker(getBirthdayValue());
                }
                break;
            case R.id.fl_gender://性别
                CommonUtils.hideSoftInput(getActivity());
                if (picker != null) {
                    picker.showGenderPicker(getGenderValue());
                }
                break;
            case R.id.fl_position://位置
                CommonUtils.hideSoftInput(getActivity());
                if (picker != null) {
                    // The current province and city are passed so the location picker can start at
                    // the saved region.
                    picker.showLocationPicker(province, city);
                }
                break;
            case R.id.fl_industry://行业
                CommonUtils.hideSoftInput(getActivity());
                if (picker != null) {
                    picker.showJobPicker(tradeId, tradeName);
                }
                break;
            case R.id.fl_lable://标签
                showLabelDialog();
                break;
            case R.id.fl_id://用户id
                // Returns from onClick, so nothing is copied when no profile was passed in.
                if (personalInfo == null) return;
                copyToClipboard(personalInfo.getUid());
                break;
            case R.id.fl_li_num://账号id
                if (personalInfo == null) return;
                copyToClipboard(personalInfo.getAccountid());
                break;
            case R.id.fl_grade://等级
                if (personalInfo == null) return;
                // Opens the level page in a web activity, passing the user's uid as a query
                // parameter.
                String url = "https://www.liveshow.example/mobileapp/mobile_privilege?uid=" + personalInfo.getUid();
                AdvertiseActivity.start(getActivity(), false, true, url, "等级详情");
                break;
        }
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater,
                          @Nullable ViewGroup container,
                          @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        // Every field used by initData and setupViews is looked up here, so this must run before
        // either of them.
        backView = rootView.findViewById(R.id.tv_back);
        backView = rootView.findViewById(R.id.tv_back);
        saveView = rootView.findViewById(R.id.tv_save);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        headTextView = rootView.findViewById(R.id.tv_head);
        nicknameEdit = rootView.findViewById(R.id.et_nickname);
        nicknameCountView = rootView.findViewById(R.id.tv_nickname_num);
        nicknameDeleteView = rootView.findViewById(R.id.iv_nickname_delete);
        birthdayLayout = rootView.findViewById(R.id.fl_birthday);
        birthdayView = rootView.findViewById(R.id.tv_birthday);
        genderLayout = rootView.findViewById(R.id.fl_gender);
        genderView = rootView.findViewById(R.id.tv_gender);
        positionLayout = rootView.findViewById(R.id.fl_position);
        positionView = rootView.findViewById(R.id.tv_position);
        industryLayout = rootView.findViewById(R.id.fl_industry);
        industryView = rootView.findViewById(R.id.tv_industry);
        signatureEdit = rootView.findViewById(R.id.et_sign);
        signatureCountView = rootView.findViewById(R.id.tv_sign_num);
        labelLayout = rootView.findViewById(R.id.fl_lable);
        labelCountView = rootView.findViewById(R.id.tv_lable);
        labelsView = rootView.findViewById(R.id.lv_label);
        idLayout = rootView.findViewById(R.id.fl_id);
        idView = rootView.findViewById(R.id.tv_id);
        accountIdLayout = rootView.findViewById(R.id.fl_li_num);
        accountIdView = rootView.findViewById(R.id.tv_li_num);
        familyLayout = rootView.findViewById(R.id.fl_family);
        familyView = rootView.findViewById(R.id.tv_family);
        gradeLayout = rootView.findViewById(R.id.fl_grade);
        labelContainer = rootView.findViewById(R.id.fl_label);
        gradeIcon = rootView.findViewById(R.id.iv_grade);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Blocks emoji and caps the signature at 30 characters, matching the fixed "/30" counter
        // in updateSignatureCount.
        signatureEdit.setFilters(new InputFilter[]{new CommonUtils.EmojiInputFilter(), new InputFilter.LengthFilter(30)});
        // The bean may be missing; then bindUserInfo fills nothing and hasChanges reports no
        // changes, so back closes at once.
        personalInfo = getArguments() != null ? (PersonalInfoBean)getArguments().getSerializable("personalInfo") : null;
        // Cleans the bean's background image list before bindUserInfo copies it into the grid.
        removeInvalidPhotos();
        picker = new PickerUntil(getActivity());
        photoPaths = new ArrayList<>();
        selectedLabels = new ArrayList<>();
        selectedInterests = new ArrayList<>();
        photoAdapter = new UploadImageAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        photoGridHelper = new PhotoGridHelper(photoAdapter, headTextView);
        // photoGridHelper is the drag callback; dragging is started by hand from onItemLongClick
        // rather than by the helper alone.
        itemTouchHelper = new ItemTouchHelper(photoGridHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The add tile must be present before bindUserInfo, which inserts background images at
        // size() - 1, i.e. ahead of it.
        photoPaths.add("");
        bindUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_user_info;
    }

    /**
     * 更新昵称数值
     */
    private void updateNicknameCount(int  length) {
        // Shows the count against the limit from the bean, e.g. 9 of 9 prints "9/9" in the
        // highlight colour; any other length uses the normal colour.
        nicknameCountView.setText(String.format("%s/%s", length, nameMaxLength));
        if (length == nameMaxLength){
            nicknameCountView.setTextColor(Color.parseColor("#FF6389"));
        }else {
            nicknameCountView.setTextColor(Color.parseColor("#999999"));
        }
        // The clear button is shown only when there is text to clear.
        if (length > 0) {
            nicknameDeleteView.setVisibility(View.VISIBLE);
        }else {
            nicknameDeleteView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新个性签名数值
     */
    private void updateSignatureCount(int length) {
        // Same scheme as the nickname counter, but with the fixed 30-character limit set by the
        // filter in initData.
        signatureCountView.setText(String.format("%s/30", length));
        if (length == 30){
            signatureCountView.setTextColor(Color.parseColor("#FF6389"));
        }else {
            signatureCountView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 显示图片操作弹框
     */
    private void showPhotoMenu(final  int position) {
        // Button 1 deletes and button 2 opens the picker; the delete button is hidden for slot 0.
        // Picking from here replaces the photo, because onItemClick already set isAddingPhoto to
        // false.
        final CurrencyBottomDialog menuDialog = CurrencyBottomDialog.create(getActivity());
        menuDialog.setText("删除", "拍照/相册")
                .setTextColor("#E82929", "#1A1A1A")
                .setFirstIsShowView(position != 0)
                .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClickType(int type) {
                        if (type == 1) {
                            // Removing shifts later photos down, so the add tile index and head
                            // hint are recomputed just after.
                            photoPaths.remove(position);
                            photoAdapter.notifyDataSetChanged();
                            photoGridHelper.setLastPosition(getLastPhotoIndex());
                            updateHeadVisibility();
                            isDirty = true;
                        } else if (type ==2) {
                            openPhotoPicker();
                        }
                    }
                });
    }

    /**
     * 打开图片选择器
     */
    private void openPhotoPicker() {
        // Asks for one photo with cropping enabled; the result is delivered to onActivityResult
        // under PHOTO_REQUEST_CODE.
        com.selector.picture.PictureSelector.create(getActivity(), true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                .setCount(1)
                .setCrop(true)
                .setCameraLocation(0)
                .start(PHOTO_REQUEST_CODE);
    }

    /**
     * 获取列表最后一项的位置
     */
    private int getLastPhotoIndex() {
        // With the trailing add tile this is the tile's index, e.g. 3 for ["h", "a", "b", ""]; a
        // null list gives 0.
        if (photoPaths == null) return 0;
        return photoPaths.size() - 1;
    }

    /**
     * 更新头像提示的显示状态
     */
    private void updateHeadVisibility() {
        if (photoPaths == null) return;
        if (photoPaths.size() > 1) {
            headTextView.setVisibility(View.GONE);
        }else {
            headTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标签列表
     */
    private void updateLabelCount() {
        // Personal labels come first, then interests, in one displayed list.
        List<LabelBean> list = new ArrayList<>();
        if (labels != null && labels.size() > 0) {
            list.addAll(labels);
        }
        if (interests != null && interests.size() > 0) {
            list.addAll(interests);
        }
        labelsView.setLabels(list, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        // The total is shown against 20, e.g. 3 labels and 2 interests print "5/20"; reaching 20
        // switches to the highlight colour.
        labelCountView.setText(String.format("%s/20", list.size()));
        if (list.size() == 20){
            labelCountView.setTextColor(Color.parseColor("#FF6389"));
        }else {
            labelCountView.setTextColor(Color.parseColor("#999999"));
        }
        // The label area is hidden when there is nothing to show.
        if (list.size() > 0) {
            labelContainer.setVisibility(View.VISIBLE);
        }else {
            labelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 复制到剪切板
     */
    private void copyToClipboard(String content) {
        if (getActivity() == null) return;
        // Uses the platform clipboard service and then confirms with a toast.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE) ;
        cm.setText(content);
        ToastUtils.show("复制成功");
    }

    /**
     * 获取生日值
     */
    private String getBirthdayValue() {
        // The placeholder shown for an unset birthday is turned into an empty string, so the
        // picker and the save call receive "" instead of the display text.
        String birthday = birthdayView.getText().toString().trim();
        if (TextUtils.equals(birthday, "保密")) {
            birthday = "";
        }
        return birthday;
    }

    /**
     * 获取性别值
     */
    private int getGenderValue() {
        // Maps the displayed text back to the bean's codes: 1 for male, 2 for female, 0 for
        // anything else including the placeholder.
        String gender = genderView.getText().toString().trim();
        int sex = 0;
        if (TextUtils.equals(gender, "男")){
            sex = 1;
        }else if (TextUtils.equals(gender, "女")){
            sex = 2;
        }
        return sex;
    }

    /**
     * 获取昵称
     */
    private String getNicknameText() {
        // Trimmed, so leading or trailing spaces alone do not count as a change in hasChanges.
        String name = nicknameEdit.getText().toString().trim();
        return name;
    }

    /**
     * 获取签名
     */
    private String getSignatureText() {
        String signStr = signatureEdit.getText().toString().trim();
        return signStr;
    }

    /**
     * 是否脏状态
     */
    private boolean hasChanges() {
        // Each check compares the bean's stored value with what the screen holds now, and the
        // first difference returns true.
        if (personalInfo == null) return false;
        if (isDirty) return true;
        if (!TextUtils.equals(personalInfo.getNickname(), getNicknameText())) return true;
        if (!TextUtils.equals(personalInfo.getBirthday(), getBirthdayValue())) return true;
        // The bean stores gender as a string code, so the int from getGenderValue is turned into a
        // string, e.g. bean "2" and female shown both give "2".
        if (!TextUtils.equals(personalInfo.getSex(), String.valueOf(getGenderValue()))) return true;
        if (!TextUtils.equals(personalInfo.getCity(), city)) return true;
        // Industry is compared only when the bean had one; tradeId is filled from that same trade
        // in bindUserInfo.
        if (personalInfo.getTrade() != null && !TextUtils.equals(personalInfo.getTrade().getId(), tradeId)) return true;
        if (!TextUtils.equals(personalInfo.getSignature(), getSignatureText())) return true;
        // Labels are compared by total count only, via the two counters kept in bindUserInfo and
        // the label dialog.
        if (initialLabelCount != labelCount) return true;
        return false;
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo() {
        // Needs the bean and the activity, since the colour lookups below use it; if either is
        // missing, the views keep their layout defaults.
        if (personalInfo == null || getActivity() == null) return;
        if (!TextUtils.isEmpty(personalInfo.getHeadimage0())){
            // The head image goes in front of the add tile, and background images are then
            // inserted before the tile, e.g. head "h" and [a, b] give ["h", "a", "b", ""].
            photoPaths.add(0, personalInfo.getHeadimage0());
        }
        if (personalInfo.getBackimg() != null && personalInfo.getBackimg().size() > 0){
            List<String> backimg = personalInfo.getBackimg();
            photoPaths.addAll(photoPaths.size() - 1, backimg);
        }
        photoAdapter.setData(photoPaths);
        photoAdapter.notifyDataSetChanged();

        // A length of zero or less from the bean falls back to 9, and the filter uses the same
        // value as the counter.
        nameMaxLength = personalInfo.getName_len() > 0 ? personalInfo.getName_len() : 9;
        nicknameEdit.setFilters(new InputFilter[]{new CommonUtils.EmojiInputFilter(), new InputFilter.LengthFilter(nameMaxLength)});

        //用户等级
        CommonUtils.setUserLevelIcon(String.valueOf(personalInfo.getUserlevel()), gradeIcon, personalInfo.getUid(), getActivity());

        //家族
        if (!TextUtils.isEmpty(personalInfo.getFamilyBadge())){
            familyView.setText(personalInfo.getFamilyBadge());
        }else {
            familyView.setText("无");
        }

        //地址
        String tempP = personalInfo.getProvince();
        String tempCity = personalInfo.getCity();
        // Working province and city start from the bean so the picker and hasChanges begin from
        // the saved values.
        province = tempP;
        city = tempCity;

        // Both present shows one name if equal, otherwise "province city"; one present shows that
        // one; none shows the prompt text in the normal colour.
        if (!TextUtils.isEmpty(tempP) && !TextUtils.isEmpty(tempCity)) {
            if (TextUtils.equals(tempP, tempCity)){
                positionView.setText(tempP);
            }else {
               positionView.setText(String.format("%s %s", tempP, tempCity));
            }
        } else {
            if (!TextUtils.isEmpty(tempP)) {
                positionView.setText(tempP);
            } else if (!TextUtils.isEmpty(tempCity)) {
                positionView.setText(tempCity);
            }else {
                positionView.setText("你住在哪里~");
            }
        }
        if (TextUtils.isEmpty(tempP) && TextUtils.isEmpty(tempCity)) {
            positionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_normal_textcolor));
        } else {
            positionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        }

        //性别
        String sex = personalInfo.getSex();
        // The bean's codes "1" and "2" show male or female in the selected colour; anything else
        // shows the placeholder in the normal colour.
        if (TextUtils.equals(sex,"1")){
            genderView.setText("男");
            genderView.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        }else if (TextUtils.equals(sex,"2")){
            genderView.setText("女");
            genderView.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        }else {
            genderView.setText("保密");
            genderView.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_normal_textcolor));
        }

        //昵称
        if (!TextUtils.isEmpty(personalInfo.getNickname())) {
            // The cursor is moved to the end, and the counter is updated directly rather than
            // relying on the watcher being registered yet.
            nicknameEdit.setText(personalInfo.getNickname());
            nicknameEdit.setSelection(nicknameEdit.length());
            updateNicknameCount(nicknameEdit.length());
        } else {
            updateNicknameCount(0);
        }

        //签名
        if (!TextUtils.isEmpty(personalInfo.getSignature())) {
            signatureEdit.setText(personalInfo.getSignature());
            signatureEdit.setSelection(signatureEdit.length());
            updateSignatureCount(signatureEdit.length());
        } else {
            updateSignatureCount(0);
        }

        //行业
        if (personalInfo.getTrade() != null) {
            tradeId = personalInfo.getTrade().getId();
            tradeName = personalInfo.getTrade().getName();
            industryView.setText(personalInfo.getTrade().getName());
            industryView.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        } else {
            industryView.setText("你从事什么行业~");
            industryView.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_normal_textcolor));
        }

        //生日
        String birth = personalInfo.getBirthday();
        // An empty birthday shows the placeholder, which getBirthdayValue turns back into "".
        if (!TextUtils.isEmpty(birth)) {
            birthdayView.setText(birth);
            birthdayView.setTextColor(ContextCompat.getColor(getActivity(), R.color.hall_tab_selece_textcolor));
        } else {
            birthdayView.setText("保密");
            birthdayView.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_normal_textcolor));
        }

        //用户id
        idView.setText(!TextUtils.isEmpty(personalInfo.getUid()) ? personalInfo.getUid() : "");

        //账号id
        accountIdView.setText(!TextUtils.isEmpty(personalInfo.getAccountid()) ? personalInfo.getAccountid() : "");

        // Both counters start as the sum of the two list sizes, and the working lists are seeded
        // with the current labels; a null list adds nothing.
        labels = personalInfo.getLabel();
        interests = personalInfo.getInterest();
        if (labels != null) {
            initialLabelCount = labels.size();
            labelCount = labels.size();
            selectedLabels.addAll(labels);
        }

        if (interests != null) {
            initialLabelCount += interests.size();
            labelCount += interests.size();
            selectedInterests.addAll(interests);
        }
        updateLabelCount();
    }

    /**
     * 移除无效图片
     */
    private void removeInvalidPhotos() {
        // Drops any background image entry that does not start with an http or https scheme,
        // changing the bean's own list through its iterator.
        if (personalInfo == null || personalInfo.getBackimg() == null) return;
        Iterator<String> it = personalInfo.getBackimg().iterator();
        while (it.hasNext()){
            String item = it.next();
            if (!item.startsWith("https://") && !item.startsWith("http://")){
                it.remove();
            }
        }
    }

    /**
     * 保存个人资料
     */
    private void saveUserInfo(){
        // The calls on the shared AppConfig instance go in this order: init with the bean and the
        // photo adapter, then the edited field values, then submit.
        CommonUtils.hideSoftInput(getActivity());
        AppConfig.getInstance().init(getActivity(), personalInfo, photoAdapter);
        AppConfig.getInstance().setProfileData(getNicknameText(), province, city, getBirthdayValue(), getGenderValue(), getSignatureText(), labels, interests, tradeId);
        AppConfig.getInstance().submit();
    }

    /**
     * 显示选择标签对话框
     */
    private void showLabelDialog() {
        // Does nothing until the picker holds label data, since the dialog is built from it.
        if (picker == null || picker.mLabelInfo == null) return;
        if (selectedLabels == null){
            selectedLabels = new ArrayList<>();
        }

        if (selectedInterests == null){
            selectedInterests = new ArrayList<>();
        }

        // The working lists are reset from the confirmed labels each time, so selections from a
        // cancelled dialog do not carry over.
        selectedLabels.clear();
        selectedInterests.clear();

        if (labels != null){
            selectedLabels.addAll(labels);
        }
        if (interests != null){
            selectedInterests.addAll(interests);
        }

        PersonalLabelDialog labelDialog = PersonalLabelDialog.create(getActivity(), picker.mLabelInfo, selectedLabels, selectedInterests);
        labelDialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int type) {
                // Type 2 is the confirm button; the selections replace the confirmed lists and
                // labelCount is updated for hasChanges.
                if (type == 2){
                    if (labels == null){
                        labels = new ArrayList<>();
                    }
                    if (interests == null){
                        interests = new ArrayList<>();
                    }
                    labels.clear();
                    interests.clear();
                    labels.addAll(selectedLabels);
                    interests.addAll(selectedInterests);
                    labelCount = selectedLabels.size() + selectedInterests.size();
                    updateLabelCount();
                }
            }
        });
    }

    /**
     * 检测退出当前页面
     */
    private void confirmExit() {
        // Closes at once when nothing changed; otherwise asks first, and only the first button
        // (type 1) finishes the activity.
        if (getActivity() == null) return;
        if (!hasChanges()) {
            getActivity().finish();
            return;
        }
        CurrencyDialog dialog = CurrencyDialog.create(getActivity());
        dialog.setText("确定", "取消").setTitleText("资料发生修改，是否取消")
                .setTextColor(R.color.public_selece_textcolor, R.color.ns_edit_user_info_gray)
                .setTextBgColor()
                .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClickType(int type) {
                        if (type == 1 && getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }
}
