package com.ixvavel.sixninexiu.adapter;

/**
 * The album's photo list state shared between pages: the browser sets the flag when it has
 * deleted a photo, and the album page takes it (and clears it) to know it must reload.
 */
public final class AlbumPhotoAdapter {

    /**
     * The field is volatile so that a value set on one thread is seen when the flag is read on
     * another.
     */
    private static volatile boolean needRefresh;

    private AlbumPhotoAdapter() {
    }

    public static void setNeedRefresh(boolean value) {
        needRefresh = value;
    }

    public static boolean isNeedRefresh() {
        return needRefresh;
    }

    /** Returns whether a reload is due and clears the flag. */
    public static boolean takeNeedRefresh() {
        // After a take, further takes return false until the flag is set again.
        boolean value = needRefresh;
        needRefresh = false;
        return value;
    }
}
