// Stand-in for the photo picker library (com.selector.picture): a small working replacement.
// The picker is the system's image chooser, run by PickerActivity, which hands the chosen image
// back under the library's result key "keyOfEasyPhotosResult".
package com.selector.picture;

import android.app.Activity;
import android.content.Intent;

import com.selector.picture.engine.ImageEngine;
import com.selector.picture.ui.PickerActivity;

public class PictureSelector {
    private final Activity activity;
    private int count = 1;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity, boolean showCamera, ImageEngine engine) {
        return new PictureSelector(activity);
    }

    public PictureSelector setFileProviderAuthority(String authority) {
        return this;
    }

    public PictureSelector setCount(int count) {
        this.count = count;
        return this;
    }

    /** Asks for the picked photo to be cropped; the system chooser doesn't crop. */
    public PictureSelector setCrop(boolean crop) {
        return this;
    }

    public PictureSelector setCameraLocation(int location) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }
}
