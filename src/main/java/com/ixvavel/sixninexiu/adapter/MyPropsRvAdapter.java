/*
 * Binds a user's owned props (MyProps) into list rows and handles every action those rows offer.
 * convert sets each row's text, badges and listeners from stocktype, typeTag, deadline and
 * isactive. Row clicks lead to one of four places: a bottom renewal dialog (showBuyDialog, then
 * submitPurchase), a VIP level popup (buyVip), a top-card use dialog (loadPreTimePeriods, then
 * useTopCard), or confirm dialogs that switch a car or number on and off. The dialog view fields
 * are re-pointed each time a dialog is inflated, so handlers always act on the most recently
 * opened dialog. Network callbacks change entries of propList and call notifyDataSetChanged, while
 * handler carries delayed refreshes and top-card steps; showUseTopDialog must have bound its views
 * before a MSG_LOAD_PERIODS message is handled.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.ZhifuDiscountActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CallBack;
import com.ixvavel.sixninexiu.bean.MyProps;
import com.ixvavel.sixninexiu.bean.TimePeriod;
import com.ixvavel.sixninexiu.bean.TimePeriodResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.VipLevelPopup;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.login.LoginResultHandler;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also its own View.OnClickListener, but that onClick only records
 * selectedDurationIndex from the four duration layout ids.
 */
public class MyPropsRvAdapter extends BaseQuickAdapter<MyProps, BaseViewHolder> implements View.OnClickListener {

    /**
     * Message codes for handler. A what of 1 reaches the MSG_NOTIFY_DATA case, and
     * MSG_REFRESH_LIST has the same value, so either name triggers a full redraw.
     */
    private static final int MSG_NOTIFY_DATA = 1;
    private static final int MSG_REFRESH_LIST = 1;
    private static final int MSG_USE_SUCCESS = 2;
    private static final int MSG_DISMISS_PROGRESS = 3;
    private static final int MSG_SELECT_GID = 4;
    private static final int MSG_LOAD_PERIODS = 5;
    /**
     * A MSG_TOAST message must carry its text as a String in obj; handleMessage casts obj
     * directly.
     */
    private static final int MSG_TOAST = 81;
    private static final int MSG_NONE = 0;

    /**
     * Holds the same list passed to BaseQuickAdapter, so setting isactive on these beans changes
     * the rows that are drawn on the next notifyDataSetChanged.
     */
    private List<MyProps> propList;
    /**
     * Views from the bottom renewal dialog. showBuyDialog reassigns each one every time it
     * inflates a new dialog, so updatePrice and getBuyCount always read the latest dialog.
     */
    private TextView receiverNameView;
    private TextView monthlyButton;
    private TextView yearlyButton;
    private TextView timeCountView;
    private TextView timeUnitView;
    private TextView priceView;
    private TextView restMoneyView;
    private TextView buyButton;
    /**
     * Recreated each time the count field is tapped; setDurationMode notifies it when the option
     * list is rebuilt underneath it.
     */
    private DurationAdapter durationAdapter;
    /**
     * Receives the gid once a top card has been used successfully (MSG_USE_SUCCESS).
     */
    private UseListener useListener;
    private Handler handler;
    /**
     * Created once, lazily, and only when mContext is an Activity; it is then reused for every
     * later top-card request.
     */
    private Dialog loadingDialog;
    /**
     * Cleared to null by its own dismiss listener, so a non-null value means a use-top dialog is
     * currently open.
     */
    private AlertDialog usetopDialog;
    /**
     * Views of the use-top dialog, bound in showUseTopDialog. refreshPeriodView dereferences
     * periodView, sureButton and tipsView, so they must be bound before period data arrives.
     */
    private EditText ridInput;
    private TextView dateView;
    private TextView periodView;
    private SuperAccountDialogAdapter dateSelector;
    /**
     * Only the most recent popup is kept; every popup item click dismisses whatever this field
     * points to.
     */
    private PopupWindow popupWindow;
    private TextView tipsView;
    private TextView sureButton;
    private PeriodSelectPopup periodSelector;
    private TextView rechargeView;

    /**
     * MONTHLY (0) or YEARLY (1). The field starts at 0, so a fresh adapter prices in months;
     * getBuyCount multiplies by 12 for any other value.
     */
    private int durationMode;
    private static final int MONTHLY = 0;
    private static final int YEARLY = 1;
    /**
     * Holds the choices offered for the count: "1" to "11" when monthly, "1" and "2" when yearly.
     * The minus and plus buttons index it by the shown count, so its order must stay ascending
     * from "1".
     */
    private ArrayList<String> durationOptions = new ArrayList<String>();

    /**
     * Last price computed by updatePrice, equal to the unit price times the month count.
     */
    long totalPrice;

    /**
     * Index into dateOptions of the date currently shown; choosing the same index again does not
     * reload the periods.
     */
    private int selectedDateIndex;
    private VipLevelPopup levelPopup;

    /**
     * The list is stored as propList and also handed to super, so both refer to one list until
     * updateProps replaces it.
     */
    public MyPropsRvAdapter(int layoutResId, @androidx.annotation.Nullable List<MyProps> data) {
        super(layoutResId, data);
        this.propList = data;

        // Handler() binds to the Looper of the constructing thread, so the adapter has to be built
        // on a thread with a Looper, such as the main thread, for these cases to run there.
        handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_NOTIFY_DATA:
                        MyPropsRvAdapter.this.notifyDataSetChanged();
                        break;
                    // Closes the use-top dialog if it is open, then reports the gid from the
                    // message bundle to useListener; a missing bundle or key reports an empty
                    // string.
                    case MSG_USE_SUCCESS:
                        if (usetopDialog != null && usetopDialog.isShowing()) {
                            // The dismiss only happens while the adapter still has a context.
                            if (mContext != null) {
                                usetopDialog.dismiss();
                            }
                        }
                        String gid = "";
                        if (msg.getData() != null && msg.getData().getString("gid") != null) {
                            gid = msg.getData().getString("gid");
                        }

                        if (useListener != null) {
                            useListener.onGidSelected(gid);
                        }

                        break;
                    // Closes the use-top dialog; loadPreTimePeriods and useTopCard post this after
                    // a failed or rejected response.
                    case MSG_DISMISS_PROGRESS:
                        if (usetopDialog != null && usetopDialog.isShowing()) {
                            if (mContext != null) {
                                usetopDialog.dismiss();
                            }
                        }
                        break;
                    // arg1 carries the chosen index in dateOptions and the bundle carries the gid;
                    // periods are then reloaded for that date.
                    case MSG_SELECT_GID:
                        String gid2 = "";
                        if (msg.getData() != null && msg.getData().getString("gid") != null) {
                            gid2 = msg.getData().getString("gid");
                        }
                        // refreshDates always fills exactly two dates, so arg1 must be 0 or 1
                        // here.
                        String date = dateOptions.get(msg.arg1);
                        loadPreTimePeriods(date, gid2);

                        break;
                    // Posted after loadPreTimePeriods has replaced timePeriods, so the period row
                    // and confirm button are redrawn from the new list.
                    case MSG_LOAD_PERIODS:
                        refreshPeriodView();
                        break;
                    // An empty or null text is ignored, so no blank toast is shown.
                    case MSG_TOAST:
                        String toastReason = (String) msg.obj;
                        if (!TextUtils.isEmpty(toastReason)) {
                            ToastUtils.showToast(NineShowApplication.appContext, toastReason);
                        }
                        break;
                }
            }
        };

    }

    /**
     * Maps the four duration views to indexes 0 to 3, in the same order as the DURATION_ constants
     * and the price list built by addVipPrices; any other id leaves the index unchanged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_vip_month_one_ll:
                selectedDurationIndex = 0;
                break;
            case R.id.shop_vip_month_three_ll:
                selectedDurationIndex = 1;
                break;
            case R.id.shop_vip_month_six_ll:
                selectedDurationIndex = 2;
                break;
            case R.id.shop_vip_month_twelve_ll:
                selectedDurationIndex = 3;
                break;
        }
    }


    /**
     * These values are matched against props.getViplevel() in addVipPricesByLevel; levels outside
     * 1 to 4 produce no prices.
     */
    private final int vipLevel1Months = 1, vipLevel2Months = 2, vipLevel3Months = 3, vipLevel4Months = 4;

    /**
     * Rebuilds dateOptions to exactly two entries, today at index 0 and tomorrow at index 1, which
     * showUseTopDialog and MSG_SELECT_GID rely on.
     */
    private void refreshDates() {
        dateOptions.clear();
        String currentDate = CommonUtils.getCurrentDateText();
        dateOptions.add(currentDate);
        String tomorrow = CommonUtils.getTomorrowDate();
        dateOptions.add(tomorrow);
    }

    /**
     * Returns the time of the first period whose status is 0, or "" when the list is null, empty,
     * or has no such period.
     */
    private String findActivePeriodTime() {
        if (timePeriods == null || timePeriods.size() == 0) {
            return "";
        }
        for (int i = 0; i < timePeriods.size(); i++) {
            if (timePeriods.get(i).getStatus() == 0) {
                return timePeriods.get(i).getTime();
            }
        }
        return "";
    }

    /**
     * Chooses one of three states. With no periods it shows a fixed fallback slot, greyed out,
     * with the confirm button disabled. With periods but none of status 0, it shows the first
     * period greyed out and still disabled. Otherwise it shows the first status-0 period in black
     * and enables confirm. Example: for [status 1 "20:00-20:30", status 0 "21:00-21:30"] it shows
     * "21:00-21:30" and enables the button.
     */
    private void refreshPeriodView() {
        if (timePeriods == null || timePeriods.size() <= 0) {
            periodView.setText("23:30-00:00");
            periodView.setTextColor(mContext.getResources().getColor(R.color.grey_2));
            sureButton.setEnabled(false);
            tipsView.setText(mContext.getString(R.string.topcard_tips_noperiod));
            return;
        }
        String activeTime = findActivePeriodTime();
        if (TextUtils.isEmpty(activeTime)) {
            // Every period is taken, so the first one is shown only as information and confirm
            // stays disabled.
            periodView.setText(timePeriods.get(0).getTime());
            periodView.setTextColor(mContext.getResources().getColor(R.color.grey_2));
            sureButton.setEnabled(false);
            tipsView.setText(mContext.getString(R.string.topcard_tips_noperiod));
        } else {
            periodView.setText(activeTime);
            periodView.setTextColor(mContext.getResources().getColor(R.color.black));
            sureButton.setEnabled(true);
            tipsView.setText(mContext.getString(R.string.topcard_tips_ensure));
        }
    }

    /**
     * Feeds the count popup from the outer durationOptions list. It keeps the MyProps being
     * renewed so that a pick can reprice that prop.
     */
    public class DurationAdapter extends BaseAdapter {

        private MyProps props;

        public DurationAdapter(MyProps props) {
            super();
            this.props = props;
        }

        @Override
        public int getCount() {
            // The count follows durationOptions live, so a notifyDataSetChanged after
            // setDurationMode shows the new choices.
            return durationOptions == null ? 0 : durationOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return durationOptions == null ? null : durationOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return durationOptions == null ? 0 : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call and convertView is not reused; this is
            // workable because the list holds at most eleven entries.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_superaccount_dialog_list_item, parent,
                    false);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvName.setText(durationOptions.get(position));
            tvName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup is closed first, then the chosen count is written and the price is
                    // recomputed from it.
                    popupWindow.dismiss();
                    timeCountView.setText(durationOptions.get(position));
                    outerAdapter().updatePrice(props);
                }
            });
            return convertView;
        }

        /**
         * Gives the inner class a plain reference to the enclosing adapter so it can call the
         * private updatePrice.
         */
        final MyPropsRvAdapter outerAdapter() {
            return MyPropsRvAdapter.this;
        }
    }

    /**
     * Indexes 0 to 3 of the duration choices set by onClick; each position matches the same
     * position in the list filled by addVipPrices.
     */
    private final int DURATION_ONE_MONTH = 0;
    private final int DURATION_THREE_MONTHS = 1;
    private final int DURATION_SIX_MONTHS = 2;
    private final int DURATION_TWELVE_MONTHS = 3;
    private final int defaultLevel = 1;
    private final int maxLevel = 4;
    private final int loverCardLimit = 10;
    private final int premiumLimit = 20;
    private final String coinName = "九币";
    /**
     * Starts empty and is replaced wholesale by the timelist of each successful preUseTopCard
     * response; it can become null if the response has no list, which every reader checks for.
     */
    private List<TimePeriod> timePeriods = new ArrayList<>();
    /**
     * Filled only by refreshDates, with exactly two dates.
     */
    private List<String> dateOptions = new ArrayList<>();

    /**
     * Set by the buy click before a dialog opens; showVipLevelSelector passes it to VipLevelPopup,
     * so for VIP it has to be assigned first.
     */
    private String propTypeLabel = " ";


    /**
     * Multiplies the unit price by the month count from getBuyCount. Example: price 100 with count
     * "3" monthly gives 300; count "2" yearly gives 100 × 24 = 2400.
     */
    private void updatePrice(MyProps props) {
        totalPrice = Long.valueOf(props.getPrice()) * getBuyCount();
        priceView.setText("" + totalPrice);
    }

    /**
     * Parses the shown count, so timeCountView must hold a plain integer or Integer.valueOf throws
     * NumberFormatException. In yearly mode the count is turned into months: "2" becomes 24.
     */
    private int getBuyCount() {
        int buyTime = Integer.valueOf(timeCountView.getText().toString().trim());
        if (durationMode != MONTHLY) {
            buyTime *= 12;
        }
        return buyTime;
    }

    /**
     * The dialog is built only for an Activity context; otherwise loadingDialog stays null and
     * nothing is shown. It is shown only if it is not already visible.
     */
    private void showLoading() {
        if (loadingDialog == null && mContext instanceof Activity) {
            loadingDialog = CommonUtils.createLoadingDialog2(mContext, "启用中...", true);
        }
        if (loadingDialog != null && !loadingDialog.isShowing() && mContext != null) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Swaps the red highlight to the chosen button, sets the unit text, resets the count to "1"
     * and rebuilds the count choices. It does not reprice, so callers run updatePrice afterwards,
     * as the month and year listeners do.
     */
    private void setDurationMode(int monthlymode) {
        switch (monthlymode) {
            case YEARLY:
                monthlyButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_rectangle_cornerandgreysolid));
                monthlyButton.setTextColor(mContext.getResources().getColor(R.color.black));
                yearlyButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
                yearlyButton.setTextColor(mContext.getResources().getColor(R.color.white));
                timeUnitView.setText(mContext.getResources().getString(R.string.year));
                timeCountView.setText("1");
                durationMode = YEARLY;
                refreshDurationOptions(YEARLY);
                if (durationAdapter != null) {
                    durationAdapter.notifyDataSetChanged();
                }
                break;

            case MONTHLY:
                monthlyButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
                monthlyButton.setTextColor(mContext.getResources().getColor(R.color.white));
                yearlyButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_rectangle_cornerandgreysolid));
                yearlyButton.setTextColor(mContext.getResources().getColor(R.color.black));
                timeUnitView.setText(mContext.getResources().getString(R.string.month));
                timeCountView.setText("1");
                durationMode = MONTHLY;
                refreshDurationOptions(MONTHLY);
                if (durationAdapter != null) {
                    durationAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds the validity text first. A deadline of 0 or less means expired, and types with
     * typeTag 3 or stocktype 13 or 15 get the plain expired text with no renewal prompt. Status 2
     * shows the stopped text with the days left. Otherwise 10 days or fewer show the
     * remaining-days text and more show the validity text. Example: deadline 10 gives "剩余10天",
     * deadline 11 gives "有效期:11天".
     */
    @Override
    protected void convert(BaseViewHolder helper, MyProps props) {
        if (props.getDeadLine() <= 0) {
            if (props.getTypeTag() != 3 && props.getStocktype() != 13 && props.getStocktype() != 15) {
                helper.setText(R.id.tv_validity, "已过期，请续费");
            } else {
                helper.setText(R.id.tv_validity, "已过期");
            }
        } else {
            if (props.getStatus() == 2) {
                helper.setText(R.id.tv_validity, "已停用:剩余" + props.getDeadLine() + "天");
            } else {
                if (props.getDeadLine() <= 10) {
                    helper.setText(R.id.tv_validity, "剩余" + props.getDeadLine() + "天");
                } else {
                    helper.setText(R.id.tv_validity, "有效期:" + props.getDeadLine() + "天");
                }
            }
        }
        // The buy button's final visibility is decided by the typeTag and stocktype check further
        // down, which overrides both of these lines.
        if (props.getCarStatus() == 1 || props.getZscar() == 1) {
            helper.getView(R.id.tv_buy_car).setVisibility(View.GONE);
        }
        helper.getView(R.id.tv_buy_car).setVisibility(View.VISIBLE);
        // Top-card rows never show the in-use label; a tap opens the use-top dialog for this gid
        // unless the card has expired.
        if (props.getStocktype() == 13) {
            helper.getView(R.id.tv_using).setVisibility(View.INVISIBLE);
            helper.getView(R.id.card_view).setBackgroundResource(R.drawable.shape_props_off);
            helper.getView(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (props.getDeadLine() <= 0) {
                        ToastUtils.showToast(NineShowApplication.appContext, "该道具已过期,无法使用");
                    } else {
                        showUseTopDialog(props.getGid());
                    }
                }
            });
        } else if (props.getStocktype() == 6) {//座驾状态
            // Any nonzero isactive counts as active: the row shows the driving label on the "on"
            // card background.
            if (props.getIsactive() != 0) {
                helper.getView(R.id.tv_using).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_using, "驾驶中");
                helper.getView(R.id.card_view).setBackgroundResource(R.drawable.shape_props_on);
            } else {
                helper.getView(R.id.tv_using).setVisibility(View.INVISIBLE);
                helper.getView(R.id.card_view).setBackgroundResource(R.drawable.shape_props_off);
            }
        } else if (props.getStocktype() == 12) {
            // The badge is chosen by the length of the trimmed gid. Example: gid "12345" has
            // length 5, which gives vip3_background and the five-digit label on the buy button.
            // Lengths 3 to 7 are the ones applyVipBadge maps.
            int numType = props.getGid().trim().length();
            ((TextView) helper.getView(R.id.shop_super_number)).setText("" + props.getGid());
            helper.getView(R.id.shop_super_number).setBackgroundDrawable(mContext.getResources().getDrawable(applyVipBadge("" + numType, (TextView) helper.getView(R.id.shop_super_buybtn))));
            if (props.getIsactive() != 0) {
                helper.getView(R.id.tv_using).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_using, "已启用");
                helper.getView(R.id.card_view).setBackgroundResource(R.drawable.shape_props_on);
            } else {
                helper.getView(R.id.tv_using).setVisibility(View.INVISIBLE);
                helper.getView(R.id.card_view).setBackgroundResource(R.drawable.shape_props_off);
            }
        } else {
            helper.getView(R.id.tv_using).setVisibility(View.INVISIBLE);
            helper.getView(R.id.card_view).setBackgroundResource(R.drawable.shape_props_off);
        }
        // Countable cards (typeTag 3 or stocktype 13) show their quantity as "x" plus num instead
        // of a buy button.
        if (props.getTypeTag() == 3 || props.getStocktype() == 13) {
            helper.getView(R.id.tv_buy_car).setVisibility(View.GONE);
            helper.getView(R.id.tv_prop_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_prop_num, "x" + props.getNum());
        } else {
            helper.getView(R.id.tv_buy_car).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_prop_num).setVisibility(View.GONE);
        }
        // Number rows swap the product image for the number panel filled above.
        if (props.getStocktype() == 12) {
            helper.getView(R.id.iv_car_img).setVisibility(View.GONE);
            helper.getView(R.id.ll_super_account).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_car_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_super_account).setVisibility(View.GONE);
        }
        // The image loads even for number rows, where the image view has just been hidden.
        ImageLoader.loadImageNoCache(mContext, props.getImgurl(), (ImageView) helper.getView(R.id.iv_car_img));
        helper.setText(R.id.tv_carname, props.getGiftname());

        // Only car (6) and number (12) rows get a toggle listener here. A stocktype 13 row keeps
        // the listener set above, which opens the use-top dialog; any other row drops the listener
        // a recycled row left.
        if (props.getStocktype() == 6) {//座驾状态
            // Each bind creates a new listener holding this row's bean, so a recycled view never
            // acts on an earlier row's prop.
            helper.getView(R.id.card_view).setOnClickListener(new ActiveToggleListener(this, props));

        } else if (props.getStocktype() == 12) {
            helper.getView(R.id.card_view).setOnClickListener(new NumberToggleListener(this, props));

        } else if (props.getStocktype() != 13) {
            helper.getView(R.id.card_view).setOnClickListener(null);
        }
        // Family mode (family_module 1) blocks every purchase with a hint dialog. Otherwise the
        // stocktype picks the flow: 4 opens the VIP level popup, and 6, 10, 11, 12 and 15 open the
        // renewal dialog. Stocktype 13 only sets the label and opens nothing.
        helper.getView(R.id.tv_buy_car).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserBase userInfo = NineShowApplication.currentUser;
                if (userInfo != null && userInfo.getFamily_module() == 1) {//青少年模式
                    new ParentsModleHintDialog(mContext).show();
                } else if (props.getStocktype() == 4) { //vip
                    propTypeLabel = "VIP";
                    showVipLevelSelector(mContext, props);
                } else if (props.getStocktype() == 6) { //座驾
                    propTypeLabel = "座驾";
                    showBuyDialog(mContext, props, 6);
                } else if (props.getStocktype() == 11) {//隐身卡
                    propTypeLabel = "隐身卡";
                    showBuyDialog(mContext, props, 11);
                } else if (props.getStocktype() == 10) {//爱心卡
                    propTypeLabel = "爱心卡";
                    showBuyDialog(mContext, props, 10);
                } else if (props.getStocktype() == 12) {//靓号
                    propTypeLabel = "靓号";
                    showBuyDialog(mContext, props, 12);
                } else if (props.getStocktype() == 13) {//置顶卡
                    propTypeLabel = "置顶卡";
                } else if (props.getStocktype() == 15) {
                    showBuyDialog(mContext, props, 15);
                    propTypeLabel = "道具卡";
                }
            }
        });
        // These three views are hidden on every row at this point, after the stocktype branches
        // above; only the stocktype 20 block below shows them again.
        helper.getView(R.id.tv_using).setVisibility(View.GONE);
        helper.getView(R.id.tv_facevalue).setVisibility(View.GONE);
        helper.getView(R.id.tv_buy_disountcard).setVisibility(View.GONE);
        // A fast-expiring prop (flag 1) shows an extra hint on its row.
        if (props.getIs_fast_expiration() == 1) {
            helper.getView(R.id.tv_props_hint).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_props_hint).setVisibility(View.GONE);
        }
        // Discount-card rows replace the texts set above with the discount, days left, a fixed
        // name and the face value, hide the image and buy button, and launch ZhifuDiscountActivity
        // from their own button.
        if (props.getStocktype() == 20) {
            helper.setText(R.id.tv_buy_disountcard, "立即使用");
            helper.setText(R.id.tv_using, props.getZhekou());
            helper.setText(R.id.tv_validity, "剩余" + props.getDays() + "天");
            helper.setText(R.id.tv_carname, "折扣卡");
            helper.setText(R.id.tv_facevalue, "¥ " + props.getCard_amount());
            helper.getView(R.id.iv_car_img).setVisibility(View.GONE);
            helper.getView(R.id.tv_buy_car).setVisibility(View.GONE);
            helper.getView(R.id.tv_using).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_facevalue).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_buy_disountcard).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_buy_disountcard).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //立即使用
                    Intent intent = new Intent(mContext, ZhifuDiscountActivity.class);
                    // Passes the card's face value, the amount to pay and the prop id to the
                    // discount payment screen.
                    intent.putExtra("agoMoney", props.getCard_amount());
                    intent.putExtra("relustMoney", props.getPay_amount());
                    intent.putExtra("id", props.getId());
                    mContext.startActivity(intent);
                }
            });

        }
    }

    /**
     * Appends four prices in DURATION_ order, each base price multiplied by the level's factor.
     * Example: factor 4 gives 200000, 540000, 1020000 and 1920000.
     */
    private void addVipPrices(int level, ArrayList<Integer> vipPrices) {
        vipPrices.add(50000 * level);
        vipPrices.add(135000 * level);
        vipPrices.add(255000 * level);
        vipPrices.add(480000 * level);
    }


    /**
     * Requests that this car be switched on (type "1"). On code 200, every stocktype 6 bean in
     * propList is cleared before this one is set, so at most one car shows as active. Another code
     * shows a failure toast; unparsable JSON is only printed.
     */
    private void activateCar(final MyProps props) {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        params.put("id", "" + props.getId());
        params.put("type", "1");
        client.request("https://api.liveshow.example/user/setcar", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CommonUtils.showToast("连接超时");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject root = new JSONObject(responseString);
                        if (root.optInt("code") == 200) {
                            for (MyProps bean : propList) {
                                if (bean.getStocktype() == 6) {
                                    bean.setIsactive(0);
                                }
                            }
                            props.setIsactive(1);
                            notifyDataSetChanged();
                        } else {
                            CommonUtils.showToast("启用座驾失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the bottom renewal dialog, but not for a finishing Activity. It re-points all dialog
     * view fields, so any earlier dialog's listeners now drive these new views. Price and balance
     * need currentUser; without a user or nickname the method returns after wiring recharge and
     * the minus and plus buttons, leaving the dialog open without month, year, count or buy
     * handlers.
     */
    private void showBuyDialog(final Context context, final MyProps props, final int stocktype) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is configured so that AlertDialog has built its
        // window; setContentView below then replaces that content with the custom layout.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        View v = LayoutInflater.from(context).inflate(R.layout.shop_super_account_dialog, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is set to the screen's short side, so the sheet spans the full width in
        // portrait and does not stretch across a landscape screen.
        lp.width = NineShowApplication.getScreenShortSide(context);
        dialog.getWindow().setAttributes(lp);
        dialogWindow.setContentView(v);
        dialogWindow.setWindowAnimations(R.style.bottomAnimation);

        receiverNameView = (TextView) v.findViewById(R.id.shop_super_recievername);
        receiverNameView.setText(NineShowApplication.currentUser == null ? "" : NineShowApplication.currentUser.getNickname());

        CheckBox checkBox = (CheckBox) v.findViewById(R.id.shop_super_title);
        // Only the stealth-card dialog has the reminder panel; checking the box shows the panel
        // and its arrow, and unchecking makes them invisible while keeping their space.
        if (stocktype == 11) {
            checkBox.setText("隐身卡特权");
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_invisibility_remind);
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // to its minimum size first or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
            checkBox.setCompoundDrawables(null, null, drawable, null);
            ConstraintLayout remindLayout = v.findViewById(R.id.cl_shop_super_remind);
            ImageView arrowView = v.findViewById(R.id.iv_shop_super_arrow);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        remindLayout.setVisibility(View.VISIBLE);
                        arrowView.setVisibility(View.VISIBLE);
                    } else {
                        remindLayout.setVisibility(View.INVISIBLE);
                        arrowView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else if (stocktype == 12) {
            checkBox.setText("靓号");
            checkBox.setCompoundDrawables(null, null, null, null);
        } else if (stocktype == 6) {
            checkBox.setText("座驾" + props.getName());
            checkBox.setCompoundDrawables(null, null, null, null);
        } else if (stocktype == 10) {
            checkBox.setText("爱心卡");
            checkBox.setCompoundDrawables(null, null, null, null);
        }

        // The transparent area above the sheet acts as a close target.
        v.findViewById(R.id.view_shop_super_placeholder).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        ((TextView) v.findViewById(R.id.shop_super_recharge)).setVisibility(View.GONE);//初始化不能显示充值框。
        monthlyButton = (TextView) v.findViewById(R.id.shop_super_buymonthly);
        yearlyButton = (TextView) v.findViewById(R.id.shop_super_buyyear);
        timeCountView = (TextView) v.findViewById(R.id.shop_super_buytime);
        timeUnitView = (TextView) v.findViewById(R.id.shop_super_timeunit);
        priceView = (TextView) v.findViewById(R.id.shop_super_buyprice);
        restMoneyView = (TextView) v.findViewById(R.id.shop_super_restmoney);
        buyButton = (TextView) v.findViewById(R.id.shop_super_buy);
        rechargeView = (TextView) v.findViewById(R.id.shop_super_recharge);
        v.findViewById(R.id.shop_super_sendtype).setVisibility(View.INVISIBLE);
        buyButton.setText("立即续费");
        TextView delet = (TextView) v.findViewById(R.id.tv_delettime);
        TextView add = (TextView) v.findViewById(R.id.tv_add);

        // Hides the renewal dialog while the quick-pay dialog is up. Its completion callback shows
        // the same dialog again and refreshes the balance from currentUser.
        rechargeView.setOnClickListener(clicked -> {
            if (context == null) {
                return;
            }
            ZhiFuFastCDialog.Companion.show(context, () -> {
                if (restMoneyView != null && dialog != null) {
                    dialog.show();
                    restMoneyView.setText(NineShowApplication.currentUser.getMoney() + "");
                }
            });
            dialog.dismiss();
        });
        // Moves the count down by one through durationOptions: count n maps to index n - 2, which
        // holds n - 1. Example: "3" reads index 1, which is "2". At 1 or below it does nothing.
        delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedTime = Integer.parseInt(timeCountView.getText().toString());
                if (selectedTime <= 1) {
                    return;
                }
                timeCountView.setText(durationOptions.get(selectedTime - 2));
                updatePrice(props);
            }
        });
        // Moves the count up by one: count n reads index n, which holds n + 1. In monthly mode the
        // list ends at "11", so at 11 the size check leaves the text as it is and only the price
        // is recomputed. In yearly mode the count stops at 2.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedTime = Integer.parseInt(timeCountView.getText().toString());
                if (durationMode == MONTHLY) {
                    if (selectedTime >= 12) {
                        return;
                    }
                    if (durationOptions.size() > selectedTime) {
                        timeCountView.setText(durationOptions.get(selectedTime));
                    }
                    updatePrice(props);
                } else {
                    if (selectedTime >= 2) {
                        return;
                    }
                    timeCountView.setText(durationOptions.get(selectedTime));
                    updatePrice(props);
                }
            }
        });

        final Context finalContext = context;
        if (NineShowApplication.currentUser == null || NineShowApplication.currentUser.getNickname() == null) {
            return;
        }

        // A tap on the mode already selected keeps its count; only a real switch resets the count
        // to 1. The price is recomputed either way.
        monthlyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (durationMode == YEARLY) {
                    setDurationMode(MONTHLY);
                }
                updatePrice(props);
            }
        });
        yearlyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (durationMode == MONTHLY) {
                    setDurationMode(YEARLY);
                }
                updatePrice(props);
            }
        });

        // A fresh list with the monthly choices. durationAdapter, if it exists, still holds the
        // old list until the count field is tapped again.
        durationOptions = new ArrayList<String>();
        refreshDurationOptions(MONTHLY);
        timeCountView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new DurationAdapter is made on each tap so the popup reprices the prop of this
                // dialog.
                durationAdapter = new DurationAdapter(props);
                showPopupList(finalContext, timeCountView, durationAdapter);
            }
        });

        // The first price uses whatever count the inflated layout shows, and the balance comes
        // from the cached currentUser.
        updatePrice(props);
        restMoneyView.setText(NineShowApplication.currentUser.getMoney() + "");
        // Family mode is checked again at purchase time; otherwise the count, already converted to
        // months, is sent along with the current durationMode.
        buyButton.setOnClickListener(v1 -> {
            final UserBase userInfo = NineShowApplication.currentUser;
            if (userInfo != null && userInfo.getFamily_module() == 1) {//青少年模式
                new ParentsModleHintDialog(context).show();
            } else {
                int selectedTime = getBuyCount();
                submitPurchase(context, props, selectedTime, stocktype, dialog, durationMode);
            }
        });
    }

    /**
     * Always sends times as the month count. Number renewals also send accountid and the same
     * count as month; car renewals send gid and type, where type is 0 for monthly and 1 for
     * yearly. The endpoint is chosen by stocktype.
     */
    private void submitPurchase(final Context context, final MyProps props, int selectedTime, final int stocktype, final AlertDialog dialog, int durationMode) {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();

        String url = "";
        params.add("times", selectedTime + "");
        if (stocktype == 11) { //隐身卡
            url = "https://api.liveshow.example/shop/buyStealthCard";
        } else if (stocktype == 12) { //靓号
            url = "https://api.liveshow.example/shop/buyAccoutid";
            params.add("accountid", props.getGid());
            params.add("month", "" + selectedTime);
        } else if (stocktype == 6) { //座驾
            url = "https://api.liveshow.example/shop/buyCar";
            params.put("gid", props.getGid());
            params.put("type", durationMode);
        } else if (stocktype == 10) { //爱心卡
            url = "https://api.liveshow.example/shop/buyLoverCard";
        } else if (stocktype == 15) {//道具卡
            url = "https://api.liveshow.example/shop/buyPictureCard";
        }


        client.request(url, params, new TextHttpResponseHandler() {

            // On code 200 it broadcasts a refresh, redraws the rows 500 ms later, toasts and
            // closes the dialog. Code 4301 for a car or stealth card opens the top-up flow, and
            // 9002 or 9003 open the identity dialog with the server message. Any other code toasts
            // that the balance is too low and opens the top-up flow.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject rLayoutContent = new JSONObject(responseString);
                    int com = rLayoutContent.optInt("code");
                    String message = rLayoutContent.optString("message");
                    if (rLayoutContent.optInt("code") == 200) {
                        BroadcastManager.getInstance().sendBroadcast("action_refersh");
                        handler.sendEmptyMessageDelayed(MSG_NOTIFY_DATA, 500);
                        ToastUtils.showToast("购买成功!");
                        dialog.dismiss();
                        return;
                    } else if (com == 4301 && (stocktype == 6 || stocktype == 11)) {//座驾或隐身卡购买余额不足
                        showBalanceDialog(context, rLayoutContent, dialog);

                    } else if ("9002".equals(String.valueOf(com)) || "9003".equals(String.valueOf(com))) {
                        AccountIdentityDialog.Companion.showDialog(mContext, String.valueOf(com), message);

                    } else {
                        ToastUtils.showToast("余额不足，请充值");
                        showBalanceDialog(context, rLayoutContent, dialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Context context = mContext;
            }
        });
    }

    /**
     * Toasts that the balance is too low, then offers quick pay for data.diffMoney. Without a data
     * object it stops after the toast. When payment completes, the renewal dialog is shown again.
     */
    private void showBalanceDialog(final Context context, JSONObject rLayoutContent, final AlertDialog dialog) {

        ToastUtils.showToast(context.getString(R.string.yue_not_enough));
        JSONObject dataJson = rLayoutContent.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        // optLong gives 0 when diffMoney is absent or not a number, so the quick-pay dialog then
        // opens with a shortfall of 0.
        long differentiationMoney = dataJson.optLong("diffMoney");

        ZhiFuFastCDialog.Companion.show(context, 0, differentiationMoney, () -> {
            if (dialog != null) {
                dialog.show();
            }
        });
    }

    /**
     * 当购买模式改变时，要对产品数量备选进行相对应的改变
     *
     * @param monthlymode
     */
    private void refreshDurationOptions(int monthlymode) {
        // A mode other than MONTHLY or YEARLY leaves the list as it was.
        if (monthlymode == MONTHLY) {
            durationOptions.clear();
            for (int i = 1; i <= 11; i++) {
                durationOptions.add(i + "");
            }

        } else if (monthlymode == YEARLY) {
            durationOptions.clear();
            for (int i = 1; i <= 2; i++) {
                durationOptions.add(i + "");
            }
        }
    }

    /**
     * Updated by onClick from the duration views and reset to one month each time the VIP popup
     * opens.
     */
    private int selectedDurationIndex = DURATION_ONE_MONTH;
    private int selectedVipMonth = 0;

    /**
     * Rebuilds the price list for the prop's VIP level and creates VipLevelPopup with it. The
     * context is cast to Activity, so this must be called with an Activity. When a purchase is
     * made in the popup, the chosen month goes to buyVip together with the prop's gid.
     */
    private void showVipLevelSelector(Context context, final MyProps props) {
        selectedDurationIndex = DURATION_ONE_MONTH;
        selectedVipMonth = 0;
        ArrayList<Integer> vipPrices = new ArrayList<>();
        int viplifePrice = props.getViplevel();
        addVipPricesByLevel(viplifePrice, vipPrices);


        levelPopup = new VipLevelPopup((Activity) context, vipPrices, propTypeLabel, false) {
            @Override
            protected void onPurchase(int viplevel, int month) {
                selectedVipMonth = month;
                buyVip(props.getGid(), selectedVipMonth);
            }

            @Override
            protected void loadData() {

            }
        };
    }

    /**
     * Maps VIP level 1 to 4 to the price factors 1, 4, 10 and 20. Example: level 3 gives 500000,
     * 1350000, 2550000 and 4800000. Any other level leaves the list empty.
     */
    private void addVipPricesByLevel(int viplifePrice, ArrayList<Integer> vipPrices) {
        switch (viplifePrice) {
            case vipLevel1Months:
                addVipPrices(1, vipPrices);
                break;
            case vipLevel2Months:
                addVipPrices(4, vipPrices);
                break;
            case vipLevel3Months:
                addVipPrices(10, vipPrices);
                break;
            case vipLevel4Months:
                addVipPrices(20, vipPrices);
                break;
        }
    }

    /**
     * Needs a logged-in user; without one it toasts and sends nothing. The response code is read
     * as a string and passed on; a null body is ignored and a parse error is only printed.
     */
    private void buyVip(String gid, final int month) {

        if (NineShowApplication.currentUser == null) {
            CommonUtils.showToast("请登录！");
            return;
        }
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("gid", gid);
        params.put("month", month);
        client.request("https://api.liveshow.example/shop/buyvip", params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString == null) return;
                try {
                    JSONObject root = new JSONObject(responseString);
                    final String code = root.optString("code");
                    handleBuyVipResult(code, root);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Code 200 broadcasts a refresh, schedules a redraw, closes the loading dialog and copies
     * money and tokencoin from the first data element into currentUser. Code 4300 means a higher
     * VIP is already owned, 4301 opens the top-up prompt, 4302 reports the user not logged in, and
     * 9002 or 9003 open the identity dialog. Any other code shows a generic failure toast.
     */
    private void handleBuyVipResult(String code, JSONObject root) {
        if ("200".equals(code)) {
            BroadcastManager.getInstance().sendBroadcast("action_refersh");
            CommonUtils.showToast("购买成功");
            handler.sendEmptyMessageDelayed(MSG_NOTIFY_DATA, 500);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            //update user money and coin
            JSONArray dataArray = root.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                try {
                    // The first element of data carries the updated money and tokencoin balances.
                    JSONObject jsonObject = (JSONObject) dataArray.get(0);
                    if (NineShowApplication.currentUser != null) {
                        NineShowApplication.currentUser.setMoney(jsonObject.optLong("money"));
                        NineShowApplication.currentUser.setTokencoin(jsonObject.optLong("tokencoin"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showToast(e.getMessage());
                }
            }
        } else if ("4300".equals(code)) {
            //vip存在
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            CommonUtils.showToast("亲，您已经拥有更高等级的VIP了哦！");
        } else if ("4301".equals(code)) {
            //购买vip余额不足

            showRechargePrompt(mContext, root);

        } else if ("4302".equals(code)) {
            //未登录
            CommonUtils.showToast("用户未登录");
        } else if ("9002".equals(code) || "9003".equals(code)) {
            AccountIdentityDialog.Companion.showDialog(mContext, code, root.optString("message"));
        } else {
            CommonUtils.showToast("购买失败");
        }
    }

    /**
     * Same top-up flow as showBalanceDialog, but when payment completes it refreshes the balance
     * inside the VIP popup instead of reopening a dialog.
     */
    private void showRechargePrompt(Context context, JSONObject rCommonRet) {

        ToastUtils.showToast(context.getString(R.string.yue_not_enough));
        JSONObject dataJson = rCommonRet.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        long differentiationMoney = dataJson.optLong("diffMoney");

        ZhiFuFastCDialog.Companion.show(context, 0, differentiationMoney, () -> {
            if (levelPopup != null) {
                levelPopup.refreshBalance();
            }
        });
    }

    /**
     * Builds the top-card dialog, binds its views, fills the two dates and starts loading periods
     * for today before any period can be picked. The width is 90% of the display: a 1080 px wide
     * screen gives 972.
     */
    private void showUseTopDialog(final String gid) {
        usetopDialog = new AlertDialog.Builder(mContext, R.style.CustomBgTransparentDialog).create();
        usetopDialog.show();
        usetopDialog.setCancelable(false);
        usetopDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = usetopDialog.getWindow();
        View v = LayoutInflater.from(mContext).inflate(R.layout.myprops_usetop_dialog, null);
        WindowManager.LayoutParams lp = usetopDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        lp.width = (int) (display.getWidth() / 10.0F * 9.0F); // 设置宽度
        usetopDialog.getWindow().setAttributes(lp);
        usetopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                usetopDialog = null;
            }
        });
        dialogWindow.setContentView(v);
        // The dialog's window clears FLAG_ALT_FOCUSABLE_IM so that the room id field can bring up
        // the soft keyboard.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ridInput = (EditText) v.findViewById(R.id.et_rid);
        dateView = (TextView) v.findViewById(R.id.tv_data);
        periodView = (TextView) v.findViewById(R.id.tv_period);
        tipsView = (TextView) v.findViewById(R.id.tv_tips);
        sureButton = (TextView) v.findViewById(R.id.tv_sure);
        // refreshDates must run before dateOptions.get(0) is read; otherwise the list could be
        // empty or stale.
        refreshDates();
        loadPreTimePeriods(dateOptions.get(0), gid);
        dateView.setText(dateOptions.get(0));
        selectedDateIndex = 0;

        // Picking a different date posts MSG_SELECT_GID with the index and gid, which reloads
        // periods for that date; picking the same date only rewrites the text.
        dateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateSelector = new SuperAccountDialogAdapter(mContext, dateOptions, new CallBack() {

                    @Override
                    public void doClick(String text, int index) {
                        popupWindow.dismiss();
                        dateView.setText(text);
                        if (selectedDateIndex != index) {
                            selectedDateIndex = index;
                            Message msg = Message.obtain();
                            msg.what = MSG_SELECT_GID;
                            msg.arg1 = index;
                            Bundle bundle = new Bundle();
                            bundle.putString("gid", gid);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }
                });
                showPopupList(mContext, dateView, dateSelector);
            }
        });

        // Does nothing while no periods are loaded. Picking a period only changes the shown text;
        // sureButton keeps the enabled state that refreshPeriodView gave it.
        periodView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (timePeriods == null || timePeriods.size() == 0) {
                    return;
                }
                periodSelector = new PeriodSelectPopup(mContext, timePeriods, new CallBack() {

                    @Override
                    public void doClick(String text, int index) {
                        popupWindow.dismiss();
                        periodView.setText(text);
                    }
                });
                showPopupList(mContext, periodView, periodSelector);
            }
        });
        // Checks, in order, that confirm is enabled, that periods are loaded, that a period is
        // shown and that a room id was entered. A missing id puts a prompt in tipsView instead of
        // sending.
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!sureButton.isEnabled()) {
                    return;
                }
                if (timePeriods == null || timePeriods.size() == 0) {
                    return;
                }
                if (TextUtils.isEmpty(periodView.getText())) {
                    return;
                }
                String date = dateView.getText().toString().trim();
                String period = periodView.getText().toString().trim();

                if (TextUtils.isEmpty(ridInput.getText())) {
                    tipsView.setText(mContext.getResources().getString(R.string.topcard_tips_inputrid));
                    return;
                }
                useTopCard(ridInput.getText().toString().trim(), date, period, gid);
            }

        });
    }

    /**
     * Sends room id, date, time and gid, with the loading dialog shown from onStart. Code 200
     * shows a toast and posts MSG_USE_SUCCESS with the gid. Code 4101 closes the dialog and passes
     * the raw body to LoginResultHandler. Anything else toasts the server message or a fallback.
     */
    private void useTopCard(String rid, String date, String time, final String gid) {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.add("rid", rid);
        params.add("date", date);
        params.add("time", time);
        params.add("gid", gid);
        client.request("https://api.liveshow.example/user/useTopCard", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            	LogUtil.errorWithTag("sch","rawJsonData="+rawJsonData);
                BaseResultInfo rLayoutContent = null;
                Gson gson = new GsonBuilder().create();
                ;
                try {
                    // A body that is not valid JSON makes this null, and onSuccess then falls to
                    // the generic error branch.
                    rLayoutContent = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return rLayoutContent;
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo content) {
                dismissLoading();
                ToastUtils.show(mContext, "网络出错！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResultInfo content) {
                dismissLoading();
                if (content != null && content.getCode() == 200) {
                    ToastUtils.show(mContext, "启用成功！");
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_USE_SUCCESS;
                    Bundle bundle = new Bundle();
                    bundle.putString("gid", gid);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else if (content != null && content.getCode() == 4101) {
                    handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                    if (!TextUtils.isEmpty(rawJsonData)) {
                        final LoginResultHandler mHandler = new LoginResultHandler();
                        mHandler.handleErrorResponse(mContext, rawJsonData);
                    }
                } else {
                    String message = "";
                    if (content != null) {
                        message = content.getMessage();
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = "数据出错";
                    }
                    ToastUtils.show(mContext, message);
                }
            }
        });
    }

    /**
     * Shows the adapter as a dropdown the same width as its anchor and stores it in popupWindow,
     * which item clicks use to close it. The popup is focusable and gets a transparent
     * ColorDrawable background, so a tap outside dismisses it; the -5 offset pulls it up slightly
     * over the anchor.
     */
    private void showPopupList(Context context, View anchor, BaseAdapter adapter) {
        ListView listView = new ListView(context);
        listView.setCacheColorHint(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundColor(context.getResources().getColor(R.color.white));
        listView.setCacheColorHint(0);
        listView.setFooterDividersEnabled(true);
        listView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_corner));
        popupWindow = new PopupWindow(listView, anchor.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
        listView.setAdapter(adapter);

        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(anchor, 0, -5);
    }

    /**
     * Fetches the bookable periods for one date and gid. A successful response with data replaces
     * timePeriods and posts MSG_LOAD_PERIODS so the dialog is redrawn. A network failure, code
     * 4101 or any other error posts MSG_DISMISS_PROGRESS, which closes the use-top dialog.
     */
    private void loadPreTimePeriods(String date, String gid) {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.add("date", date);
        params.add("gid", gid);
        client.request("https://api.liveshow.example/user/preUseTopCard", params, new BaseJsonHttpResponseHandler<TimePeriodResult>() {

            @Override
            protected TimePeriodResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                TimePeriodResult rLayoutContent = null;
                Gson gson = new GsonBuilder().create();
                ;
                try {
                    rLayoutContent = gson.fromJson(rawJsonData, TimePeriodResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return rLayoutContent;
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, TimePeriodResult content) {
                ToastUtils.show(mContext, "网络出错！");
                handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonData, TimePeriodResult content) {
                if (content != null && content.getCode() == 200 && content.getData() != null) {
                    // The timelist may be null; refreshPeriodView treats null the same as an empty
                    // list.
                    timePeriods = content.getData().getTimelist();
                    handler.sendEmptyMessage(MSG_LOAD_PERIODS);
                } else if (content != null && content.getCode() == 4101) {
                    handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                    if (!TextUtils.isEmpty(rawJsonData)) {
                        final LoginResultHandler resultHandler = new LoginResultHandler();
                        resultHandler.handleErrorResponse(mContext, rawJsonData);
                    }
                } else {
                    String message = "";
                    if (content != null) {
                        message = content.getMessage();
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = "数据出错";
                    }
                    ToastUtils.show(mContext, message);
                    handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                }
            }
        });
 	}


    /**
     * Requests that this car be switched off (type "0"). On code 200 only this bean is cleared,
     * and the others keep their state.
     */
    private void deactivateCar(final MyProps props) {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        params.put("id", "" + props.getId());
        params.put("type", "0");
        client.request("https://api.liveshow.example/user/setcar", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CommonUtils.showToast("连接超时");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject root = new JSONObject(responseString);
                        if (root.optInt("code") == 200) {
                            props.setIsactive(0);
                            notifyDataSetChanged();
                        } else {
                            CommonUtils.showToast("停用座驾失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends only the account id. On code 200 every stocktype 12 bean is cleared first, then this
     * one is set from isActive, so enabling leaves exactly this number active and disabling leaves
     * none. Another code shows a failure toast.
     */
    private void setAccountActive(final MyProps props, final boolean isActive) {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("accountid", props.getGid());
        client.request("https://api.liveshow.example/user/editAccountId", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CommonUtils.showToast("连接超时");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject root = new JSONObject(responseString);
                        if (root.optInt("code") == 200) {
                            for (MyProps bean : propList) {
                                if (bean.getStocktype() == 12) {
                                    bean.setIsactive(0);
                                }
                            }
                            if (isActive) {
                                props.setIsactive(1);
                            } else {
                                props.setIsactive(0);
                            }
                            notifyDataSetChanged();
                        } else {
                            CommonUtils.showToast("操作失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Maps the digit count to a background drawable and sets a matching colour and label on the
     * given button. Example: "4" gives vip2_background and the four-digit label. Counts outside 3
     * to 7 return -1 and leave the button unchanged.
     */
    private int applyVipBadge(String numType, TextView superBuybtn) {
        int id = -1;
        switch (Integer.valueOf(numType)) {
            case 3:
                id = R.drawable.vip1_background;
                superBuybtn.setTextColor(Color.parseColor("#ff748c"));
                superBuybtn.setText("三位号");
                break;
            case 4:
                id = R.drawable.vip2_background;
                superBuybtn.setTextColor(Color.parseColor("#ffa768"));
                superBuybtn.setText("四位号");
                break;
            case 5:
                id = R.drawable.vip3_background;
                superBuybtn.setTextColor(Color.parseColor("#78a8ff"));
                superBuybtn.setText("五位号");
                break;
            case 6:
                id = R.drawable.vip4_background;
                superBuybtn.setTextColor(Color.parseColor("#14d5f4"));
                superBuybtn.setText("六位号");
                break;
            case 7:
                id = R.drawable.vip5_background;
                superBuybtn.setTextColor(Color.parseColor("#bb65ff"));
                superBuybtn.setText("七位号");
                break;
        }
        return id;
    }

    /**
     * Callback for hosts that need the gid of a top card that has just been used.
     */
    public interface UseListener {

        void onGidSelected(String gid);
    }


    public void setUseListener(UseListener listener) {
        this.useListener = listener;
    }


    /**
     * A null list becomes an empty list so later loops over propList never see null. The same list
     * becomes the shown rows.
     */
    public void updateProps(List<MyProps> propList) {
        // setNewData receives the same list that is stored here, so the later isactive loops
        // change the beans that are shown.
        this.propList = propList != null ? propList : new ArrayList<MyProps>();
        setNewData(this.propList);
    }


    private void clearViews(TextView monthlyButton, TextView yearlyButton) {
    }

    /**
     * Holds the adapter and one row's bean so that confirming acts on that exact prop even after
     * the row view is recycled.
     */
    static class ActiveToggleListener implements View.OnClickListener {
        final MyPropsRvAdapter adapter;
        final MyProps props;

        ActiveToggleListener(MyPropsRvAdapter adapter, MyProps props) {
            this.adapter = adapter;
            this.props = props;
        }

        @Override
        public void onClick(View v) {
            CommonUtils.showSimpleConfirmDialog(adapter.mContext, "确定启用/禁用该座驾?", AppConstants.typeTwo, new ActiveConfirm(this));
        }
    }

    static class ActiveConfirm implements CommonUtils.ConfirmCallback {
        final ActiveToggleListener toggle;

        ActiveConfirm(ActiveToggleListener toggle) {
            this.toggle = toggle;
        }

        @Override
        public void confirm(String msg) {
            // isactive is read at confirm time: an inactive car is switched on and an active one
            // is switched off.
            if (toggle.props.getIsactive() == 0) {
                toggle.adapter.activateCar(toggle.props);
            } else {
                toggle.adapter.deactivateCar(toggle.props);
            }
        }

        @Override
        public void cancle() {
        }
    }

    /**
     * Chooses the confirm text and the confirm action from isactive at click time: an inactive
     * number is offered for enabling, an active one for removal.
     */
    static class NumberToggleListener implements View.OnClickListener {
        final MyPropsRvAdapter adapter;
        final MyProps props;

        NumberToggleListener(MyPropsRvAdapter adapter, MyProps props) {
            this.adapter = adapter;
            this.props = props;
        }

        @Override
        public void onClick(View v) {
            if (props.getIsactive() == 0) {
                CommonUtils.showSimpleConfirmDialog(adapter.mContext, "确定更换该靓号吗?", AppConstants.typeTwo, new NumberEnableConfirm(this));
            } else {
                CommonUtils.showSimpleConfirmDialog(adapter.mContext, "确定取消设置该靓号吗?", AppConstants.typeTwo, new NumberDisableConfirm(this));
            }
        }
    }

    static class NumberEnableConfirm implements CommonUtils.ConfirmCallback {
        final NumberToggleListener toggle;

        NumberEnableConfirm(NumberToggleListener toggle) {
            this.toggle = toggle;
        }

        @Override
        public void confirm(String msg) {
            // Enabling clears every other number's active flag once the server accepts the change.
            toggle.adapter.setAccountActive(toggle.props, true);
        }

        @Override
        public void cancle() {
        }
    }

    static class NumberDisableConfirm implements CommonUtils.ConfirmCallback {
        final NumberToggleListener toggle;

        NumberDisableConfirm(NumberToggleListener toggle) {
            this.toggle = toggle;
        }

        @Override
        public void confirm(String msg) {
            // Disabling leaves no number marked active once the server accepts the change.
            toggle.adapter.setAccountActive(toggle.props, false);
        }

        @Override
        public void cancle() {
        }
    }
}
