/*
 * Drives a beauty panel that is inflated lazily from a ViewStub: the first showPanel or hidePanel
 * call inflates the layout, binds every control with this object as click listener, and restores
 * the selection from the level saved in ConfigPrefs. Clicks are dispatched by view id in onClick.
 * Choosing "source" sends level 0, while choosing full beauty or one of its four level markers
 * sends 0 to 3. Each level change goes through setBeautyLevel, which updates the markers, notifies
 * the listener and writes the value back to ConfigPrefs. selectTab switches the whole layout on or
 * off and toggles between the face-beautify and camera-filter tabs.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.ConfigPrefs;

public class BeautyPanelController implements View.OnClickListener {

    private Context context;

    /**
     * The stub receives the panel layout on first use; ViewStub.inflate works only once, so the
     * inflated flag keeps it from running again.
     */
    private ViewStub viewStub;

    /**
     * Checked by showPanel and hidePanel so inflatePanel and binding happen exactly once.
     */
    private boolean inflated = false;

    private RecyclerView recyclerView;

    /**
     * Stays null until inflatePanel runs; bindPanel binds nothing while it is null.
     */
    private View panelView = null;

    private View faceBeautifyTab;
    private View cameraFilterTab;
    private View faceBeautifyPanel;
    /**
     * TAB_HIDDEN and TAB_PANEL show or hide the whole beauty layout, and TAB_FACE_BEAUTIFY and
     * TAB_CAMERA_FILTER pick the inner tab.
     */
    private static final int TAB_HIDDEN = 0;
    private static final int TAB_PANEL = 1;
    private static final int TAB_FACE_BEAUTIFY = 2;
    private static final int TAB_CAMERA_FILTER = 3;

    /**
     * Reflects only the last showPanel, hidePanel or dismissPanel call and is never read back from
     * view visibility.
     */
    private boolean shown = false;

    private View layoutBeauty = null;
    private View beautySourceIcon;
    private View fullBeautyIcon;
    private View beautySourceText;
    private View fullBeautyText;
    private View fullBeautyLevelPanel;
    private View levelNoneView;
    private View levelOneView;
    private View levelTwoView;
    private View levelThreeView;
    /**
     * Loaded from ConfigPrefs in the constructor and used for the initial selection in bindViews
     * and for the first listener callback; 0 means beauty off.
     */
    private float beautyLevel = 0;
    /**
     * Last strength picked in the level row, starting at 1, so switching from source back to full
     * beauty resumes it instead of sending 0.
     */
    private float selectedLevel = 1;

    private OnLevelChangeListener levelListener;

    /**
     * Receives every level change, and also the stored level at the moment it is registered.
     */
    public interface OnLevelChangeListener {
        void onLevelChanged(float level);
    }

    /**
     * Reads the saved level only; no view is touched until showPanel or hidePanel inflates the
     * stub.
     */
    public BeautyPanelController(Context context, ViewStub viewStub) {
        this.context = context;
        this.viewStub = viewStub;
        shown = false;
        beautyLevel=ConfigPrefs.getInstance().getMbPlayBtLevel();
    }

    /**
     * The layout resource has to be set before inflate(), and bindPanel needs panelView to be
     * non-null, so the order here matters.
     */
    private void inflatePanel() {
        viewStub.setLayoutResource(R.layout.mb_magic_panel_layout);
        panelView = viewStub.inflate();
        inflated = true;
        bindPanel();
    }

    /**
     * Requires panelView to be inflated. It registers this object on every icon, label and level
     * marker so that onClick can route by id, then restores the state from beautyLevel. For
     * example, a saved level of 2 selects the full-beauty icon and scales it to 1.2, shows the
     * level row and selects the level-2 marker.
     */
    private void bindViews(){
        faceBeautifyPanel=panelView.findViewById(R.id.ll_face_beautify);
        beautySourceIcon =panelView.findViewById(R.id.iv_beauty_source);
        fullBeautyIcon =panelView.findViewById(R.id.iv_full_beauty);
        beautySourceIcon.setOnClickListener(this);
        fullBeautyIcon.setOnClickListener(this);

        beautySourceText =panelView.findViewById(R.id.tv_beauty_source);
        beautySourceText.setOnClickListener(this);
        fullBeautyText =panelView.findViewById(R.id.tv_full_beauty);
        fullBeautyText.setOnClickListener(this);

        fullBeautyLevelPanel=panelView.findViewById(R.id.ll_full_beauty_level);
        levelOneView=panelView.findViewById(R.id.tv_full_beauty_level_01);
        levelTwoView=panelView.findViewById(R.id.tv_full_beauty_level_02);
        levelThreeView=panelView.findViewById(R.id.tv_full_beauty_level_03);
        levelNoneView=panelView.findViewById(R.id.iv_full_beauty_level_none);

        levelOneView.setOnClickListener(this);
        levelTwoView.setOnClickListener(this);
        levelThreeView.setOnClickListener(this);
        levelNoneView.setOnClickListener(this);

        // Level 0 counts as source, and the level row is made INVISIBLE rather than GONE so the
        // row keeps its space.
        if (beautyLevel == 0) {
            animateSelection(beautySourceIcon, true);
            beautySourceIcon.setSelected(true);
            fullBeautyLevelPanel.setVisibility(View.INVISIBLE);
        } else {
            animateSelection(fullBeautyIcon, true);
            fullBeautyIcon.setSelected(true);
            fullBeautyLevelPanel.setVisibility(View.VISIBLE);
        }
        updateLevelSelection(beautyLevel);
    }

    /**
     * Binds the two tabs first and preselects face beautify, then binds the beauty controls.
     */
    private void bindPanel() {
        if(panelView != null){
            layoutBeauty = panelView.findViewById(R.id.layout_beauty);
            faceBeautifyTab = panelView.findViewById(R.id.tv_face_beautify);
            faceBeautifyTab.setOnClickListener(this);
            cameraFilterTab = panelView.findViewById(R.id.tv_camera_filter);
            cameraFilterTab.setOnClickListener(this);
            faceBeautifyTab.setSelected(true);
            bindViews();
        }
    }

    /**
     * Calls the new listener straight away with beautyLevel so the receiver starts in step with
     * the stored value; passing null only clears the listener.
     */
    public void setLevelListener(OnLevelChangeListener levelListener) {
        this.levelListener = levelListener;
        if (levelListener != null) {
            levelListener.onLevelChanged(beautyLevel);
        }
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Inflates on the first call, then TAB_PANEL makes the layout visible and always reopens on
     * the face-beautify tab.
     */
    public void showPanel() {
        if(!inflated){
            inflatePanel();
            selectTab(TAB_PANEL);
        }else {
            selectTab(TAB_PANEL);
        }
        shown = true;
    }


    /**
     * Inflates even when the panel was never shown, so that layoutBeauty exists and can be set to
     * GONE.
     */
    public void hidePanel() {
        if(!inflated){
            inflatePanel();
            selectTab(TAB_HIDDEN);
        }else {
            selectTab(TAB_HIDDEN);
        }
        shown = false;
    }

    @Override
    public void onClick(View v) {
        // Each icon and its text label share a case, so tapping either behaves the same. Scale
        // animations run only when the selected state actually changes. Choosing source sends 0
        // but keeps selectedLevel: pick level 3, tap source (0 is sent), tap full beauty, and 3 is
        // sent again.
        switch (v.getId()) {
            case R.id.iv_beauty_source:
            case R.id.tv_beauty_source:
                if(!beautySourceIcon.isSelected()){
                    animateSelection(beautySourceIcon, true);
                    beautySourceIcon.setSelected(true);
                }
                if(fullBeautyIcon.isSelected()){
                    animateSelection(fullBeautyIcon, false);
                    fullBeautyIcon.setSelected(false);
                }
                beautySourceText.setSelected(true);
                fullBeautyText.setSelected(false);

                fullBeautyLevelPanel.setVisibility(View.INVISIBLE);
                setBeautyLevel(0);
                break;
            case R.id.iv_full_beauty:
            case R.id.tv_full_beauty:
                if(beautySourceIcon.isSelected()){
                    animateSelection(beautySourceIcon, false);
                    beautySourceIcon.setSelected(false);
                }
                if(!fullBeautyIcon.isSelected()){
                    animateSelection(fullBeautyIcon, true);
                    fullBeautyIcon.setSelected(true);
                }
                beautySourceText.setSelected(false);
                fullBeautyText.setSelected(true);
                fullBeautyLevelPanel.setVisibility(View.VISIBLE);
                setBeautyLevel(selectedLevel);
                break;
            case R.id.iv_full_beauty_level_none:
                // Also stored in selectedLevel, so switching to full beauty later sends 0 again.
                selectedLevel=0;
                setBeautyLevel(selectedLevel);
                break;
            case R.id.tv_full_beauty_level_01:
                selectedLevel=1;
                setBeautyLevel(selectedLevel);
                break;
            case R.id.tv_full_beauty_level_02:
                selectedLevel=2;
                setBeautyLevel(selectedLevel);
                break;
            case R.id.tv_full_beauty_level_03:
                selectedLevel=3;
                setBeautyLevel(selectedLevel);
                break;
            case R.id.tv_face_beautify:
                selectTab(TAB_FACE_BEAUTIFY);
                break;
            case R.id.tv_camera_filter:
                selectTab(TAB_CAMERA_FILTER);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one marker is selected for whole levels 0 to 3; the float comparisons are exact, so
     * a value such as 1.5 selects none.
     */
    private void updateLevelSelection(float level) {
        levelNoneView.setSelected(level == 0);
        levelOneView.setSelected(level == 1);
        levelTwoView.setSelected(level == 2);
        levelThreeView.setSelected(level == 3);
    }

    /**
     * TAB_PANEL recurses into TAB_FACE_BEAUTIFY. The hide and show cases tolerate a null
     * layoutBeauty, but the two tab cases need the bound tab views.
     */
    private void selectTab(int selectTab) {
        switch (selectTab) {
            case TAB_HIDDEN:
                if(layoutBeauty != null) layoutBeauty.setVisibility(View.GONE);
                break;
            case TAB_PANEL:
                if(layoutBeauty != null) layoutBeauty.setVisibility(View.VISIBLE);
                selectTab(TAB_FACE_BEAUTIFY);
                break;
            case TAB_FACE_BEAUTIFY:
                faceBeautifyTab.setSelected(true);
                cameraFilterTab.setSelected(false);
                faceBeautifyPanel.setVisibility(View.VISIBLE);
                break;
            case TAB_CAMERA_FILTER:
                faceBeautifyTab.setSelected(false);
                cameraFilterTab.setSelected(true);
                // Uses GONE so the face-beautify panel gives its space to the camera-filter
                // content.
                faceBeautifyPanel.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Hides without inflating; before the first show layoutBeauty is null, so only the shown flag
     * changes.
     */
    public void dismissPanel() {
        shown = false;
        if(layoutBeauty != null) layoutBeauty.setVisibility(View.GONE);
    }

    /**
     * Updates the markers, notifies the listener, then persists the level so the next controller
     * built starts from it; it works on the parameter and leaves the beautyLevel field as loaded.
     */
    public void setBeautyLevel(float beautyLevel) {
        updateLevelSelection(beautyLevel);
        if(beautyLevel==0){
            levelNoneView.setSelected(true);
        }
        if (levelListener != null) {
            levelListener.onLevelChanged(beautyLevel);
        }
        ConfigPrefs.getInstance().setMbPlayBtLevel(beautyLevel);
    }

    /**
     * @param animationView scaleView ,when click it make it with animation scale show
     * @param strong        if strong true scale grows from 1 to 1.2, if strong false scale shrinks from 1.2 to 1
     */
    public void animateSelection(final View animationView, final boolean strong) {
        // Scales X and Y together over 250 ms, then sets the selected state to match strong when
        // the animation ends, in line with the immediate setSelected calls the callers make.
        float tempStart = 1.0f;
        float tempEnd = 1.2f;
        if (!strong) {
            tempStart = 1.2f;
            tempEnd = 1.0f;
        }
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(animationView, "scaleX", tempStart, tempEnd);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(animationView, "scaleY", tempStart, tempEnd);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(oa1).with(oa2);
        animSet.setDuration(250);
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (strong) {
                    animationView.setSelected(true);
                } else {
                    animationView.setSelected(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


}
