/*
 * Builds and owns a dialog that offers priced durations of one, three, six or twelve months in a
 * grid, and serves as that grid's adapter itself. The first two constructors copy the nickname and
 * balance from NineShowApplication.currentUser and call showDialog. showDialog inflates the
 * layout, binds this adapter, and wires the two service tabs and the buy button. Tapping a row
 * runs updatePriceSelection, which restyles the rows and sets selectedMonths. Buying passes
 * selectedTab and selectedMonths to the subclass's onPurchase and then dismisses the dialog.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.view.HeaderGridView;

import java.util.ArrayList;

public abstract class VipLevelPopup extends BaseAdapter {

    /**
     * Adapter data: raw prices, each cast to Integer in getView. In selection mode this is a fresh
     * list filled from normalPrices, which the tab handlers clear and refill in place, so clearing
     * it leaves normalPrices intact.
     */
    private ArrayList<Integer> priceList;
    private AlertDialog dialog;
    private String nickname;
    private String balance;
    /**
     * Months of the chosen row: positions 0 to 3 map to 1, 3, 6 and 12. The default of 1 selects
     * position 0.
     */
    private int selectedMonths = 1;
    private Activity activity;
    private String serviceText;
    private TextView balanceView;
    /**
     * The item layout and check icon of every newly inflated row, appended in inflation order.
     * updatePriceSelection treats the list index as the grid position, and recycled rows are not
     * added again.
     */
    private  ArrayList<View> priceItemViews  = new ArrayList<>();
    private  ArrayList<View> checkViews = new ArrayList<>();
    private Boolean isDiscounted = true;

    //微信 1 支付宝2 银联3 手机充值卡4   选择默认是 微信 支付
    int payType=1;

    /**
     * 0 for the first service tab (normalPrices) and 1 for the second (superPrices); passed to
     * onPurchase.
     */
    int selectedTab = 0;


    //页面状态
    private int mode = 0;
    /**
     * showDialog compares mode with these values. MODE_OPEN shows the tip line and relabels the
     * buy button. MODE_RENEW hides the tip and relabels both the account label and the button. Any
     * other value only hides the tip.
     */
    public static int MODE_OPEN = 1;
    public static int MODE_RENEW = 2;
    /** Neither opening nor renewing: the layout's own texts (the mode's default 0). */
    public static int DEFAULT_STYLE = 0;


    private String service1Text;
    private String service2Text;
    private ArrayList<Integer> normalPrices;
    private ArrayList<Integer> superPrices;

    /**
     * Read by showDialog to choose between the side layout at a fixed height and the bottom layout
     * at a fixed width, so it must be set before showDialog runs.
     */
    private boolean  isLandscape = false ;

    /**
     * Single-list form: shows serviceText and hides the tab row. priceList is assigned before
     * showDialog because binding the adapter there reads it.
     */
    public VipLevelPopup(Activity activity, ArrayList priceList, String serviceText, Boolean isDiscounted) {
        this.activity = activity;
        this.priceList = priceList;
        // currentUser must be non-null here. The balance is captured once, and only refreshBalance
        // reads it again.
        this.nickname = NineShowApplication.currentUser.getNickname();
        this.serviceText = serviceText;
        this.balance = String.valueOf(NineShowApplication.currentUser.getMoney());
        this.isDiscounted = isDiscounted;
        showDialog(false);
        // init is empty here and can be overridden; it runs once the dialog is built.
        init();
    }


    /**
     * Selection form with two tabs. Every field that showDialog reads (isLandscape, mode,
     * normalPrices and the tab texts) is assigned before showDialog(true) is called. normalPrices
     * must be non-null because it is copied into priceList.
     */
    public VipLevelPopup(Activity activity, boolean isLandscape, ArrayList normalPrices,ArrayList superPrices, String text1, String text2, Boolean isDiscounted,int mode) {
        this.activity = activity;
        this.nickname = NineShowApplication.currentUser.getNickname();
        this.balance = String.valueOf(NineShowApplication.currentUser.getMoney());
        this.isDiscounted = isDiscounted;
        this.normalPrices = normalPrices;
        this.superPrices = superPrices;
        this.service1Text = text1;
        this.service2Text = text2;
        this.mode = mode;
        this.isLandscape = isLandscape;
        showDialog(true);
        init();
    }

    /**
     * Only calls loadData. As with any call made from a superclass constructor, the subclass's own
     * field initializers have not yet run when loadData executes.
     */
    public VipLevelPopup(Activity activity, int price, Boolean flag) {
        loadData();
    }

    @Override
    public int getCount() {
        return priceList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the ViewHolder stored as the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.renew_guard_dialog_item, null);
            viewHolder.priceText = (TextView) view.findViewById(R.id.tv_moner_one);
            viewHolder.itemLayout = view.findViewById(R.id.ll_shop_one);
            viewHolder.durationText = (TextView) view.findViewById(R.id.tv_data);
            viewHolder.discountText  = (TextView) view.findViewById(R.id.tv_convert_one);
            viewHolder.giftText = (TextView) view.findViewById(R.id.tv_zengsong);
            viewHolder.checkedIcon = view.findViewById(R.id.shop_ischecked_one);
            view.setTag(viewHolder);
            priceItemViews.add(viewHolder.itemLayout);
            checkViews.add(viewHolder.checkedIcon);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }



        // The position matching selectedMonths is drawn selected, which is position 0 for the default of 1.
        if ((i == 0 && selectedMonths == 1) || (i == 1 && selectedMonths == 3)
                || (i == 2 && selectedMonths == 6) || (i == 3 && selectedMonths == 12)) {
            // The selected look is derived from selectedMonths, so rows rebound after a tab switch
            // or a scroll keep the current choice.
            viewHolder.itemLayout.setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
            viewHolder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.shape_noble_price_rbtn_transparent_nomal);
            viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
        }
        switch (i){
            case 0:
                // The per-month figure is price / months / 1000 using integer division, which
                // truncates. For example, 30000 at position 0 shows 30, and 25000 at position 1
                // gives 8333 and then 8.
                viewHolder.discountText.setText("折合¥" + (((Integer) priceList.get(i)) / 1 )/1000 +"/月");
                viewHolder.durationText.setText("一个月");
                break;
            case 1:
                viewHolder.discountText.setText("折合¥" + (((Integer) priceList.get(i))/3)/1000 + "/月");
                viewHolder.durationText.setText("三个月");
                break;
            case 2:
                viewHolder.discountText.setText("折合¥" + (((Integer) priceList.get(i))/6)/1000 + "/月");
                viewHolder.durationText.setText("六个月");
                if (isDiscounted){
                    // When discounted, the six-month price is divided by 6.5 in floating point and
                    // the result is truncated by the int cast, matching the 15 extra days shown.
                    // For example, 100000 gives 15384.6, then 15.38, shown as 15.
                    viewHolder.discountText.setText("折合¥" + (int)(((Integer) priceList.get(i))/6.5/1000.0) + "/月");
                    viewHolder.giftText.setVisibility(View.VISIBLE);
                    viewHolder.giftText.setText("赠送15天");
                }
                break;
            case 3:
                viewHolder.discountText.setText("折合¥" + (((Integer) priceList.get(i))/12)/1000 + "/月");
                viewHolder.durationText.setText("十二个月");
                if (isDiscounted){
                    // When discounted, the twelve-month price is divided by 13, matching the 30
                    // extra days shown; for example, 130000 gives 10000 and then 10.
                    viewHolder.discountText.setText("折合¥" + (((Integer) priceList.get(i))/13)/1000 + "/月");
                    viewHolder.giftText.setVisibility(View.VISIBLE);
                    viewHolder.giftText.setText("赠送30天");
                }else {
                    // Without the discount, the twelve-month row reveals ll_mini_money, which is
                    // looked up on the row itself rather than through the holder.
                    view.findViewById(R.id.ll_mini_money).setVisibility(View.VISIBLE);
                }
                break;
        }
        // The full price is shown as stored, with the unit suffix; only the per-month figure is
        // scaled by 1000.
        viewHolder.priceText.setText(String.valueOf(priceList.get(i)) + "九币");
        // The listener is set on every bind so that it captures the current position i, even for a
        // recycled row.
        viewHolder.itemLayout.setOnClickListener(v -> updatePriceSelection(i));

        return view;
    }

    /**
     * Views looked up once per inflated row and kept as that row's tag.
     */
    class ViewHolder {
        TextView priceText;
        View itemLayout;
        TextView durationText;
        TextView discountText;
        TextView giftText;
        View checkedIcon;

    }

    /**
     * Reads isLandscape, mode, serviceText or the tab texts and lists, nickname and balance, so
     * callers must set those first. The dialog is shown before its window content is set, because
     * AlertDialog installs its own layout when first shown and would replace a view set earlier.
     */
    public void showDialog(Boolean selectMode) {
        dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        View view ;
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        if(isLandscape){
            view = LayoutInflater.from(activity).inflate(R.layout.renew_guard_dialog_land, null);
            // Landscape fixes the height to getScreenShortSide and anchors the dialog right;
            // portrait fixes the width to that value and anchors it at the bottom.
            attributes.height = NineShowApplication.getScreenShortSide((Context) activity);
            dialog.getWindow().setAttributes(attributes);
            dialogWindow.setGravity(Gravity.RIGHT);
        }else{
            view = LayoutInflater.from(activity).inflate(R.layout.renew_guard_dialog, null);
            attributes.width = NineShowApplication.getScreenShortSide((Context) activity);
            dialog.getWindow().setAttributes(attributes);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        dialogWindow.setContentView(view);
        dialogWindow.setWindowAnimations(R.style.bottomAnimation);
        // AlertDialog sets this flag when it finds no text-input view, which keeps the input
        // method from showing. Clearing it lets the soft keyboard appear for fields in the custom
        // layout.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);   //清除FLAG_ALT_FOCUSABLE_IM 属性

        HeaderGridView mBadgesGv = (HeaderGridView) view.findViewById(R.id.badges_gv);
        TextView accountTv = (TextView) view.findViewById(R.id.shop_superaccount_kaitong);
        TextView service1 = (TextView) view.findViewById(R.id.tv_service1);
        TextView service2 = (TextView) view.findViewById(R.id.tv_service2);
        TextView buy_tip = (TextView) view.findViewById(R.id.buy_tip);
        TextView buy = (TextView) view.findViewById(R.id.shop_super_buy);
        if(mode==MODE_OPEN){
            buy_tip.setVisibility(View.VISIBLE);
            buy_tip.setText(Html.fromHtml("或进入微信小程序搜索<font color=\"#ff638a\">\"示例小站\"</font>邀请好友完成任务免费解锁"));
            buy.setText("确认开通");
        }else if(mode==MODE_RENEW){
            buy_tip.setVisibility(View.GONE);
            buy.setText("确定");
            accountTv.setText("(开通/续费)账号：");
        }else{
            buy_tip.setVisibility(View.GONE);
        }



        // Selection mode hides the single service text and shows the tab row. priceList becomes a
        // new list holding normalPrices, so the first tab is the default and the tab handlers can
        // clear the list without touching normalPrices.
        if (selectMode) {
//            选择模式
            view.findViewById(R.id.tv_service).setVisibility(View.GONE);
            view.findViewById(R.id.tv_service_title).setVisibility(View.GONE);
            view.findViewById(R.id.ll_select).setVisibility(View.VISIBLE);
            // 动态设置servie
            service1.setText(service1Text);
            service2.setText(service2Text);
//            默认普通
            priceList = new ArrayList<>();
            priceList.addAll(normalPrices);
        } else {
            TextView ss = (TextView) view.findViewById(R.id.tv_service);
            ss.setText(serviceText);
            view.findViewById(R.id.ll_select).setVisibility(View.GONE);
        }
        // Set after priceList is ready, since the grid calls getCount and getView, which read it.
        mBadgesGv.setAdapter(VipLevelPopup.this);
        // These tab listeners can only be clicked in selection mode, where ll_select is visible.
        // selectedMonths is left as is, so the same duration stays selected against the other
        // tab's prices.
        service1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceList.clear();
                priceList.addAll(normalPrices);
                service1.setBackgroundResource(R.drawable.shape_rectangle_cornerandredsolid);
                service1.setTextColor(Color.parseColor("#ffffff"));
                service2.setBackgroundResource(R.drawable.shape_rectangle_cornerandgreysolid);
                service2.setTextColor(Color.parseColor("#000000"));
                notifyDataSetChanged();
                selectedTab = 0;
            }
        });

        service2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceList.clear();
                priceList.addAll(superPrices);
                service1.setBackgroundResource(R.drawable.shape_rectangle_cornerandgreysolid);
                service1.setTextColor(Color.parseColor("#000000"));
                service2.setBackgroundResource(R.drawable.shape_rectangle_cornerandredsolid);
                service2.setTextColor(Color.parseColor("#ffffff"));
                notifyDataSetChanged();
                selectedTab = 1;
            }
        });

        // Passes the chosen tab and months to the subclass, then closes the dialog.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchase(selectedTab,selectedMonths);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        TextView nicknameView = (TextView) view.findViewById(R.id.shop_super_recievername);
        nicknameView.setText(nickname);
        // Kept in a field so that refreshBalance can update the label later.
        balanceView = (TextView) view.findViewById(R.id.tv_yue);
        balanceView.setText(balance);
    }


    /**
     * 由第三个构造方法调用
     */
    protected abstract void loadData();
    /**
     *
     * @param selectTabIndex 选择 第一个 或 第二个
     * @param selectedMonths 选择 几个月
     */
    protected abstract void onPurchase(int selectTabIndex,int selectedMonths);

    /** Closes the price dialog that showDialog opened, if it is showing. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void init() {
    }
    public void refreshBalance(){
        // Re-reads the money value from currentUser and then shows the dialog again, which also
        // redisplays it after a dismiss.
        balance = String.valueOf(NineShowApplication.currentUser.getMoney());
        if (null != balanceView && !TextUtils.isEmpty(balance)){
            balanceView.setText(balance);
        }
        if (null != dialog){
            dialog.show();
        }
    }

    private void updatePriceSelection(int position) {
        // Restyles every row collected so far without calling notifyDataSetChanged. getView
        // derives the same state from selectedMonths on its next bind.
        for (int index = 0; index < priceItemViews.size(); index++) {
            if (position == index) {
                priceItemViews.get(index).setBackgroundResource(R.drawable.shape_noble_price_rbtn_press);
                checkViews.get(index).setVisibility(View.VISIBLE);
            } else {
                priceItemViews.get(index).setBackgroundResource(R.drawable.shape_noble_price_rbtn_transparent_nomal);
                checkViews.get(index).setVisibility(View.INVISIBLE);
            }
        }
        // Positions 0 to 3 set 1, 3, 6 or 12 months (position 2 sets 6, for example). Any other
        // position leaves selectedMonths unchanged.
        switch (position) {
            case 0:
                selectedMonths = 1;
                break;
            case 1:
                selectedMonths = 3;
                break;
            case 2:
                selectedMonths = 6;
                break;
            case 3:
                selectedMonths = 12;
                break;
        }
    }

    /**
     * Builds a payment picker at the bottom of the screen. It shows price*1000 (a price of 30
     * shows 30000) and the price with ¥ on the button. The chosen method is kept in payType and
     * handed to onPurchase together with selectedTab.
     */
    private void showPayDialog(Activity context, int price){
        ArrayList<View> checkedViews = new ArrayList<>();

        final AlertDialog  dialog = new AlertDialog.Builder(context,R.style.CustomBgTransparentDialog).create();
        dialog.show();
        // setCanceledOnTouchOutside(true) also turns cancelable back on, so after both calls the
        // back key and outside taps both close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_hom_dialog, null);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = NineShowApplication.getScreenShortSide((Context) context);
        dialog.getWindow().setAttributes(attributes);
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.BOTTOM);
        ((TextView)view.findViewById(R.id.tv_money)).setText(""+(price*1000));
        TextView buy = (TextView) view.findViewById(R.id.shop_super_buy);
        buy.setText("确认支付  ¥" + price);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onPurchase(selectedTab,payType);
            }
        });


        // Indexes 0 to 3 hold the four check marks and indexes 4 to 7 the matching rows, so mark a
        // pairs with row a+4.
        checkedViews.add(view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.pay_checked_1));

        checkedViews.add(view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.pay_checked_2));

        checkedViews.add(view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.pay_checked_3));

        checkedViews.add(view.findViewById(R.id.pay_checked_4));

        checkedViews.add(view.findViewById(R.id.iv_wx));
        checkedViews.add(view.findViewById(R.id.iv_zf));
        checkedViews.add(view.findViewById(R.id.iv_yl));
        checkedViews.add(view.findViewById(R.id.iv_phone));
        // All marks start hidden. Each tap hides all four marks, shows mark a and sets payType to
        // a+1, so the first row gives 1.
        for (int a = 0; a < 4; a++) {
            checkedViews.get(a).setVisibility(View.GONE);
            final int finalA =a;
            checkedViews.get(a+4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedViews.get(0).setVisibility(View.GONE);
                    checkedViews.get(1).setVisibility(View.GONE);
                    checkedViews.get(2).setVisibility(View.GONE);
                    checkedViews.get(3).setVisibility(View.GONE);
                    payType=finalA+1;
                    checkedViews.get(finalA).setVisibility(View.VISIBLE);
                }
            });

            ViewGroup.LayoutParams layoutParams = checkedViews.get(a+4).getLayoutParams();
            // Each row is sized to the full short side in width and one eighth of it in height.
            layoutParams.width = NineShowApplication.getScreenShortSide((Context) context);
            layoutParams.height = NineShowApplication.getScreenShortSide((Context) context)/8;
            checkedViews.get(a+4).setLayoutParams(layoutParams);
        }






    }

}
