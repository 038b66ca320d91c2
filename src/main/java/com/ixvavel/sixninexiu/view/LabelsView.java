/*
 * Each setLabels call clears the old views and both lists, then builds one TextView per item.
 * labelViews and labelData stay index-aligned with the views' order. Clicks read the item back
 * from labelData by the index captured when the label was built. setSelects walks labelViews to
 * set each view's selected state.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of labels as wrapping text chips. The text of each label comes from a
 * {@link LabelTextProvider} (or the string itself); selected labels show selected, and a tap on
 * a label goes to the {@link OnLabelClickListener} with the label's data.
 */
public class LabelsView extends FlowTagLayout {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private final List<TextView> labelViews = new ArrayList<>();
    /**
     * Parallel to labelViews: the same index holds a label view and the item it was built from.
     */
    private final List<Object> labelData = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<String> labels) {
        // The string itself is the label text.
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelViews.clear();
        labelData.clear();
        // Null leaves the view empty; an empty list does the same through the loop.
        if (labels == null) {
            return;
        }
        // 8 dp in pixels, used as side padding, twice the top and bottom padding, and the right
        // and bottom gap between chips. At density 2: 16 px sides, 8 px top and bottom.
        int padding = (int) (getResources().getDisplayMetrics().density * 8);
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding, padding / 2, padding, padding / 2);
            // The provider also gets the view, so it can style the label while supplying its text.
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLabelClickListener != null) {
                        // Reads the item for the captured position from labelData at click time,
                        // so it returns what the current build stored at that index.
                        onLabelClickListener.onLabelClick(label, labelData.get(position), position);
                    }
                }
            });
            labelViews.add(label);
            labelData.add(labels.get(i));
            // The cast expects FlowTagLayout's default layout params to be MarginLayoutParams.
            MarginLayoutParams params = (MarginLayoutParams) generateDefaultLayoutParams();
            params.setMargins(0, 0, padding, padding);
            addView(label, params);
        }
    }

    /**
     * Marks the labels at these positions selected, and the others not.
     */
    public void setSelects(List<Integer> positions) {
        for (int i = 0; i < labelViews.size(); i++) {
            // Null clears every selection; positions with no label have no effect.
            labelViews.get(i).setSelected(positions != null && positions.contains(i));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }
}
