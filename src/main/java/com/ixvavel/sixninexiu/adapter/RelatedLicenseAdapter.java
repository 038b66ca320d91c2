/*
 * Lists related license entries by item name. Tapping a row opens AdvertiseActivity with the
 * entry's show data as url, its name as title and noShare set to true. The list and the activity
 * come from the constructor, and getLicenses returns the held list itself rather than a copy.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.RelatedLicenseBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongViewCast")
public class RelatedLicenseAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's argument; a null list gives zero rows.
     */
    private List<RelatedLicenseBean.DataBean> licenses = new ArrayList<>();
    private Activity activity;
    @Override
    public int getCount() {
        if (licenses == null) {
            return 0;
        }
        return licenses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LicenseViewHolder holder;
        if (convertView == null) {
            holder = new LicenseViewHolder();
            // Inflated with a null parent, so the item root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.ns_item_related_license, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_related_license_info);
            convertView.setTag(holder);
        } else {
            holder = (LicenseViewHolder) convertView.getTag();
        }
        final RelatedLicenseBean.DataBean license =  licenses.get(position);
        holder.titleView.setText(license.getItemName());
        // The click listener is replaced on every bind, so a recycled row opens the license it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no activity the tap does nothing.
                if (activity == null){
                    return;
                }
                Intent intent = new Intent(activity, AdvertiseActivity.class);
                intent.putExtra("url", license.getShowData());
                intent.putExtra("title", license.getItemName());
                // noShare is passed as true for every license page.
                intent.putExtra("noShare",true);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    public RelatedLicenseAdapter(List<RelatedLicenseBean.DataBean> licences, Activity  currentActivity){
        this.licenses = licences;
        this.activity = currentActivity;
    }

    public List<RelatedLicenseBean.DataBean> getLicenses() {
        return licenses;
    }

    class LicenseViewHolder {
        public TextView titleView;

    }
}
