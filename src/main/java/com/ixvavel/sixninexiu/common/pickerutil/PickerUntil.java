/*
 * Shows bottom-sheet pickers for a profile's gender, industry, home location and birth date, each
 * built on a custom layout, and reports the confirmed choice through one OnContentClickCallback.
 * Job options come from a network request and location options from a bundled province JSON asset
 * parsed on a background thread. The context constructor starts both loads, and each show method
 * reads whatever data has arrived so far. While a picker is open, its wheel-change listener stores
 * the current choice in a field, and the submit button passes that field to the callback.
 */
package com.ixvavel.sixninexiu.common.pickerutil;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GetPersonConfigResultInfo;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.AssetReader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class PickerUntil {

    private static final String TAG = "PickerUntil";

    /**
     * These values are the codes passed to onContentTypeClick, matching the numbering documented
     * on OnContentClickCallback.
     */
    private final int MESSAGE_TYPE_GENDER = 1;
    private final int MESSAGE_TYPE_JOB = 2;
    private final int MESSAGE_TYPE_LOCATION = 3;
    private final int MESSAGE_TYPE_DATE = 4;

    /**
     * Set each time the gender layout is inflated, so the change listener can swap the icon on the
     * picker that is currently showing.
     */
    private ImageView ivGenderIcon;
    /**
     * mProvince and mCity hold the location selection that the submit button reports, updated by
     * the defaults in showLocationPicker and then by wheel changes.
     */
    private String mProvince;
    private String mCity;

    private OptionsPickerView locationOptions;
    private OptionsPickerView jobOptions;
    private OptionsPickerView genderOptions;
    private TimePickerView  pvCustomTime;

    /**
     * Province beans for the first wheel, replaced wholesale by initJsonData; options2Items holds
     * each province's city names for the second wheel.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * Current job choice, reset on every showJobPicker call and replaced with the tapped list
     * entry when the wheel moves.
     */
    private LabelBean checkedjob;
    private String checkedGender;
    private String checkedDate;
    /**
     * Filled by appending the first data group of a successful config response; an empty list is
     * what makes showJobPicker fetch before showing.
     */
    private List<LabelBean> jobList = new ArrayList<>();
    private List<String> genderList = new ArrayList<>();
    private Context context;
    private static PickerUntil mPickerUntil;
    private OnContentClickCallback mOnContentClickCallback;
    /**
     * Whole config response from the last successful fetch; only its first data group feeds the
     * job wheel.
     */
    public GetPersonConfigResultInfo mLabelInfo;
    /**
     * Loading dialog created lazily by showDialog and reused on later calls.
     */
    private Dialog mDilaog;

    /**
     * Double-checked lazy singleton built with the no-argument constructor, so the shared instance
     * has no context and starts no job or city loading of its own.
     */
    public static PickerUntil create (){
        if (mPickerUntil == null){
            synchronized (PickerUntil.class){
                if (mPickerUntil == null){
                    mPickerUntil = new PickerUntil();
                }
            }
        }
        return mPickerUntil;
    }

    public PickerUntil() { }

    /**
     * Begins the job fetch in quiet mode (no toast, no picker) and starts the province parse, so
     * later show calls usually find data already loaded.
     */
    public PickerUntil(Context context) {
        this.context = context;
        initJobData(false, null, null);
        initCity();
    }

    /**
     * With no context the dialog can never have been created, so there is nothing to dismiss.
     */
    private void dismissDialog() {
        if(context == null){
            return;
        }
        if (mDilaog != null && mDilaog.isShowing()) {
            mDilaog.dismiss();
        }
    }

    /**
     * Runs the asset read and JSON parse off the calling thread; until it finishes, options1Items
     * is still empty and showLocationPicker shows its failure toast.
     */
    private void initCity() {
        new Thread() {
            @Override
            public void run() {
                initJsonData();
            }
        }.start();
    }

    /**
     * Builds both location wheels: the parsed beans become the first wheel directly, and each
     * bean's city names become one list in options2Items.
     */
    private void initJsonData() {
        String jsonData = AssetReader.readAssetText(context, "province.json");

        ArrayList<JsonBean> jsonBean = parseData(jsonData);

        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> list = new ArrayList<>();

            // A province with no city list adds no entry to options2Items.
            if (jsonBean.get(i).getCityList() != null) {
                for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {
                    CityList.add(jsonBean.get(i).getCityList().get(j).getName());
                }
                options2Items.add(CityList);
            }
        }
    }

    /**
     * When type is true the call came from showJobPicker, so failures show a toast and success
     * reopens the picker with the same industry arguments; when false it is a silent prefetch.
     */
    public void initJobData(final boolean type, String industryId, String industryName) {
        NSRequestParams params = new NSRequestParams();
        HttpClient2.getInstance().request("https://api.live.example/userPerson/getPersonConfig", params, new ResponseCallback<GetPersonConfigResultInfo>() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                dismissDialog();
                if (type) {
                    ToastUtils.showToast("获取数据失败");
                }
            }

            @Override
            public void onSuccess(int statusCode, String result, GetPersonConfigResultInfo info) {
                dismissDialog();
                // Success needs code 200 and at least one data group; anything else is treated
                // like a network failure.
                if (info == null || info.getCode() != 200 || info.getData() == null || info.getData().size() == 0) {
                    if (type) {
                        ToastUtils.showToast("获取数据失败");
                    }
                    return;
                }
                mLabelInfo = info;
                // Appends rather than replaces, so jobList grows each time this request succeeds.
                jobList.addAll(mLabelInfo.getData().get(0).getList());
                if (type) {
                    showJobPicker(industryId, industryName);
                }
            }

        });

    }

    /**
     * Creates the non-cancelable loading dialog on first use and only re-shows it afterwards.
     */
    private void showDialog() {
        if(context == null){
            return;
        }
        if (mDilaog == null) {
            mDilaog = CommonUtils.createLoadingDialog(context, "数据获取中...", false);
            mDilaog.show();
        } else {
            mDilaog.show();
        }
    }

    /**
     * The callback receives submit results from all four pickers; without it, submit buttons do
     * nothing and the picker stays open.
     */
    public void setOnContentTypeClickCallback(OnContentClickCallback onContentClickCallBack) {
        this.mOnContentClickCallback = onContentClickCallBack;
    }

    /**
     * 显示日期选择
     */
    public void showDatePicker(String date) {
        // The current date gives the upper bound of the range, so future dates cannot be chosen.
        Calendar selectedDate = Calendar.getInstance();
        int sysYear = selectedDate.get(Calendar.YEAR);
        int sysMonth = selectedDate.get(Calendar.MONTH);
        int sysDay = selectedDate.get(Calendar.DAY_OF_MONTH);

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Lower bound is 1 January 1930; Calendar months count from 0, so 0 is January.
        startDate.set(1930, 0, 1);
        endDate.set(sysYear, sysMonth, sysDay);

        if (!TextUtils.isEmpty(date)) {
            // For "1995-07-20" this sets year 1995, month 6 (July, zero-based) and day 20, and the
            // given string is reported as-is if the user submits without scrolling.
            selectedDate.set(CommonUtils.dateToInt(date, "yyyy"), CommonUtils.dateToInt(date, "MM")-1, CommonUtils.dateToInt(date, "dd"));
            checkedDate = date;
        } else {
            // With no date the wheel opens on 1 January 2000 and that value is reported unless the
            // user scrolls.
            selectedDate.set(2000, 0, 1);
            checkedDate = "2000-01-01";
        }


       // The select listener is left empty because the custom submit button reports checkedDate
       // instead.
       pvCustomTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.picker_date, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView tvSubmit = (TextView) v.findViewById(R.id.picker_date_tv_submit);
                    TextView ivCancel = (TextView) v.findViewById(R.id.picker_date_tv_cancle);
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvCustomTime.dismiss();

                        }
                    });
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker is dismissed only when a callback is set; without one,
                            // submit leaves it open.
                            if (mOnContentClickCallback == null) return;
                            mOnContentClickCallback.onContentTypeClick(MESSAGE_TYPE_DATE, null,checkedDate);
                            pvCustomTime.dismiss();

                        }
                    });
                }
            }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {
                    // Reformats every wheel change so checkedDate always follows the yyyy-MM-dd
                    // pattern the callback documents.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    checkedDate = sdf.format(date);
                }
            })
                .setContentTextSize(17)
                .setType(new boolean[]{true,true,true,false,false,false}) // 只显示年月日
                .setLineSpacingMultiplier(2.4f)
                .setLabel("","","","","","")
                .isCenterLabel(true)
                .setItemVisibleCount(3)
                .build();


        pvCustomTime.show();
    }

    /**
     * 显示性别选择
      */
    public void showGenderPicker(final int sex) {
        // Filled only on the first call; index 0 is female and index 1 is male.
        if (genderList.size() == 0) {
            genderList.add("女");
            genderList.add("男");
        }
        // Any sex value other than 1 is treated as female, both here and in the initial wheel
        // position, icon and reported text.
        if(sex == 1){
            checkedGender = "男";
        }else{
            checkedGender = "女";
        }

        // The wheel starts at index 1 for sex 1 and at 0 otherwise, matching the order of
        // genderList.
        genderOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
            }
        }).setLayoutRes(R.layout.picker_gender, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.picker_gender_tv_submit);
                TextView ivCancel = (TextView) v.findViewById(R.id.picker_gender_tv_cancle);
                ivGenderIcon = (ImageView) v.findViewById(R.id.picker_gender_iv_icon);

                if(sex == 1){
                    ivGenderIcon.setImageResource(R.drawable.picker_icon_man);
                }else{
                    ivGenderIcon.setImageResource(R.drawable.picker_icon_woman);
                }

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderOptions.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnContentClickCallback == null) return;
                        mOnContentClickCallback.onContentTypeClick(MESSAGE_TYPE_GENDER, null, checkedGender);
                        genderOptions.dismiss();

                    }
                });
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Maps the wheel index back through genderList and switches the icon to match the
                // newly centred entry.
                checkedGender = genderList.get(options1);
                if (checkedGender.equals("男")){
                    ivGenderIcon.setImageResource(R.drawable.picker_icon_man);
                }else{
                    ivGenderIcon.setImageResource(R.drawable.picker_icon_woman);
                }
            }
        }).setSelectOptions(sex == 1 ? 1 : 0).setLineSpacingMultiplier(2.4f).setItemVisibleCount(5).setContentTextSize(17).isCenterLabel(true).setOutSideCancelable(true).build();

        // setPicker is called after build so the wheel receives the two labels before being shown.
        genderOptions.setPicker(genderList);

        genderOptions.show();
    }


    /**
     * 显示行业选择
     */
    public void showJobPicker( String industryId, String industryNames) {
        // With no job data yet, shows the loading dialog and fetches; the success path calls this
        // method again with the same arguments.
        if (jobList.size() == 0) {
            showDialog();
            initJobData(true, industryId, industryNames);
            return;
        }
        // A given industryId is kept even if no list entry matches it, so submitting without
        // scrolling reports that id and name while the wheel shows entry 0.
        checkedjob = new LabelBean();
        if (!TextUtils.isEmpty(industryId)) {
            checkedjob.setId(industryId);
            checkedjob.setName(industryNames);
        } else {
            checkedjob.setId(jobList.get(0).getId());
            checkedjob.setName(jobList.get(0).getName());
        }

        // Finds the wheel position of industryId; for a list with ids "3","7" and industryId "7"
        // the wheel opens at index 1, and an unmatched id falls back to index 0.
        int chosenIndex = -1;
        for (int i = 0; i < jobList.size(); i++) {
            if (TextUtils.equals(industryId, jobList.get(i).getId())) {
                chosenIndex = i;
                break;
            }
        }

        jobOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
            }
        }).setLayoutRes(R.layout.picker_job, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.picker_job_tv_submit);
                TextView ivCancel = (TextView) v.findViewById(R.id.picker_job_tv_cancle);
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jobOptions.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnContentClickCallback == null) return;
                        mOnContentClickCallback.onContentTypeClick(MESSAGE_TYPE_JOB, checkedjob.getId(), checkedjob.getName());
                        jobOptions.dismiss();
                    }
                });
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Replaces checkedjob with the list's own bean, so the reported id and name come
                // from the server data once the user scrolls.
                if(jobList.size()>0){
                    checkedjob = jobList.get(options1);
                }
            }
        }).setSelectOptions(chosenIndex  < 0 ? 0 : chosenIndex ).setLineSpacingMultiplier(2.4f).setItemVisibleCount(5).setContentTextSize(17).isCenterLabel(true).setOutSideCancelable(true).build();

        // The LabelBean list is passed straight to the wheel, which renders each entry as its
        // text.
        jobOptions.setPicker(jobList);
        jobOptions.show();

    }

    /**
     * 显示地点选择
     */
    public void showLocationPicker(String province, String city) {

        // An empty list means the asset parse failed or has not finished yet.
        if (options1Items == null || options1Items.size() <= 0) {
            ToastUtils.showToast("获取地址失败");
            return;
        }
        // Without a province the first province becomes the reported default, and without a city
        // the first city of the first province does.
        if (!TextUtils.isEmpty(province)) {
            mProvince = province;
        } else {
            mProvince = options1Items.get(0).getPickerViewText();
        }
        if (!TextUtils.isEmpty(city)) {
            mCity = city;
        } else {
            mCity = options2Items.get(0).get(0);
        }

        // Matches the province by name; for provinces "A","B" and province "B" this gives index 1,
        // and no match leaves -1 so the wheel opens at 0.
        int provinceIndex = -1;
        for (int i = 0; i < options1Items.size(); i++) {
            if (TextUtils.equals(province, options1Items.get(i).getName())) {
                provinceIndex = i;
                break;
            }
        }
        int cityIndex = -1;
        if (provinceIndex >= 0) {
            // Once a province is matched, an empty city is replaced by that province's first city,
            // so province "B" with no city reports B's first city and opens at position (1, 0).
            if (TextUtils.isEmpty(city) && options2Items.get(provinceIndex).size() > 0) {
                mCity = options2Items.get(provinceIndex).get(0);
            }
            for (int i = 0; i < options2Items.get(provinceIndex).size(); i++) {
                if (TextUtils.equals(city, options2Items.get(provinceIndex).get(i))) {
                    cityIndex = i;
                    break;
                }
            }
        }

        locationOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
            }
        }).setLayoutRes(R.layout.picker_location, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.picker_location_tv_submit);
                TextView ivCancel = (TextView) v.findViewById(R.id.picker_location_tv_cancle);

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationOptions.dismiss();
                    }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnContentClickCallback == null) return;
                        mOnContentClickCallback.onContentTypeClick(MESSAGE_TYPE_LOCATION, mProvince, mCity);
                        locationOptions.dismiss();

                    }
                });
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Updates the selection only when the city index exists in that province's list,
                // reading both names from the data lists rather than the wheel's text.
                if(options2Items.get(options1) != null && options2Items.get(options1).size()>options2){
                    mProvince = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                    if (options2Items.get(options1).get(options2) != null) {
                        mCity = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";
                    }
                }
            }
        }).setSelectOptions(provinceIndex < 0 ? 0 : provinceIndex, cityIndex < 0 ? 0 : cityIndex).setLineSpacingMultiplier(2.4f).setItemVisibleCount(3).setContentTextSize(17).isCenterLabel(true).setOutSideCancelable(true).build();
        // The second wheel shows the city list of whichever province is centred on the first
        // wheel.
        locationOptions.setPicker(options1Items, options2Items);

        locationOptions.show();

    }

    /**
     * Parses a JSON array text into one JsonBean per element using Gson; on any exception it logs
     * the error and returns the beans parsed so far, which may be an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }


    /**
     * For codes 1 to 3, arg1 is null, the job id or the province, and arg2 is the gender text, the
     * job name or the city, respectively.
     */
    public interface OnContentClickCallback {
        /**
         * @param code
         * 1：性别
         * 2：工作/职业
         * 3：地址/位置
         * 4：日期 arg1为空，arg2为日期（yyyy-MM-dd）
         */
        void onContentTypeClick(int code, String arg1,String arg2);
    }
}
