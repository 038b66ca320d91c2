/*
 * Settings screen for floating playback, with two toggles that each mirror one AppPrefs flag: one
 * read by isShowWindow and one read by isBackShowWindow. onCreateView lets the base class inflate
 * the layout through createContentView, then binds the title, toggles and back button. Each toggle
 * starts from the stored flag and writes each change straight back, so there is no separate save
 * step. The back button finishes the host activity.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.appunion.R;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.view.MyToggleButton;

/**
 * 特效设置
 *
 */
public class SpecialEffectSettingsFragment extends BaseFragment {

    private TextView                     titleView;
    private MyToggleButton               toggleButton;
    private MyToggleButton               toggleButtonBackstage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates through createContentView; views are bound only when it returns
        // a view.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView!=null){
            initViews(contentView);
        }
        return contentView;
    }

    @Override
    public String getPageName()
    {
        return "特效设置";
    }

    @Override
    protected View createContentView(LayoutInflater inflater)
    {
        View view = inflater.inflate(com.ixvavel.sixninexiu.R.layout.window_play_layout, null);
        return view;
    }

    private void initViews(View contentView) {
        // The title comes from the appunion resource class, the toggles from the app's own R.
        titleView = (TextView) contentView.findViewById(R.id.title);
        toggleButton = (MyToggleButton) contentView.findViewById(com.ixvavel.sixninexiu.R.id.toggle_button);
        toggleButtonBackstage = (MyToggleButton) contentView.findViewById(com.ixvavel.sixninexiu.R.id.toggle_button_backstage);
        broadcastManager();
        setupBackButton();
    }

    private void broadcastManager() {
        // The title text is set in code, whatever the layout contains.
        titleView.setText("悬浮播放");
        // Each toggle shows the stored flag every time the view is built.
        if(AppPrefs.getInstance().isShowWindow()){
            toggleButton.setStatus(true);
        }else{
            toggleButton.setStatus(false);
        }
        if(AppPrefs.getInstance().isBackShowWindow()){
            toggleButtonBackstage.setStatus(true);
        }else{
            toggleButtonBackstage.setStatus(false);
        }
    }


    private void setupBackButton() {
        // The back button is looked up on the base class's rootView rather than the view passed
        // in, so rootView must already be set by this point.
        View backButton = rootView.findViewById(R.id.left_btn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        toggleButton.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {

            @Override
            public void onToggleStateChanged(boolean status) {
                // The listener sets the toggle's status itself, then stores the same value, so the
                // display and the preference stay in step.
                if(status){
                    toggleButton.setStatus(true);
                    AppPrefs.getInstance().setShowWindow(true);
                }else{
                    toggleButton.setStatus(false);
                    AppPrefs.getInstance().setShowWindow(false);
                }
            }
        });

        toggleButtonBackstage.setOnToggleStateChangeListener(new MyToggleButton.OnToggleStateChangeListener() {

            @Override
            public void onToggleStateChanged(boolean status) {
                // Same handling as the first toggle, for the flag read by isBackShowWindow.
                if(status){
                    toggleButtonBackstage.setStatus(true);
                    AppPrefs.getInstance().setBackShowWindow(true);
                }else{
                    toggleButtonBackstage.setStatus(false);
                    AppPrefs.getInstance().setBackShowWindow(false);
                }
            }
        });
    }




}
