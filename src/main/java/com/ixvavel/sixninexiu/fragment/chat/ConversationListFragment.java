/*
 * Shows the chat SDK's conversation list inside a fragment, either with a top bar and title (page
 * type 1) or without them. The view is inflated once, and only if the SDK is already initialised.
 * onViewCreated then sets it up once: it styles the list and adds tap and long-press handlers. A
 * tap either broadcasts the chat info (type 1) or starts ConversationActivity. A long press opens
 * a popup to pin or delete the conversation, placed below or above the row depending on the space
 * left. Broadcasts received through onReceive redraw the list, reset it on logout, clear one
 * friend's messages, or rebuild it after a system-message refresh.
 */
package com.ixvavel.sixninexiu.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.appunion.R;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.constants.IntentKeys;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.fragment.BaseFragment;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.component.dialog.CurrencyDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListFragment extends BaseFragment {

    private static final String TAG = ConversationListFragment.class.getSimpleName();
    /**
     * Rebuilt on every long press by showPopupMenu; the long-click listener shows it right after
     * that call, so that call must come first.
     */
    private PopupWindow popupWindow;
    /**
     * Cached across view recreations; stays null if the SDK was not initialised when
     * createContentView first ran.
     */
    private View pageView;
    private boolean needsInit = true;
    private C2CChatManagerKit chatManagerKit;
    private ConversationLayout conversationLayout;
    /**
     * Set in setupConversationList; it is null until then, which broadcastManager and the pin
     * handler rely on checking.
     */
    private ConversationListLayout conversationList;
    private View topView;
    private View titleLayout;
    /**
     * Read from the "type" argument. Value 1 shows the title bar, sends taps to openChatInLive and
     * blocks the menu on the first row in a live room. Any other value hides the title and opens
     * ConversationActivity.
     */
    private int pageType;

    /**
     * Sends the chat to a broadcast receiver instead of starting an activity. Conversation id
     * "700000" gets chat_type 4 and every other id gets 3.
     */
    private void openChatInLive(ConversationInfo info) {
        Bundle bundle2 = new Bundle();
        if (TextUtils.equals(info.getConversationId(),"700000")) {
            bundle2.putInt("chat_type", 4);
        }else
        {
            bundle2.putInt("chat_type", 3);
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());
        bundle2.putSerializable(IntentKeys.Companion.getChatInfoKey(), chatInfo);
        BroadcastManager.getInstance().sendBroadcast("action_hide_mblive_chat", bundle2);
    }

    /**
     * The page type goes into the fragment arguments under "type", where onViewCreated reads it,
     * so it is kept when the fragment is recreated.
     */
    public static ConversationListFragment newInstance(int pageType) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Redraws every row from the adapter's current data. It returns quietly if the list or its
     * adapter is not set up yet, for example when a broadcast arrives before onViewCreated.
     */
    public void broadcastManager() {
        if (conversationList == null) {
            return;
        }
        if (conversationList.getAdapter() == null)
            return;
        conversationList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onReceive(String action, int eventType, Bundle bundle) {
        super.onReceive(action, eventType, bundle);
        if (action.equals("action_upload_allread")) {
            broadcastManager();

        }  else if (TextUtils.equals(action, "com.nineshow.logout")) {
                // The layout is reinitialised with the same page type, and only if the view was
                // ever built.
                if (conversationLayout != null) {
                    conversationLayout.initDefault(pageType);
                }
        }else if (TextUtils.equals(action, "action_clear_friendrecord")) {
            // The id comes from the "conversationID" extra; the C2C conversation's local messages
            // are deleted and the result is ignored.
            String id = bundle.getString("conversationID");
            TIMConversation conversation1 = TIMManager.getInstance()
                    .getConversation(TIMConversationType.C2C, id);
            conversation1.deleteLocalMessage(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
            // Removes the row at once, without waiting for the message deletion callback.
            ConversationManagerKit.getInstance().deleteConversation(id, false);

        } else if (TextUtils.equals(action, "action_systemmessage_refreshOne")) {
            // Rebuilds only while in a live room with the SDK initialised; styling and listeners
            // are applied again to the reinitialised layout.
            if (PushContants.ISINLIVEROOM && TUIKitImpl.isInitTimSDK) {
                if (conversationLayout != null) {
                    conversationLayout.initDefault(pageType);
                    setupConversationList(getActivity(),conversationLayout);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pageView stays null when the SDK was not initialised at inflation time, and needsInit
        // prevents a second setup when the cached view is reused.
        if (pageView == null || !needsInit) {
            return;
        }
        topView = pageView.findViewById(R.id.view_top);
        titleLayout = pageView.findViewById(com.ixvavel.sixninexiu.R.id.rl_title);
        conversationLayout = pageView.findViewById(com.ixvavel.sixninexiu.R.id.conversation_layout);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("type");
            // Type 1 shows the top spacer and title bar; other types hide both. Without arguments,
            // pageType stays 0 and the views keep their layout defaults.
            if (pageType == 1) {
                topView.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
            }
        }
        // Hides the conversation layout's own title.
        conversationLayout.findViewById(com.ixvavel.sixninexiu.R.id.conversation_title).setVisibility(View.GONE);
        // The layout is initialised with the page type before its list is fetched, styled and
        // given listeners.
        conversationLayout.initDefault(pageType);
        needsInit = false;
        setupConversationList(getActivity(),conversationLayout);
    }

    /**
     * Sets text sizes, the unread dot and a 40dp avatar radius, then installs the long-press menu
     * and the tap routing. Called on first setup and again after a system-message refresh.
     */
    private void setupConversationList(Context context, ConversationLayout layout) {

        conversationList = layout.getConversationList();
        conversationList.setItemTopTextSize(16);
        conversationList.setItemBottomTextSize(12);
        conversationList.setItemDateTextSize(10);
        conversationList.disableItemUnreadDot(false);
        conversationList.setItemAvatarRadius(CommonUtils.dpToPx(context, 40f));
        conversationList.setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {

                int[] location = new int[2];
                view.getLocationInWindow(location);
                // The "700000" conversation gets no menu. On page type 1, the first row also gets
                // none while in a live room.
                if (TextUtils.equals(conversationInfo.getConversationId(),"700000")){
                    return;
                }
                if (pageType == 1){
                    if (position == 0 && PushContants.ISINLIVEROOM){
                        return;
                    }
                }
                Log.d("TAG", "点击的item的高度:" + view.getHeight() + "x值:" + location[0] + "y值" + location[1] + ",screenHeight = " + ScreenUtil.getScreenHeight(getActivity()));
                //条目下方空间不足时，菜单显示在条目上方
                if (ScreenUtil.getScreenHeight(getActivity()) - ScreenUtil.getNavigationBarHeight() - location[1] - ScreenUtil.dp2Px(getActivity(),49f) < ScreenUtil.dp2Px(getActivity(),90.5f)) {
                    showPopupMenu(position, conversationInfo,1);
                    // Shifted right by a third of the screen width and raised by two-thirds of the
                    // row height plus the 90.5dp menu height, so the menu ends over the row's
                    // upper part.
                    popupWindow.showAsDropDown(view, ScreenUtil.getScreenWidth(getActivity()) / 3, -1*(view.getHeight() / 3 * 2) - ScreenUtil.dp2Px(getActivity(),90.5f));
                }else {
                    showPopupMenu(position, conversationInfo,0);
                    // Raised by two-thirds of the row height, so the menu's top sits a third of
                    // the way down the row.
                    popupWindow.showAsDropDown(view, ScreenUtil.getScreenWidth(getActivity()) / 3,-1*(view.getHeight() / 3 * 2));
                }
            }
        });


        conversationList.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                // Page type 1 hands the chat to the broadcast route; every other type opens the
                // chat screen.
                if (pageType == 1){
                    openChatInLive(messageInfo);
                }else
                openChatActivity(messageInfo);
            }
        });

    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflates at most once, and only once the SDK is initialised. Otherwise it returns the
        // cached view or null, and onViewCreated then skips setup.
        if (pageView == null && TUIKitImpl.isInitTimSDK) {
            pageView = inflater.inflate(com.ixvavel.sixninexiu.R.layout.ns_tencentim_conversationlayout, null);
        }
        return pageView;
    }


    /**
     * Passes the chat info, source 0 and the anchor-friend flag to ConversationActivity. Does
     * nothing when the fragment has no activity.
     */
    private void openChatActivity(ConversationInfo conversationInfo) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        getActivity().startActivity(new Intent(getActivity(), ConversationActivity.class)
                .putExtra(IntentKeys.Companion.getChatInfoKey(), chatInfo)
                .putExtra(IntentKeys.Companion.getChatSourceKey(), 0)
                .putExtra(IntentKeys.Companion.getAnchorFriendKey(), isAnchorFriend(conversationInfo))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Adds this fragment's actions to the base filter so that onReceive is called for them.
     */
    @Override
    public void registerFilters(IntentFilter intentFilter) {
        super.registerFilters(intentFilter);
        intentFilter.addAction("action_upload_allread");
        intentFilter.addAction("com.nineshow.logout");
        intentFilter.addAction("action_clear_friendrecord");
        intentFilter.addAction("action_clear_allrecord");
        intentFilter.addAction("action_conversation_refersh");
        intentFilter.addAction("action_systemmessage_refreshOne");
    }

    /**
     *     最后一条自定义消息带isAnchor且isFriend为1或2时返回true
     * @param conversationInfo
     * @return
     */
    private boolean isAnchorFriend(ConversationInfo conversationInfo) {
        if (conversationInfo.getLastMessage() == null) {
            return false;
        }
        // For a count above 1 the index is count−1 (3 elements → index 2); a count of 0 or 1 is
        // used as is.
        int elementCount = conversationInfo.getLastMessage().getTIMMessage().getElementCount();
        if (elementCount > 1)
            elementCount--;
        TIMElem element = conversationInfo.getLastMessage().getTIMMessage().getElement(elementCount);
        // Only a custom element is checked. A missing element, another element type, data without
        // "isAnchor" or data that is not JSON all give false.
        if (element != null) {
            if (element instanceof TIMCustomElem) {
                TIMCustomElem elem = (TIMCustomElem) element;
                if (elem == null) {
                    return false;
                }
                // The bytes are decoded with the platform's default charset.
                String data = new String(elem.getData());
                if (data.contains("isAnchor")) {
                    Log.d("Other", "data = " + data);
                    try {
                        JSONObject object = new JSONObject(data);
                        // isFriend is compared as a string. optString gives "" when the key is
                        // absent, so a missing value gives false.
                        if (TextUtils.equals(object.optString("isFriend"), "2") || TextUtils.equals(object.optString("isFriend"), "1")) {
                            return true;
                        }else {
                            return false;
                        }
                    } catch (JSONException e) {
                        return false;
                    }
                }
                return false;
            }
        }
        return false;
    }



    /**
     * Builds a new popup one third of the screen wide with pin and delete items. Location 0 means
     * it sits below the row and 1 means above; the caller must show it.
     */
    public void showPopupMenu(int position, ConversationInfo info, int location) {

        if (getActivity() == null){
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(com.ixvavel.sixninexiu.R.layout.layout_ns_popup, null);
        popupWindow = new PopupWindow(view, ScreenUtil.getScreenWidth(getActivity()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout ll_pop = view.findViewById(com.ixvavel.sixninexiu.R.id.ll_pop);
        TextView tv_delete = view.findViewById(com.ixvavel.sixninexiu.R.id.tv_delete);
        TextView tv_top = view.findViewById(com.ixvavel.sixninexiu.R.id.tv_top);
        // The background drawable is chosen to match the side of the row the menu appears on.
        ll_pop.setBackgroundResource(location == 0 ? com.ixvavel.sixninexiu.R.drawable.message_top_delete : com.ixvavel.sixninexiu.R.drawable.message_bottom_delete);
        // Below the row, pin is 45dp and delete 40dp; above, the heights are swapped.
        if (location == 0) {
            ScreenUtil3.setViewSize(tv_top,-1,ScreenUtil3.dpToPx(getActivity(),45f));
            ScreenUtil3.setViewSize(tv_delete,-1,ScreenUtil3.dpToPx(getActivity(),40f));
        } else {
            ScreenUtil3.setViewSize(tv_delete,-1,ScreenUtil3.dpToPx(getActivity(),45f));
            ScreenUtil3.setViewSize(tv_top,-1,ScreenUtil3.dpToPx(getActivity(),40f));
        }
        // The label shows the opposite of the current pin state.
        tv_top.setText(info.isTop() ? "取消置顶" : "置顶");

        // Deletes only when the confirm dialog reports type 2. The local C2C messages are cleared
        // and the row at the captured position is removed immediately, without waiting for
        // ClearHistoryCallback.
        tv_delete.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            CurrencyDialog currencyDialog = CurrencyDialog.create(getActivity());
            currencyDialog.show();
            currencyDialog.setTitleText("删除后，将清空该聊天的消息记录").setCurrencyText("删除")
                    .setOnClickCallback(windownType -> {
                        if (windownType == 2) {
                            TIMConversation conversation1 = TIMManager.getInstance()
                                    .getConversation(TIMConversationType.C2C,
                                            info.getId());
                            conversation1.deleteLocalMessage(new ClearHistoryCallback(this));
                            conversationLayout.deleteConversation(position, info);
                        }
                    });
        });

        tv_top.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Asks the manager to flip the pin state.
            ConversationManagerKit.getInstance().setConversationTop(info.getId(),
                    !info.isTop());
            // The toast and the row colour below both read info.isTop() after the flip request, so
            // they follow whatever state info holds by then.
            ToastUtil.toastShortMessage(info.isTop() ? "置顶成功" : "取消置顶成功");
            if (conversationList.getLayoutManager() == null) {
                return;
            }
            // Only a row that is currently laid out is recoloured; a row off screen gives null and
            // is skipped.
            View childByPosition = conversationList.getLayoutManager().findViewByPosition(position);
            if (childByPosition == null) {
                return;
            }
            RelativeLayout item_left = null;
            // A view that is not a RelativeLayout throws in the cast. The exception is caught,
            // item_left stays null and the handler returns.
            try {
                 item_left = (RelativeLayout) childByPosition.findViewById(com.ixvavel.sixninexiu.R.id.item_left);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (item_left == null) {
                return;
            }
            // Pinned rows get the grey background and others white.
            if (info.isTop()) {
                item_left.setBackgroundResource(com.ixvavel.sixninexiu.R.color.grey_3);
            } else {
                item_left.setBackgroundResource(com.ixvavel.sixninexiu.R.color.white);
            }
        });
    }


}
