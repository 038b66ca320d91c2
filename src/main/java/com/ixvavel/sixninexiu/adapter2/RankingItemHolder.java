package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.AnchorBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

/**
 * A row of the discovery ranking below the top three: place, avatar, name and the score that the
 * ranking mode shows (2: PK wins, 3: charm, else none), as the top three of RankViewHolder do. A
 * tap opens the anchor's room when live, else the profile; mode 1 rows don't open.
 */
public class RankingItemHolder extends ClickViewHolder {
    private final Context context;
    private final TextView numText;
    private final ImageView headImage;
    private final ImageView liveImage;
    private final TextView nameText;
    private final TextView valueText;

    public RankingItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        numText = itemView.findViewById(R.id.tv_num);
        headImage = itemView.findViewById(R.id.iv_head);
        liveImage = itemView.findViewById(R.id.iv_live);
        nameText = itemView.findViewById(R.id.tv_name);
        valueText = itemView.findViewById(R.id.tv_value);
    }

    /**
     * position is the list index; the top three are in the header, so the place is position + 4.
     */
    public void bindItem(List<AnchorBean> list, final int mode, int position) {
        final AnchorBean anchor = list.get(position);
        numText.setText(String.valueOf(position + 4));
        // A null or empty nickname shows as empty text, so a recycled row never keeps the previous
        // name.
        nameText.setText(TextUtils.isEmpty(anchor.getNickname()) ? "" : anchor.getNickname());
        String value = TextUtils.isEmpty(anchor.getValue()) ? "" : anchor.getValue();
        // Only modes 2 and 3 show a score. The text is still set in every mode, and every mode but
        // 2 gets the charm format.
        valueText.setVisibility(mode == 2 || mode == 3 ? View.VISIBLE : View.GONE);
        // Value "12" gives "胜利：12场" in mode 2 and "魅力值：12" in mode 3.
        valueText.setText(mode == 2 ? String.format("胜利：%s场", value) : String.format("魅力值：%s", value));
        ImageLoader.loadAvatar(context, anchor.getHeadimage120(), headImage);
        // Only a status of exactly "1" counts as live; null or any other value opens the profile
        // instead.
        final boolean live = TextUtils.equals(anchor.getStatus(), "1");
        liveImage.setVisibility(live ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind so that it holds this row's anchor, mode and live
        // flag, not those of an earlier row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1 || CommonUtils.isShortInterval()) {
                    return;
                }
                if (live) {
                    // The row holds an AnchorBean, so a new AnchorInfo is built carrying only the
                    // rid and status 1 (live) for entering the room.
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRid(anchor.getRid());
                    anchorInfo.setStatus(1);
                    CommonUtils.enterRoom(context, anchorInfo);
                } else {
                    PersonalInforActivity.start(context, true, anchor.getUid());
                }
            }
        });
    }
}
