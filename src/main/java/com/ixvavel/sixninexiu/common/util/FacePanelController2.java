/*
 * Builds and drives a tabbed face panel for a chat input. Common, VIP and caitiao tabs each put
 * their own set of pages into one FaceViewPager, while the doutu tab hides the pager. The
 * constructor stores the host, the input box and the root view, then initGridPages builds every
 * page once, and selectTab(TAB_COMMON) shows the first tab. Taps on face grids insert face text
 * into the shared EditText at the cursor or delete backward, gated by the current user's wealth
 * level or VIP id. Caitiao taps go out through the host's sendColorBar instead of into the input.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.FaceGridAdapter;
import com.ixvavel.sixninexiu.adapter.ViewListPagerAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.view.FaceViewPager;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import java.util.ArrayList;

public class FacePanelController2 implements View.OnClickListener {

    /**
     * Tab ids passed to selectTab; onClick maps each tab view's id to one of these.
     */
    private static final int TAB_COMMON = 0;
    private static final int TAB_VIP = 1;
    private static final int TAB_CAITIAO = 2;
    private static final int TAB_DOUTU = 3;

    private Context context;
    private ChatHost roomHost;
    private String faceNames[];

    private SmileyParser faceUtil;
    private View rootView;
    private FaceViewPager facePager;
    private CirclePageIndicator pageIndicator;
    private TextView commonFaceTab;
    private TextView vipFaceTab;
    private TextView caitiaoFaceTab;
    private TextView doutuTitleTab;
    private LinearLayout vipHintLayout;
    private TextView vipHintText;

    private ViewListPagerAdapter commonAdapter;
    private ViewListPagerAdapter vipAdapter;
    private ViewListPagerAdapter caitiaoAdapter;

    /**
     * Underline views, one per tab. selectTab shows the chosen tab's view and makes the others
     * INVISIBLE, so they keep their space.
     */
    View vipFaceIdentify;
    View commonFaceIdentify;
    View caitiaoFaceIdentify;
    View doutuIdentify;

    /**
     * Page lists for each tab's pager adapter, filled once by initGridPages. The caitiao list
     * holds a single grid.
     */
    ArrayList<View> commonPages = new ArrayList<View>();
    ArrayList<View> vipPages = new ArrayList<View>();
    ArrayList<View> caitiaoPages = new ArrayList<View>();
    private boolean visible = false;
    private EditText inputBox;
    /**
     * When false, the caitiao tab gets no click listener, so it stays visible but tapping it
     * selects nothing.
     */
    private boolean caitiaoEnabled = true;
    private int selectedIndex = -1;
    /** The input's length limit, -1 for none. */
    private int maxLength = -1;

    /**
     * faceNames must be loaded before initViews, because grid click handlers index into it when
     * inserting. rootView must already contain every panel view looked up during setup, and
     * roomHost is read then to choose by room type.
     */
    public FacePanelController2(ChatHost roomHost, Context context, EditText inputBox, View rootView, boolean caitiaoEnabled) {
        this.context = context;
        this.inputBox = inputBox;
        this.roomHost = roomHost;
        this.faceUtil = SmileyParser.getInstance();
        faceNames = faceUtil.getFaceNames();
        this.rootView = rootView;
        this.caitiaoEnabled = caitiaoEnabled;
        initViews();
    }


    /**
     * Removes all text from the start up to the cursor, not a single token. With "ab[xy]" and the
     * cursor at 6, the box becomes empty. Does nothing at cursor 0 or when there is no input box.
     */
    private void deleteBeforeCursor() {
        if (inputBox != null && inputBox.getSelectionStart() > 0) {
            int cursorPos = inputBox.getSelectionStart();
            inputBox.getEditableText().delete(0, cursorPos);
        }
    }


    private void initViews() {

        facePager = (FaceViewPager) rootView.findViewById(R.id.live_room_face_viewpager);
        vipHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_bug_vip);
        vipHintText = (TextView) rootView.findViewById(R.id.tv_bug_vip);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.live_room_face_viewpager_indicator);
        commonFaceTab = (TextView) rootView.findViewById(R.id.common_face);
        vipFaceTab = (TextView) rootView.findViewById(R.id.vip_face);
        caitiaoFaceTab = (TextView) rootView.findViewById(R.id.caitiao_face);
        doutuTitleTab = (TextView)rootView.findViewById(R.id.tv_doutu_title);
        // Doutu tab visibility follows an application flag that is read only here, so later
        // changes to the flag are not applied.
        if (NineShowApplication.doutuEnabled){
            doutuTitleTab.setVisibility(View.VISIBLE);
        }else {
            doutuTitleTab.setVisibility(View.GONE);
        }
        // Room type 9 hides the caitiao and doutu tabs, overriding the visibility just set; their
        // pages are still built.
        if (roomHost.getRoomInfo()!=null && roomHost.getRoomInfo().getRoomType()==9){
            ViewUtils2.hideView(caitiaoFaceTab);
            ViewUtils2.hideView(doutuTitleTab);
        }
        vipFaceIdentify = rootView.findViewById(R.id.vip_face_identify);
        commonFaceIdentify = rootView.findViewById(R.id.common_face_identify);
        caitiaoFaceIdentify = rootView.findViewById(R.id.caitiao_face_identify);
        doutuIdentify = rootView.findViewById(R.id.doutu_identify);
        // Pages and adapters must exist before selectTab, which installs the common adapter on the
        // pager.
        initGridPages();
        selectTab(TAB_COMMON);

        commonFaceTab.setOnClickListener(this);
        vipFaceTab.setOnClickListener(this);
        if (caitiaoEnabled) {
            caitiaoFaceTab.setOnClickListener(this);
        }
        doutuTitleTab.setOnClickListener(this);
        vipHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showSimpleConfirmDialog(context, "VIP表情,是否购买VIP?", AppConstants.typeThree, new CommonUtils.ConfirmCallback() {
                    @Override
                    public void confirm(String Msg) {
                        CommonUtils.hideKeyboard(context);
                        ((MBLiveRoomActivity) context).isStopPlay = false;
                        Intent intent = new Intent(context, SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                        context.startActivity(intent);
                    }
                    @Override
                    public void cancle() {

                    }
                });
            }
        });

    }

    /**
     * Builds every tab's pages once: common faces at 20 per grid, VIP faces at 21 per grid, and
     * one caitiao grid whose adapter and click handler depend on the room type. Each page list is
     * then wrapped in its own pager adapter.
     */
    private void initGridPages() {
        /**添加第二套表情*/
        int count = 20;
        // Page count is the ceiling of icon count over 20. For example, 45 icons give 45/20 = 2,
        // plus 1 for the remainder of 5, so 3 grids, and each adapter is told its page index i.
        int pageCount = ApiConstants.liveFaceIconsSecond.length / count;
        pageCount += ApiConstants.liveFaceIconsSecond.length % count > 0 ? 1 : 0;
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) View.inflate(context, R.layout.live_room_face_gridview, null);
            FaceGridAdapter faceGridAdapter = new FaceGridAdapter(context, i,false);
            gridView.setAdapter(faceGridAdapter);
            // In these grids the last cell acts as a delete key. For users at wealth level 3 or
            // above, a long press on it clears everything before the cursor; the listener returns
            // false either way.
            gridView.setOnItemLongClickListener((parent, view, position, id)-> {
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getWealthlevel() >= 3) {
                    if (position == parent.getAdapter().getCount() - 1) {
                        deleteBeforeCursor();
                    }
                }
                return false;
            });

            gridView.setOnItemClickListener((parent, view, position, id)-> {
                // Users below wealth level 3, or with no logged-in user, get a toast and nothing
                // changes. Otherwise the last cell deletes one face token or character, and any
                // other cell inserts the face whose index is the adapter's item id.
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getWealthlevel() >= 3) {
                    if (position == parent.getAdapter().getCount() - 1) {
                        deleteFaceToken();
                    } else {
                        long itemId = parent.getAdapter().getItemId(position);
                        Log.d("EditInputFilter >> ", "itemId : " + itemId);
                        insertFace((int) itemId);
                    }
                } else {
                    ToastUtils.showToast(context, "3富以上才能使用表情功能哟~");
                }
            });

            commonPages.add(gridView);
        }


        // VIP pages hold 21 icons each, so 43 icons make 2 + 1 = 3 grids; the adapter's true flag
        // selects the VIP set.
        pageCount = ApiConstants.liveFaceIconsThird.length / 21;
        pageCount += ApiConstants.liveFaceIconsThird.length % 21 > 0 ? 1 : 0;
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) View.inflate(context, R.layout.live_room_face_gridview, null);
            gridView.setAdapter(new FaceGridAdapter(context, i, true));
            gridView.setOnItemLongClickListener((parent, view, position, id) -> {
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getVipId() >= 1) {
                    if (position == parent.getAdapter().getCount() - 1) {
                        deleteBeforeCursor();
                    }
                }
                return false;
            });
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                // Gated on a VIP id of 1 or more; clicks from other users are ignored without any
                // feedback.
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getVipId() >= 1) {
                    if (position == parent.getAdapter().getCount() - 1) {
                        deleteFaceToken();
                    } else {
                        long itemId = parent.getAdapter().getItemId(position);
                        insertFace((int) itemId);
                    }
                }
            });

            vipPages.add(gridView);
        }


        {
            GridView gridView = (GridView) View.inflate(context, R.layout.live_room_caitiao_gridview, null);
            // Room type 8 gets the four-column icon grid. Any other room, and also missing room
            // info, gets the text grid.
            if (roomHost.getRoomInfo() != null && roomHost.getRoomInfo().getRoomType() == 8) {
                CaitiaoIconAdapter adapter = new CaitiaoIconAdapter();
                gridView.setNumColumns(4);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Both caitiao handlers check in the same order and stop at the first
                        // failure: logged-in user, then the phone-state-or-read permission check,
                        // then wealth level 3. A send happens only if the host has a chat
                        // permission object.
                        if (NineShowApplication.currentUser == null) {
                            CommonUtils.initLoginHelper((Activity) context, NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
                            return;
                        }
                        if (!PermissionManager.create().isPhoneStateOrRead(context)) {
                            context.startActivity(new Intent(context, LoginEntryActivity.class));
                            return;
                        }
                        if (NineShowApplication.currentUser.getWealthlevel() < 3) {
                            ToastUtils.showToast(context, "3富以上才能使用此功能哟~");
                            return;
                        }
                        if (roomHost.getChatPermission() != null) {
                            // icon strips are sent with an index offset of 10
                            roomHost.getChatPermission().sendColorBar(position + 10, !roomHost.isPrivateChat());
                        }
                    }
                });
            } else {
                CaitiaoTextAdapter adapter = new CaitiaoTextAdapter();
                gridView.setAdapter(adapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (NineShowApplication.currentUser == null) {
                            CommonUtils.initLoginHelper((Activity) context, NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
                            return;
                        }
                        if (!PermissionManager.create().isPhoneStateOrRead(context)) {
                            context.startActivity(new Intent(context, LoginEntryActivity.class));
                            return;
                        }
                        if (NineShowApplication.currentUser.getWealthlevel() < 3) {
                            ToastUtils.showToast(context, "3富以上才能使用此功能哟~");
                            return;
                        }
                        if (roomHost.getChatPermission() != null) {
                            // Text strips send their grid position unchanged, 0 to 8, while icon
                            // strips are shifted to 10 to 15, so the two ranges never overlap. The
                            // flag passed is true when the host is not in a private chat.
                            roomHost.getChatPermission().sendColorBar(position, !roomHost.isPrivateChat());
                        }
                    }
                });
            }
            caitiaoPages.add(gridView);
        }

        commonAdapter = new ViewListPagerAdapter(commonPages);
        vipAdapter = new ViewListPagerAdapter(vipPages);
        caitiaoAdapter = new ViewListPagerAdapter(caitiaoPages);
    }

    /**
     * View holder stored as each caitiao cell's tag. The text adapter fills only label, and the
     * icon adapter fills only icon.
     */
    private final class ItemViewHolder {
        public ImageView icon;
        public TextView label;
    }

    /**
     * Nine fixed labels. The item id equals the position, and the click handler sends that
     * position as is.
     */
    class CaitiaoTextAdapter extends BaseAdapter {
        String labels[] = new String[]{
                "冒个泡", "真好听", "加油!加油", "红心",
                "太感动了", "太强悍了", "你真棒",
                "啪啪啪", "赞赞赞"
        };

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return labels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled cells reuse the holder from their tag, so inflating and view lookup happen
            // only for new cells.
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = View.inflate(context, R.layout.ns_live_caitiao_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.type_name);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.label.setText(labels[i]);
            return convertView;
        }
    }

    /**
     * Six fixed drawables, shown four per row. A cell's position plus 10 is the index that gets
     * sent.
     */
    class CaitiaoIconAdapter extends BaseAdapter {
        int iconIds[] = new int[]{
                R.drawable.caitiao_666, R.drawable.caitiao_v587,
                R.drawable.caitiao_bangbangda, R.drawable.caitiao_nice,
                R.drawable.caitiao_fullmarks, R.drawable.caitiao_fabulous,
        };

        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            return iconIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = View.inflate(context, R.layout.ns_live_caitiao_tianlai_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.type_icon);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource(iconIds[i]);
            return convertView;
        }
    }


    /**
     * Handles the four tab views; the doutu tab also logs a statistics event. Any other view id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_face:
                selectTab(TAB_COMMON);
                break;
            case R.id.vip_face:
                selectTab(TAB_VIP);
                break;
            case R.id.caitiao_face:
                selectTab(TAB_CAITIAO);
                break;
            case R.id.tv_doutu_title:
                selectTab(TAB_DOUTU);
                UmengStatistics.onEvent("90050");
                break;

        }
    }

    /**
     * Resets every tab's colour and underline, then shows the pager and indicator for the chosen
     * tab. The VIP hint is hidden first and shown again only on the VIP tab, when there is no user
     * or the VIP id is 0. The doutu tab hides the pager but leaves the previous adapter on it.
     */
    public void selectTab(int id) {
        vipHintLayout.setVisibility(View.GONE);
        commonFaceTab.setTextColor(context.getResources().getColor(id == TAB_COMMON ? R.color.mb_face_pancel_tab_select : R.color.badges_item_desc_textcolor));
        vipFaceTab.setTextColor(context.getResources().getColor(id == TAB_VIP ? R.color.mb_face_pancel_tab_select : R.color.badges_item_desc_textcolor));
        caitiaoFaceTab.setTextColor(context.getResources().getColor(id == TAB_CAITIAO ? R.color.mb_face_pancel_tab_select : R.color.badges_item_desc_textcolor));
        doutuTitleTab.setTextColor(context.getResources().getColor(id == TAB_DOUTU ? R.color.mb_face_pancel_tab_select : R.color.badges_item_desc_textcolor));
        commonFaceIdentify.setVisibility(id == TAB_COMMON ? View.VISIBLE : View.INVISIBLE);
        vipFaceIdentify.setVisibility(id == TAB_VIP ? View.VISIBLE : View.INVISIBLE);
        caitiaoFaceIdentify.setVisibility(id == TAB_CAITIAO ? View.VISIBLE : View.INVISIBLE);
        doutuIdentify.setVisibility(id == TAB_DOUTU ? View.VISIBLE : View.INVISIBLE);

        facePager.setVisibility(id == TAB_DOUTU ? View.GONE : View.VISIBLE);

        switch (id) {
            case TAB_COMMON:
                if (commonAdapter != null) {
                    facePager.setAdapter(commonAdapter);
                    pageIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case TAB_VIP:
                UserBase user = NineShowApplication.currentUser;
                if (user == null || user.getVipId() == 0) {
                    vipHintLayout.setVisibility(View.VISIBLE);
                }
                if (vipAdapter != null) {
                    facePager.setAdapter(vipAdapter);
                    pageIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case TAB_CAITIAO:
                if (caitiaoAdapter != null) {
                    facePager.setAdapter(caitiaoAdapter);
                    // The single caitiao page needs no dots, so the indicator is made INVISIBLE
                    // and keeps its space, whereas doutu uses GONE.
                    pageIndicator.setVisibility(View.INVISIBLE);
                }
                break;
            case TAB_DOUTU:
                pageIndicator.setVisibility(View.GONE);
                break;

        }
        // Rebinds the indicator after every tab change so its dots match the pages now on the
        // pager.
        pageIndicator.setViewPager(facePager);
    }


    /**
     * Goes through performClick so the same onClick path runs as for a user tap.
     */
    public void clickVipTab() {
        vipFaceTab.performClick();
    }


    /**
     * The index comes from the grid adapter's item id and must lie within faceNames. The face text
     * goes in at the cursor, subject to the length check below.
     */
    private void insertFace(int index) {
        Editable et = inputBox.getText();
        int cursorPos = inputBox.getSelectionStart();
        String content = et.toString();
        CharSequence face = faceUtil.getFaceText(faceNames[index]);
        // A face that would take the text past the input's limit is not inserted.
        if (maxLength >= 0 && content.length() + face.length() > maxLength) {
            return;
        }
        et.insert(cursorPos, face);

    }

    /**
     * Deletes the face token that ends at the cursor, or otherwise one character. For "ab[xy]"
     * with the cursor at 6, '[' is at 2 and ']' is at 5. 5+1=6 is not < 6, so [2,6) "[xy]" is
     * removed. For "ab[xy]cd" with the cursor at 8, 6 < 8, so only "d" is removed.
     */
    private void deleteFaceToken() {
        int cursorPos = inputBox.getSelectionStart();
        if (cursorPos > 0) {
            String content = inputBox.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                String beforeCursorPos = content.substring(0, cursorPos);
                int index = beforeCursorPos.lastIndexOf("[");
                int lastIndexOf2 = beforeCursorPos.lastIndexOf("]");
                int indexStartAt = lastIndexOf2 + 1;
                if (index == -1 || lastIndexOf2 == -1) {
                    // No bracket pair before the cursor, so one character is removed, because
                    // beforeCursorPos.length() equals cursorPos. For example, "abc" with the
                    // cursor at 3 loses "c".
                    inputBox.getEditableText().delete(beforeCursorPos.length() - 1, cursorPos);
                } else {
                    if (indexStartAt < cursorPos) {
                        inputBox.getEditableText().delete(cursorPos - 1, cursorPos);
                    } else {
                        inputBox.getEditableText().delete(index, cursorPos);
                    }
                }
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void release() {

    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
