/*
 * Shows a two-tab song screen with a title bar, a tab strip and a pager that holds a song-request
 * page and a requested-songs page. onActivityCreated reads level, nickname and room id from the
 * fragment arguments, then initViews builds both child fragments once, hands them those values,
 * and binds them to the pager through the child fragment manager. The right title-bar button is
 * shown only while the first tab is selected, and clicking it calls submit on the request page.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;

@SuppressLint("SimpleDateFormat")
public class SongFragment extends BaseFragment3 implements OnClickListener{

    private ImageView rightButton;

    /**
     * Both pages are built once in initViews, and the pager adapter returns these same instances
     * instead of creating new ones.
     */
    private Fragment requestFragment;
    private Fragment libraryFragment;
    
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Stays -1 when the arguments carry no LEVEL entry.
     */
    private int level;
    /**
     * floatLayout is assigned only in initViews, which runs from onActivityCreated, so a call
     * before then meets a null field.
     */
    public void setFloatLayoutVisibility(int visibility) {
    	floatLayout.setVisibility(visibility);
    }

    private String roomId;

    @SuppressLint("HandlerLeak")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with an arguments Bundle, or getArguments() is null and
        // this throws; missing NICKNAME or ROOMID entries come back as null.
        level = getArguments().getInt("LEVEL", -1);
        nickname = getArguments().getString("NICKNAME");
        roomId = getArguments().getString("ROOMID");
        // View setup waits until here because it needs the arguments above and getActivity(), and
        // it uses the view returned from onCreateView.
        initViews(getView());
    }

    private View floatLayout;
    private ImageView leftButton;
    private TextView titleView;
    private String nickname = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.ns_song_layout, container, false);
    }

    private void initViews(View view) {
        rightButton = (ImageView) view.findViewById(R.id.right_btn);
        leftButton = (ImageView) view.findViewById(R.id.left_btn);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText("点歌");
        rightButton.setVisibility(View.VISIBLE);
        view.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.tab_song);
        // The back button closes the host activity; the null check covers a click arriving after
        // the fragment is detached.
        leftButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});
        floatLayout = view.findViewById(R.id.float_layout);
        viewPager = (ViewPager) view.findViewById(R.id.songviewpager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.ns_song_tab);
        tabStrip.setShouldExpand(true);
        tabStrip.setTabColors(R.color.public_selece_textcolor, R.color.text_color_navigate);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
        // Display width in pixels; for example a 1080 px screen gives an indicator padding of 108.
        float screenWidthPixels = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        tabStrip.setIndicatorPadding((int)(screenWidthPixels / 10));
        requestFragment = new SongRequestFragment();
        ((SongRequestFragment)requestFragment).init(level, nickname, roomId);
        libraryFragment = new SongListFragment();//this is  Song ordered list
        ((SongListFragment)libraryFragment).setRoomId(roomId);
        tabStrip.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			    // The right button is visible only on page 0, so submit can only be triggered
			    // while the request page is showing.
			    if (position == 0) {
			        rightButton.setVisibility(View.VISIBLE);
			    } else {
			        rightButton.setVisibility(View.GONE);
			    }
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
    	});
    	// The adapter uses the child fragment manager, so the pages are owned by this fragment.
    	viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
             // The array length gives getCount its value of 2, and indices 0 and 1 line up with
             // the two pages returned by getItem.
             private final String[] titles = new String[] {"点歌", "已点歌"};

             @Override
             public CharSequence getPageTitle(int position) {
                 return titles[position];
             }

             @Override
             public int getCount() {
                 return titles.length;
             }

             @Override
             public Fragment getItem(int position) {
				// Any position other than 0 returns the library page; with a count of 2 that is
				// only position 1.
				if (position == 0) {
					return requestFragment;
				} else {
					return libraryFragment;
				}
             }
             
         });
    	// The tab strip is bound after the adapter is set so it can read the page count and
    	// titles.
    	tabStrip.setViewPager(viewPager);
		view.findViewById(R.id.right_btn).setOnClickListener(this);
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			((SongRequestFragment)requestFragment).submit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
