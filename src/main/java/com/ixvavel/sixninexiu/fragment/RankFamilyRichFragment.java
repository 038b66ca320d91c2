/*
 * Shows a family's rich ranking on four pager tabs: day, week, month and super. onCreateView
 * builds the pages through initViews, which reads the family id and badge from the arguments, and
 * then loadRankData fetches the ranking once. The response's richDay, richWeek, richMonth and
 * richAll arrays are parsed into Family objects, stored in rankData and bound to their ListView
 * through FamilyRichRankAdapter. The order of pageViews sets each tab's position and must match
 * tabTitles.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FamilyRichRankAdapter;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.bean.FamilyRankData;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankFamilyRichFragment extends BaseFragment {
    /**
     * Holds the four parsed lists; it starts empty and each list is set only when the response
     * contains that key.
     */
    private FamilyRankData rankData = new FamilyRankData();
    /**
     * Pages in tab order: index 0 day, 1 week, 2 month, 3 super.
     */
    private List<ListView> pageViews;
    private String[] tabTitles;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Family id sent as the "fid" request parameter; it is read from the arguments in initViews.
     */
    private String fid;
    private String badge;
    private TextView titleView;
    private ListView dayList;
    private ListView weekList;
    private ListView monthList;
    private ListView allList;
    private boolean weekFlag = true;
    private boolean monthFlag = true;
    private boolean allFlag = true;

    private View loadingLayout;

    public RankFamilyRichFragment() {
        // Titles line up by index with pageViews, and getPageTitle reads them by pager position.
        tabTitles = new String[]{"日榜", "周榜", "月榜", "超级榜"};
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.rank_family_rich, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before loadRankData, because it sets fid, loadingLayout and the list
        // views that the request callbacks use; pageViews is created first because initViews adds
        // to it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        pageViews = new ArrayList<>();
        initViews(view);
        Log.i("getRankData", "onCreateView");
        loadRankData("0");
        return view;
    }

    /**
     * Only the family id is sent. The loading view is shown on start and hidden on success or
     * failure, and a failure also shows a toast.
     */
    private void loadRankData(String type) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // Only the family id is sent, so the type argument does not change which lists come back.
        params.put("fid", fid);
        httpClient.get("https://api.live.example/family/family/richRankInfo", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                loadingLayout.setVisibility(View.GONE);
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), "加载失败");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingLayout.setVisibility(View.GONE);
                if (responseString != null) {
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        // If "data" is missing, getJSONObject throws and the catch below prints
                        // it; the loading view has already been hidden.
                        JSONObject data = obj.getJSONObject("data");
                        boolean day = data.optBoolean("richDay");
                        boolean week = data.optBoolean("richWeek");
                        boolean month = data.optBoolean("richMonth");
                        if (null != data) {
                            ArrayList<Family> days = new ArrayList<>();
                            ArrayList<Family> weeks = new ArrayList<>();
                            ArrayList<Family> months = new ArrayList<>();
                            ArrayList<Family> alls = new ArrayList<>();
                            // A missing key leaves that tab's list and adapter as they were, and
                            // an empty array binds no adapter at all.
                            if (data.has("richDay")) {
                                JSONArray dayArray = data.getJSONArray("richDay");
                                for (int ii = 0; ii < dayArray.length(); ii++) {
                                    JSONObject dayObj = dayArray.getJSONObject(ii);
                                    days.add(parseFamily(dayObj));
                                    // rankData is updated with the growing list and a new adapter
                                    // is bound for each element, so after the loop the tab shows
                                    // every parsed entry.
                                    rankData.setDay(days);
                                    // Binding is skipped once the fragment is detached, because
                                    // the adapter needs the activity as its context.
                                    if (getActivity() != null) {
                                        FamilyRichRankAdapter dayAdapter = new FamilyRichRankAdapter(
                                                getActivity(), rankData.getDay());
                                        dayList.setAdapter(dayAdapter);
                                    }
                                }
                            }
                            if (data.has("richWeek")) {
                                JSONArray weekArray = data.getJSONArray("richWeek");
                                for (int ii = 0; ii < weekArray.length(); ii++) {
                                    JSONObject weekObj = weekArray.getJSONObject(ii);
                                    weeks.add(parseFamily(weekObj));
                                    rankData.setWeek(weeks);
                                    if (getActivity() != null) {
                                        FamilyRichRankAdapter weekAdapter = new FamilyRichRankAdapter(
                                                getActivity(), rankData.getWeek());
                                        weekList.setAdapter(weekAdapter);
                                    }
                                }
                            }
                            if (data.has("richMonth")) {
                                JSONArray monthArray = data.getJSONArray("richMonth");
                                for (int ii = 0; ii < monthArray.length(); ii++) {
                                    JSONObject monthObj = monthArray.getJSONObject(ii);
                                    months.add(parseFamily(monthObj));
                                    rankData.setMonth(months);
                                    if (getActivity() != null) {
                                        FamilyRichRankAdapter monthAdapter = new FamilyRichRankAdapter(
                                                getActivity(), rankData.getMonth());
                                        monthList.setAdapter(monthAdapter);
                                    }
                                }
                            }
                            if (data.has("richAll")) {
                                Log.i("getRankData", "超级榜数据");
                                JSONArray allArray = data.getJSONArray("richAll");
                                for (int ii = 0; ii < allArray.length(); ii++) {
                                    JSONObject allObj = allArray.getJSONObject(ii);
                                    alls.add(parseFamily(allObj));
                                    rankData.setAll(alls);
                                    if (getActivity() != null) {
                                        FamilyRichRankAdapter allAdapter = new FamilyRichRankAdapter(
                                                getActivity(), rankData.getAll());
                                        allList.setAdapter(allAdapter);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    class ViewHolder {
        TextView label;
    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        // getArguments must be non-null here, so the fragment has to be created with a bundle
        // holding "fid" and "fbadge".
        fid = bundle.getString("fid");
        badge = bundle.getString("fbadge");
        view.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        loadingLayout = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.family_rich_rank_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.family_rich_rankviewpager);
        titleView = (TextView) view.findViewById(com.ixvavel.sixninexiu.R.id.title);
        // The title is the badge followed by the rich-ranking suffix; a missing badge shows the
        // text "null" in front of it.
        titleView.setText(badge + "富豪榜");
        // The four lists are inflated with no parent, so the pager adapter can add and remove them
        // as its pages.
        dayList = (ListView)
                LayoutInflater.from(getActivity()).inflate(R.layout.family_rank_list, null);
        weekList = (ListView)
                LayoutInflater.from(getActivity()).inflate(R.layout.family_rank_list, null);
        monthList = (ListView)
                LayoutInflater.from(getActivity()).inflate(R.layout.family_rank_list, null);
        allList = (ListView)
                LayoutInflater.from(getActivity()).inflate(R.layout.family_rank_list, null);
        pageViews.add(dayList);
        pageViews.add(weekList);
        pageViews.add(monthList);
        pageViews.add(allList);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are built once and reused: destroyItem only detaches the ListView, and
                // instantiateItem attaches the same one again.
                container.removeView(pageViews.get(position));
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexed by pager position, so there can be no more pages than the four titles.
                return tabTitles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as its key.
                return view == object;
            }
        });

        tabStrip.setShouldExpand(true);
        // The strip must be attached after the pager has its adapter, because it reads the page
        // count and titles from it.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResources(R.color.public_selece_textcolor,
                R.color.family_tab_text_unselected);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.ns_textsize_16));
        tabStrip.setTextSelectSize(getResources().getDimensionPixelSize(
                R.dimen.ns_textsize_16));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0: // 日榜
                        break;
                    case 1: // 周榜
                        if (weekFlag) {

                        }
                        break;
                    case 2: // 月榜
                        if (monthFlag) {

                        }
                        break;
                    case 3: // 超级榜
                        if (allFlag) {

                        }
                        break;
                    // Only four pages exist, so this branch shows an error toast for positions the
                    // pager does not produce.
                    default:
                        ToastUtils.showToast(getActivity(), "页面错误");
                        break;
                }
            }
        });
    }

    /**
     * Parses one ranking entry; the level comes from the nested "wlevel" object.
     */
    public Family parseFamily(JSONObject jobj) {
        Log.i("getRankData", "ParseRankData");
        Family family = new Family();
        try {
            // If "wlevel" is missing, getJSONObject throws before any field is set, so the
            // returned Family keeps all its default values.
            JSONObject wlevelObj = jobj.getJSONObject("wlevel");
            family.setLevel(wlevelObj.optInt("level"));
            // optString and optInt fall back to "" and 0, so other missing keys do not stop the
            // parse.
            family.setNickname(jobj.optString("nickname"));
            family.setAvatar(jobj.optString("headimage"));
            family.setIdentity(jobj.optString("identity"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return family;
    }

    @Override
    public String getPageName() {
        return "家族富豪排行榜";
    }
}
