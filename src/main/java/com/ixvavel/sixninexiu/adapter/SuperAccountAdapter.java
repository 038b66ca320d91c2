/*
 * Each group row rebuilds its inner list of numbers on every bind. The reused row's container is
 * emptied, then one item view is inflated, labelled with the number and price, and added for each
 * Account. The title puts the group's length into a string resource, and taps pass the context and
 * the chosen Account to the listener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Account;
import com.ixvavel.sixninexiu.bean.Accounts;

import java.util.List;

/**
 * 商城靓号: one row per group of numbers (by length), each number with its price; a tap on a
 * number goes to the listener.
 */
public class SuperAccountAdapter extends BaseAdapter {
    private final Context context;
    private final List<Accounts> groups;
    /**
     * May be null; a tap on a number then does nothing.
     */
    private final OnAccountClickListener listener;

    public interface OnAccountClickListener {
        void onAccountClick(Context context, Account account);
    }

    public SuperAccountAdapter(Context context, List<Accounts> groups, OnAccountClickListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_super_account_group, parent, false);
        }
        Accounts group = groups.get(position);
        TextView title = convertView.findViewById(R.id.tv_group_title);
        // The group length is the format argument of the title string.
        title.setText(context.getString(R.string.super_account_group_title, group.getLength()));
        LinearLayout container = convertView.findViewById(R.id.ll_accounts);
        // A reused row still holds the previous group's number views, so without this the numbers
        // would pile up.
        container.removeAllViews();
        // A group whose account list is null shows only its title.
        if (group.getAccounts() != null) {
            for (final Account account : group.getAccounts()) {
                // Inflating against the container without attaching gives the item LinearLayout
                // params, and it is added below.
                View item = LayoutInflater.from(context).inflate(R.layout.item_super_account, container, false);
                ((TextView) item.findViewById(R.id.tv_account_id)).setText(account.getAccountid());
                ((TextView) item.findViewById(R.id.tv_account_price)).setText(account.getPrice());
                // The lambda captures this loop's account, so each number reports itself.
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAccountClick(context, account);
                    }
                });
                container.addView(item);
            }
        }
        return convertView;
    }
}
