/*
 * Lists the songs already requested in a room, fetched from a web service and refreshed by
 * pull-down, by a broadcast, or on first creation. onCreateView inflates and wires the view only
 * once, onActivityCreated starts the first load, and loadSongList fetches the list for the room id
 * set through setRoomId. The response is parsed with Gson, and a code of 200 replaces the
 * adapter's list. A failure clears the list instead. The adapter shows one row per song, or a
 * single placeholder row whose text depends on network availability when there is no data.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class SongOrderedListFragment extends BaseFragment3 {

	private ListView listView;
	private PtrClassicFrameLayout ptrFrame;
	private View loadingLayout;
	/**
	 * Cached so that later onCreateView calls return the same view tree and initViews runs only
	 * once per fragment instance.
	 */
	private View rootView;
	/**
	 * Created in initViews, but attached to the ListView only when the first response or failure
	 * arrives.
	 */
	private SongListAdapter adapter = null;		//列表适配器

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState){
		LogUtil.error("-----onCreateView------");
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ns_song_list_new,container, false);
			initViews(rootView);
		}

		return rootView;
	}

	private void initViews(View view) {

		loadingLayout = view.findViewById(R.id.loading_layout);
		ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptrpFrameLayout);
		listView = (ListView) view.findViewById(R.id.listview);
		// A pull-down gesture reloads the list; both request callbacks call refreshComplete to end
		// the refresh indicator.
		ptrFrame.setPtrHandler(new PtrRefreshHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrame) {
				loadSongList();
			}
		});
		adapter = new SongListAdapter();

	}
	@Override
	public boolean isBroadcastEnabled() {
		return true;
	}

	@Override
	public void addActions(IntentFilter filter) {
		filter.addAction("act_buy_song_refresh");
	}

	@Override
	public void onReceive(String action, int type, Bundle args) {
		if (action.equals("act_buy_song_refresh")) {
			// The null check covers a broadcast that arrives before the views exist; autoRefresh
			// starts a refresh cycle programmatically.
			if(ptrFrame!=null){
				ptrFrame.autoRefresh();
			}
		}
		// The superclass handler still runs for every action, including the one handled above.
		super.onReceive(action, type, args);
	}


	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LogUtil.error("-----onActivityCreated------");
		// The loading view is hidden before the first request is sent.
		loadingLayout.setVisibility(View.INVISIBLE);
		loadSongList();

	}

	public void loadSongList(){

		HttpClient client = HttpClient.getInstance();
		client.setURLEncodingEnabled(false);
		NSRequestParams params=new NSRequestParams();
		// String concatenation turns a null room id into the text "null"; a room id of "8123"
		// sends rid=8123. setRoomId therefore has to be called before onActivityCreated.
		params.put("rid", ""+ roomId);
		client.get("https://api.songroom.example/room/getSelectSongList", params, new BaseJsonHttpResponseHandler<SongListResultInfo>() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String responsString, SongListResultInfo respone) {
				// The refresh indicator is stopped before the code is checked, so it also ends
				// when the server reports an error.
				if (ptrFrame != null) {
					ptrFrame.refreshComplete();
				}
				loadingLayout.setVisibility(View.GONE);
				if (respone != null && String.valueOf(respone.getCode()) != null) {
					// Only code 200 changes the rows; any other code, or a null result from a
					// parse failure, leaves the current list unchanged.
					if (respone.getCode() == 200) {
						// The first successful load attaches the adapter, and later loads only
						// swap the data, which setSongs announces through notifyDataSetChanged.
						if(listView.getAdapter()==null){
							adapter.setSongs(respone.getData());
							listView.setAdapter(adapter);
						} else {
							adapter.setSongs(respone.getData());
						}
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected SongListResultInfo parseResponse(String responsString, boolean arg1) throws Throwable {
				// Malformed JSON is caught and printed, and the null result makes onSuccess skip
				// the update.
				Gson gson = new GsonBuilder().create();
				SongListResultInfo workerInfo = null;
				try {
					workerInfo = gson.fromJson(responsString, SongListResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return workerInfo;
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3,
					SongListResultInfo arg4)
			{
				loadingLayout.setVisibility(View.GONE);
				if (ptrFrame != null) {
					ptrFrame.refreshComplete();
				}
				// A failed request clears the data so that the single placeholder row appears, and
				// it attaches the adapter if no earlier load has done so.
				if (listView.getAdapter() == null) {
					adapter.setSongs(null);
					listView.setAdapter(adapter);
				} else {
					adapter.setSongs(null);
				}
			}
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.error("-----onCreate------");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Holds a row's looked-up child views and is stored as the row's tag, so recycled rows skip
	 * the findViewById calls.
	 */
	static class  ViewHolder {
		TextView nameText;
		TextView originalText;
		TextView timeText;
		TextView statusText;
		View noDataView;
		TextView noDataText;
		private LinearLayout statusLayout;
	}
	
	
	 class SongListAdapter extends BaseAdapter {
		List<SongEntity> songs = new ArrayList<SongEntity>();
		
		/**
		 * Keeps the given list reference, which may be null; getCount and getView both treat null
		 * the same as an empty list.
		 */
		public void setSongs(List<SongEntity> songs) {
			this.songs = null;
			this.songs = songs;
			notifyDataSetChanged();
		}
		
		public List<SongEntity> getSongs() {
			return songs;
		}
		// an empty list still shows one row for the "no data" view
		@Override
		public int getCount() {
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
		public View getView(int position, View convertView,  ViewGroup parent) {
			 ViewHolder viewHolder = null;
			// A null convertView means a new row is inflated and its holder built; otherwise the
			// holder is read back from the recycled row's tag.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.ns_song_list_item_new,parent, false);
				viewHolder = new ViewHolder();
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
				viewHolder.originalText = (TextView) convertView.findViewById(R.id.original);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
				viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
				viewHolder.noDataView = convertView.findViewById(R.id.no_data);
				viewHolder.noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
				viewHolder.statusLayout = (LinearLayout) convertView.findViewById(R.id.rl_song_status);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// With data, each position maps to one song; otherwise position 0 is the placeholder
			// row and the status area is hidden.
			if (songs != null && songs.size() != 0) {
				viewHolder.noDataView.setVisibility(View.GONE);
				viewHolder.statusLayout.setVisibility(View.VISIBLE);
				final SongEntity song = songs.get(position);
				LogUtil.errorWithTag("sch", "song.getSongname()="+song.getSongname());
				viewHolder.nameText.setText(song.getSongname());
				// An empty or missing original-singer field shows a placeholder name.
				viewHolder.originalText.setText(song.getOriginal() == null || song.getOriginal().equals("") ? "佚名" : song.getOriginal());
				String statusText = song.getStatus();
				// Status "1", "2" and "3" select the pending, agreed and refused labels, each with
				// its own background and text colour.
				if ("1".equals(statusText)) {
					viewHolder.statusText.setText("待处理");
					viewHolder.statusText.setBackgroundResource(R.drawable.song_status_untreated);
					viewHolder.statusText.setTextColor(getResources().getColor(R.color.song_untreated));
				} else if ("2".equals(statusText)) {
					viewHolder.statusText.setText("已同意");
					viewHolder.statusText.setBackgroundResource(R.drawable.song_status_agree);
					viewHolder.statusText.setTextColor(getResources().getColor(R.color.public_selece_textcolor));
				} else if ("3".equals(statusText)) {
					viewHolder.statusText.setText("已拒绝");
					viewHolder.statusText.setBackgroundResource(R.drawable.song_status_refuse);
					viewHolder.statusText.setTextColor(getResources().getColor(R.color.song_refuse));
				}
				viewHolder.timeText.setText(song.getTime());
			} else {
				viewHolder.noDataView.setVisibility(View.VISIBLE);
				viewHolder.statusLayout.setVisibility(View.GONE);
				// The placeholder shows the network-failure text when there is no connectivity,
				// and the empty-data text otherwise, including after a server-side failure.
				if (!CommonUtils.isNetworkAvailable(getActivity())) {
					viewHolder.noDataText.setText(getResources().getString(R.string.net_fail));
				} else {
					viewHolder.noDataText.setText(getResources().getString(R.string.data_null));
				}
			}
			return convertView;
		}
	}

    /**
     * Must be called before onActivityCreated, since that method sends the first request using
     * this value.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private String roomId;

	@Override
	public String getPageName() {
		// Name this page reports through getPageName, distinct from the tab titles shown in the
		// pager.
		return "已点歌列表";
	}

	public boolean hasTitleBar() {
		return true;
	}
}
