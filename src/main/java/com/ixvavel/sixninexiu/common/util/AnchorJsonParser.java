package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.MessageParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Reads anchor lists from the "data" array of an anchor-list answer into a list kept by a page.
 */
public class AnchorJsonParser {

    /**
     * Adds the anchors of a further page after those already listed.
     */
    public static void appendAnchors(List<AnchorInfo> anchors, JSONArray jsonArray) throws JSONException {
        // A null array throws, so the caller's error path handles a missing list; an empty array
        // simply adds nothing.
        if (jsonArray == null) {
            throw new JSONException("no anchor list");
        }
        anchors.addAll(MessageParser.parseAnchorList(jsonArray));
    }

    /**
     * Adds the anchors of a first page; the caller clears the list before a refresh.
     */
    public static void parseAnchors(List<AnchorInfo> anchors, JSONArray jsonArray) throws JSONException {
        // This does not clear the list; it adds exactly as appendAnchors does.
        appendAnchors(anchors, jsonArray);
    }
}
