/*
 * bindItem fills one step row: a number taken from the position, the title, and the content with a
 * clamped colour span.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LogoutProcessBean;
import com.ixvavel.sixninexiu.common.recycler.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.common.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * The steps of closing an account: number, title and text, the text's range from start to end
 * in the highlight colour.
 */
public class LogoutProcessAdapter extends BaseRecyclerAdapter<LogoutProcessBean> {
    /**
     * Parsed once and shared by every row.
     */
    private static final int HIGHLIGHT = Color.parseColor("#FF638A");

    public LogoutProcessAdapter(List<LogoutProcessBean> items, Context context) {
        super(items, context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_logout_process;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, LogoutProcessBean item) {
        TextView step = holder.findView(R.id.tv_step);
        TextView title = holder.findView(R.id.tv_title);
        TextView content = holder.findView(R.id.tv_content);
        // Steps count from 1, and the number is passed as a string so it isn't read as a resource
        // id.
        step.setText(String.valueOf(position + 1));
        title.setText(item.getTitle());
        String text = item.getContent() == null ? "" : item.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Both ends are clamped to the text. With 10 characters, start -2 and end 15 give a span
        // from 0 to 10. Start 5 and end 3 fail the check below and give no span, so bad ranges
        // never reach setSpan.
        int start = Math.max(0, item.getStart());
        int end = Math.min(text.length(), item.getEnd());
        if (start < end) {
            // INCLUSIVE_EXCLUSIVE colours text inserted at the span's start but not text inserted
            // at its end.
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        content.setText(builder);
    }
}
