package com.ixvavel.sixninexiu.common.util;

/**
 * What a live-room fragment hands out as the host of its panels (BaseLiveRoomFragment.getPanelHost()).
 */
public interface PanelHost {
}
