/*
 * Runs a bottom-popping purchase dialog for a time-limited card. The type passed in sets a
 * per-month price: 100000 for INVISIBILITY_CARD and 20000 for DOUBI_CARD. The month/year toggle,
 * the +/- buttons and a popup duration list each write a count into buyTime and then call
 * setMoney, which reads that text back to derive the shown total and the times value sent to the
 * server. A purchase for oneself calls buy directly. A gift first verifies the entered id with
 * searchAccountId, whose success calls buy with that id. Each buy response ends with the dialog
 * dismissing itself, after it either refreshes the user, opens a top-up for a shortfall, or shows
 * an error.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The fields hold the view references, the sender mode (sendTo), the unit (buyUnit), the counts
 * offered in the duration popup (dlist) and the totals last derived by setMoney (price_long,
 * buyTimes).
 */
public class ShopSuperBuyDialog extends BaseDialog {
    /**
     * These are card type codes compared against type. buy maps 2 and 3 to its endpoints, and only
     * 2 updates the local stealth state after a successful purchase.
     */
    public  static int INVISIBILITY_CARD = 2, DOUBI_CARD = 3;
    private CheckBox tvDialogTitle;
    private TextView recieverName, sendType, monthly, yearly, buyTime, buyPrice, restMoney, buyBtn , timeUnit,tvRecharge,tvHalfPrice;
    private EditText recieverAccount;
    private Dialog mDialog;
    private PopupWindow pop;
    private DurationAdapter adapter;
    /**
     * sendTo is 0 when buying for oneself and 1 when buying for another account. buyUnit is MONTH
     * or YEAR. buyTimes is the month count posted as times, and only setMoney assigns it.
     */
    private int sendTo = 0, buyUnit = 0, buyTimes = 0;
    private static final int MONTH = 0, YEAR = 1;
    private OnStealthBoughtListener onBuyStealthListener;
    /**
     * Holds the strings 1 to 12 in month mode, or 1 and 2 in year mode, so index i always holds
     * the count i+1; the +/- buttons index into it on that basis.
     */
    private ArrayList<String> dlist;
    private String reciever_accountId;
    private Context mContext;
    private int type;
    /**
     * Price per month. It stays 0 for any type other than the two card codes, and every total then
     * comes out as 0.
     */
    private int price;
    /**
     * Total before any half-price discount, computed as a long from the int price.
     */
    long price_long;

    public ShopSuperBuyDialog(@NonNull Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
    }

    /**
     * Creates the dialog and shows it at once, then returns it so the caller can still attach
     * setOnBuyStealthListener.
     */
    public static ShopSuperBuyDialog newInstance(Context context, int type) {
        ShopSuperBuyDialog shopSuperBuyDialog = new ShopSuperBuyDialog(context, type);
        shopSuperBuyDialog.show();
        return shopSuperBuyDialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_super_account_dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        // The price is set before any listener or setMoney call runs, since every repricing reads
        // it.
        if(type == INVISIBILITY_CARD ){
            price = 100000;
        }else if(type == DOUBI_CARD){
            price = 20000;
        }
        recieverName = findViewById(R.id.shop_super_recievername);
        recieverAccount = findViewById(R.id.shop_super_recieveraccount);
        sendType = findViewById(R.id.shop_super_sendtype);
        tvDialogTitle = findViewById(R.id.shop_super_title);
        monthly = findViewById(R.id.shop_super_buymonthly);
        yearly = findViewById(R.id.shop_super_buyyear);
        buyTime = findViewById(R.id.shop_super_buytime);
        timeUnit = findViewById(R.id.shop_super_timeunit);
        buyPrice = findViewById(R.id.shop_super_buyprice);
        restMoney = findViewById(R.id.shop_super_restmoney);
        buyBtn = findViewById(R.id.shop_super_buy);
        tvRecharge = findViewById(R.id.shop_super_recharge);
        tvHalfPrice = findViewById(R.id.tvHalfPrice);

        TextView tv_delettime = findViewById(R.id.tv_delettime);
        TextView tv_add = findViewById(R.id.tv_add);
        TextView tv_remind_title = findViewById(R.id.tv_remind_title);
        TextView tv_remind_content= findViewById(R.id.tv_remind_content);
        ConstraintLayout cl_shop_super_remind = findViewById(R.id.cl_shop_super_remind);
        ImageView iv_shop_super_arrow = findViewById(R.id.iv_shop_super_arrow);
        View view_shop_super_placeholder = findViewById(R.id.view_shop_super_placeholder);

        if(type == INVISIBILITY_CARD) {
            tvDialogTitle.setText(R.string.super_account_titile);
            tv_remind_title.setText(R.string.super_account_titile);
            tv_remind_content.setText(R.string.dialog_shop_invisibility_remind_content);
        }else if (type == DOUBI_CARD){
            tvDialogTitle.setText(R.string.dialog_shop_remind_title_doubi_card);
            tv_remind_title.setText(R.string.dialog_shop_remind_title_doubi_card);
            tv_remind_content.setText(R.string.dialog_shop_doubi_remind_content);
        }

        // 拦截提示区域的点击，避免点到下层占位视图关闭弹窗
        cl_shop_super_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view_shop_super_placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvDialogTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    cl_shop_super_remind.setVisibility(View.VISIBLE);
                    iv_shop_super_arrow.setVisibility(View.VISIBLE);
                }else {
                    cl_shop_super_remind.setVisibility(View.INVISIBLE);
                    iv_shop_super_arrow.setVisibility(View.INVISIBLE);
                }

            }
        });
        tv_delettime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text always holds one of dlist's values, so index time-2 is the count one
                // below it: 3 gives dlist.get(1), which is 2. At 1 the tap does nothing.
                int time = Integer.parseInt(buyTime.getText().toString());
                if(time <= 1) {
                    return;
                }
                buyTime.setText(dlist.get(time -2));
                setMoney(price);
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dlist.get(time) is the next count up: 5 gives 6. The caps of 12 and 2 match the
                // last entries of the month list and the year list.
                int time = Integer.parseInt(buyTime.getText().toString());
                if(buyUnit == 0) {
                    if(time >= 12) {
                        return;
                    }
                    buyTime.setText(dlist.get(time));
                    setMoney(price);
                }else{
                    if(time >= 2) {
                        return;
                    }
                    buyTime.setText(dlist.get(time));
                    setMoney(price);
                }

            }
        });


        // Dismisses this dialog and opens the top-up dialog. Its callback shows this one again and
        // refreshes the balance from currentUser.
        tvRecharge.setOnClickListener(v -> {
            if(mContext == null){
                return;
            }
            ZhiFuFastCDialog.Companion.show(mContext, ()->{
                if (restMoney != null){
                    show();
                    restMoney.setText(NineShowApplication.currentUser.getMoney() + "");
                }
            });
            dismiss();
        });
        // The +/- buttons above read dlist, so it is filled before the early return below.
        dlist = new ArrayList<>();
        // Month mode matches the starting buyUnit of 0, so the list and the unit agree before any
        // toggle.
        initList(MONTH);
        // Without a logged-in user or nickname, setup stops here. The send-type, unit, duration,
        // price, balance and buy listeners are then never attached.
        if (NineShowApplication.currentUser == null) {
            return;
        }
        if (NineShowApplication.currentUser.getNickname() == null) {
            return;
        }
        // Buying for oneself is the default, so the current nickname is shown as the receiver.
        recieverName.setText(NineShowApplication.currentUser.getNickname());
        sendType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to another account clears the id box and relabels the button to offer
                // sending to self, and the reverse switch undoes this. Both branches reprice
                // because the half price applies only when sendTo is 0.
                switch (sendTo) {
                    case 0:
                        recieverName.setVisibility(View.GONE);
                        recieverAccount.setVisibility(View.VISIBLE);
                        recieverAccount.setText("");
                        sendType.setText(NineShowApplication.appContext.getResources().getString(R.string.sendToSelf));
                        sendTo = 1;
                        setMoney(price);
                        break;
                    case 1:
                        recieverName.setVisibility(View.VISIBLE);
                        recieverAccount.setVisibility(View.GONE);
                        sendType.setText(NineShowApplication.appContext.getResources().getString(R.string.sendToOthers));
                        sendTo = 0;
                        setMoney(price);
                        break;
                }
            }
        });

        monthly.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // When buyUnit is already MONTH nothing resets; only a switch from year calls
                // setSelect, which sets the count back to 1. The yearly handler mirrors this.
                if (buyUnit == 0) {

                } else {
                    setSelect(MONTH);
                }
                setMoney(price);
            }
        });
        yearly.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                if (buyUnit == 0) {
                    setSelect(YEAR);
                } else {

                }
                setMoney(price);
            }
        });
        buyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh list and popup on each tap, as wide as buyTime. The adapter reads
                // dlist directly, so it lists the counts for the current unit. The popup is kept
                // in pop so a row tap can close it.
                ListView listView = new ListView(mContext);
                listView.setCacheColorHint(0);
                listView.setVerticalScrollBarEnabled(false);
                listView.setBackgroundColor(NineShowApplication.appContext.getResources().getColor(R.color.white));
                listView.setCacheColorHint(0);
                listView.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.shape_rectangle_corner));
                pop = new PopupWindow(listView, buyTime.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                adapter = new DurationAdapter();
                listView.setAdapter(adapter);
                pop.setBackgroundDrawable(new ColorDrawable(0));
                pop.showAsDropDown(buyTime, 0, -5);
            }
        });
        // Shows the starting total and balance before any input, using whatever count buyTime
        // holds.
        setMoney(price);
        restMoney.setText(NineShowApplication.currentUser.getMoney() + "");
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with family_module set to 1 is blocked from buying and shown a hint
                // dialog instead.
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getFamily_module() == 1) {
                    new ParentsModleHintDialog(mContext).show();
                    return;
                }
                if (sendTo == 1) {
                    // A gift needs a non-empty, trimmed id. Without one, a toast is shown and no
                    // request is made.
                    reciever_accountId = recieverAccount.getText().toString().trim();
                    if (TextUtils.isEmpty(reciever_accountId)) {
                        CommonUtils.showToast("请输入对方靓号");
                        return;
                    }
                    if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getFamily_module() == 1) {
                        new ParentsModleHintDialog(mContext).show();
                        return;
                    }
                    // The id is verified first, and buy runs only from the lookup's success
                    // branch.
                    searchAccountId(reciever_accountId,price);
                } else
                    buy(type, "");
            }
        });
    }

    /**
     * Picks the endpoint by card code and posts times, plus profituid for a gift, with the user's
     * token added to the query. A code that matches no branch leaves url empty. The loading dialog
     * opened in onStart is closed on failure and on success.
     */
    private void buy(int type, String uId) {
        String url = "";
        if (type == 1) url = "https://api.shop.example/shop/buyLoverCard";
        else if (type == 2) url = "https://api.shop.example/shop/buyStealthCard";
        else if (type == 3) url = "https://api.shop.example/shop/buyPictureCard";
        if (NineShowApplication.currentUser == null) {
            CommonUtils.showToast("请登录！");
            return;
        }
        HttpClient nsHttpClient = HttpClient.getInstance();
        NSRequestParams requestParams = new NSRequestParams();
        if (!TextUtils.isEmpty(uId))
            requestParams.put("profituid", uId);
        // buyTimes is counted in months: 2 years posts 24.
        requestParams.put("times", buyTimes);
        // A final copy of the type, so the anonymous handler can read it after buy returns.
        final int ftype = type;
        nsHttpClient.request(url + "?token=" + NineShowApplication.currentUser.getToken(), requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("buyvip", "onFailure" + responseString);
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                mDialog = CommonUtils.createLoadingDialog(mContext, "购买中...", true);
                mDialog.show();
            }

            @SuppressLint("NewApi")
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("NineShow", "ShopPropFragment onSuccess = " + responseString);
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String code = jsonObject.optString("code");
                        String msg = jsonObject.optString("message");
                        // Code 200 is success and refreshes the session's user info. 4302 means
                        // not logged in. 4301 is a balance shortfall. 9002 and 9003 go to the
                        // identity dialog. Any other code shows the server message, or the code
                        // itself when the message is empty.
                        if (TextUtils.equals(code, "200")) {
                            ToastUtils.show("购买成功!");
                            UserSession.getInstance().refreshUserInfo();
                            // Only type 2 marks the local user as in stealth state with due time
                            // 30, and then notifies the listener.
                            if (ftype == 2) {
                                NineShowApplication.currentUser.setStealthState(1);
                                NineShowApplication.currentUser.setStealthDueTime(30L);
                                if (onBuyStealthListener != null)
                                    onBuyStealthListener.onStealthBought();
                            }
                        } else if (TextUtils.equals(code, "4302")) {
                            ToastUtils.show("您还没有登录!");
                        } else if (TextUtils.equals(code, "4301")) {
                            showBuyDialog(jsonObject);
                        } else if ("9002".equals(code) || "9003".equals(code)){
                            AccountIdentityDialog.Companion.showDialog(mContext, code, jsonObject.optString("message"));
                        }else {
                            if (TextUtils.isEmpty(msg))
                                ToastUtils.show("购买失败:" + code);
                            else
                                ToastUtils.show("购买失败," + msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that does not parse as JSON ends up here with a retry toast.
                        ToastUtils.show("购买失败，请重试!");
                    }
                }
                // Runs after every response with a body and also when the body is null. It closes
                // this dialog even when showBuyDialog has opened a top-up, whose callback shows it
                // again.
                dismiss();
            }
        });

    }

    /**
     * Clears the list first so that switching units replaces the counts rather than appending to
     * them. An unknown unit leaves the list unchanged.
     */
    private void initList(int type) {
        switch (type) {
            case MONTH:
                dlist.clear();
                for (int i = 1; i <= 12; i++) {
                    dlist.add(i + "");
                }
                break;
            case YEAR:
                dlist.clear();
                for (int i = 1; i <= 2; i++) {
                    dlist.add(i + "");
                }
                break;
        }
    }

    /**
     * Looks up the entered id. Code 200 continues to buy with this dialog's type field and the id
     * as profituid. Other outcomes stop at a notice.
     */
    public void searchAccountId(String accountid, int money) {
        HttpClient nsHttpClient = HttpClient.getInstance();
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("accountid", accountid);
        nsHttpClient.request("https://api.shop.example/shop/searchAccountid", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Uses the loading dialog that onStart created.
                mDialog.dismiss();
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                mDialog = CommonUtils.createLoadingDialog(mContext, "查询中...", true);
                mDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mDialog.dismiss();
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        String msg = jsonObject.optString("message");
                        String code = jsonObject.optString("code");
                        LogUtil.debugWithTag("buyvip", "searchAccountId：responseString=" + responseString + ";msg=" + msg);
                        if ("200".equals(code)) {
                            // The anonymous handler has no field named type, so this is the
                            // dialog's card type.
                            buy(type, accountid);
                        } else if ("4303".equals(code)) {
                            // A 4303 response leaves this dialog open, so the id can be corrected
                            // and bought again.
                            CommonUtils.showOneButtonRemindDialog(mContext, "确定", "抱歉，您输入的数字id查无此人！", 1, new CommonUtils.ConfirmCallback() {
                                @Override
                                public void confirm(String name) {

                                }

                                @Override
                                public void cancle() {

                                }
                            });
                        } else {
                            // Other codes close the dialog and show the server message, or a
                            // generic server error when the message is empty.
                            dismiss();
                            if (!TextUtils.isEmpty(msg))
                                CommonUtils.showToast(msg);
                            else
                                CommonUtils.showToast("服务端异常！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismiss();
                        CommonUtils.showToast("查询失败，请重试！");
                    }
                } else {
                    dismiss();
                    CommonUtils.showToast("服务端异常！");
                }

            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void setMoney(int price) {
        // Reads the count back from buyTime rather than keeping it in a field, so every control
        // that changes the count must write it there first.
        int day_month_year = Integer.valueOf(buyTime.getText().toString().trim());
        // Year mode multiplies by 12, so both values are in months. For example, price 20000 with
        // 2 years gives a total of 480000 and times 24, and 3 months at 100000 gives 300000 and
        // times 3.
        if (buyUnit == MONTH)
            price_long = day_month_year * price;
        else
            price_long = 12 * day_month_year * price;

        if (buyUnit == MONTH)
            buyTimes = day_month_year;
        else
            buyTimes = 12 * day_month_year;

        buyPrice.setText(setPrice(price_long));
    }

    /**
     * 满足条件且给自己购买时显示1/2价格
     */
    private String setPrice(long price) {
        // Halves only for a user for whom UserReturnHelper.isReturned is true and who is buying
        // for themselves. For example, 300000 shows as 150000, and long division drops any odd
        // remainder. The label is shown or hidden to match on each call, so it follows sender
        // toggles.
        if (UserReturnHelper.isReturned() && sendTo == 0) {
            price = price / 2;
            tvHalfPrice.setVisibility(View.VISIBLE);
        } else {
            tvHalfPrice.setVisibility(View.GONE);
        }
        return String.valueOf(price);
    }

    @SuppressLint("ResourceAsColor")
    private void setSelect(int unit) {
        switch (unit) {
            case MONTH:
                monthly.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
                monthly.setTextColor(NineShowApplication.appContext.getResources().getColor(R.color.white));
                yearly.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.shape_rectangle_corner_greysolid));
                yearly.setTextColor(NineShowApplication.appContext.getResources().getColor(R.color.black));
                timeUnit.setText(NineShowApplication.appContext.getResources().getString(R.string.month));
                buyTime.setText(1+"");
                buyUnit = MONTH;
                initList(MONTH);
                if(adapter != null)adapter.notifyDataSetChanged();
                break;
            case YEAR:
                monthly.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.shape_rectangle_corner_greysolid));
                monthly.setTextColor(NineShowApplication.appContext.getResources().getColor(R.color.black));
                yearly.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.shape_rectangle_cornerandredsolid));
                yearly.setTextColor(NineShowApplication.appContext.getResources().getColor(R.color.white));
                timeUnit.setText(NineShowApplication.appContext.getResources().getString(R.string.year));
                buyTime.setText(1 + "");
                buyUnit = YEAR;
                initList(YEAR);
                if(adapter != null)adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shows a not-enough-balance toast. When the response carries data, it passes data.diffMoney
     * as the shortfall to the top-up dialog, whose callback shows this dialog again with the new
     * balance. Without data, only the toast appears.
     */
    private void showBuyDialog(JSONObject jsonObject) {
        ToastUtils.show(getContext().getString(R.string.yue_not_enough));
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if(dataObj == null)
            return;
        long needMoney = dataObj.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.show(getContext(), 0 ,needMoney, () -> {
            if (restMoney != null){
                show();
                restMoney.setText(NineShowApplication.currentUser.getMoney() + "");
            }
        });
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    /**
     * Backs the duration popup with dlist. Tapping a row closes pop, writes that count into
     * buyTime and reprices, which is the same path the +/- buttons take.
     */
    public class DurationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields an empty popup rather than a failure.
            return dlist == null ? 0 : dlist.size();
        }

        @Override
        public Object getItem(int position) {
            return dlist == null ? null : dlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return dlist == null ? 0 : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row for each call and binds the tap to this position's entry in
            // dlist.
            View view = LayoutInflater.from(mContext).inflate(R.layout.shop_superaccount_dialog_list_item, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            textView.setText(dlist.get(position));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                    buyTime.setText(dlist.get(position));
                    setMoney(price);
                }
            });
            return view;
        }
    }
    /**
     * Registers the callback that buy fires after a successful purchase of type 2. Only the latest
     * listener is kept.
     */
    public void setOnBuyStealthListener(OnStealthBoughtListener onBuyStealthListener) {
        this.onBuyStealthListener = onBuyStealthListener;
    }

    interface OnStealthBoughtListener {
        void onStealthBought();
    }
}
