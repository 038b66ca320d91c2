// Stand-in for the photo picker library: the picker panel embedded in a page. Picking goes
// through the system chooser (PickerActivity); the picked photos are kept in
// SelectionResult.photos and the listener is told after each change.
package com.selector.picture.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selector.picture.entity.Photo;
import com.selector.picture.result.SelectionResult;

import java.util.ArrayList;

/**
 * SelectionResult.photos is static and shared. newInstance clears it, and openCamera asks
 * PickerActivity only for the room left under nine. onActivityResult appends up to that cap, drops
 * any extra, and then tells the listener.
 */
public class PhotoPickerFragment extends Fragment {
    private static final int REQUEST_PICK = 0x5e1;
    private static final int MAX_COUNT = 9;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onClick();
    }

    public static PhotoPickerFragment newInstance() {
        SelectionResult.photos.clear();
        return new PhotoPickerFragment();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("选择图片");
        view.setPadding(32, 32, 32, 32);
        view.setOnClickListener(v -> openCamera());
        return view;
    }

    /** Opens the chooser for more photos, up to nine in all. */
    public void openCamera() {
        Intent intent = new Intent(getActivity(), PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_COUNT, MAX_COUNT - SelectionResult.photos.size());
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != android.app.Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Photo> picked = data.getParcelableArrayListExtra(PickerActivity.RESULT_KEY);
        if (picked != null) {
            for (Photo photo : picked) {
                if (SelectionResult.photos.size() < MAX_COUNT) {
                    SelectionResult.photos.add(photo);
                }
            }
            if (listener != null) {
                listener.onClick();
            }
        }
    }

    public void removePhoto(Photo photo) {
        SelectionResult.photos.remove(photo);
    }
}
