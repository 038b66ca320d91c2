package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.bean.RoomInfo;

/**
 * The live room as MBPlayLiveRoomActivity shows it: the same room, entered from the RoomInfo the
 * activity was started with ("roominfo").
 */
public class LiveRoomFragment extends MBLiveRoomFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !args.containsKey("roomId") && args.getSerializable("roominfo") instanceof RoomInfo) {
            RoomInfo info = (RoomInfo) args.getSerializable("roominfo");
            args.putString("roomId", String.valueOf(info.getRid()));
            args.putInt("roomType", info.getRoomType());
        }
        super.onCreate(savedInstanceState);
    }

    /** Closing the PK panel in this room returns it to the single video. */
    public void resetLiveState() {
        showPkView(null);
    }
}
