/*
 * Sends a song request for a room. init stores the room id, nickname and level, onCreateView binds
 * the two inputs, and submit posts them with the typed song and singer. Outcomes are shown as
 * toasts, and a success clears both inputs.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The request tab of the song page: the user names a song and its singer and sends the request
 * to the anchor of the room.
 */
public class SongRequestFragment extends BaseFragment3 {
    /**
     * level, nickname and roomId come only from init; called before submit, they fill the request.
     */
    private int level;
    private String nickname;
    private String roomId;
    private EditText songNameEdit;
    private EditText singerEdit;

    /**
     * Nothing checks that init ran. Without it, "" + null sends the text "null" for rid and
     * nickname, and level is sent as "0".
     */
    public void init(int level, String nickname, String roomId) {
        this.level = level;
        this.nickname = nickname;
        this.roomId = roomId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_song_request, container, false);
        songNameEdit = view.findViewById(R.id.et_song_name);
        singerEdit = view.findViewById(R.id.et_song_singer);
        return view;
    }

    /** Sends the song typed in; an empty name is refused with a hint. */
    public void submit() {
        // submit before onCreateView does nothing.
        if (songNameEdit == null) {
            return;
        }
        final String songName = songNameEdit.getText().toString().trim();
        // A name that is empty after trimming shows the empty-name hint, and nothing is sent.
        if (TextUtils.isEmpty(songName)) {
            ToastUtils.show(getString(R.string.song_request_name_empty));
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", "" + roomId);
        params.put("songname", songName);
        // The singer is optional; an empty field is sent as "".
        params.put("original", singerEdit.getText().toString().trim());
        params.put("nickname", "" + nickname);
        params.put("level", "" + level);
        HttpClient.getInstance().post("https://api.songroom.example/room/selectSong", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Only code 200 counts as sent, and only then are both inputs cleared so the
                    // next request starts empty.
                    if (json.optInt("code") == 200) {
                        ToastUtils.show(getString(R.string.song_request_sent));
                        songNameEdit.setText("");
                        singerEdit.setText("");
                    } else {
                        String message = json.optString("message");
                        // The server's message is shown when present; otherwise the generic
                        // failure text.
                        ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.song_request_failed) : message);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is reported as a failed request.
                    ToastUtils.show(getString(R.string.song_request_failed));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network errors show the same failure text and keep the typed fields.
                ToastUtils.show(getString(R.string.song_request_failed));
            }
        });
    }
}
