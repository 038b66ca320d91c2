// Stand-in for the photo picker library: runs the system image chooser and returns the chosen
// images as Photo entries under "keyOfEasyPhotosResult".
package com.selector.picture.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selector.picture.entity.Photo;

import java.util.ArrayList;

/**
 * The chooser starts only on a fresh create, not on a restore. onActivityResult caps clip items at
 * the requested count and sends RESULT_OK only with at least one Photo.
 */
public class PickerActivity extends Activity {
    public static final String EXTRA_COUNT = "count";
    public static final String RESULT_KEY = "keyOfEasyPhotosResult";
    private static final int REQUEST_CHOOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent choose = new Intent(Intent.ACTION_GET_CONTENT);
            choose.setType("image/*");
            choose.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_COUNT, 1) > 1);
            try {
                startActivityForResult(choose, REQUEST_CHOOSE);
            } catch (RuntimeException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Photo> photos = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int max = getIntent().getIntExtra(EXTRA_COUNT, 1);
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount() && photos.size() < max; i++) {
                    photos.add(new Photo(data.getClipData().getItemAt(i).getUri().toString()));
                }
            } else if (data.getData() != null) {
                Uri uri = data.getData();
                photos.add(new Photo(uri.toString()));
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_KEY, photos));
        }
        finish();
    }
}
