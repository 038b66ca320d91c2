/*
 * Shows two toggles, one for gift effects and one for prize messages, and loads their saved states
 * from EffectSettingManager. Each change is written straight back to that manager. The back button
 * finishes the host activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.storage.EffectSettingManager;
import com.ixvavel.sixninexiu.view.MyToggleButton;

/**
 * 做一些特效的设置
 * 像礼物特效以及中奖信息
 */
public class EffectSettingFragment extends BaseFragment {
    private TextView titleView;
    private EffectSettingManager effectSettings;
    private MyToggleButton giftToggle, prizeToggle;
    @Override
    protected View createContentView(LayoutInflater inflaterFromC) {
        return inflaterFromC.inflate(R.layout.effect_setting_layout, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike a cached root view, this looks up widgets and builds a new EffectSettingManager
        // on every call.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        titleView = (TextView) mRootView.findViewById(R.id.title);
        titleView.setText("特效设置");
        mRootView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click arriving after the fragment is detached from its
                // activity.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Needs the activity context; it is created before the toggles read their saved states
        // from it.
        effectSettings = new EffectSettingManager(getActivity());
        giftToggle = (MyToggleButton) mRootView.findViewById(R.id.mytogglebutton1);
        prizeToggle = (MyToggleButton) mRootView.findViewById(R.id.mytogglebutton2);
        // Initial states are applied before setupToggleListeners attaches the change listeners.
        giftToggle.setStatus(effectSettings.isGiftEnabled());
        prizeToggle.setStatus(effectSettings.isPrizeEnabled());
        setupToggleListeners();
        return mRootView;
    }

    private void setupToggleListeners() {
        giftToggle.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChanged(boolean checked) {
                LogUtil.error("mGift回调==" + checked);
                // Each toggle change is saved at once; there is no separate save step.
                effectSettings.setGiftEnabled(checked);
            }
        });
        prizeToggle.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChanged(boolean checked) {
                LogUtil.error("mprize回调==" + checked);
                effectSettings.setPrizeEnabled(checked);
            }
        });
    }


    @Override
    public String getPageName() {
        return "特效设置";
    }
}
