/*
 * Builds the hall's tab list from the hall_tags string array. Each getTags call then edits that
 * same list in place: the tabs at indexes 2 and 4 get a marker suffix when the message-tab tip
 * flag is set, index 1 takes the supplied name, and the tab labelled 电台 is removed when
 * AppConstants.pending is 0. getTagNames returns the labels from index 2 onward.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.HallTag;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class HallTagManager {

	private Context context;
	
	public List<HallTag> tags = null;
	
	/**
	 * 设置标签导航栏第二标签名称
	 * 
	 * @Title: setSecondTagName
	 * @param name
	 */
	private void setSecondTagName(String name) {
		if (!TextUtils.isEmpty(name)) {
			
			// Renaming needs more than three tags; a list of exactly three is left unchanged.
			if (tags != null && tags.size() > 3) {
				tags.get(1).tagName = name;
			}
		}
	}
	public HallTagManager(Context context) {
		this.context = context;
		loadTags();
	}

	/**
	 * Appends to tags without clearing it first. Each tagId equals the tag's position in the
	 * resource array and does not shift when a tag is removed later.
	 */
	public void loadTags() {
		if (tags == null) {
			tags = new ArrayList<HallTag>();
		}
		
		String[] tips = context.getResources().getStringArray(R.array.hall_tags);
		for ( int i = 0 ; i < tips.length ; i++) {
			HallTag tag = new HallTag();
			tag.tagName = tips[i];
			tag.tagId = i;
			tags.add(tag);
		}
	}

	public List<HallTag> getTags(String markifeName) {
		localizeTagLabels();
		setSecondTagName(markifeName);
		removeRadioTag();
		return tags;
	}

	// 显示pk和新人的红点提示
	private void localizeTagLabels() {
        if (tags != null) {
        	// Indexes 2 and 4 are used directly, so the list needs at least five tags.
        	if (ConfigPrefs.getInstance().isMsgTabTips()) {
        		tags.get(2).tagName = "pk&\u2022";
        		tags.get(4).tagName = "新人&\u2022";
        	} else {
        		tags.get(2).tagName = "pk";
        		tags.get(4).tagName = "新人";
        	}
        }
	}

	/**
	 * @Description: 删除电台标签
	 */
	private void removeRadioTag() {
		if (tags != null && AppConstants.pending == 0) {
			int index = -1;
			for (int i = 0; i < tags.size(); i++) {
				if (TextUtils.equals(tags.get(i).tagName, "电台")) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				tags.remove(index);
			}
		}
	}

	/**
	 * 获取菜单标签名
	 * 
	 * @Title: getTagNames
	 * @param markifeName
	 */
	public String[] getTagNames(String markifeName) {
		List<HallTag> tagObjs = getTags(markifeName);
		// 去掉前两个标签
		tagObjs = tagObjs.subList(2, tagObjs.size());
		if (tagObjs != null) {
			String[] tagnames = new String[tagObjs.size()];
			for (int i = 0; i < tagObjs.size(); i++) {
				tagnames[i] = tagObjs.get(i).tagName;
			}
			return tagnames;
		}
		return null;
	}
}
