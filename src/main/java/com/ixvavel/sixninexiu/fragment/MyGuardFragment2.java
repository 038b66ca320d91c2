/*
 * Builds a management screen with a back button, a fixed title and two tabs, each backed by a
 * child fragment shown in a ViewPager. Tapping a tab and swiping the pager both go through
 * selectTab. selectTab recolours the two labels, records the index, resizes and shows the
 * underline for the chosen label, and moves the pager to that page. When isManagerMode is set, the
 * tab labels are replaced before any width is measured.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;

import java.util.ArrayList;
import java.util.List;

public class MyGuardFragment2 extends BaseFragment {
    private List<Fragment> fragments;
    private ManagerRoomFragment myGuardFragment;
    private GuardManagerFragment guardMeFragment;
    private GuardMeFragment guardRankFragment;
    private MyGuardFragment noticeFragment;
    private ViewPager contentViewPager;
    private TextView guardMeText,myGuardText;
    private TextView titleText;
    private RippleImageButton leftButton;
    private RelativeLayout guardMeLayout,myGuardLayout;
    private View guardMeLine,myGuardLine;

    /**
     * Caches the inflated view so that the layout is inflated and initViews runs only once; later
     * onCreateView calls reuse the same views and listeners.
     */
    private View rootView;
    /**
     * Holds the last index passed to selectTab, 0 or 1 for the two tabs.
     */
    private int currentTab;
    private boolean isManagerMode=false;

    private void initViews(View rootview){
        guardMeText=(TextView) rootview.findViewById(R.id.tv_guard_me);
        myGuardText=(TextView) rootview.findViewById(R.id.tv_my_guard);
        // The text must be replaced here, before selectTab(0) runs at the end, so the indicator
        // width is measured from the final label text.
        if(isManagerMode){
            myGuardText.setText("我管理的直播间");
            guardMeText.setText("我的管理员");
        }
        guardMeLine=(View) rootview.findViewById(R.id.guard_me_line);
        myGuardLine=(View) rootview.findViewById(R.id.my_guard_line);
        guardMeLayout=(RelativeLayout) rootview.findViewById(R.id.rl_guard_me);
        myGuardLayout=(RelativeLayout) rootview.findViewById(R.id.rl_my_guard);
        contentViewPager=(ViewPager) rootview.findViewById(R.id.content_viewpager);
        leftButton=(RippleImageButton) rootview.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn);
        titleText=(TextView) rootview.findViewById(R.id.title);
        titleText.setText("管理");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, so the check avoids
                // calling finish on null.
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }
        });

        // myGuardLayout maps to page 0 and guardMeLayout to page 1, which matches the order in
        // which the fragments are added to the list below.
        myGuardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        guardMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        fragments=new ArrayList<Fragment>();
        guardMeFragment=new GuardManagerFragment();
        myGuardFragment=new ManagerRoomFragment();
        guardRankFragment=new GuardMeFragment();
        noticeFragment=new MyGuardFragment();
        
        // The list order sets the page indices that selectTab and updateTabIndicator rely on:
        // index 0 is myGuardFragment and index 1 is guardMeFragment.
        fragments.add(myGuardFragment);
        fragments.add(guardMeFragment);
        contentViewPager.setAdapter(new GuardPagerAdapter(getChildFragmentManager(),fragments));
        // A swipe calls selectTab with the new position, so the label colours and the underline
        // follow the pager as well as the taps.
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Sets the first tab as selected at startup, which also sizes its underline.
        selectTab(0);
    }
    /**
     * Only 0 and 1 are highlighted. Any other index leaves both labels in the normal colour and
     * leaves the indicator unchanged, but it is still passed to the pager.
     */
    public void selectTab(int index){
        myGuardText.setTextColor((index==0)?getResources().getColor(R.color.public_selece_textcolor):getResources().getColor(R.color.live_tab_title_normal));
        guardMeText.setTextColor(index==1?getResources().getColor(R.color.public_selece_textcolor):getResources().getColor(R.color.live_tab_title_normal));
        currentTab=index;
        updateTabIndicator(currentTab);
        contentViewPager.setCurrentItem(index);
    }
    @SuppressLint("NewApi")
    public void updateTabIndicator(int currentTab){
        switch (currentTab) {
            case 0:
                ViewGroup.LayoutParams param=myGuardLine.getLayoutParams();
                int width=CommonUtils.measureTextWidth(myGuardText, myGuardText.getText().toString());
                width+=CommonUtils.dpToPx(getActivity(), 8f);
                param.width=width;
                myGuardLine.setVisibility(View.VISIBLE);
                guardMeLine.setVisibility(View.INVISIBLE);
                myGuardLine.setLayoutParams(param);
                break;
            case 1:
                ViewGroup.LayoutParams param1=guardMeLine.getLayoutParams();
                int width1=CommonUtils.measureTextWidth(guardMeText, guardMeText.getText().toString());
                width1+=CommonUtils.dpToPx(getActivity(), 8f);
                param1.width=width1;
                myGuardLine.setVisibility(View.INVISIBLE);
                guardMeLine.setVisibility(View.VISIBLE);
                guardMeLine.setLayoutParams(param1);
                break;
        }
    }
    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Delegates to onCreateView with no container, so the layout is inflated without a parent
        // and the cached view is shared by both entry points.
        return onCreateView(inflater, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if(rootView==null){
            rootView=inflater.inflate( R.layout.myguard_layout, container, false);
            initViews(rootView);
        }
        return rootView;
    }
    /**
     * FragmentPagerAdapter asks getItem for a position only when the child FragmentManager has no
     * fragment for it yet, so each position should always map to the same fragment.
     */
    public class GuardPagerAdapter extends FragmentPagerAdapter{
        private List<Fragment> fragments;
        public GuardPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            this.fragments=fragments;
        }

        @Override
        public int getCount() {
            // Equals the number of fragments added in initViews, two here.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
