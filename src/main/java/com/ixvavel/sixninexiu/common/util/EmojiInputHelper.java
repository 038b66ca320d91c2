/*
 * Lets an emoji grid edit one bound EditText. Tapping a cell inserts that smiley's text plus a
 * space as spans, and tapping the last cell deletes back over the emoji before the cursor.
 * getInstance hands out one shared instance, so bindInputField must be called with the current
 * field before the listener from createItemClickListener is used. Binding another field redirects
 * every listener already handed out.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixvavel.sixninexiu.adapter.EmojiGridAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;

public class EmojiInputHelper{

	private EditText inputField;

	private SmileyParser emojiManager;

	private String[] emojiNames;
	private static Context context;

	private static EmojiInputHelper instance;

	/**
	 * Every call replaces the stored context, even when the existing instance is returned.
	 */
	public static EmojiInputHelper getInstance(Context context1) {
		context = context1;
		if (instance == null) {
			synchronized(EmojiInputHelper.class){
				if (instance == null) {
					instance = new EmojiInputHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * With "a[x] " and the cursor at 5, '[' is at 1 and "] " ends at 5, which is not before the
	 * cursor, so "[x] " is removed, leaving "a". With "a[x] b" and the cursor at 6, that end is
	 * before the cursor, so only "b" goes. With no '[' or no "] " before the cursor, one character
	 * is deleted; a cursor at 0 deletes nothing.
	 */
	private void deleteLastEmoji() {
		int index = inputField.getSelectionStart();
		if (index > 0) {
			String content = inputField.getText().toString();

			if (TextUtils.isEmpty(content)) {
				return;
			}

			String temp = content.substring(0, index);

			int startEmoticon  = temp.lastIndexOf("[");

			int endEmoticon = temp.lastIndexOf("] ") + 2;

			// An end of 1 means lastIndexOf found no "] " and returned -1.
			if (startEmoticon != -1 && endEmoticon != 1) {
				if (endEmoticon < index) {
					inputField.getEditableText().delete(index - 1, index);
				} else {
					inputField.getEditableText().delete(startEmoticon, index);
				}
				return;
			} else {
				inputField.getEditableText().delete(temp.length() - 1, index);
				return;
			}
		}
	}

	/**
	 * The smiley text array fetched here is indexed by the adapter's item values, so binding must
	 * happen before any tap.
	 */
	public void bindInputField(EditText inputField) {
		this.inputField = inputField;
		this.emojiManager = SmileyParser.getInstance();
		this.emojiNames = emojiManager.getSmileyTexts();
	}

	public AdapterView.OnItemClickListener createItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Adapter adapter = parent.getAdapter();
				if (adapter instanceof EmojiGridAdapter) {
					EmojiGridAdapter emojiAdapter = (EmojiGridAdapter) adapter;
					// The grid's last cell acts as the delete key.
					if (position == emojiAdapter.getCount() - 1) {
						deleteLastEmoji();
					} else {
						int name = emojiAdapter.getItem(position);
						insertEmoji(name);
					}
				}
			}
		};
	}

	private void insertEmoji(int nameIndex) {
		Editable editable = inputField.getText();

		// The 150 limit counts the current text plus the smiley name but not the trailing space.
		// For example, 145 characters plus a 5-character name is allowed and leaves 151.
		if (editable.toString().length() + emojiNames[nameIndex].length() <= 150) {
			// When the smiley text ends in ']', the trailing space forms the "] " that
			// deleteLastEmoji searches for.
			editable.insert(inputField.getSelectionStart(), emojiManager.addSmileySpans(emojiNames[nameIndex] + " "));
		} else {
			ToastUtils.showToast(NineShowApplication.appContext, "剩余字数不足输入一个表情！");
		}
	}

	
}
