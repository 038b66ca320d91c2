/*
 * Backs a ListView of account-name strings in a dialog. Each row shows one name and passes a tap
 * on it to the CallBack with that name and its position, and row views are reused through a holder
 * kept in the view tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.CallBack;

import java.util.List;

/**
 *  超管账号弹窗列表适配器
 */
public class SuperAccountDialogAdapter extends BaseAdapter {
    private List<String> items;
    private CallBack callback;
    private Context context;
    public SuperAccountDialogAdapter(Context context,List<String> data, CallBack callback){
        this.items = data;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields an empty string, in line with getCount reporting zero.
        return items == null ? "" : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0L : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SuperAccountItemHolder holder = null;
        if (convertView == null){
            holder = new SuperAccountItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_superaccount_dialog_list_item,parent,false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else {
            holder = (SuperAccountItemHolder) convertView.getTag() ;
        }
        holder.nameView.setText(items.get(position));
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read again at click time, so the value at that position when tapped
                // is what gets passed.
                callback.doClick(items.get(position),position);
            }
        });
        return convertView;
    }
    class SuperAccountItemHolder{
        TextView nameView;
    }
}
