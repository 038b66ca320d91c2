package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

/**
 * The emoji panel under a live-room input box: inflated from its stub on first show, its
 * content run by FacePanelController2.
 */
public class FacePanelController {
    private final ChatHost host;
    private final Context context;
    private final EditText inputEdit;
    private final ViewStub stub;
    private View panel;
    private FacePanelController2 faces;

    public FacePanelController(ChatHost host, Context context, EditText inputEdit, ViewStub stub) {
        this.host = host;
        this.context = context;
        this.inputEdit = inputEdit;
        this.stub = stub;
    }

    public void show() {
        // A ViewStub can be inflated once only, so the panel and its FacePanelController2 are made
        // on the first show and kept.
        if (panel == null) {
            if (stub == null) {
                // Without a stub there is nothing to inflate, and show() does nothing.
                return;
            }
            panel = stub.inflate();
            faces = new FacePanelController2(host, context, inputEdit, panel, true);
        }
        panel.setVisibility(View.VISIBLE);
    }

    /** Returns whether a shown panel was hidden. */
    public boolean hide() {
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public boolean isShown() {
        // False also before the first show.
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }
}
