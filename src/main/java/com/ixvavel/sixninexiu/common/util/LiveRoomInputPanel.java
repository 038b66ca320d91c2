/*
 * Lazily inflates a live-room chat input panel from a ViewStub and switches it between two layers.
 * The chat layer sends according to chatMode: public text goes to the host's input bar, fly-screen
 * text goes through LiveBarrageInput, and broadcast text is posted to the loudspeaker endpoint.
 * The broadcast layer has its own edit and send button. initViews runs on the first showInput,
 * showInputSimple or showBroadcastInput call, and most other public methods only touch views once
 * inputRootView is non-null. A KeyboardUtil listener coordinates the shared KPSwitch panel with
 * the soft keyboard, sets face-button image levels and hides the panel when both are closed.
 * Dismissal is reported to an OnPanelDismissListener, a GiftListener and app-wide broadcasts that
 * show or hide chat and footer views.
 */
package com.ixvavel.sixninexiu.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.HotContentAdapter;
import com.ixvavel.sixninexiu.adapter.TagAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.r.GiftListener;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment2;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.FlowTagLayout;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.FlowTagClickListener;
import com.ixvavel.sixninexiu.thirdfunc.voiceinput.SpeechInputHelper;
import com.ixvavel.sixninexiu.view.contenttalent.LiveChatPopup;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;

import cz.msebera.android.httpclient.Header;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 直播间输入面板
 * 负责处理输入框弹出、表情键盘、快捷回复、语音输入等功能
 */
public class LiveRoomInputPanel implements View.OnClickListener, LiveBarrageInput.SuccessCallback {

    /**
     * Cast to Activity for KeyboardUtil.attach, the speech helper and the permission request, so
     * callers must pass an Activity.
     */
    public Context context;
    /**
     * Supplies the room id and the input bar used by toggleFace, and is handed to each
     * FacePanelController2.
     */
    public ChatHost host;

    /**
     * Stays null until initViews inflates the stub. The show methods use null here as their "not
     * yet inflated" test.
     */
    private View inputRootView;
    /**
     * The panel area is shared by the chat and broadcast layers. It is attached to whichever edit
     * was shown last.
     */
    KPSwitchFSPanelFrameLayout kpSwitchPanel;
    private LinearLayout chatLayer;
    private LinearLayout broadcastLayer;
    private LinearLayout doutuLayer;
    private LinearLayout faceLayout;
    private View quickLayout;
    private ScrollView hotWordScroll;


    /**
     * Its length filter is replaced by showChatInput, the name-type menu and updateHint, depending
     * on user tier and chatMode.
     */
    public EditText inputEdit;
    private EditText broadcastEdit;
    private Button sendButton;
    private Button broadcastSendButton;

    public ImageView faceButton;
    private ImageView broadcastFaceButton;
    private ImageView autoMicButton;
    private View touchView;
    private View micBackground;

    /**
     * Holds only the chat-layer controller, rebuilt on every showChatInput. The broadcast-layer
     * controller is not kept here.
     */
    private FacePanelController2 inputHelper;

    private ViewStub viewStub;
    private TextView quickText1;
    private TextView quickText2;
    private TextView quickText3;
    private TextView quickMoreView;
    private CheckBox flyCheckBox;
    private TextView nameTypeText;
    /**
     * Filled by loadHotWords and refreshed on every keyboard visibility change.
     */
    private TagAdapter<String> hotWordAdapter;
    /**
     * Read once from the host in the constructor and used for the room-specific fly-screen block
     * and the loudspeaker request.
     */
    private String roomId;
    private View danmuSwitchRoot;
    private FlowTagLayout tagLayout;
    private OnPanelDismissListener dismissListener;

    /**
     * Stays empty until initWithHint formats it. It is restored as the hint when fly-screen is
     * unchecked or chatMode returns to public, and updateHint rebuilds it only in public mode.
     */
    private String hintText = "";
    /**
     * True after showInput or showInputSimple, and false after the broadcast layer is shown or the
     * panel is hidden. hideInputPanel and showKeyboardIfVisible read it to tell chat from
     * broadcast.
     */
    private boolean inputShown;
    /**
     * Set by the chat show methods and cleared by showBroadcastPanel. When it is false, the next
     * showInput resets the layers and the hint before showing chat.
     */
    private boolean hasOpenedInput;
    private boolean dismissed = false;
    /**
     * Selects which face button the keyboard listener updates. It also decides whether closing
     * both keyboard and panel dismisses the whole input view.
     */
    private boolean isBroadcast = false; // 标记是否在广播模式

    // 0=公屏, 1=飞屏, 2=广播
    private int chatMode;

    private static final int MIC_PERMISSION_REQUEST_CODE = 110;
    private String[] micPermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Only stores references; no views are inflated until a show method runs. host.getRoomId() is
     * called here, so host must be non-null.
     */
    public LiveRoomInputPanel(Context context, ViewStub viewStub, ChatHost host, OnPanelDismissListener dismissListener) {
        this.context = context;
        this.host = host;
        this.viewStub = viewStub;
        this.roomId = host.getRoomId();
        this.dismissListener = dismissListener;
    }

    /**
     * 懒加载初始化视图
     */
    private void initViews() {
        // The layout must be set before inflate. A ViewStub can inflate only once, which is why
        // every caller checks inputRootView for null first.
        viewStub.setLayoutResource(R.layout.mb_layout_liveroom_input);
        inputRootView = viewStub.inflate();
        kpSwitchPanel = inputRootView.findViewById(R.id.root_panel_face);
        doutuLayer = inputRootView.findViewById(R.id.ll_doutu);
        quickLayout = inputRootView.findViewById(R.id.quick_layout);
        autoMicButton = inputRootView.findViewById(R.id.ic_automatic_bt);
        autoMicButton.setOnClickListener(this);
        touchView = inputRootView.findViewById(R.id.v_input_touch);

        // Below Lollipop the touch view and mic button are hidden, so speech input cannot be
        // started there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            touchView.setVisibility(View.GONE);
            autoMicButton.setVisibility(View.GONE);
        }
        micBackground = inputRootView.findViewById(R.id.sw_ic_automatic_bg);

        quickLayout.setVisibility(View.GONE);

        chatLayer = inputRootView.findViewById(R.id.ll_chat_layer);
        sendButton = inputRootView.findViewById(R.id.bt_mb_liveroom_input_send);
        sendButton.setOnClickListener(this);

        faceButton = inputRootView.findViewById(R.id.iv_mb_liveroom_input_face);
        faceButton.setOnClickListener(this);
        faceLayout = inputRootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.live_face_layout);

        inputEdit = inputRootView.findViewById(R.id.et_mb_liveroom_input);

        // Either the IME send action or an Enter key event triggers sendMessage. Returning true
        // consumes the event so the edit does not insert a newline.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                sendMessage();
                return true;
            }
            return false;
        });

        inputEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入内容动态更新发送按钮的状态
                if (s.length() > 0) {
                    // A non-empty edit gets the bright gradient with white text; an empty one
                    // falls back to the dark gradient with muted text.
                    sendButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gradient_recharge));
                    sendButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    sendButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gradient_recharge_dark));
                    sendButton.setTextColor(ContextCompat.getColor(context, R.color.color_BF9D9D));
                }
            }
        });

        quickText1 = inputRootView.findViewById(R.id.tv_quicku_1);
        quickText2 = inputRootView.findViewById(R.id.tv_quicku_2);
        quickText3 = inputRootView.findViewById(R.id.tv_quicku_3);
        quickMoreView = inputRootView.findViewById(R.id.tv_quick_more);

        quickText1.setOnClickListener(this);
        quickText2.setOnClickListener(this);
        quickText3.setOnClickListener(this);

        tagLayout = inputRootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.flow_tag);
        hotWordAdapter = new TagAdapter<>(context);
        tagLayout.setAdapter(hotWordAdapter);
        // A tag click puts the tag text in inputEdit, hands the edit to the host input bar, then
        // clears it. The text must be set before toggleFace and cleared only afterwards.
        tagLayout.setOnTagClickListener(new FlowTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                inputEdit.setText(parent.getAdapter().getItem(position).toString());
                toggleFace(inputEdit);
                inputEdit.setText("");

            }
        });
        hotWordScroll = inputRootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.live_hot_word_layout);
        flyCheckBox = inputRootView.findViewById(R.id.cb_fly_message);
        LinearLayout nameTypeLayout = inputRootView.findViewById(R.id.ll_name_type);
        nameTypeText = inputRootView.findViewById(R.id.tv_name_type);
        RecyclerView hotWordRecycler = inputRootView.findViewById(R.id.rv_hot);
        // In room 99003 the fly-screen box unchecks itself on every click and shows a toast saying
        // fly-screen is not open in this room.
        if (TextUtils.equals(roomId, "99003")) {
            flyCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flyCheckBox.setChecked(false);
                    ToastUtils.showToast(context,"当前房间暂不开放飞屏功能，请谅解...");
                }
            });
        } else {
            // A logged-in user with family_module 1 gets the same forced uncheck plus a
            // ParentsModleHintDialog. Other users, including guests, get a listener that only
            // swaps the hint; the checkbox never changes chatMode.
            if (NineShowApplication.currentUser != null) {
                if (NineShowApplication.currentUser.getFamily_module() == 1) {
                    flyCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flyCheckBox.setChecked(false);
                            ParentsModleHintDialog dialog = new ParentsModleHintDialog(context);
                            dialog.show();
                        }
                    });
                } else {
                    flyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                inputEdit.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint);
                            } else {
                                inputEdit.setHint(hintText);
                            }
                        }
                    });

                }
            } else {
                flyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            inputEdit.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint);
                        } else {
                            inputEdit.setHint(hintText);
                        }
                    }
                });
            }
        }
        // The name-type row anchors the mode popup to itself.
        nameTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameTypeMenu(nameTypeLayout);
            }
        });

        // The horizontal hot-content row uses buildHotWords. Its clicks are throttled by
        // isShortInterval and follow the same fill, hand over, clear sequence as the tags.
        final HotContentAdapter hotContentAdapter = new HotContentAdapter();
        LinearLayoutManager llmHotWord = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        hotWordRecycler.setLayoutManager(llmHotWord);
        hotWordRecycler.setAdapter(hotContentAdapter);
        hotContentAdapter.setData(buildHotWords());
        hotContentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListner(View v, int position) {
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                if (inputEdit != null) {
                    inputEdit.setText(hotContentAdapter.getData().get(position));
                    toggleFace(inputEdit);
                    inputEdit.setText("");
                }
            }
        });

        danmuSwitchRoot = inputRootView.findViewById(R.id.fl_danmu_switch_root);
        broadcastLayer = inputRootView.findViewById(R.id.ll_broadcast_layer);
        broadcastSendButton = inputRootView.findViewById(R.id.bt_mb_send);
        broadcastSendButton.setOnClickListener(this);

        broadcastFaceButton = inputRootView.findViewById(R.id.iv_mb_broadcast_input_face);
        broadcastEdit = inputRootView.findViewById(R.id.et_mb_edit_content);

        // 监听键盘可见性变化
        KeyboardUtil.attach((Activity) context, kpSwitchPanel, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean visible) {
                // Fires on every keyboard show or hide. panelListener hears the new visibility
                // first, then the tag adapter is redrawn.
                if (panelListener != null) {
                    panelListener.onShowChanged(visible);
                }
                if (hotWordAdapter != null) {
                    hotWordAdapter.notifyDataSetChanged();
                }
                // With the keyboard up, the face button is reset to level 0. INVISIBLE rather than
                // GONE keeps the panel's height reserved so the layout does not jump when
                // switching back.
                if (visible) {
                    if (isBroadcast) {
                        broadcastFaceButton.setImageLevel(0);
                    } else {
                        faceButton.setImageLevel(0);
                    }
                    // 键盘和面板不能同时存在，隐藏面板
                    kpSwitchPanel.setVisibility(View.INVISIBLE);
                } else {
                    // 键盘收起
                    if (kpSwitchPanel.getVisibility() == View.VISIBLE) {
                        // 如果表情面板可见
                        if (isBroadcast) {
                            // In broadcast mode the open panel is marked on the broadcast face
                            // button with level 1, and the panel stays visible.
                            broadcastFaceButton.setImageLevel(1);
                        } else {
                            // Chat mode reads the chat face button's level: at 0 the face
                            // panel stays up and the chat face button switches to level 1; at any
                            // other level the panel is hidden instead.
                            if (faceButton.getDrawable().getLevel() == 0) {
                                faceButton.setImageLevel(1);
                            } else {
                                kpSwitchPanel.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // With keyboard and panel both closed in broadcast mode, the whole view is
                        // hidden, the dismiss listener is told, and the chat and footer views are
                        // re-shown via broadcast.
                        if (isBroadcast) {
                            broadcastFaceButton.setImageLevel(0);
                            // 广播模式下，键盘和面板都隐藏时，隐藏整个输入面板
                            inputRootView.setVisibility(View.GONE);
                            notifyDismiss();
                            notifyBroadcastShown();
                        } else {
                            faceButton.setImageLevel(0);
                        }
                        // 键盘和面板都隐藏时
                        if (inputShown) {
                            // 聊天输入模式下，隐藏整个输入面板
                            inputRootView.setVisibility(View.GONE);
                        }
                        // Reached in both modes once keyboard and panel are both closed.
                        if (panelListener != null) {
                            panelListener.onDismiss();
                        }
                    }
                }
            }
        });

        // Runs last because it needs hotWordAdapter, which is created earlier in this method.
        loadHotWords();
    }

    /**
     * Starts with three defaults and replaces them entirely when getBadgeUrlList returns a
     * non-empty list. For example, a five-item list yields exactly those five and none of the
     * defaults.
     */
    private List<String> buildHotWords() {
        List<String> hotWords = new ArrayList<>();
        hotWords.add("666");
        hotWords.add("哈哈哈");
        hotWords.add("主播好漂亮!");
        List<String> hotList = NineShowApplication.getBadgeUrlList();
        if (hotList != null && hotList.size() > 0) {
            hotWords.clear();
            hotWords.addAll(hotList);
        }
        return hotWords;
    }

    /**
     * May be null, so it is checked before every use. setPanelListener sets it, and it receives
     * onShowChanged and onDismiss from the keyboard listener.
     */
    GiftListener panelListener;

    /**
     * 隐藏输入视图、面板和软键盘
     */
    private void hideInputAndKeyboard() {
        if (inputRootView != null) {
            inputRootView.setVisibility(View.GONE);
            if (kpSwitchPanel.getVisibility() == View.VISIBLE) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(kpSwitchPanel);
            }
            if (context != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
                }
            }
            inputShown = false;
        }
    }

    /**
     * Acts only while the root view is visible. It passes CommonUtils.hideSoftInput the context of
     * the chat edit when inputShown is true, otherwise that of the broadcast edit.
     */
    public void showKeyboardIfVisible() {
        if (inputRootView != null && inputRootView.getVisibility() == View.VISIBLE) {
            if (inputShown) {
                CommonUtils.hideSoftInput(inputEdit.getContext());
            } else {
                CommonUtils.hideSoftInput(broadcastEdit.getContext());
            }
        }
    }

    /**
     * Fly-screen (1) and broadcast (2) each require trimmed text of 1 to 50 chars. For example, 51
     * chars shows a toast and returns with the text kept. Public mode (0) has no check here and
     * passes the edit to the host input bar.
     */
    public void sendMessage() {
        if (chatMode == 1) {
            String message = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                ToastUtils.show("请输入飞屏内容");
                return;
            }
            if (message.length() > 50) {
                CommonUtils.showToast("飞屏内容过长，请保持在50个字以内");
                return;
            }
            // The fly-screen edit is cleared only when LiveBarrageInput calls back onSuccess on
            // this object.
            LiveBarrageInput.sendBarrageWithCallback(context, host.getRoomId(), message, this);
            UmengStatistics.onEvent("90047");
        } else if (chatMode == 2) {
            String message = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                ToastUtils.show("请输入广播内容");
                return;
            }
            if (message.length() > 50) {
                CommonUtils.showToast("广播内容过长，请保持在50个字以内");
                return;
            }
            // The broadcast edit is cleared right after the request is queued, whatever the server
            // later answers.
            sendChatMessage(context, message);
            inputEdit.setText("");
            UmengStatistics.onEvent("90044");
        } else {
            toggleFace(inputEdit);
            UmengStatistics.onEvent("90042");
        }
    }

    /**
     * 隐藏表情面板
     * @return 是否隐藏成功
     */
    public boolean hideFacePanel() {
        // Returns false only before initViews; otherwise it hides the panel and returns true
        // whatever its previous state.
        if (kpSwitchPanel != null) {
            kpSwitchPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }


    /**
     * 仅隐藏输入视图
     */
    public void hideInputView() {
        // Unlike hideInputPanel, this sends no dismiss or chat-and-footer notifications.
        if (inputRootView != null) {
            inputRootView.setVisibility(View.GONE);
            inputShown = false;
        }
    }

    /**
     * Inflates views on first use without initWithHint, so hintText stays empty and the chat
     * controller is not created until a chat show method runs.
     */
    public void showBroadcastInput() {
        if (inputRootView == null) {
            initViews();
        }
        notifyBroadcastHidden();
        showBroadcastPanel();
        // The panel is made INVISIBLE after showBroadcastPanel attaches it, so it starts closed
        // while keeping its space.
        kpSwitchPanel.setVisibility(View.INVISIBLE);
        quickLayout.setVisibility(View.GONE);
        // These two flags tell the keyboard listener and hideInputPanel that the broadcast layer
        // is active.
        inputShown = false;
        isBroadcast = true;
    }

    /**
     * 停止输入辅助类
     */
    public void stopInputHelper() {
        // Releases only the chat-layer controller held in inputHelper.
        if (inputHelper != null) {
            inputHelper.release();
        }
    }

    /**
     * 判断麦克风权限
     */
    public boolean hasMicPermission() {
        // Returns false when context is null; otherwise it asks EasyPermissions about
        // RECORD_AUDIO.
        if (context != null) {
            return EasyPermissions.hasPermissions(context, micPermissions);
        }
        return false;
    }

    /**
     * The popup receives the current chatMode. Option 1 maps to mode 0, option 2 to mode 1 and
     * option 3 to mode 2, each with its own hint.
     */
    private void showNameTypeMenu(View anchorView) {
        if (context == null) return;

        // 以传入的 View 作为锚点显示
        LiveChatPopup.create(context, chatMode)
                .setAnchorView(anchorView)
                .setOnOptionClickListener(type -> {
                    if (type == 1) {
                        chatMode = 0;
                        inputEdit.setHint(hintText);
                    } else if (type == 2) {
                        // Room 99003 refuses fly-screen with a toast, and chatMode stays
                        // unchanged.
                        if (TextUtils.equals(roomId, "99003")) {
                            ToastUtils.showToast(context, "当前房间暂不开放飞屏功能，请谅解...");
                        } else {
                            if (NineShowApplication.currentUser != null) {
                                // A logged-in user with family_module 1 gets the hint dialog
                                // instead of the mode change. Guests and other users switch to
                                // fly-screen with a 50-char limit.
                                if (NineShowApplication.currentUser.getFamily_module() == 1) {
                                    ParentsModleHintDialog dialog = new ParentsModleHintDialog(context);
                                    dialog.show();
                                } else {
                                    chatMode = 1;
                                    inputEdit.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint);
                                    inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                                }
                            } else {
                                chatMode = 1;
                                inputEdit.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint);
                                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                            }
                        }
                    } else if (type == 3) {
                        // Broadcast is blocked by the same family_module check, but not by the
                        // room check.
                        if (NineShowApplication.currentUser != null) {
                            if (NineShowApplication.currentUser.getFamily_module() == 1) {
                                ParentsModleHintDialog dialog = new ParentsModleHintDialog(context);
                                dialog.show();
                                // Returning here skips updateNameType, so the label keeps showing
                                // the old mode.
                                return;
                            } else {
                                chatMode = 2;
                                inputEdit.setHint(R.string.broadcast_hint);
                                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                            }
                        } else {
                            chatMode = 2;
                            inputEdit.setHint(R.string.broadcast_hint);
                            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                        }
                    }
                    // Runs after every other path, including the blocked fly-screen ones, where
                    // chatMode is unchanged and the label is simply rewritten.
                    updateNameType();
                })
                .show();
    }

    /**
     * Returns true only if it hid a visible panel. When inputShown is false, meaning broadcast was
     * showing, it also re-shows the chat and footer views.
     */
    public boolean hideInputPanel() {
        if (inputRootView != null && inputRootView.getVisibility() == View.VISIBLE) {
            inputRootView.setVisibility(View.GONE);
            notifyDismiss();
            if(!inputShown){
               notifyBroadcastShown();
            }
            return true;
        }
        return false;
    }


    private void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 设置提示文本并初始化视图
     *
     * @param isguest 是否显示访客的输入框样式
     */
    private void initWithHint(boolean isguest) {
        // Guests get the hint formatted with "大家" (everyone), others with "主播" (streamer).
        // initViews must run before showChatInput because the latter touches the inflated views.
        if (isguest) {
            hintText = context.getString(R.string.mb_liveroom_iput_edt_hint, "大家");
        } else {
            hintText = context.getString(R.string.mb_liveroom_iput_edt_hint, "主播");
        }
        initViews();
        showChatInput();
    }

    /**
     * 显示输入面板
     *
     * @param isguest  是否显示访客的输入框样式
     * @param isSimple 为 true 时不主动弹出键盘
     */
    public void showInput(boolean isguest, boolean isSimple) {
        // The first call inflates and shows chat via initWithHint. Later calls reset layers, quick
        // row and hint only when the last opening was broadcast, then rebuild chat state and make
        // the root visible.
        if (inputRootView == null) {
            initWithHint(isguest);
        } else {
            if (!hasOpenedInput) {
                chatLayer.setVisibility(View.VISIBLE);
                broadcastLayer.setVisibility(View.GONE);
                quickLayout.setVisibility(View.GONE);
                inputEdit.setHint(hintText);
                broadcastEdit.clearFocus();
            }
            showChatInput();
            inputRootView.setVisibility(View.VISIBLE);
        }

        // With isSimple false the edit takes focus and the keyboard is raised. The panel goes
        // INVISIBLE first so the keyboard does not appear alongside it.
        if (!isSimple) {
            inputEdit.requestFocus();
            kpSwitchPanel.setVisibility(View.INVISIBLE);
            KeyboardUtil.showKeyboard(inputEdit);
        }
        inputShown = true;
        hasOpenedInput = true;
        isBroadcast = false;
    }

    /**
     * 显示聊天输入界面
     */
    private void showChatInput() {

        // chatMode and its label reset to public only when the edit is empty. A leftover draft
        // keeps its fly-screen or broadcast mode.
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            chatMode = 0;
            nameTypeText.setText("公屏");
        }
        chatLayer.setVisibility(View.VISIBLE);
        broadcastLayer.setVisibility(View.GONE);
        inputEdit.setHint(hintText);
        broadcastEdit.clearFocus();
        inputEdit.requestFocus();

        // A new controller is built on every call. Max length -1 is only the starting value, and a
        // user tier below may replace it.
        inputHelper = new FacePanelController2(host, context, inputEdit,
                kpSwitchPanel, true);

        if (inputHelper != null) {
            inputHelper.setMaxLength(-1);
        }
        // Applies only when host is a LiveRoomFragment2 and a user is logged in. The listed VIP
        // ids get 80; otherwise wealth 0 gets 15, 1 to 10 gets 50 and 11 or more gets 80. For
        // example, wealth 5 without a listed VIP id gets 50. A negative wealth matches no branch
        // and leaves the filter unchanged.
        if (host != null && host instanceof LiveRoomFragment2) {
            if (NineShowApplication.currentUser != null) {
                // 判断VIP
                if (NineShowApplication.currentUser.getVipId() == 800004 || NineShowApplication.currentUser.getVipId() == 800003 || NineShowApplication.currentUser.getVipId() == 800002) {
                    inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
                    if (inputHelper != null) {
                        inputHelper.setMaxLength(80);
                    }
                } else if (NineShowApplication.currentUser.getWealthlevel() == 0) {
                    inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    if (inputHelper != null) {
                        inputHelper.setMaxLength(15);
                    }
                } else if (NineShowApplication.currentUser.getWealthlevel() >= 1 && NineShowApplication.currentUser.getWealthlevel() <= 10) {
                    inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                    if (inputHelper != null) {
                        inputHelper.setMaxLength(50);
                    }
                } else if (NineShowApplication.currentUser.getWealthlevel() >= 11) {
                    inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
                    if (inputHelper != null) {
                        inputHelper.setMaxLength(80);
                    }
                }
            }

        }
        // Attaches the shared panel to inputEdit. faceButton toggles the face sub-panel and
        // quickMoreView toggles the hot-word scroll inside the same panel area.
        KPSwitchConflictUtil.attach(kpSwitchPanel,
                inputEdit,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View view, boolean hasFocus) {
                        UmengStatistics.onEvent("90009");
                        // Moving focus off the edit lets the keyboard close for the panel;
                        // restoring it brings the keyboard back.
                        if (hasFocus) {
                            inputEdit.clearFocus();
                        } else {
                            inputEdit.requestFocus();
                        }
                    }
                }
                // 添加表情面板和热词的状态管理
                ,
                new KPSwitchConflictUtil.SubPanelAndTrigger(
                        faceLayout, faceButton
                ),
                new KPSwitchConflictUtil.SubPanelAndTrigger(hotWordScroll, quickMoreView));
    }

    /**
     * 显示广播输入面板
     */
    private void showBroadcastPanel() {
        inputRootView.setVisibility(View.VISIBLE);
        chatLayer.setVisibility(View.GONE);
        // The chat layer is set GONE and the broadcast layer is shown here, above the shared face
        // panel area and the keyboard.
        broadcastLayer.setVisibility(View.VISIBLE);
        inputEdit.clearFocus();
        broadcastEdit.requestFocus();
        // This controller is not stored, so stopInputHelper does not release it.
        new FacePanelController2(host, context, broadcastEdit,
                kpSwitchPanel, false);
        // The broadcast layer attaches the shared panel with broadcastFaceButton as its single
        // trigger and no sub-panels.
        KPSwitchConflictUtil.attach(kpSwitchPanel,
                broadcastFaceButton,
                broadcastEdit,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View view, boolean hasFocus) {
                        UmengStatistics.onEvent("90009");
                        if (hasFocus) {
                            broadcastEdit.clearFocus();
                        } else {
                            broadcastEdit.requestFocus();
                        }
                    }
                });
        // Portrait hides the soft input. Landscape instead requests focus again after 500 ms.
        if (!CommonUtils.isLandscape()) {
            CommonUtils.hideSoftInput(broadcastEdit.getContext());
        } else {
            broadcastEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    broadcastEdit.requestFocus();
                }
            }, 500L);
        }
        // Clearing this makes the next showInput or showInputSimple switch the layers back and
        // restore the chat hint.
        hasOpenedInput = false;
    }

    /**
     * The nine defaults are used only when the badge list is null or empty; otherwise the adapter
     * takes the badge list. buildHotWords reads the same source.
     */
    private void loadHotWords() {
        List<String> hotWords = new ArrayList<>();
        hotWords.add("嗨!");
        hotWords.add("画面太美我不敢看!");
        hotWords.add("大家好!");
        hotWords.add("666");
        hotWords.add("主播好漂亮!");
        hotWords.add("真棒!");
        hotWords.add("感觉身体被掏空了");
        hotWords.add("我就静静看一会!");
        hotWords.add("我的心里只有你没有他");
        List<String> hotList = NineShowApplication.getBadgeUrlList();
        if (hotList != null && hotList.size() > 0) {
            hotWordAdapter.replaceItems(hotList);
        } else {
            hotWordAdapter.replaceItems(hotWords);
        }
    }

    /**
     * Differs from showInput(isguest, true) in two ways: it always hides the soft input
     * explicitly, and it does not hide the quick row when switching back from broadcast.
     */
    public void showInputSimple(boolean isguest) {
        if (inputRootView == null) {
            initWithHint(isguest);
        } else {
            if (!hasOpenedInput) {
                chatLayer.setVisibility(View.VISIBLE);
                broadcastLayer.setVisibility(View.GONE);
                inputEdit.setHint(hintText);
                broadcastEdit.clearFocus();
            }
            showChatInput();
            inputRootView.setVisibility(View.VISIBLE);
        }
        CommonUtils.hideSoftInput(inputEdit.getContext());
        inputShown = true;
        hasOpenedInput = true;
        isBroadcast = false;
    }

    /**
     * Tells listeners to show the chat and footer views again. It pairs with
     * notifyBroadcastHidden, which sends the hide action with the same numeric argument.
     */
    private void notifyBroadcastShown() {
        BroadcastManager.getInstance().sendBroadcast("action_show_chat_and_footer_view", 1048581, null);
    }

    /**
     * Sent before the broadcast layer opens so the chat and footer views are hidden while it is
     * up.
     */
    private void notifyBroadcastHidden() {
        BroadcastManager.getInstance().sendBroadcast("action_hide_chat_and_footer_view", 1048581, null);
    }

    /**
     * Called whenever the whole input view is hidden through hideInputPanel or the broadcast-mode
     * keyboard close.
     */
    public interface OnPanelDismissListener {
        void onDismiss();
    }

    /**
     * 更新输入框提示文本和状态
     */
    public void updateHint(String nickname) {
        // nickname is used only in public mode, where it rebuilds hintText. Fly-screen and
        // broadcast reapply their own hint and 50-char filter. inputEdit must already be inflated.
        if (chatMode == 1) {
            inputEdit.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint);
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else if (chatMode == 2) {
            inputEdit.setHint(R.string.broadcast_hint);
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else {
            hintText = context.getString(R.string.mb_liveroom_iput_edt_hint, nickname);
            inputEdit.setHint(hintText);
        }
    }

    /**
     * 将输入框交给宿主的输入栏处理
     */
    public void toggleFace(EditText editText) {
        // Does nothing when host or its input bar is null. Callers clear the edit immediately
        // after this returns.
        if (host != null && host.getInputBar() != null) {
            host.getInputBar().setInputVisible(false, editText);
        }
    }

    @Override
    public void onClick(View v) {
        // The three quick-reply cases are throttled by isShortInterval and reuse the fill, hand
        // over, clear sequence.
        switch (v.getId()) {
            case R.id.tv_quicku_1:
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                if (inputEdit != null) {
                    inputEdit.setText(quickText1.getText());
                    toggleFace(inputEdit);
                    inputEdit.setText("");
                }

                break;
            case R.id.tv_quicku_2:
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                if (inputEdit != null) {
                    inputEdit.setText(quickText2.getText());
                    toggleFace(inputEdit);
                    inputEdit.setText("");
                }
                break;
            case R.id.tv_quicku_3:
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                if (inputEdit != null) {
                    inputEdit.setText(quickText3.getText());
                    toggleFace(inputEdit);
                    inputEdit.setText("");
                }
                break;

            // Empty broadcast text only toasts. The edit is cleared and the event logged in both
            // cases.
            case R.id.bt_mb_send:
                String content = broadcastEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendChatMessage(context, content);
                } else {
                    CommonUtils.showToast("请输入内容");
                }
                broadcastEdit.setText("");
                UmengStatistics.onEvent("90044");
                break;

            case R.id.bt_mb_liveroom_input_send:
                // This throttle covers only the button; the IME send action calls sendMessage
                // directly.
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                sendMessage();
                break;

            case R.id.ic_automatic_bt:
                toAccessMicPer(autoMicButton, inputEdit, micBackground, touchView);
                break;

        }
    }

    //权限
    @AfterPermissionGranted(MIC_PERMISSION_REQUEST_CODE)
    private void toAccessMicPer(View autoMicButton,
                                EditText inputEdit,
                                View micBackground,
                                View touchView) {
        // With permission, a SpeechInputHelper is created over the mic button, edit, background
        // and touch view. Without it, EasyPermissions asks using the tips_miss_mic_permisson
        // string as the rationale.
        if (hasMicPermission()) {
            new SpeechInputHelper((Activity) context, autoMicButton, inputEdit, micBackground, touchView, null);
            UmengStatistics.onEvent("92900");
        } else {
            EasyPermissions.requestPermissions((Activity) context, context.getString(R.string.tips_miss_mic_permisson),
                    MIC_PERMISSION_REQUEST_CODE, micPermissions);
        }

    }

    /**
     * 更换名称
     */
    private void updateNameType() {
        // Does nothing before initViews. A chatMode outside 0 to 2 leaves the label as it was.
        if (nameTypeText == null) return;

        if (chatMode == 0) {
            nameTypeText.setText("公屏");
        } else if (chatMode == 1) {
            nameTypeText.setText("飞屏");
        } else if (chatMode == 2) {
            nameTypeText.setText("广播");
        }
    }

    /**
     * 发送广播消息
     */
    private void sendChatMessage(Context context, String content) {
        // Posts rid and msg to the loudspeaker URL. The context parameter shadows the field, so
        // the dialog below names the field explicitly.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        params.put("msg", content);
        httpClient.post(ApiConstants.sendLoudspeakerUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                // Any transport failure shows the same connection-timeout toast; no retry is made.
                CommonUtils.showToast("连接超时");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // A null body is ignored, and code 200 is silent. 4202 shows the yue_not_enough
                // string, 9002 or 9003 opens AccountIdentityDialog with the code and message, and
                // any other code shows the server message or a default failure text.
                if (res != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(res);
                        int code = jsonObj.optInt("code");
                        String message = jsonObj.optString("message");
                        if (code != 200) {
                            if (code == 4202) {
                                ToastUtils.show(context.getString(R.string.yue_not_enough));
                            } else if ("9002".equals(String.valueOf(code)) || "9003".equals(String.valueOf(code))) {
                                AccountIdentityDialog.Companion.showDialog(LiveRoomInputPanel.this.context, String.valueOf(code), message);
                            } else {
                                ToastUtils.show(TextUtils.isEmpty(message) ? "发送广播失败" : message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Replaces any earlier listener; null turns the notifications off.
     */
    public void setPanelListener(GiftListener listener) {
        this.panelListener = listener;
    }

    /**
     * 打开表情面板并选中指定类型
     */
    public void showFaceLayout(int messageType) {
        // Works only after a chat show method has created inputHelper. It opens the shared panel,
        // reveals the face layout and selects the tab given by messageType.
        if (inputHelper != null) {
            KPSwitchConflictUtil.showPanel(kpSwitchPanel);
            faceLayout.setVisibility(View.VISIBLE);
            inputHelper.setSelectedIndex(messageType);
        }
    }

    /**
     * Records keyboard status for the given window; does nothing before initViews.
     */
    public void bindWindow(Window window) {
        if (kpSwitchPanel != null) {
            kpSwitchPanel.recordKeyboardStatus(window);
        }
    }

    @Override
    public void onSuccess() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    public void onStateChanged(boolean isFullView, boolean isEditing, boolean isKeyboardShowing) {
    }
}
