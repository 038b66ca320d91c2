/*
 * Turns a list of CommentData into list rows, inflating each row once and reusing it through a
 * ViewHolder kept in the view's tag. getView loads the avatar and, when getRoleType is nonzero,
 * adds a role icon after the nickname. It then fills the content and time according to the type
 * given at construction. For type 1, bindContent builds reply text from a string resource and uses
 * applyManageSpan to remove the target role tag or cover it with an icon. It then colours the
 * prefix before SmileyParser parses the whole text.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.TimeFormatUtil;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;

import java.util.List;

public class CommentAdapter2 extends BaseAdapter {
	private List<CommentData> comments;
	private String manageLevelTag = "[managelevel]";
	private String toManageLevelTag = "[tomanagelevel]";
	/**
	 * Cached tag length; applyManageSpan uses it to find where the tag ends.
	 */
	private int toManageLevelTagLength = toManageLevelTag.length();
	/**
	 * 0 shows plain content with the time parsed from addtime, 1 builds reply text and formats
	 * curtime; any other value leaves the content and time views unchanged.
	 */
	private int type = 0;
	 private Context context;
	 private SmileyParser formatter;
	 

	 public CommentAdapter2(Context context, List<CommentData> comments,SmileyParser formatter,int type) {
	 	this.formatter = formatter;
	 	this.context = context;
	 	this.comments = comments;
	 	this.type = type;
	 }

	 private void bindContent(CommentData comment, TextView contentView) {
	 	SpannableStringBuilder formatContent;
	 	// A touid of 0 means there is no reply target, so the content is shown without a prefix.
	 	if (comment.getTouid() == 0) {
	 		formatContent = new SpannableStringBuilder(comment.getContent());
	 	} else {
	 		String plainSource = context.getString(R.string.dynamic_comment_03, comment.getTonickname(), comment.getContent());
	 		formatContent = new SpannableStringBuilder(plainSource);
	 		// The returned index ends the coloured range, which starts at offset 2; for example, a
	 		// tag at 10 with target role 0 is deleted and 2..10 is coloured, while a nonzero role
	 		// returns 10+15+2 = 27.
	 		int start = applyManageSpan(plainSource, comment, formatContent);
	 		formatContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_selece_textcolor)), 2, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	 	}
	 	contentView.setText(formatter.parse(formatContent));
	 }
	 
	/**
	 * Any nonzero toguardgid gives 1, even for an owner; an owner with no guard id gives 2, and
	 * everything else gives 0.
	 */
	private int getToRoleType(CommentData comment) {
		if (comment.getToguardgid()== 0&&comment.getToisowner() != 1){
			return 0;
		}else if (comment.getToguardgid()!= 0){
			return 1;
		}else {
			if (comment.getToisowner() == 1){
				return 2;
			}else {			
				return 0;
			}
		}
	}

	 @Override
	 public int getCount() {
	 	if (comments != null) {
	 		return comments.size();
	 	} else {
	 		return 0;
	 	}
	 }

	 @Override
	 public long getItemId(int position) {

	 	return position;
	 }

	 class ViewHolder {
	 	ImageView avatar;
	 	TextView nameView, contentView, timeView;
	 	View divider;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	 	ViewHolder holder;
	 	// Inflating and looking up views happens only for new rows; recycled rows get their holder
	 	// back from the tag.
	 	if (convertView == null) {
	 		holder = new ViewHolder();
	 		convertView = View.inflate(context, R.layout.anchor_dynamic_love_list_item, null);
	 		holder.avatar = (ImageView) convertView.findViewById(R.id.iv_header);
	 		holder.nameView = (TextView) convertView.findViewById(R.id.send_name);
	 		holder.contentView = (TextView) convertView.findViewById(R.id.send_content);
	 		holder.timeView = (TextView) convertView.findViewById(R.id.receive_time);
	 		holder.divider = convertView.findViewById(R.id.line);
	 		convertView.setTag(holder);
	 	} else {
	 		holder = (ViewHolder) convertView.getTag();
	 	}
	 	CommentData data = comments.get(position);
	 	ImageLoader.loadAvatar(context, data.getHeadimage(), holder.avatar);
	 	
	 	
	 	int role = getRoleType(data);
	 	if (role == 0) {
	 		holder.nameView.setText(data.getNickname());
	 	} else {
	 		// The icon span covers the last of the three appended spaces; for the nickname "abc"
	 		// the text has length 6 and the span covers 5..6.
	 		SpannableStringBuilder nameBuilder =  new SpannableStringBuilder(data.getNickname() + "   ");
	        int widthDp = CommonUtils.getManagerLevelIcon(getRoleType(data));
	        nameBuilder.setSpan(new BitmapImageSpan(context, widthDp, 0), data.getNickname().length() + 2, data.getNickname().length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        holder.nameView.setText(nameBuilder);
	        
	 	}
	 	
	 	//根据type 来区分内容和时间的显示方式
	 	if (type == 0) {
	 		// Null or empty content falls back to the fixed text.
	 		if (!TextUtils.isEmpty(data.getContent())) {
	 			holder.contentView.setText(data.getContent());
	 			
	 		}else{
	 			holder.contentView.setText("喜欢了这条动态");
	 		}
	 		// Long.parseLong throws NumberFormatException if addtime is null or not numeric.
	 		holder.timeView.setText(TimeFormatUtil.formatTime(Long.parseLong(data.getAddtime())));
	 		
	 	} else if (type == 1) {
	 		bindContent(data, holder.contentView);
	 		holder.timeView.setText(data.getAddtime() + "");
	 		holder.timeView.setText(TimeFormatUtil.formatTime(data.getCurtime()));
	 		
	 	}
	 	// The divider is shown only on the last row, and is set to GONE on every other row so that
	 	// recycled rows are reset.
	 	if (comments != null && position == comments.size() - 1) {
	 		holder.divider.setVisibility(View.VISIBLE);
	 	} else {
	 		holder.divider.setVisibility(View.GONE);
	 	}
	 	return convertView;
	 }

	 @Override
	 public CommentData getItem(int position) {
	 	return comments.get(position);
	 }

    public int applyManageSpan(String plainSource, CommentData comment, SpannableStringBuilder formatContent ) {
        // The template must contain the tag, because indexOf returns -1 otherwise and the later
        // replace or setSpan would fail.
        int start = plainSource.indexOf(toManageLevelTag);
        int end = start + toManageLevelTagLength;
        if (getToRoleType(comment) == 0) {
            formatContent.replace(start, end, "");
            return start;
        } else {
            int widthDp = CommonUtils.getManagerLevelIcon(getToRoleType(comment));
            formatContent.setSpan(new BitmapImageSpan(context, widthDp, 0), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The colour range runs two characters past the icon.
            end = end + 2;
        }
        return end;
	 		
	 	}

	 /**
	  * This applies the same precedence as getToRoleType to the sender's own guard and owner
	  * fields.
	  */
	 private int getRoleType(CommentData comment) {
	 	if (comment.getGuardgid()== 0&&comment.getIsowner() != 1){
	 		return 0;
	 	}else if (comment.getGuardgid()!= 0){
	 		return 1;
	 	}else {
	 		if (comment.getIsowner() == 1){
	 			return 2;
	 		}else {			
	 			return 0;
	 		}
	 	}
	 }
	}
