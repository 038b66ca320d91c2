/*
 * Shows the song requests for one room. It posts the room id to a song-list endpoint, parses the
 * JSON reply with Gson and hands the list to an inner adapter, which draws one row per song or a
 * single placeholder row when there are none. Pull-to-refresh runs the same request again.
 * setRoomId has to be called before the activity is created, because the first load starts in
 * onActivityCreated. Success and failure both hide the loading view and end any refresh in
 * progress. A failure empties the list, so the placeholder appears.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SongEntity;
import com.ixvavel.sixninexiu.bean.SongListResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SongListFragment extends BaseFragment3 {
    private ListView songListView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Sent as the rid parameter; since it is concatenated onto "", a null id is sent as the text
     * "null".
     */
    private String roomId;
    /**
     * Made visible before the first load and hidden when any response arrives.
     */
    private View loadingLayout;
    /**
     * This instance's adapter. It is replaced each time a view is built.
     */
    public SongListAdapter songAdapter;

    public void loadSongList() {
        HttpClient httpClient = HttpClient.getInstance();
        // Applied to the instance returned by getInstance before this request is made.
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", "" + roomId);

        httpClient.request("https://api.songroom.example/room/getSelectSongList", params, new BaseJsonHttpResponseHandler<SongListResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected SongListResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                SongListResultInfo songResultInfo = null;
                try {
                    Gson gson = new GsonBuilder().create();
                    songResultInfo = gson.fromJson(rawJsonData, SongListResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return songResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SongListResultInfo response) {
                if (refreshLayout != null)
                    refreshLayout.refreshComplete();
                loadingLayout.setVisibility(View.GONE);
                // A null response or any code other than 200 leaves the current rows unchanged,
                // though the loading view is still hidden.
                if (response != null && response.getCode() == 200) {
                    // The first reply fills the adapter and then attaches it, so the list's first
                    // layout already has data; later replies only swap the data.
                    if (songListView.getAdapter() == null) {
                        songAdapter.setSongs(response.getData());
                        songListView.setAdapter(songAdapter);
                    } else {
                        songAdapter.setSongs(response.getData());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SongListResultInfo errorResponse) {
                loadingLayout.setVisibility(View.GONE);
                if (refreshLayout != null)
                    refreshLayout.refreshComplete();
                // Passing null makes getCount return 1, so the list shows the placeholder row
                // instead of going blank.
                if (songListView.getAdapter() == null) {
                    songAdapter.setSongs(null);
                    songListView.setAdapter(songAdapter);
                } else {
                    songAdapter.setSongs(null);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadingLayout is already bound here, because onCreateView runs before onActivityCreated.
        loadingLayout.setVisibility(View.VISIBLE);
        loadSongList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        View view = inflater.inflate(R.layout.ns_song_list, parent, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        loadingLayout = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
        songListView = (ListView) view.findViewById(R.id.listview);
        // A pull reloads the list without showing loadingLayout; the response handlers end the
        // refresh animation.
        refreshLayout.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                SongListFragment.this.loadSongList();
            }
        });
        songAdapter = new SongListAdapter();
    }

    /**
     * Must be called before onActivityCreated, which starts the first load.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Draws requested songs from the list it holds, or one placeholder row when that list is null
     * or empty.
     */
    class SongListAdapter extends BaseAdapter {
        List<SongEntity> songs = new ArrayList<SongEntity>();

        /**
         * Keeps a reference to the caller's list instead of copying it, so later changes to that
         * list show up on the next redraw.
         */
        public void setSongs(List<SongEntity> songs) {
            this.songs = null;
            this.songs = songs;
            notifyDataSetChanged();
        }

        // 无数据时仍返回一项，用于显示空数据提示
        @Override
        public int getCount() {
            // For example, null or an empty list gives 1 row (the placeholder) and three songs
            // give 3 rows.
            return songs == null || songs.size() == 0 ? 1 : songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parentView) {
            SongItemViewHolder songItemViewHolder;
            View view = convertView;
            // Each row is inflated only once and its child views are looked up only once; recycled
            // rows reuse the holder stored in their tag.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.ns_song_list_item, parentView, false);
                songItemViewHolder = new SongItemViewHolder();
                songItemViewHolder.songNameView = (TextView) view.findViewById(R.id.name);
                songItemViewHolder.noDataView = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
                songItemViewHolder.noDataTextView = (TextView) view.findViewById(R.id.no_data_text);
                songItemViewHolder.contentLayout = view.findViewById(R.id.context_layout);
                songItemViewHolder.statusView = (TextView) view.findViewById(R.id.status);
                songItemViewHolder.timeView = (TextView) view.findViewById(R.id.time);
                songItemViewHolder.fansNameView = (TextView) view.findViewById(R.id.fans_name);
                songItemViewHolder.originalView = (TextView) view.findViewById(R.id.original);
                view.setTag(songItemViewHolder);
            } else {
                songItemViewHolder = (SongItemViewHolder) view.getTag();
            }
            // The placeholder text depends on whether the network is available when the row is
            // drawn, not on why the list is empty.
            if (songs == null || songs.size() == 0) {
                songItemViewHolder.noDataView.setVisibility(View.VISIBLE);
                if (!CommonUtils.isNetworkAvailable(getActivity()))
                    songItemViewHolder.noDataTextView.setText(getResources().getString(R.string.net_fail));
                else
                    songItemViewHolder.noDataTextView.setText(getResources().getString(R.string.data_null));
                songItemViewHolder.contentLayout.setVisibility(View.GONE);
            } else {
                SongEntity song = songs.get(position);
                songItemViewHolder.songNameView.setText(song.getSongname());
                String originalName = song.getOriginal();
                // A null or empty original artist is shown as 佚名.
                songItemViewHolder.originalView.setText(originalName == null || originalName.equals("") ? "佚名" : song.getOriginal());
                String status = song.getStatus();
                // The status arrives as a string: "1", "2" and "3" each set their own label,
                // background and text colour.
                if ("1".equals(status)) {
                    songItemViewHolder.statusView.setText("待处理");
                    songItemViewHolder.statusView.setBackgroundResource(R.drawable.song_status_untreated);
                    songItemViewHolder.statusView.setTextColor(getResources().getColor(R.color.song_untreated));
                } else if ("2".equals(status)) {
                    songItemViewHolder.statusView.setText("已同意");
                    songItemViewHolder.statusView.setBackgroundResource(R.drawable.song_status_agree);
                    songItemViewHolder.statusView.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
                } else if ("3".equals(status)) {
                    songItemViewHolder.statusView.setText("已拒绝");
                    songItemViewHolder.statusView.setBackgroundResource(R.drawable.song_status_refuse);
                    songItemViewHolder.statusView.setTextColor(getResources().getColor(R.color.song_refuse));
                }
                songItemViewHolder.timeView.setText(song.getTime());
                songItemViewHolder.fansNameView.setText(song.getNickname());
                // Both visibilities must be set again because a recycled view may last have been
                // the placeholder.
                songItemViewHolder.noDataView.setVisibility(View.GONE);
                songItemViewHolder.contentLayout.setVisibility(View.VISIBLE);
            }
            return view;
        }

        public List<SongEntity> getSongs() {
            // Returns the adapter's current list itself, which is null after a failed load.
            return songs;
        }
    }

    @Override
    public String getPageName() {
        return "已点歌列表";
    }

    /**
     * Caches the child views of one row so they are not looked up again when the row is reused.
     */
    static class SongItemViewHolder {
        TextView songNameView;
        View noDataView;
        TextView noDataTextView;
        View contentLayout;
        TextView statusView;
        TextView timeView;
        TextView fansNameView;
        TextView originalView;
    }

}
