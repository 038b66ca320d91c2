/*
 * Opens a conversation from a ChatInfo passed in the intent extras, both on first creation and on
 * onNewIntent. Three fixed conversation ids are forwarded to SubPageActivity with a specific
 * fragment class, and this activity then finishes. Every other id shows FriendChatFragment, using
 * the intent extras as its arguments. On back press, a one-to-one conversation that still has
 * unread messages is marked read through the Tencent IM SDK.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.fragment.ActivitiesFragment;
import com.ixvavel.sixninexiu.fragment.chat.DynamicNoticeFragment;
import com.ixvavel.sixninexiu.fragment.chat.FriendChatFragment;
import com.ixvavel.sixninexiu.fragment.chat.FriendRequestFragment;
import com.ixvavel.sixninexiu.im.ImManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import ui.statusbar.util.StatusBarUtils;

public class ConversationActivity extends BaseActivity {
    private Bundle bundle;
    private ChatInfo mChatInfo;

    @Override
    protected void setContentView() {
        setContentView(R.layout.tencent_conversation);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initByIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initByIntent(intent);
    }

    /**
     * Reads the ChatInfo and the base-chat flag, which defaults to true and is written back into
     * the bundle so the chat fragment always finds it there. The activity registers itself with
     * ImManager on every call, including calls from onNewIntent.
     */
    private void initByIntent(Intent intent) {
        bundle = intent.getExtras();
        mChatInfo = (ChatInfo) bundle.getSerializable(IntentKeys.Companion.getChatInfoKey());
        boolean mIsBaseChat = intent.getBooleanExtra(IntentKeys.Companion.getIsBaseChat(), true);
        bundle.putBoolean(IntentKeys.Companion.getIsBaseChat(), mIsBaseChat);
        StatusBarUtils.setColor(this,getResources().getColor(R.color.white));
        String id=mChatInfo.getId();
        ImManager.getInstance().pushActivity(this);
                if (TextUtils.equals("200000", id)) {
                    setTitle("好友请求");
                    Intent intent1 = new Intent(ConversationActivity.this, SubPageActivity.class);
                    intent1.putExtra("CLASSFRAMENT", FriendRequestFragment.class);
                    // A fresh bundle that shadows the field and carries only the ChatInfo, so the
                    // request screen receives none of the other extras.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(IntentKeys.Companion.getChatInfoKey(), mChatInfo);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    finish();
                } else if (TextUtils.equals("300000", id)) {
                    // A static field set before launch, so the ActivitiesFragment that
                    // SubPageActivity creates reads source type 1.
                    ActivitiesFragment.sourceType = 1;
                    Intent intent1 = new Intent(ConversationActivity.this, SubPageActivity.class);
                    intent1.putExtra("CLASSFRAMENT", ActivitiesFragment.class);
                    startActivity(intent1);
                    finish();
                } else if (TextUtils.equals("500000", id)) {
                    Intent intent1 = new Intent(ConversationActivity.this, SubPageActivity.class);
                    intent1.putExtra("CLASSFRAMENT", DynamicNoticeFragment.class);
                    startActivity(intent1);
                    finish();
                } else {
                    enterFragment();
                }
    }

    /**
     * 进入私聊聊天界面
     */
    private void enterFragment() {
            // replace rather than add, so a later intent swaps out any chat fragment already in
            // the container.
            Fragment chatFragment = new FriendChatFragment();
            chatFragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.tencent_content, chatFragment);
            transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super handles the back press first; the read-marking below only needs mChatInfo, so it
        // still runs afterwards.
        super.onBackPressed();
        if(mChatInfo!=null){
            // Only a C2C conversation with an unread count above zero is marked read, and both the
            // error and success callbacks ignore the outcome.
            if(TIMManager.getInstance().getConversation(TIMConversationType.C2C, mChatInfo.getId()).getUnreadMessageNum()>0){
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, mChatInfo.getId()).setReadMessage(null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }
                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
