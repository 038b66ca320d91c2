/*
 * Two pay-related dialog helpers. showPayGuide opens a pay guide, at most one at a time, tracked
 * through the static guideShowing flag. Its pay button leads to ZhiFuActivity. RenewGuardAdapter
 * is an abstract grid adapter that opens its own bottom dialog on construction, lists integer
 * values, and passes the last tapped value to onBuy when the buy button is pressed.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.view.HeaderGridView;

import java.util.ArrayList;

public class GuideDialogs {
    /**
     * Static so it spans every caller. Set when the guide is shown and cleared by the dismiss
     * listener.
     */
    public static boolean guideShowing;
    AlertDialog dialog;

    /**
     * Shows the pay guide once at a time. The close button only dismisses it. The pay button
     * dismisses it and opens ZhiFuActivity with source 1, and passes the room id only when it is
     * positive.
     */
    public static void showPayGuide(final Context context, final int roomId) {
        if (guideShowing)
            return;
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        if (context == null) return;
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        Activity acitivty = (Activity) context;
        if (acitivty == null || acitivty.isFinishing())
            return;

        // A freshly created dialog is never showing, so every call that gets here logs the event,
        // shows the dialog and sets the flag.
        if (!dialog.isShowing()) {
            UmengStatistics.onEvent("999084");
            dialog.show();
            guideShowing = true;
        }
        // Covers every kind of dismissal, both buttons included, so the flag always resets and a
        // later call can show the guide again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                guideShowing = false;
            }
        });
        // The content view is set after show(), so the dialog's window already exists.
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.guide_pay, null);
        window.setContentView(view);

        view.findViewById(R.id.guide_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.guide_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.onEvent("999085");
                dialog.dismiss();
                Intent intent = new Intent(context, ZhiFuActivity.class);
                if (roomId > 0) {
                    intent.putExtra("rid", roomId);
                }
                intent.putExtra("source", 1);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Inner, not static, so it needs an enclosing GuideDialogs instance. Its constructor opens the
     * dialog at once, binding the grid before any subclass constructor body runs.
     */
    public abstract class RenewGuardAdapter extends BaseAdapter {

        /**
         * 0 until an item is tapped, so buying without a tap passes 0 to onBuy.
         */
        private int selectedValue;

        /**
         * Assigned from a raw ArrayList without checks. getView unboxes its elements as Integer.
         */
        private ArrayList<Integer> values;

        private Activity activity;

        private String title;

        private String subtitle;

        private String hint;

        public RenewGuardAdapter(Activity activity, ArrayList values, String title, String subtitle, String hint) {
            this.activity = activity;
            this.values = values;
            this.title = title;
            this.subtitle = subtitle;
            this.hint = hint;
            showDialog();
        }


        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the ViewHolder stored in the row's tag. Only the amount text and click listener
         * are set per row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.activity.getLayoutInflater().inflate(R.layout.renew_guard_dialog_item, null);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_moner_one);
                holder.shopLayout = convertView.findViewById(R.id.ll_shop_one);
                holder.dataText = (TextView) convertView.findViewById(R.id.tv_data);
                holder.convertText = (TextView) convertView.findViewById(R.id.tv_convert_one);
                holder.giftText = (TextView) convertView.findViewById(R.id.tv_zengsong);
                holder.checkedView = convertView.findViewById(R.id.shop_ischecked_one);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.moneyText.setText("" + String.valueOf(values.get(position)));
            holder.shopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembers the tapped row's value and overwrites any earlier tap; nothing is
                    // shown as selected.
                    selectedValue = values.get(position);

                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView moneyText;
            View shopLayout;
            TextView dataText;
            TextView convertText;
            TextView giftText;
            View checkedView;
        }

        public void showDialog() {

            // Shown before its window is configured. The width becomes the screen's short side,
            // and gravity pins the dialog to the bottom.
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            View view = LayoutInflater.from(activity).inflate(R.layout.renew_guard_dialog, null);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = NineShowApplication.getScreenShortSide((Context) activity); // 设置宽度
            dialog.getWindow().setAttributes(lp);
            window.setContentView(view);
            window.setGravity(Gravity.BOTTOM);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            HeaderGridView gv = (HeaderGridView) view.findViewById(R.id.badges_gv);
            // Binds this adapter, so getCount and getView run against values as set in the
            // constructor.
            gv.setAdapter(this);
            View superBtn = view.findViewById(R.id.shop_super_buy);

            superBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuy(selectedValue);
                }
            });

        }

        public void refresh() {

        }

        /**
         * Package-private, so subclasses must be in this package. It receives selectedValue when
         * the buy button is pressed.
         */
        abstract void onBuy(int value);
    }
}
