package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.bean.AnchorFanListBean;

import java.util.List;

/**
 * The anchors appearing in a voice room now: the current part of the room's talent ranking.
 */
public class AppearAnchorFragment extends AnchorRankFragment {

    public static AppearAnchorFragment newInstance(String rid) {
        return withArguments(new AppearAnchorFragment(), rid, 1, 0);
    }

    @Override
    protected List<AnchorFanDataBean> pick(AnchorFanListBean.DataBean data) {
        return data.getCurrentRank();
    }
}
