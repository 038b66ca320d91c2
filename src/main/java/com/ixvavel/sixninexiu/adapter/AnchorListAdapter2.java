/*
 * Fills a ListView with anchor cards from a list of AnchorInfo, reusing row views through an
 * AnchorViewHolder kept in each view's tag. Each row gets a square cover as wide as the screen's
 * short side, an avatar, name, province, optional title, a styled online count and a recommend
 * badge. Cover and avatar loads are skipped when the image view's tag already holds the same URL,
 * so scrolling over recycled rows does not reload unchanged images. The list is held by reference,
 * so count and items follow whatever the caller's list holds at call time.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.List;

/**
 * 主播列表适配器
 */
public class AnchorListAdapter2 extends BaseAdapter {

	private Context context;
	private List<AnchorInfo> anchors;

	public AnchorListAdapter2(Context context, List<AnchorInfo> anchors) {
		this.context = context;
		this.anchors = anchors;
	}

	@Override
	public int getCount() {
		return anchors.size();
	}

	@Override
	public Object getItem(int position) {
		return anchors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnchorInfo anchor = anchors.get(position);
		AnchorViewHolder holder;
		// A non-null convertView was inflated by this method earlier, so its tag is always an
		// AnchorViewHolder.
		if (convertView != null) {
			holder = (AnchorViewHolder) convertView.getTag();
		} else {
			holder = new AnchorViewHolder();
			convertView = View.inflate(context, R.layout.mb_item_anchorlist, null);

			holder.header = (CircleImageFrameView) convertView.findViewById(R.id.iv_player_header);
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_player_cover);
			holder.recommendTag = (ImageView) convertView.findViewById(R.id.recommend_anthor_Tag);
			holder.nameText = (TextView) convertView.findViewById(R.id.iv_player_name);
			holder.locationText = (TextView) convertView.findViewById(R.id.iv_player_location);
			holder.viewerCountText = (TextView) convertView.findViewById(R.id.iv_player_viewer_count);
			holder.contentDescText = (TextView) convertView.findViewById(R.id.tv_player_content_desc);
			convertView.setTag(holder);
		}
		// Width and height are both set to the screen's short side, giving a square cover that
		// fills the row.
		ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
		layoutParams.width = NineShowApplication.getScreenShortSide(context);
		layoutParams.height = layoutParams.width;
		holder.cover.setLayoutParams(layoutParams);
		// The mobile live image is preferred; the hall poster is used only when that URL is empty.
		if (TextUtils.isEmpty(anchor.getMobileliveimg())) {
			// The URL stored in the view's tag marks what is already shown; a recycled row showing
			// another anchor has a different tag and reloads.
			if (holder.cover.getTag() == null || !holder.cover.getTag().equals(anchor.getPhonehallposter())) {
				NineShowApplication.loadImage(context, holder.cover, anchor.getPhonehallposter());
				holder.cover.setTag(anchor.getPhonehallposter());
			}
		} else {
			if (holder.cover.getTag() == null || !holder.cover.getTag().equals(anchor.getMobileliveimg())) {
				NineShowApplication.loadImage(context, holder.cover, anchor.getMobileliveimg());
				holder.cover.setTag(anchor.getMobileliveimg());
			}
		}

		// Same tag check as the cover, keyed on the 120-pixel head image URL.
		if (holder.header.getTag() == null || !holder.header.getTag().equals(anchor.getHeadimage120())) {
			ImageLoader.loadAvatar(context, anchor.getHeadimage120(), holder.header);
			holder.header.setTag(anchor.getHeadimage120());
		}
		holder.nameText.setText(anchor.getNickname());
		// An empty title hides the text view entirely, so the row collapses instead of leaving a
		// blank line.
		if (TextUtils.isEmpty(anchor.getMobilelivetitle())) {
			holder.contentDescText.setVisibility(View.GONE);
		} else {
			holder.contentDescText.setVisibility(View.VISIBLE);
			holder.contentDescText.setText(anchor.getMobilelivetitle());
		}
		holder.locationText.setText(anchor.getProvince());
		// Only the count part gets the color and 16dp size: for usercount "1234" the text is
		// "1234在线" and both spans cover indices 0 to 4, leaving the suffix in the default style.
		SpannableStringBuilder viewerSb = new SpannableStringBuilder(anchor.getUsercount() + "在线");
		viewerSb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_selece_textcolor)), 0,
				anchor.getUsercount().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		viewerSb.setSpan(new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 16.0F)), 0, anchor.getUsercount().length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.viewerCountText.setText(viewerSb);

		// Status 0 hides the badge and 1 shows it; any other value leaves the visibility the
		// recycled row already had.
		if (anchor.getStatus() == 0) {
			holder.recommendTag.setVisibility(View.GONE);
		} else if (anchor.getStatus() == 1) {
			holder.recommendTag.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class AnchorViewHolder {
		CircleImageFrameView header;
		ImageView cover;
		ImageView recommendTag;
		TextView nameText;
		TextView locationText;
		TextView contentDescText;
		TextView viewerCountText;
	}

}
