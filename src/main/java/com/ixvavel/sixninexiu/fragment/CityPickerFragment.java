/*
 * Lets the user pick a location from a database-backed list of city names, or detect one from the
 * device location. When the view is created, names from CityDataHelper are wrapped as QuickData,
 * sorted and shown in a ListView, and the side letter bar and the list's scroll position are kept
 * in step both ways. Tapping the current-city text or the relocate text asks for location
 * permission, then starts a LocationClient. Its listener stores the detected province in
 * NineShowApplication and finishes the host activity. onDestroy releases the client and closes the
 * database helper.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.CityQuickIndexAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.QuickData;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.storage.CityDataHelper;
import com.ixvavel.sixninexiu.view.QuickIndexbarView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择城市的界面
 */
public class CityPickerFragment extends BaseFragment implements View.OnClickListener {
    private CityDataHelper cityDataHelper;
    private QuickIndexbarView indexBar;
    private ListView cityListView;
    private TextView indexWord;

    private TextView showCityTv;
    private TextView againLocation;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it is only used to delay hiding the letter hint.
     */
    private Handler uiHandler = new Handler();


    /**
     * Replaced on every startLocation call; onDestroy and the success callback act only on the
     * current instance.
     */
    public LocationClient locationClient = null;
    public CityLocationListener locationListener = null;

    /**
     * Holds a letter string, not an index; it starts null, so the first onScroll always syncs the
     * index bar.
     */
    private String currentLetter;//当前ListView第一个可见条目的索引值
    private ProgressBar loadingProgress;
    /**
     * Position in this array is the index passed to indexBar.setChangeIndex, e.g. "C" maps to 2.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Kept across view creations, which is why onViewCreated clears it before refilling.
     */
    ArrayList<QuickData> quickDataList = new ArrayList<QuickData>();

    private ArrayList<String> cityNames;
    @Override
    protected View createContentView(LayoutInflater inflaterFromC) {
        return inflaterFromC.inflate(R.layout.ns_anchor_city_position,null,false);
    }

    @Override
    public String getPageName() {
        return "城市选择";
    }

    public class CityLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Callbacks can arrive after the fragment is detached; without the activity check,
            // finish() and the toast would have no activity to use.
            if (bdLocation == null || getActivity() == null){
                return;
            }
            // The value shown and stored is the province, whatever the variable name says; a null
            // province leaves the client running, so it keeps reporting every scan interval.
            String cityName = bdLocation.getProvince();
            if (cityName != null){
                showCityTv.setVisibility(View.VISIBLE);
                showCityTv.setText(cityName);
                loadingProgress.setVisibility(View.GONE);
                NineShowApplication.province=cityName;
                getActivity().finish();
                NineShowApplication.cityAutoLocated = true;
                ToastUtils.show(getActivity(), "定位成功" + cityName);
                // Stops the repeated fixes once one province has been accepted.
                locationClient.stop();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept between calls, so widgets are looked up and listeners set only on the
        // first inflation; later calls return the same view.
        if(rootView==null){
            rootView = super.onCreateView(inflater,container,savedInstanceState);
            if (getActivity() == null) {
                return null;
            }
            TextView title = (TextView) rootView.findViewById(R.id.title);
            title.setText("更改城市");
            showCityTv = (TextView) rootView.findViewById(R.id.show_city_tv);
            showCityTv.setOnClickListener(this);
            againLocation = (TextView) rootView.findViewById(R.id.again_location_tv);
            againLocation.setOnClickListener(this);
            indexBar = (QuickIndexbarView) rootView.findViewById(R.id.quick_indexbar_view);
            cityListView = (ListView) rootView.findViewById(R.id.quick_listview_noSwipe);
            indexWord = (TextView) rootView.findViewById(R.id.index_word);
            loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_morepage_progress);
            // Stays hidden until startLocation begins a request.
            loadingProgress.setVisibility(View.GONE);
        }
        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        // Closes the helper opened in onViewCreated; it is null when no view was ever created.
        if(cityDataHelper!=null)
            cityDataHelper.close();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityDataHelper = new CityDataHelper(getActivity());
        cityNames = cityDataHelper.getCityNames();
        quickDataList.clear();
        // One QuickData per name, in database order; the order is fixed later by Collections.sort
        // in setupQuickIndex.
        for (int i = 0; i < cityNames.size(); i++) {
            quickDataList.add(new QuickData(cityNames.get(i)));
        }
        setupQuickIndex();
    }

    private void setupQuickIndex() {
        indexBar.setmTouchIndexListener(new QuickIndexbarView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(String str) {
                showLetterHint(str);
                // Linear scan of the sorted list, so the first match is the top of that letter's
                // group; a letter with no city leaves the selection unchanged.
                for (int i = 0; i < quickDataList.size(); i++) {
                    if (str.equals("" + quickDataList.get(i).getPinyin().charAt(0))) {
                        cityListView.setSelection(i);//选择到首字母出现的位置
                        break;
                    }
                }
            }

            @Override
            public void onTouchStateChanged(boolean isShow) {
                LogUtil.info("isShow" + isShow);
                if (isShow) {//如果按下
                    indexBar.setBackgroundResource(R.drawable.city_first_letter_shape);
                } else {//如果松开
                    indexBar.setBackgroundResource(R.drawable.city_first_letter_shape_transparent);
                }
            }
        });

        //给listView添加滚动是监听
        cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Guards against a scroll callback whose position is past the end of the list,
                // such as while it is empty.
                if (quickDataList != null && quickDataList.size() > firstVisibleItem) {
                    String firstLetter = quickDataList.get(firstVisibleItem).getPinyin();
                    firstLetter = "" + firstLetter.charAt(0);
                    //如果当前可见条目中的首字母不等于之前的首字母，则跟新首字母
                    if (!firstLetter.equals(currentLetter)) {
                        // Only a change of initial touches the bar, so scrolling within one letter
                        // group does no lookup; e.g. scrolling from the last "B" city to the first
                        // "C" city calls setChangeIndex(2).
                        currentLetter = firstLetter;
                        for (int i = 0; i < letters.length; i++) {
                            if (currentLetter.equals(letters[i])) {
                                //改变指示器控件中的currentIndex来改变指示器的显示
                                indexBar.setChangeIndex(i);
                            }
                        }
                    }
                }
            }
        });

        //排序时使用旧版的归并排序实现
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        //排序
        Collections.sort(quickDataList);
        // The list was sorted in place just above, so the positions searched by both listeners
        // match the adapter rows; with no activity the list gets no adapter.
        if (getActivity() != null) {
            CityQuickIndexAdapter cityQuickIndexAdapter = new CityQuickIndexAdapter(getActivity(), quickDataList);
            cityListView.setAdapter(cityQuickIndexAdapter);
        }
    }

    protected void showLetterHint(String str) {
        indexWord.setVisibility(View.VISIBLE);
        indexWord.setText(str);
        // Clearing pending hides keeps the hint visible through rapid letter touches, until 500 ms
        // after the last one.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                indexWord.setVisibility(View.GONE);
            }
        }, 500);
    }


    /**
     * Must run after locationClient is built in startLocation, its only caller. With a 5000 ms
     * scan span the client reports every 5 seconds until the listener stops it after a province
     * arrives; address info is requested because the listener reads the province.
     */
    private void setupLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置坐标类型
        option.setCoorType("gcj02");
        // 设置发起请求时间间隔，单位ms
        option.setScanSpan(5000);
        // 设置是否需要地址信息，默认为无地址
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the city text and the relocate text start the same permission-gated location
        // request.
        if (id == R.id.again_location_tv || id == R.id.show_city_tv) {
            toAccessLocPer();
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // Each tap stops the earlier client and builds a new client and listener; only the newest
        // is stopped on success.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        locationClient = new LocationClient(NineShowApplication.appContext);//声明LocationClient类
        locationListener = new CityLocationListener();
        locationClient.registerLocationListener(locationListener);//注册监听函数
        setupLocationOption();
        // A newly built client is not yet started, so this branch runs on every call; the progress
        // bar replaces the city text until a province arrives.
        if (!locationClient.isStarted()) {
            // 开始定位
            locationClient.start();
            loadingProgress.setVisibility(View.VISIBLE);
            showCityTv.setVisibility(View.GONE);
        }
    }

    /**
     * 进行定位权限检查
     */
    private void toAccessLocPer(){
        // startLocation runs only from allGranted; this callback defines no branch for a denial.
        PermissionHelper.getInstance().requestLocationPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void allGranted() {
                startLocation();
            }
        });
    }


}
