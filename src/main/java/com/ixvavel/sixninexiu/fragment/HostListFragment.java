/*
 * Turns the list of hosts passed in by the opening activity into a tappable list and returns the
 * chosen one. initViews copies the hosts from the intent extras into the hosts field. The adapter
 * and the item click both read that field by position. choose then broadcasts the pick and closes
 * the screen. With no usable list, the empty hint shows instead.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Anchor;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.BroadcastActions;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the anchor to guard in the noble shop: lists the hosts handed over in the "HOST_LIST"
 * extra (a list of Anchor); a tap sends the chosen one back through the "search_concern_clicke"
 * broadcast (the Anchor under that same key) and closes the page.
 */
public class HostListFragment extends BaseFragment2 {

    /**
     * The only data source of the list. It is cleared on each initViews, so a recreated view does
     * not repeat hosts.
     */
    private final List<Anchor> hosts = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_host_list;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        hosts.clear();
        Bundle extras = getActivity() == null ? null : getActivity().getIntent().getExtras();
        // A missing extra, or anything other than a List under that key, leaves the list empty.
        Serializable list = extras == null ? null : extras.getSerializable("HOST_LIST");
        if (list instanceof List) {
            // Items that are not Anchor are skipped, so each entry in hosts matches one row of the
            // adapter.
            for (Object item : (List<?>) list) {
                if (item instanceof Anchor) {
                    hosts.add((Anchor) item);
                }
            }
        }
        ListView listView = rootView.findViewById(R.id.lv_host_list);
        listView.setAdapter(new HostAdapter());
        // The click position indexes hosts directly. This holds because the adapter shows hosts in
        // the same order and no header rows are added.
        listView.setOnItemClickListener((parent, view, position, id) -> choose(hosts.get(position)));
        rootView.findViewById(R.id.tv_host_empty).setVisibility(hosts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        rootView.findViewById(R.id.left_btn).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    private void choose(Anchor anchor) {
        Bundle data = new Bundle();
        // The Anchor travels under the same key as the broadcast action, so the receiver reads it
        // with that key.
        data.putSerializable(BroadcastActions.SEARCH_CONCERN_CLICKED, anchor);
        BroadcastManager.getInstance().sendBroadcast(BroadcastActions.SEARCH_CONCERN_CLICKED, data);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Shows each host in the hot-rank row layout. It blanks the rank and heat fields and fills
     * only the name and the head image.
     */
    private final class HostAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hosts.size();
        }

        @Override
        public Anchor getItem(int position) {
            return hosts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given. Every field is then set again
            // below, so a reused row keeps nothing from its old host.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_hot_rank, parent, false);
            }
            Anchor anchor = hosts.get(position);
            ((TextView) convertView.findViewById(R.id.tv_rank)).setText("");
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(anchor.getNickName() == null ? "" : anchor.getNickName());
            ((TextView) convertView.findViewById(R.id.tv_hot)).setText("");
            ImageLoader.loadAvatar(parent.getContext(), anchor.getHostImage(), (ImageView) convertView.findViewById(R.id.iv_head));
            return convertView;
        }
    }
}
