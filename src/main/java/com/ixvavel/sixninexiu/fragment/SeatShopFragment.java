/*
 * Shows a two-column shop of cars, fetched once from the server and grouped by title.
 * requestCarList parses the response into CarDatas groups, sorts them with CarTypeComparator and
 * posts message 1 to the handler, which binds a ShopCarAdapter and calls showCarList. Group 0 is
 * drawn by hand as a recommended strip above the list. Groups 1 and up are the
 * ExpandableListView's groups, chosen through a horizontal row of title tabs. The handler must
 * exist before the request starts, and carAdapter must be set before any buy button is tapped,
 * because both are used from callbacks.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ShopCarAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Car;
import com.ixvavel.sixninexiu.bean.CarDatas;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.ViewHeightUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatShopFragment extends BaseFragment {

    /**
     * Group 1 is the first group opened, because group 0 is shown in the separate recommended
     * strip rather than through the list.
     */
    private static final int DEFAULT_EXPANDED_GROUP = 1;
    private ExpandableListView carListView;
    private View rootView;
    private ArrayList<String> titles;
    private Handler handler;
    private ShopCarAdapter carAdapter;
    private ArrayList<CarDatas> carDatas;
    private ScrollView scrollView;
   /**
    * Index of the open list group; it starts equal to the group expanded when the adapter is
    * bound, so the first tab is already highlighted.
    */
   int selectedGroup = DEFAULT_EXPANDED_GROUP;
    /**
     * Measured height of one two-car row, used to size the list; it stays 0 until showCarList
     * measures the first recommended row.
     */
    int  childHeight = 0;

    /**
     * Fills the recommended strip from group 0 and builds one tab per remaining group. It also
     * sizes the list to fit exactly the rows of the open group, since its height is set explicitly
     * rather than wrapping its content.
     */
    private void showCarList() {
        if(carDatas == null || carDatas.size() == 0){
            return ;
        }
        //检查Activity彻底销毁
        if (getActivity() == null) {
            return;
        }
        final TextView group_name = (TextView) rootView.findViewById(R.id.group_name);
        final LinearLayout ll_title_list = (LinearLayout) rootView.findViewById(R.id.ll_title_list);
        final HorizontalScrollView hScrollView = (HorizontalScrollView) rootView.findViewById(R.id.hsv_title);
        HorizontalScrollView hsv_title_view = (HorizontalScrollView) rootView.findViewById(R.id.hsv_title_view);
        ViewHeightUtils.setHeight(hsv_title_view,150);
        final LinearLayout ll_title_list_recommend = (LinearLayout) rootView.findViewById(R.id.ll_title_list_recommend);
        LinearLayout hsv_title_recommend = (LinearLayout) rootView.findViewById(R.id.hsv_title_recommend);
        hsv_title_recommend.setVisibility(View.VISIBLE);
        group_name.setVisibility(View.VISIBLE);
        ll_title_list_recommend.setVisibility(View.VISIBLE);
        group_name.setText(carDatas.get(0).getTitle());
        getBroadcastManager();
        int childHeight1;
        ArrayList<Car> cars_recommend;
        int counter = 0;
        // Rows needed for two cars per row, rounded up: 5 cars give 5 / 2 + 1 = 3 rows, and the
        // sixth slot is hidden by bindCarItem.
        if (carDatas.get(0).getData1().size() % 2 == 0) {
            counter = carDatas.get(0).getData1().size() / 2;
        } else {
            counter = carDatas.get(0).getData1().size() / 2 + 1;
        }
        for (int x = 0; x < counter; x++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.shop_car_listview_child, null);
            final CarViewHolder holder1 = new CarViewHolder();
            final CarViewHolder holder2 = new CarViewHolder();
            bindCarColumn(holder1, (View) v.findViewById(R.id.car_left));
            bindCarColumn(holder2, (View) v.findViewById(R.id.car_right));

            cars_recommend = carDatas.get(0).getData1();
            v.findViewById(R.id.ll_bg).setVisibility(View.VISIBLE);
            // Row x holds cars 2x and 2x+1, so row 2 shows cars 4 and 5.
            bindCarItem(cars_recommend, x*2, holder1);
            bindCarItem(cars_recommend,x*2+1, holder2);
            ll_title_list_recommend.addView(v);
            // Only the first row is measured with UNSPECIFIED specs; every row shares this layout,
            // so its height stands for all of them.
            if (x == 0) {
                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                v.measure(width, height);
                childHeight1 = v.getMeasuredHeight();
                childHeight = childHeight1;
            }
        }
        // 设定viewpager的高度
        ViewGroup.LayoutParams layoutParams = carListView.getLayoutParams();
        // The initial height is for group 1, the group expanded by default: 7 cars and a 200 px
        // row give 200 * 4 + 150 = 950.
        int size2 = carDatas.get(1).getData1().size();
        if (carDatas.get(1).getData1().size() % 2 == 1) {
            layoutParams.height = childHeight * (size2 / 2 + 1) + 150;
        } else {
            layoutParams.height = childHeight * (size2 / 2) + 150;
        }
        carListView.setLayoutParams(layoutParams);
        final ArrayList<TextView> titleViews = new ArrayList<TextView>();
        hScrollView.setVisibility(View.VISIBLE);
        // Tabs start at group 1, so the tab for group i sits at index i - 1 in titleViews and in
        // the strip.
        for (int i = 1; i < carDatas.size(); i++) {
            final int groupIndex = i;
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.shop_car_title, null);
            final TextView title = (TextView) itemView
                    .findViewById(R.id.tv_car_list_title_item);
            if (i == 1) {
                title.setBackgroundResource(R.drawable.shop_car_title_btn_on);
                title.setTextColor(Color.parseColor("#ffffff"));
            }
            title.setText(carDatas.get(i).getTitle());
            // Adds a tab only while the strip has fewer than one child per list group, so running
            // this again does not add duplicate tabs.
            if (ll_title_list.getChildCount() < carDatas.size() - 1) {
                ll_title_list.addView(itemView);
                titleViews.add(title);
            }
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab does nothing, which avoids collapsing the group that
                    // was just expanded.
                    if (groupIndex == selectedGroup) {
                        return;
                    }
                    title.setBackgroundResource(R.drawable.shop_car_title_btn_on);
                    title.setTextColor(Color.parseColor("#ffffff"));
                    // The old tab is found at selectedGroup - 1 because titleViews has no entry
                    // for group 0.
                    titleViews.get(selectedGroup - 1).setBackgroundResource(R.drawable.shop_car_title_btn_not);
                    titleViews.get(selectedGroup - 1).setTextColor(Color.parseColor("#000000"));
                    carListView.expandGroup(groupIndex);
                    // The new group is expanded before the old one collapses, and selectedGroup is
                    // updated only at the end, so this line still refers to the old group.
                    carListView.collapseGroup(selectedGroup);
                    ArrayList<Car> cars = carDatas.get(groupIndex).getData1();
                    int count = 0;
                    int size = cars.size();
                    if (carDatas.get(groupIndex).getData1().size() % 2 == 0) {
                        count = size / 2;
                    } else {
                        count = size / 2 + 1;
                    }
                    ViewGroup.LayoutParams layoutParams = carListView.getLayoutParams();
                    // Same ceiling rule as above: 3 cars with a 200 px row give 200 * 2 + 150 =
                    // 550.
                    layoutParams.height = childHeight * count + 150;
                    carListView.setLayoutParams(layoutParams);
                    selectedGroup = groupIndex;
                }
            });
        }
        // Moves focus to ll_bg and then scrolls to the top, so the page starts at its head after
        // the rows are added.
        rootView.findViewById(R.id.ll_bg).setFocusable(true);
        rootView.findViewById(R.id.ll_bg).setFocusableInTouchMode(true);
        rootView.findViewById(R.id.ll_bg).requestFocus();
        scrollView.scrollTo(0,0);
    }

    /**
     * Returns at once when groups are already loaded, so the server is asked at most once while
     * carDatas holds data. Non-200 codes, parse errors and failures leave carDatas as it was and
     * send no message.
     */
    private void requestCarList() {
        if (carDatas != null && carDatas.size() > 0) {
            return;
        }
        HttpClient.getInstance().post("https://api.liveshow.example/shop/getCarList", new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject obj = new JSONObject(responseString);
                    int code = obj.optInt("code");
                    if (code == 200) {
                        String data = obj.optString("data");
                        // The data object maps each group title to a JSON array of cars, and each
                        // key becomes one CarDatas group.
                        JSONObject jsonObject = new JSONObject(data);
                        carDatas = new ArrayList<>();
                        titles = new ArrayList<>();

                        for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                            String title = (String) iterator.next();
                            titles.add(title);
                            String carData = jsonObject.getString(title);
                            ArrayList<Car> cars = parseCarList(carData);
                            CarDatas cd = new CarDatas();
                            cd.setTitle(title);
                            cd.setData1(cars);
                            carDatas.add(cd);
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            // Sorting runs after every insertion, so the list is in comparator
                            // order once the loop ends.
                            Collections.sort(carDatas,new CarTypeComparator());
                        }

                        // Rendering is handed to the handler, which was created on the main thread
                        // in onActivityCreated, so views are touched only there.
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Only checks isAdded and returns in both cases; it has no other effect.
     */
    public void getBroadcastManager() {
        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before requestCarList is called, because the response callback sends its message
        // to this handler.
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        if (getActivity() != null) {
                            // The adapter is bound and group 1 expanded before showCarList runs,
                            // since the tab and height logic assume that group is already open.
                            carAdapter = new ShopCarAdapter(getActivity(), carDatas, carListView);
                            carListView.setAdapter(carAdapter);
                            carListView.expandGroup(DEFAULT_EXPANDED_GROUP);
                        }

                        carListView.setGroupIndicator(null);
                        showCarList();
                    }

                    break;
                }
            }
        };
        // Groups kept from an earlier view are rebound at once; otherwise the list is fetched.
        if (carDatas != null && carDatas.size() > 0 && getActivity() != null) {
            ShopCarAdapter adapter = new ShopCarAdapter(getActivity(), carDatas, carListView);
            carAdapter = adapter;
            carListView.setAdapter(adapter);
            carListView.expandGroup(DEFAULT_EXPANDED_GROUP);
            carListView.setGroupIndicator(null);
            showCarList();
        } else {
            requestCarList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shop_car_layout2, null);
        // Caches the list and scroll view that showCarList and the handler use later.
        initViews(rootView);
        return rootView;
    }


    private void initViews(View rootview) {
        carListView = (ExpandableListView) rootview.findViewById(R.id.shop_car_listView);
        scrollView = (ScrollView) rootview.findViewById(R.id.sl_bg);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Car> parseCarList(String jsonString) {
        if (!CommonUtils.isNotEmptyString(jsonString)) {
            return null;
        }
        ArrayList<Car> cars = null;
        Gson gson = new GsonBuilder().create();
        try {
            cars = gson.fromJson(jsonString, new TypeToken<ArrayList<Car>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return cars;
    }

    /**
     * Wires one column of a row to a holder and makes the image half the screen's short side minus
     * 40, for example 1080 / 2 - 40 = 500 px.
     */
    private void bindCarColumn(CarViewHolder holder, View view) {
        holder.container = (LinearLayout) view.findViewById(R.id.shop_car_gridview_ll);
        holder.titleView = (TextView) view.findViewById(R.id.car_title);
        holder.imageView = (ImageView) view.findViewById(R.id.car_img);
        holder.priceView = (TextView) view.findViewById(R.id.car_price);
        holder.buyLayout = (RelativeLayout) view.findViewById(R.id.buy_car);
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = NineShowApplication.getScreenShortSide(getContext()) / 2 - 40;
        holder.imageView.setLayoutParams(layoutParams);
    }

    /**
     * Hides the whole column when index is past the end, which happens for the right column of the
     * last row when the count is odd.
     */
    private void bindCarItem(ArrayList<Car> cars, int index, CarViewHolder holder) {
        if (cars.size() > index) {
            holder.container.setVisibility(View.VISIBLE);
            final Car car = (Car) cars.get(index);
            holder.titleView.setText(car.getName());
            holder.priceView.setText(car.getPrice() + "");
            ImageLoader.loadImageWithPlaceholder(getActivity(), car.getImgurl(), holder.imageView, R.drawable.car_list_adapter_car_default);
            // Cars of type 5 keep the buy button's space but hide it with INVISIBLE, so both
            // columns stay aligned.
            if (car.getType() == 5) {
                holder.buyLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.buyLayout.setVisibility(View.VISIBLE);
            }
            holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean logined = false;
                    logined = !CommonUtils.isNotLoggedIn();
                    // The buy dialog opens only for a logged-in user; otherwise the tap does
                    // nothing.
                    if (logined) {
                        carAdapter.showBuyDialog(getContext(), car);
                    }
                }
            });
        } else {
            holder.container.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one column so bindCarItem can fill it without looking them up again.
     */
    private static class CarViewHolder {
        LinearLayout container;
        TextView titleView;
        ImageView imageView;
        TextView priceView;
        RelativeLayout buyLayout;
    }

    @Override
    public String getFragmentTitle() {
        return "商城座驾";
    }

    /**
     * Orders groups by the type of their first car, ascending, with groups that have no cars
     * placed last.
     */
    class CarTypeComparator implements java.util.Comparator
    {

        @Override
        public int compare(Object lhs, Object rhs) {
            boolean empty0 = isEmptyCars((CarDatas) lhs);
            boolean empty1 = isEmptyCars((CarDatas) rhs);
            if (empty0 || empty1) {
                // Returns 1 when only lhs is empty, -1 when only rhs is empty and 0 when both are,
                // so empty groups never reach get(0) below.
                return (empty0 ? 1 : 0) - (empty1 ? 1 : 0);
            }
            // For example, first-car types 3 and 1 give 3 - 1 = 2, so the type-1 group sorts
            // first.
            return ((CarDatas)lhs).getData1().get(0).getType() - ((CarDatas)rhs).getData1().get(0).getType();
        }

        private boolean isEmptyCars(CarDatas cd) {
            // A group counts as empty when its car list is null or has no entries.
            return cd.getData1() == null || cd.getData1().isEmpty();
        }

    }
}
