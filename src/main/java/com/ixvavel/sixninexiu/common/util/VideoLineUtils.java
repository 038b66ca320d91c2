package com.ixvavel.sixninexiu.common.util;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The video lines' addresses: the hosts of the play lines that were registered are resolved again
 * on each update (the home screen calls it every five minutes), so that a line can be reached by
 * its last known address.
 */
public final class VideoLineUtils {

    /**
     * Hosts are added but never removed, so each update resolves every host registered since
     * start.
     */
    private static final Set<String> HOSTS = ConcurrentHashMap.newKeySet();
    /**
     * Maps a host to its last resolved address. Holds no entry until an update has resolved that
     * host.
     */
    private static final Map<String, String> ADDRESSES = new ConcurrentHashMap<>();

    private VideoLineUtils() {
    }

    /** Registers the host of a play address (a URL or a bare host name). */
    public static void addLine(String url) {
        String host = hostOf(url);
        if (!TextUtils.isEmpty(host)) {
            HOSTS.add(host);
        }
    }

    /** The last resolved address of a line's host, or null before the first update. */
    public static String getLineIp(String url) {
        String host = hostOf(url);
        return host == null ? null : ADDRESSES.get(host);
    }

    /** Resolves the registered hosts again, off the calling thread. */
    public static void updateLineIp() {
        // With no line registered, no thread is started.
        if (HOSTS.isEmpty()) {
            return;
        }
        // This copy fixes the hosts for this run. Lines added while it runs wait for the next
        // update.
        final List<String> hosts = new ArrayList<>(HOSTS);
        // InetAddress.getByName blocks on DNS and must not run on the main thread. Each call
        // starts a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    try {
                        ADDRESSES.put(host, InetAddress.getByName(host).getHostAddress());
                    } catch (UnknownHostException | SecurityException e) {
                        // keeps the last known address
                    }
                }
            }
        }, "video-line-update").start();
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.contains("://")) {
            return url;
        }
        return Uri.parse(url).getHost();
    }
}
