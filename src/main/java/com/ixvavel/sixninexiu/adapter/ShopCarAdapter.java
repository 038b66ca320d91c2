/*
 * Lists shop cars grouped by category in an expandable list, with two cars side by side in each
 * child row, and runs the purchase flow for them. Tapping a car's buy button opens a bottom dialog
 * where the user picks a month or year duration, a count, and whether the car goes to themselves
 * or to another account, with the price recomputed after each change. Buying sends a request
 * directly for oneself, or first looks up the target account and then buys. The result updates the
 * user's balance and the activity result, or opens a top-up dialog. The dialog's views,
 * durationType, sendMode and totalPrice are fields shared by every handler, so showBuyDialog must
 * assign them before the price, popup or request methods read them.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Car;
import com.ixvavel.sixninexiu.bean.CarDatas;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private int selectedIndex = 0;
    private AlertDialog buyDialog;
    private List<CarDatas> groups;
    private Activity activity;
    private ExpandableListView listView;
    /**
     * Undiscounted price for the current duration and count; formatPrice halves only the shown
     * text, never this value.
     */
    long totalPrice;
    /**
     * Views of the most recently opened buy dialog; each showBuyDialog call reassigns them, so all
     * handlers and callbacks act on that latest dialog.
     */
    private TextView receiverName, sendTypeView, monthlyButton, timeCountView,
            timeUnitView, priceView, restMoneyView, buyButton,rechargeButton, yearButton;
    private EditText receiverAccount;
    private String targetAccount;
    /**
     * Shared by the lookup and buy requests; each request's onStart replaces it and its callbacks
     * dismiss it.
     */
    private Dialog loadingDialog;
    /**
     * 0 sends the car to the current user and shows their nickname; 1 shows the account input so
     * the car goes to another account.
     */
    private int sendMode = 0;

    private static final int TYPE_MONTH = 0;
    private static final int TYPE_YEAR = 1;
    private int durationType = TYPE_MONTH;// 0: monthly, 1: yearly

    /**
     * Options offered in the count popup; fillDurationItems refills this one list in place, and
     * DurationAdapter reads it on each bind.
     */
    private ArrayList<String> durationItems;

    private int pageIndex = 1;
    private ArrayList<View> cacheMap = new ArrayList<>();
    private int screenWidth;
    /**
     * Adapter of the most recently opened count popup, kept so selectDuration can refresh it when
     * the duration type changes.
     */
    private DurationAdapter adapter;
    private PopupWindow popupWindow;
    private TextView halfPriceView;


    public ShopCarAdapter(Activity context, List<CarDatas> cars, ExpandableListView listView) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.activity = context;
        this.screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        this.groups = cars;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        // A null group list is treated as empty instead of failing.
        return groups == null ? 0 : groups.size();

    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Rows hold two cars each, so the count is rounded up: 5 cars give 5 / 2 = 2, the
        // remainder adds 1, giving 3 rows.
        int count = groups.get(groupPosition).getData1().size() / 2;
        if (groups.get(groupPosition).getData1().size() % 2 != 0)
            count++;
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition).getTitle();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getData1().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // The header layout is reused as is; no group data is bound to it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_car_listview_group, null);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A holder is built only when a row is first inflated; recycled rows get it back from the
        // view tag.
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.shop_car_listview_child, null);
            initGoodsHolder(holder.left, convertView.findViewById(R.id.car_left));
            initGoodsHolder(holder.right, convertView.findViewById(R.id.car_right));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ArrayList<Car> cars = groups.get(groupPosition).getData1();
        convertView.findViewById(R.id.ll_bg).setVisibility(View.VISIBLE);
        // Row n shows cars 2n and 2n + 1, so row 2 shows cars 4 and 5; with an odd total the last
        // row's right slot is hidden by bindCarItem.
        int index = childPosition * 2;
        bindCarItem(cars, index, holder.left);
        bindCarItem(cars, index + 1, holder.right);
        return convertView;
    }

    /**
     * Switches the purchase duration type and highlights the matching button.
     * @param type   0: month, 1: year
     */
    private void selectDuration(int type) {
        // Switching type always resets the count to 1 and refills the popup options; callers
        // invoke this only when the type actually changes.
        switch (type) {
            case TYPE_MONTH:
                monthlyButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
                monthlyButton.setTextColor(activity.getResources().getColor(R.color.white));
                yearButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_rectangle_cornerandgreysolid));
                yearButton.setTextColor(activity.getResources().getColor(R.color.black));

                timeUnitView.setText(activity.getResources().getString(R.string.month));
                timeCountView.setText("1");
                durationType = TYPE_MONTH;
                fillDurationItems(TYPE_MONTH);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case TYPE_YEAR:
                monthlyButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_rectangle_cornerandgreysolid));
                monthlyButton.setTextColor(activity.getResources().getColor(R.color.black));
                yearButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
                yearButton.setTextColor(activity.getResources().getColor(R.color.white));

                timeUnitView.setText(activity.getResources().getString(R.string.year));
                timeCountView.setText("1");
                durationType = TYPE_YEAR;
                fillDurationItems(TYPE_YEAR);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; purchases start from each car's own buy button instead.
        return false;
    }


    /**
     * Holds the left and right car slots of one child row.
     */
    private static class ChildViewHolder {
        GoodsViewHolder left = new GoodsViewHolder();
        GoodsViewHolder right = new GoodsViewHolder();
    }

    private static class GoodsViewHolder {
        LinearLayout container;
        TextView titleView;
        ImageView imageView;
        TextView priceView;
        RelativeLayout buyButton;
    }

    /**
     * Finds one car slot's views and sizes its image to half the short screen side minus 40; a
     * 1080 short side gives 1080 / 2 - 40 = 500.
     */
    private void initGoodsHolder(GoodsViewHolder holder, View view) {
        holder.container = view.findViewById(R.id.shop_car_gridview_ll);
        holder.titleView = view.findViewById(R.id.car_title);
        holder.imageView = view.findViewById(R.id.car_img);
        holder.priceView = view.findViewById(R.id.car_price);
        holder.buyButton = view.findViewById(R.id.buy_car);

        ViewGroup.LayoutParams linearParams = holder.imageView.getLayoutParams();
        linearParams.width = NineShowApplication.getScreenShortSide((Context) activity) / 2 - 40;
        holder.imageView.setLayoutParams(linearParams);
    }

    /**
     * Fills one slot when index is inside the list, and hides the whole slot otherwise, which is
     * how an odd count leaves an empty right half.
     */
    private void bindCarItem(final ArrayList<Car> cars, int index, final GoodsViewHolder holder) {
        if (cars.size() > index) {
            holder.container.setVisibility(View.VISIBLE);
            final Car car = cars.get(index);
            holder.titleView.setText(car.getName());
            holder.priceView.setText(car.getPrice() + "");
            ImageLoader.loadImageWithPlaceholder(activity, car.getImgurl(), holder.imageView, R.drawable.car_list_adapter_car_default);
            // Cars of type 5 are listed without a buy button.
            if (car.getType() == 5) {
                holder.buyButton.setVisibility(View.GONE);
            } else {
                holder.buyButton.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind so a recycled slot buys the car it currently
            // shows.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored while CommonUtils.isShortInterval() returns true.
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    showBuyDialog(activity, car);
                }
            });
        } else {
            holder.container.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bottom dialog for buying a car.
     *
     * @param context
     * @param car
     */
    public void showBuyDialog(final Context context, final Car car) {
        // A finishing activity cannot host the dialog, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The duration type and send mode are fields shared across dialogs, so each new dialog
        // starts from monthly and sent to oneself.
        durationType = TYPE_MONTH;
        sendMode = 0;
        // The dialog is shown before its window is configured: bottom gravity, width set to the
        // short screen side, and content replaced by a fresh inflation that all later lookups use.
        buyDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog)
                .create();
        buyDialog.setView(((Activity) context)
                .getLayoutInflater().inflate(
                        R.layout.shop_super_account_dialog, null));
        buyDialog.setCanceledOnTouchOutside(true);
        buyDialog.show();
        Window window = buyDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(context).inflate(R.layout.shop_super_account_dialog, null);
        WindowManager.LayoutParams layoutParams = buyDialog.getWindow().getAttributes();
        layoutParams.width = NineShowApplication.getScreenShortSide(context);
        buyDialog.getWindow().setAttributes(layoutParams);
        window.setContentView(view);
        window.setWindowAnimations(R.style.bottomAnimation);
        receiverName = view.findViewById(R.id.shop_super_recievername);
        receiverAccount = view.findViewById(R.id.shop_super_recieveraccount);
        sendTypeView = view.findViewById(R.id.shop_super_sendtype);
        monthlyButton = view.findViewById(R.id.shop_super_buymonthly);
        yearButton = view.findViewById(R.id.shop_super_buyyear);
        timeCountView = view.findViewById(R.id.shop_super_buytime);
        timeUnitView = view.findViewById(R.id.shop_super_timeunit);
        priceView = view.findViewById(R.id.shop_super_buyprice);
        restMoneyView = view.findViewById(R.id.shop_super_restmoney);
        buyButton = view.findViewById(R.id.shop_super_buy);
        rechargeButton = view.findViewById(R.id.shop_super_recharge);
        halfPriceView = view.findViewById(R.id.tvHalfPrice);
        TextView titleTV = view.findViewById(R.id.shop_super_title);
        View holderView = view.findViewById(R.id.view_shop_super_placeholder);
        titleTV.setText(car.getName());
        titleTV.setCompoundDrawables(null,null,null,null);
        // Tapping the placeholder area outside the panel closes the dialog.
        holderView.setOnClickListener(v -> buyDialog.dismiss());
        // Top-up closes the buy dialog and opens ZhiFuFastCDialog; its callback reopens the buy
        // dialog and shows the refreshed balance.
        rechargeButton.setOnClickListener(v -> {
            if (context == null) return;
            ZhiFuFastCDialog.Companion.show(context, () -> {
                if (restMoneyView != null && buyDialog != null) {
                    buyDialog.show();
                    restMoneyView.setText(NineShowApplication.currentUser.getMoney() + "");
                }
            });
            buyDialog.dismiss();
        });
        TextView delettime = view.findViewById(R.id.tv_delettime);
        TextView add = view.findViewById(R.id.tv_add);
        // Decrement stops at 1 and reprices from the unit price; a monthly price of 300 with count
        // 3 becomes count 2 and 600.
        delettime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int times = Integer.parseInt(timeCountView.getText().toString());
                if (times <= 1) {
                    return;
                }
                timeCountView.setText("" + (times - 1));
                totalPrice = (durationType == TYPE_MONTH ? car.getPrice() : car.getYear_price()) * (times - 1);
                priceView.setText(formatPrice(totalPrice));
            }
        });
        // Increment caps monthly counts at 12 and yearly counts at 2; a yearly price of 3000 at
        // count 1 becomes count 2 and 6000.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int times = Integer.parseInt(timeCountView.getText().toString());
                if (durationType == TYPE_MONTH) {
                    if (times >= 12) {
                        return;
                    }
                    timeCountView.setText((times + 1) + "");
                    totalPrice = (durationType == TYPE_MONTH ? car.getPrice() : car.getYear_price()) * (times + 1);
                    priceView.setText(formatPrice(totalPrice));
                } else {
                    if (times >= 2) {
                        return;
                    }
                    timeCountView.setText((times + 1) + "");
                    totalPrice = (durationType == TYPE_MONTH ? car.getPrice() : car.getYear_price()) * (times + 1);
                    priceView.setText(formatPrice(totalPrice));
                }
            }
        });

        // Without a current user or nickname the method returns here, after only the placeholder,
        // top-up and count buttons have been wired, so the send, duration, popup and buy controls
        // and the price stay unset.
        if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getNickname() != null) {
            receiverName.setText(NineShowApplication.currentUser.getNickname());
        } else {
            return;
        }
        // Toggling the recipient reprices, because the half-price display depends on sendMode;
        // switching to another account clears any previously typed account.
        sendTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (sendMode) {
                    case 0:
                        receiverName.setVisibility(View.GONE);
                        receiverAccount.setVisibility(View.VISIBLE);
                        receiverAccount.setText("");
                        sendTypeView.setText(context.getResources().getString(R.string.sendToSelf));
                        sendMode = 1;
                        updateTotalPrice(car);
                        break;
                    case 1:
                        receiverName.setVisibility(View.VISIBLE);
                        receiverAccount.setVisibility(View.GONE);
                        sendTypeView.setText(context.getResources().getString(R.string.sendToOthers));
                        sendMode = 0;
                        updateTotalPrice(car);
                        break;
                }
            }
        });
        // Monthly switches only when the year type is active, then reprices in both cases.
        monthlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (durationType == TYPE_YEAR) {
                    selectDuration(TYPE_MONTH);
                }
                updateTotalPrice(car);
            }
        });

        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (durationType == TYPE_MONTH) {
                    selectDuration(TYPE_YEAR);
                }
                updateTotalPrice(car);

            }
        });
        // A new option list is built for each dialog before any popup can read it.
        durationItems = new ArrayList<>();
        fillDurationItems(durationType);
        timeCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup list as wide as the count view and stores its
                // adapter so selectDuration can refresh it later.
                ListView popView = new ListView(context);
                popView.setCacheColorHint(0);
                popView.setVerticalScrollBarEnabled(false);
                popView.setBackgroundColor(context.getResources().getColor(R.color.white));
                popView.setCacheColorHint(0);
                popView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_corner));

                popupWindow = new PopupWindow(popView, timeCountView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                adapter = new DurationAdapter(car);
                popView.setAdapter(adapter);
                // A transparent background drawable is set so the popup shows the list's own
                // rounded shape.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAsDropDown(timeCountView, 0, -5);
            }
        });
        // Shows the starting price for a count of 1 with the current type, which is monthly at
        // this point.
        updateTotalPrice(car);
        restMoneyView.setText(NineShowApplication.currentUser.getMoney() + "");
        // Users with family_module equal to 1 get ParentsModleHintDialog instead of a purchase.
        // For another account, an empty input shows a toast and keeps the dialog open; otherwise
        // the account is looked up first. Buying for oneself sends an empty touser and closes the
        // dialog at once.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NineShowApplication.currentUser!=null&& NineShowApplication.currentUser.getFamily_module()==1){
                    new ParentsModleHintDialog(activity).show();
                    return;
                }
                if (sendMode == 1) {
                    targetAccount = receiverAccount.getText().toString().trim();
                    if (TextUtils.isEmpty(targetAccount)) {
                        CommonUtils.showToast("\u8bf7\u8f93\u5165\u5bf9\u65b9\u9753\u53f7");
                        return;
                    } else {
                        if (NineShowApplication.currentUser!=null&& NineShowApplication.currentUser.getFamily_module()==1){
                            new ParentsModleHintDialog(activity).show();
                            return;
                        }
                        searchAccountThenBuy(targetAccount, car, buyDialog);
                    }

                } else {
                    requestBuyCar(car, "");
                    buyDialog.dismiss();
                }
            }
        });
    }

    /**
     * Multiplies the monthly or yearly unit price by the count shown; a yearly price of 3000 at
     * count 2 gives 6000, which formatPrice may halve for display.
     */
    private void updateTotalPrice(Car car) {
        int times = Integer.valueOf(timeCountView.getText().toString()
                .trim());
        totalPrice = (durationType == TYPE_MONTH ? car.getPrice() : car
                .getYear_price()) * times;
        priceView.setText(formatPrice(totalPrice));
    }

    /**
     * For a returned user buying for themselves, the shown price is halved with integer division
     * (301 shows 150) and the half-price marker is made visible; otherwise the marker is hidden.
     */
    private String formatPrice(long price) {
        // Half price applies only when buying for oneself
        if (UserReturnHelper.isReturned() && sendMode == 0) {
            price /= 2;
            halfPriceView.setVisibility(View.VISIBLE);
        } else {
            halfPriceView.setVisibility(View.GONE);
        }
        return String.valueOf(price);
    }


    /**
     * Clears and refills the shared list: counts 1 to 11 for months, 1 to 2 for years; any other
     * type leaves it unchanged.
     */
    private void fillDurationItems(int type) {
        switch (type) {
            case TYPE_MONTH:
                durationItems.clear();
                for (int i = 1; i <= 11; i++) {
                    durationItems.add(i +"");
                }
                break;
            case TYPE_YEAR:
                durationItems.clear();
                for (int i = 1; i <= 2; i++) {
                    durationItems.add(i + "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds the count options into the popup list; tapping one closes the popup, sets the count
     * and reprices the given car.
     */
    public class DurationAdapter extends BaseAdapter {

        private Car car;

        public DurationAdapter(Car car) {
            super();
            this.car = car;
        }

        @Override
        public int getCount() {
            return durationItems == null ? 0 : durationItems.size();
        }

        @Override
        public Object getItem(int position) {
            return durationItems == null ? null : durationItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, or 0 when no option list exists yet.
            return durationItems == null ? 0 : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call; convertView is not reused.
            View item = LayoutInflater.from(activity)
                    .inflate(R.layout.shop_superaccount_dialog_list_item,
                            parent, false);
            TextView name = item.findViewById(R.id.tv_name);
            name.setText(durationItems.get(position));
            name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    timeCountView.setText(durationItems.get(position));
                    updateTotalPrice(car);
                }
            });
            return item;
        }
    }

    /**
     * Looks up the target account, then buys the car for it.
     * @param accountId target account
     * @param car
     * @param dialog
     */
    public void searchAccountThenBuy(final String accountId, final Car car,
                                     final Dialog dialog) {
        // Posts the account id to the lookup endpoint. Code "200" closes the buy dialog and buys
        // for that account. Code "4303" shows a one-button dialog whose callbacks do nothing, and
        // leaves the buy dialog open for a new entry. Any other code closes the buy dialog and
        // shows the server message, or a fallback toast when it is empty.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("accountid", accountId);
        httpClient.request("https://api.liveshow.example/shop/searchAccountid", nsRequestParams, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is created at request start and dismissed on both the success
                // and the failure paths.
                loadingDialog = CommonUtils.createLoadingDialog2(activity,
                        "\u67e5\u8be2\u4e2d...", true);
                loadingDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                loadingDialog.dismiss();
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String msg = jsonObject.optString("message");
                        String code = jsonObject.optString("code");
                        LogUtil.errorWithTag("buyvip", "searchAccountId\uff1aresponseString=" + responseString + ";msg=" + msg);
                        if ("200".equals(code)) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            requestBuyCar(car, accountId);

                        } else if ("4303".equals(code)) {
                            CommonUtils.showOneButtonRemindDialog(activity, "\u786e\u5b9a", "\u62b1\u6b49\uff0c\u60a8\u8f93\u5165\u7684\u6570\u5b57id\u67e5\u65e0\u6b64\u4eba\uff01", 1, new CommonUtils.ConfirmCallback() {

                                @Override
                                public void confirm(String str) {
                                }

                                @Override
                                public void cancle() {

                                }
                            });
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (!TextUtils.isEmpty(msg)) {
                                CommonUtils.showToast(msg);
                            } else {
                                CommonUtils.showToast("\u670d\u52a1\u7aef\u5f02\u5e38\uff01");
                            }

                        }
                    } catch (Exception e) {
                        // An unparseable response closes the buy dialog and shows a toast.
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        CommonUtils.showToast("\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    CommonUtils.showToast("\u670d\u52a1\u7aef\u5f02\u5e38\uff01");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On network failure both dialogs close and no message is shown.
                loadingDialog.dismiss();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


    }

    /**
     * Sends the car purchase request.
     *
     * @param car
     * @param accountId target account; empty when buying for oneself
     */
    private void requestBuyCar(final Car car, String accountId) {
        // Requires a logged-in user and sends the car id, the target account (empty for oneself),
        // durationType (0 month, 1 year) and the count text. The count is read when this runs, so
        // on the lookup path it is read after the lookup returns.
        if (NineShowApplication.currentUser == null) {
            CommonUtils.showToast("\u8bf7\u767b\u5f55\uff01");
            return;
        }
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("gid", car.getId());
        nsRequestParams.put("touser", accountId);
        nsRequestParams.put("type", durationType);
        nsRequestParams.put("times",
                timeCountView.getText().toString().trim());
        httpClient.request("https://api.liveshow.example/shop/buyCar", nsRequestParams, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.e("buyCar","start");
                loadingDialog = CommonUtils.createLoadingDialog2(activity,
                        "\u8d2d\u4e70\u4e2d...", true);
                loadingDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("buyCar","onSuccess" +responseString);
                loadingDialog.dismiss();
                // A null body only dismisses the loading dialog; no result is shown.
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String code = jsonObject.optString("code");
                        // Any exception raised while parsing or handling the body ends in a
                        // failure toast.
                        handleBuyResult(code,jsonObject,car.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("\u8d2d\u4e70\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("buyCar","onFailure"+responseString);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Code "200" shows success, sets the activity result and copies money and tokencoin from the
     * first data element into the current user. Code "4301" opens the top-up flow, "4302" shows a
     * toast, "9002" and "9003" open AccountIdentityDialog with the server message, and anything
     * else shows a failure toast.
     */
    private void handleBuyResult(String code, JSONObject jsonObject,String carName) {
        if ("200".equals(code)) {
            if (activity != null) {
                CommonUtils.showToast("\u8d2d\u4e70\u6210\u529f");

                Intent intent = new Intent();
                intent.putExtra("carName", ""+carName);
                // Result code 24 carries the bought car's name back to whichever activity started
                // this one.
                activity.setResult(24, intent);
                JSONArray jsonArray = jsonObject.optJSONArray("data");

                // Only the first element of the data array is used for the new balances.
                if (jsonArray.length() > 0) {

                    try {
                        JSONObject data = jsonArray.getJSONObject(0);
                        if (NineShowApplication.currentUser != null) {
                            NineShowApplication.currentUser.setMoney(data
                                    .optLong("money"));
                            NineShowApplication.currentUser.setTokencoin(data
                                    .optLong("tokencoin"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        } else if ("4301".equals(code)) {
            showRechargeDialog(activity, jsonObject);
        }else if("4302".equals(code)){
            CommonUtils.showToast("\u7528\u6237\u672a\u767b\u5f55");
        }else if("9002".equals(String.valueOf(code))||"9003".equals(String.valueOf(code))){
            AccountIdentityDialog.Companion.showDialog(activity,String.valueOf(code),jsonObject.optString("message"));
        }
        else {
            CommonUtils.showToast("\u8d2d\u4e70\u5931\u8d25");
        }
    }

    /**
     * Shows the balance toast, then offers a top-up for data.diffMoney; without a data object only
     * the toast appears. After the top-up, the callback refreshes the balance and reopens the last
     * buy dialog, including one already closed when the purchase was sent.
     */
    private void showRechargeDialog(Context context, JSONObject jsonObject) {
        ToastUtils.show(context.getString(R.string.yue_not_enough));
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) return;
        long diffMoney = data.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.show(context,0,diffMoney,()->{
            if(restMoneyView!=null){
                restMoneyView.setText(NineShowApplication.currentUser.getMoney()+"");
            }
            if(buyDialog!=null){
                buyDialog.show();
            }
        });
    }
}
