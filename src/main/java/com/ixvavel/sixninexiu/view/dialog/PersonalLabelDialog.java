/*
 * initView builds one check box per config item for the label and interest groups, then wires the
 * two buttons. Each tick adds or removes a label in its own list and refreshes a count text that
 * sums both lists. Entries are matched by id or name rather than object identity, so lists built
 * elsewhere still show their ticks.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GetPersonConfigResultInfo;
import com.ixvavel.sixninexiu.bean.LabelBean;

import java.util.List;

/**
 * 个人标签: picks personal labels and interests from the profile configuration (its second and
 * third groups; the first is the job list). The two lists passed in hold the selection and are
 * changed in place; confirm reports type 2, cancel type 1.
 */
public class PersonalLabelDialog extends BaseDialog implements View.OnClickListener {
    /** At most this many labels and interests together. */
    private static final int MAX_SELECTED = 10;

    private final GetPersonConfigResultInfo labelInfo;
    private final List<LabelBean> selectedLabels;
    private final List<LabelBean> selectedInterests;

    private PersonalLabelDialog(@NonNull Context context, GetPersonConfigResultInfo labelInfo,
                                List<LabelBean> selectedLabels, List<LabelBean> selectedInterests) {
        super(context);
        this.labelInfo = labelInfo;
        this.selectedLabels = selectedLabels;
        this.selectedInterests = selectedInterests;
    }

    public static PersonalLabelDialog create(Context context, GetPersonConfigResultInfo labelInfo,
                                             List<LabelBean> selectedLabels, List<LabelBean> selectedInterests) {
        PersonalLabelDialog dialog = new PersonalLabelDialog(context, labelInfo, selectedLabels, selectedInterests);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_personal_label;
    }

    @Override
    protected void initView() {
        super.initView();
        fillGroup((LinearLayout) findViewById(R.id.ll_label_container), 1, selectedLabels);
        fillGroup((LinearLayout) findViewById(R.id.ll_interest_container), 2, selectedInterests);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void fillGroup(LinearLayout container, int group, final List<LabelBean> selected) {
        // Any missing piece (the container, the list, the config, or the group itself) leaves that
        // section empty instead of failing; config data holding only two groups fills labels but
        // not interests.
        if (container == null || selected == null || labelInfo == null || labelInfo.getData() == null
                || labelInfo.getData().size() <= group || labelInfo.getData().get(group).getList() == null) {
            return;
        }
        Gson gson = new Gson();
        for (Object item : labelInfo.getData().get(group).getList()) {
            // Items that are not already LabelBean are turned into one by serialising them to JSON
            // and parsing that back as LabelBean.
            final LabelBean label = item instanceof LabelBean ? (LabelBean) item
                    : gson.fromJson(gson.toJson(item), LabelBean.class);
            if (label == null) {
                continue;
            }
            final CheckBox box = new CheckBox(getContext());
            box.setText(label.getName());
            // Pre-ticks every box whose label is already in the selection.
            box.setChecked(indexOf(selected, label) >= 0);
            box.setOnClickListener(v -> {
                // The index is taken before any change, so an untick removes the exact matching
                // entry.
                int index = indexOf(selected, label);
                if (box.isChecked()) {
                    // Both lists count toward the cap: with 6 labels and 4 interests, a fifth
                    // interest is refused and its box is unticked again.
                    if (selectedLabels.size() + selectedInterests.size() >= MAX_SELECTED) {
                        box.setChecked(false);
                        return;
                    }
                    // Avoids a duplicate entry when the label is already in the list.
                    if (index < 0) {
                        selected.add(label);
                    }
                } else if (index >= 0) {
                    selected.remove(index);
                }
                updateCount();
            });
            container.addView(box);
        }
        // Sets the count when each group is built, so the text is right on opening before any box
        // is tapped.
        updateCount();
    }

    private static int indexOf(List<LabelBean> list, LabelBean label) {
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getId();
            // Entries with an id match on id only; entries without one match on an equal non-null
            // name, so a stored entry with no id and the name "Music" matches any label named
            // Music.
            if (id != null ? id.equals(label.getId()) : list.get(i).getName() != null && list.get(i).getName().equals(label.getName())) {
                return i;
            }
        }
        return -1;
    }

    private void updateCount() {
        TextView count = (TextView) findViewById(R.id.tv_label_count);
        // The count view may be absent from the layout, and both lists must exist because the text
        // sums them.
        if (count != null && selectedLabels != null && selectedInterests != null) {
            count.setText((selectedLabels.size() + selectedInterests.size()) + "/" + MAX_SELECTED);
        }
    }

    @Override
    public void onClick(View v) {
        // Every view wired to this listener closes the dialog, and any id other than confirm
        // reports type 1. The lists already hold the ticks made before the tap, whichever button
        // it was.
        dismiss();
        if (onClickCallback != null) {
            onClickCallback.onClickType(v.getId() == R.id.tv_confirm ? 2 : 1);
        }
    }
}
