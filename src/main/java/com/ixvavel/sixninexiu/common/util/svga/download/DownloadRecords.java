/*
 * Stores failed SVGA downloads in one preference string of "fileName#url" entries joined by '&'.
 * addRecord appends an entry, removeRecord rebuilds the string without the match, and loadRecords
 * parses it back into DownloadRecord objects.
 */
package com.ixvavel.sixninexiu.common.util.svga.download;

import android.content.Context;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.common.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class DownloadRecords {

    public static List<DownloadRecord> loadRecords(Context context) {
        String status = AppPrefs.getInstance().getSvgDownloadStatus();
        // When nothing is stored this returns null, not an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        String[] split = status.split("&");
        ArrayList<DownloadRecord> list = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            String[] split1 = split[i].split("#");
            // Pieces without '#' are skipped; a stored value of "&f#u" splits into "" and "f#u",
            // and only the second becomes a record.
            if (split1 != null && split1.length > 1) {
                list.add(new DownloadRecord(split1[0], split1[1]));
            }
        }
        return list;
    }

    public static void addRecord(Context context, String url, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        String status = fileName + "#" + url;
        String svgDownloadStatus = AppPrefs.getInstance().getSvgDownloadStatus();
        // This is a substring test, so an entry already present is not appended twice.
        if (svgDownloadStatus.contains(status)) {
            return;
        }
        StringBuffer buffer = new StringBuffer(svgDownloadStatus);
        // The '&' is added even when the stored string is empty, which gives a leading separator
        // that loadRecords ignores.
        buffer.append("&").append(status);
        AppPrefs.getInstance().setSvgDownloadStatus(buffer.toString());
    }

    public static void removeRecord(Context context, String url, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        String status = fileName + "#" + url;
        String svgDownloadStatus = AppPrefs.getInstance().getSvgDownloadStatus();
        if (!svgDownloadStatus.contains(status)) {
            return;
        }
        String[] split = svgDownloadStatus.split("&");
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < split.length; i++) {
            // Drops every piece equal to the entry, and the rebuilt string again starts with '&'.
            if (!split[i].equals(status)) {
                buffer.append("&");
                buffer.append(split[i]);
            }
        }
        AppPrefs.getInstance().setSvgDownloadStatus(buffer.toString());
    }
}
