package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;

/**
 * The face (emoji) panel under a chat input: a grid of the common faces and a delete key, put in
 * place of its stub on first show. A tapped face goes into the input at the cursor as its face
 * text, shown as the face's icon.
 */
public class FaceInputHelper {

    private final Context context;
    private final EditText input;
    private ViewStub stub;
    private View panel;

    public FaceInputHelper(Context context, EditText input, ViewStub stub) {
        this.context = context;
        this.input = input;
        this.stub = stub;
    }

    public void show() {
        if (panel == null) {
            // The stub must still sit in a layout; after the first show it is null and only the
            // panel is used.
            if (stub == null || !(stub.getParent() instanceof ViewGroup)) {
                return;
            }
            ViewGroup parent = (ViewGroup) stub.getParent();
            int index = parent.indexOfChild(stub);
            ViewGroup.LayoutParams params = stub.getLayoutParams();
            // The panel takes the stub's index and layout params, so it lands where the stub was.
            parent.removeViewInLayout(stub);
            panel = createFaceGrid(context, input);
            // The stub's inflatedId if set, else its own id, so lookups by either find the panel.
            panel.setId(stub.getInflatedId() != View.NO_ID ? stub.getInflatedId() : stub.getId());
            parent.addView(panel, index, params);
            // Later shows only change visibility.
            stub = null;
        }
        panel.setVisibility(View.VISIBLE);
    }

    /** Returns whether a shown panel was hidden. */
    public boolean hide() {
        if (isShowing()) {
            panel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public boolean isShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    /** Back closes a shown panel; returns whether it did. */
    public boolean onBackPressed() {
        return hide();
    }

    /** A grid of the common faces and a delete key that types into the given input. */
    static GridView createFaceGrid(final Context context, final EditText input) {
        final int[] icons = ApiConstants.liveFaceIconsSecond;
        // Icons and names are paired by position; names must be at least as long as icons, or
        // tapping a face throws.
        final String[] names = SmileyParser.getInstance().getFaceNames();
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra last cell is the delete key.
                return icons.length + 1;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled ImageView is reused, and its size and image are set again.
                ImageView face = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                face.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        CommonUtils.dpToPx(context, 36)));
                face.setScaleType(ImageView.ScaleType.FIT_CENTER);
                face.setImageResource(position < icons.length ? icons[position] : R.drawable.live_face_del);
                return face;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= icons.length) {
                // Down then up, as a hardware delete key, so the input deletes as it would for a
                // key press.
                input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                return;
            }
            // getSelectionStart is -1 when the input has no cursor; 0 then puts the face at the
            // front.
            int start = Math.max(input.getSelectionStart(), 0);
            // Inserted at the selection start; a selected range is kept, not replaced.
            input.getText().insert(start, SmileyParser.getInstance().addSmileySpans(names[position]));
        });
        return grid;
    }
}
