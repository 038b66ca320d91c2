package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The face panel of the dynamic editor: the face grid in the given frame, shown instead of the
 * soft keyboard. faceAllowed tells whether the panel is up (the editor then lets back close it).
 */
public class FaceKeyboardHelper {

    public boolean faceAllowed;

    private final Activity activity;
    private final EditText input;
    private final FrameLayout faceFrame;

    public FaceKeyboardHelper(Activity activity, EditText input, FrameLayout faceFrame) {
        this.activity = activity;
        this.input = input;
        this.faceFrame = faceFrame;
    }

    public void showPanel() {
        // Without a frame nothing is shown, and faceAllowed keeps its value.
        if (faceFrame == null) {
            return;
        }
        // The grid is built on the first show only; later shows reuse the view already in the
        // frame.
        if (faceFrame.getChildCount() == 0) {
            faceFrame.addView(FaceInputHelper.createFaceGrid(activity, input));
        }
        // The keyboard goes down before the panel comes up, so the two never share the screen.
        CommonUtils.hideKeyboard(activity, input);
        faceFrame.setVisibility(View.VISIBLE);
        faceAllowed = true;
    }

    /** Returns whether a shown panel was hidden. */
    public boolean hidePanel() {
        if (faceFrame != null && faceFrame.getVisibility() == View.VISIBLE) {
            faceFrame.setVisibility(View.GONE);
            faceAllowed = false;
            return true;
        }
        return false;
    }
}
