/*
 * Binds each recommended anchor row with its hall poster image and a formatted user count. Every
 * row uses the single layout passed to the constructor.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.List;

public class EndRecommedAdapter extends BaseQuickAdapter<AdviseAnchorInfo, BaseViewHolder> {

    private List<AdviseAnchorInfo> items;
    private Context context;

    public EndRecommedAdapter(Context context, int layoutResId, @Nullable List<AdviseAnchorInfo> items) {
        super(layoutResId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdviseAnchorInfo item) {
        // The user count is concatenated with "" so that CommonUtils.formatWanCount receives a
        // String.
        NineShowApplication.loadImage(context,(ImageView) helper.getView(R.id.icon),item.getPhonehallposter());
        ((TextView)helper.getView(R.id.anchor_count)).setText(CommonUtils.formatWanCount(item.getUsercount()+""));
    }
}
