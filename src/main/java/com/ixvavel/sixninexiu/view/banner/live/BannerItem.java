package com.ixvavel.sixninexiu.view.banner.live;

/**
 * An entry of the live room's activity banner ({@link BannerView}); its type tells the room what
 * a tap on it does.
 */
public interface BannerItem {
    int getType();
}
