/*
 * Binds each PermissionInfo to a row that shows its description, whether the permission is
 * granted, and a tappable rules link. The grant state is queried from PermissionRepository on
 * every bind, so rebinding a row reflects the current state. The link is a ClickableSpan that
 * opens AdvertiseActivity with the item's URL.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.PermissionInfo;
import com.ixvavel.sixninexiu.common.s.PermissionRepository;
import com.ixvavel.sixninexiu.common.recycler.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.common.recycler.RecyclerViewHolder;

import java.util.List;

public class PermissionSettingAdapter extends BaseRecyclerAdapter<PermissionInfo> {

    public PermissionSettingAdapter(List<PermissionInfo> datas, Context context) {
        super(datas, context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_permission_setting;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position,
                            PermissionInfo item) {
        TextView permission_desc = (TextView) holder.findView(R.id.tv_permission_desc);
        TextView permission_state = (TextView) holder.findView(R.id.tv_permission_state);
        TextView tv_look_rules = (TextView) holder.findView(R.id.tv_look_rules); //查看规则
        permission_desc.setText(item.getDesc());
        // Queried at bind time rather than stored in the item, so the label follows the
        // permission's current state whenever the row is rebound.
        boolean check = PermissionRepository.getInstance().hasPermission(context, item.getPermission());
        permission_state.setText(check ? "已开启" : "去设置");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("查看详细").append(item.getName()).append("使用规则");
        // The span starts at index 4, right after the four-character prefix 查看详细, and runs to the
        // end; for the name 相机 the text is 查看详细相机使用规则 and the span covers 4 to 10.
        ssb.setSpan(new PrivacyPolicySpan(item.getUrl()), 4, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span is
        // drawn but does not react.
        tv_look_rules.setMovementMethod(LinkMovementMethod.getInstance());
        tv_look_rules.setText(ssb);
    }

    /**
     * 隐私政策点击事件
     */
    private class PrivacyPolicySpan extends ClickableSpan {
        private String url;

        public PrivacyPolicySpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Starts the activity from the adapter's context, passing the link url, noShare as
            // true and a fixed title as extras.
            Intent intent = new Intent(context, AdvertiseActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("noShare", true);
            intent.putExtra("title", "隐私政策");
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the default link styling from super, then overrides the color and removes the
            // underline.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FF638A"));
            ds.setUnderlineText(false);
        }
    }

}
