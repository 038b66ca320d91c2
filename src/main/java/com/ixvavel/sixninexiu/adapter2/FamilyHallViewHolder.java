/*
 * Fills one family-hall list row from a FamilyHallInfo entry. The constructor finds the row's
 * views once. bindData, called by the adapter with the list and a position, writes the text fields
 * and starts the cover image load through ImageLoader.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.RatioImageView;

import java.util.List;

public class FamilyHallViewHolder extends ClickViewHolder {
    private Context context;
    private RatioImageView coverImage;
    private TextView nameText;
    private TextView anchorText;
    private TextView patriarchNameText;
    private TextView onlineNumText;
    private TextView totalNumText;

    public FamilyHallViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.coverImage = itemView.findViewById(R.id.iv_cover);
        this.nameText = itemView.findViewById(R.id.tv_name);
        this.anchorText = itemView.findViewById(R.id.tv_anchor);
        this.patriarchNameText = itemView.findViewById(R.id.tv_patriarch_name);
        this.onlineNumText = itemView.findViewById(R.id.tv_online_num);
        this.totalNumText = itemView.findViewById(R.id.tv_total_num);
    }

    public void bindData(List<FamilyHallInfo> list, int position) {
        FamilyHallInfo familyHallInfo = list.get(position);

        // Empty or null fields become an empty string, so a reused row never keeps text from the
        // entry it showed before.
        nameText.setText(!TextUtils.isEmpty(familyHallInfo.getFname()) ? familyHallInfo.getFname() : "");
        anchorText.setText(!TextUtils.isEmpty(familyHallInfo.getFbadge()) ? familyHallInfo.getFbadge() : "");
        // The nickname gets the 族长： prefix only when it is present; otherwise the field is
        // cleared.
        patriarchNameText.setText(!TextUtils.isEmpty(familyHallInfo.getNickname()) ? String.format("族长：%s", familyHallInfo.getNickname()) : "");
        // The two counts sit side by side: anchornum 3 and membernum 20 read as "3" and "/20".
        onlineNumText.setText(String.valueOf(familyHallInfo.getAnchornum()));
        totalNumText.setText(String.format("/%s", familyHallInfo.getMembernum()));
        ImageLoader.loadImage(context, familyHallInfo.getFbackground(), coverImage);
    }
}
