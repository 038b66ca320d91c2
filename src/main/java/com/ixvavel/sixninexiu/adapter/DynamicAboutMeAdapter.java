/*
 * Each notice row is filled through a Holder kept as the row view's tag, and every bind sets every
 * Holder view again, so a reused row keeps nothing from the notice it showed before. The text
 * comes from the notice's Dynamic and that dynamic's author AnchorInfo. firstPicture picks the
 * thumbnail, and openDynamic starts SubPageActivity hosting DynamicDetailFragment. The adapter
 * reads the list it was handed, so the owner's changes to that list show only after it calls
 * notifyDataSetChanged.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.Dynamic;
import com.ixvavel.sixninexiu.bean.DynamicAboutMeInfo;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.TimeFormatUtil;
import com.ixvavel.sixninexiu.fragment.DynamicDetailFragment;

import java.util.List;

/**
 * The interaction notices of the "about me" page: one row per dynamic that was commented on,
 * showing its author, text, time and first picture. A tap on the row opens the dynamic, a tap on
 * the head opens the author's page.
 *
 * <p>The list is kept as given, so the page's removals from it show after notifyDataSetChanged.
 */
public class DynamicAboutMeAdapter extends BaseAdapter {

    /**
     * Used to start both the detail page and the author's page. openDynamic does nothing while it
     * is null.
     */
    private final Activity activity;
    private final SmileyParser smileyParser;
    /**
     * May be null. getCount then returns 0, so the list never asks for a row.
     */
    private final List<DynamicAboutMeInfo> items;

    public DynamicAboutMeAdapter(Activity activity, SmileyParser smileyParser, List<DynamicAboutMeInfo> items) {
        this.activity = activity;
        this.smileyParser = smileyParser;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public DynamicAboutMeInfo getItem(int position) {
        // Reached only for positions below getCount, so a null list is never read here.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when earlier notices are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.ns_dynamic_praise_me_item, null);
            holder = new Holder(convertView);
            // The tag lets a reused row skip its findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Dynamic dynamic = getItem(position).getDynamicInfo();
        // A notice without its dynamic shows as an empty row that does nothing on a tap.
        final AnchorInfo author = dynamic == null ? null : dynamic.getInfo();
        // A missing author and a missing nickname both give an empty title, not the text "null".
        holder.title.setText(author == null || author.getNickname() == null ? "" : author.getNickname());
        // Every row gets the same fixed label, so the row's wording never depends on the notice.
        holder.operation.setText("评论了您的动态");
        // The comment block and info title are hidden on every bind, leaving only the dynamic's
        // own text under the label.
        holder.comment.setVisibility(View.GONE);
        holder.infoTitle.setVisibility(View.GONE);
        String content = dynamic == null || dynamic.getContent() == null ? "" : dynamic.getContent();
        // Without a parser the raw text is shown, with no smileys turned into images.
        holder.content.setText(smileyParser == null ? content : smileyParser.format(content));
        // An add time of zero or less leaves the time blank instead of formatting it.
        holder.time.setText(dynamic == null || dynamic.getAddtime() <= 0 ? "" : TimeFormatUtil.formatTime(dynamic.getAddtime()));
        ImageLoader.loadImage(parent.getContext(), author == null ? null : author.getHeadimage(), holder.userIcon);
        String picture = firstPicture(dynamic);
        // Visibility is set on every bind, so a reused row that showed a picture hides it when the
        // new dynamic has none. The image is loaded only when there is a URL.
        holder.picture.setVisibility(TextUtils.isEmpty(picture) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(picture)) {
            ImageLoader.loadImage(parent.getContext(), picture, holder.picture);
        }
        // The listener is replaced or cleared on every bind, so a reused row never opens the
        // dynamic it showed before.
        holder.body.setOnClickListener(dynamic == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDynamic(dynamic);
            }
        });
        holder.userIcon.setOnClickListener(author == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anchor flag is true only when getAnchor() returns 1; any other value opens
                // the page as a non-anchor.
                PersonalInforActivity.start(activity, author.getAnchor() == 1, author.getUid());
            }
        });
        return convertView;
    }

    /**
     * Returns the first photo's thumbnail URL, or null when the dynamic, its photo list or that
     * first entry is null, or the list is empty.
     */
    private static String firstPicture(Dynamic dynamic) {
        if (dynamic == null || dynamic.getPhoto() == null || dynamic.getPhoto().isEmpty()) {
            return null;
        }
        DynamicPhotoInfo photo = dynamic.getPhoto().get(0);
        return photo == null ? null : photo.getPhotothumburl();
    }

    private void openDynamic(Dynamic dynamic) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SubPageActivity.class);
        // A Class object is Serializable, so the fragment class can travel in the intent as an
        // extra.
        intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
        Bundle bundle = new Bundle();
        // DynamicDetailFragment reads the id and type from the intent extras.
        bundle.putLong("id", dynamic.getDynamicid());
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Looks up the row's views once per inflated row.
     */
    private static final class Holder {
        final ImageView userIcon;
        final View body;
        final TextView title;
        final TextView operation;
        final View comment;
        final TextView time;
        final ImageView picture;
        final TextView infoTitle;
        final TextView content;

        Holder(View view) {
            userIcon = view.findViewById(R.id.user_icon);
            body = view.findViewById(R.id.ll_comment_body);
            title = view.findViewById(R.id.tv_title);
            operation = view.findViewById(R.id.tv_operation);
            comment = view.findViewById(R.id.ll_comment);
            time = view.findViewById(R.id.tv_time);
            picture = view.findViewById(R.id.iv_info);
            infoTitle = view.findViewById(R.id.tv_info_title);
            content = view.findViewById(R.id.tv_content);
        }
    }
}
