/*
 * A list fragment for one page of a voice room's anchor ranking. The rid, type and page come from
 * the arguments; when the fragment loads lazily it asks RemoteApi for them and turns each entry
 * into one text row of rank, nickname and score. Subclasses choose, through pick, which list of
 * the answer to show.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.bean.AnchorFanListBean;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * The talent ranking of a voice room's anchors: type 1 today's, type 2 the month's, one page of
 * place, name and score.
 */
public class AnchorRankFragment extends BaseFragment2 {

    private static final String ARG_RID = "rid";
    private static final String ARG_TYPE = "type";
    private static final String ARG_PAGE = "page";

    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    public static AnchorRankFragment newInstance(String rid, int type, int page) {
        return withArguments(new AnchorRankFragment(), rid, type, page);
    }

    /**
     * Generic, so a subclass can get the same arguments and still receive its own type back.
     */
    static <F extends AnchorRankFragment> F withArguments(F fragment, String rid, int type, int page) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_RID, rid);
        arguments.putInt(ARG_TYPE, type);
        arguments.putInt(ARG_PAGE, page);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anchor_rank;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        emptyText = rootView.findViewById(R.id.tv_anchor_rank_empty);
        adapter = new ArrayAdapter<>(rootView.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) rootView.findViewById(R.id.lv_anchor_rank)).setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // With no arguments, rid is null, the type is 1 and the page is 0.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        RemoteApi.getInstance().getArtSkillRank(arguments.getString(ARG_RID), arguments.getInt(ARG_TYPE, 1),
                arguments.getInt(ARG_PAGE), new ResultCallbacks.FanListCallback() {
                    @Override
                    public void onResult(AnchorFanListBean.DataBean data, int from) {
                        // A null answer clears the list and shows the empty text.
                        show(data == null ? null : pick(data));
                    }
                });
    }

    /**
     * The entries of the answer that this page lists.
     */
    protected List<AnchorFanDataBean> pick(AnchorFanListBean.DataBean data) {
        // Subclasses override this to show a different list from the same answer.
        return data.getListRank();
    }

    private void show(List<AnchorFanDataBean> anchors) {
        // An answer that arrives before initViews, or after the views are gone, is dropped.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        if (anchors != null) {
            for (AnchorFanDataBean anchor : anchors) {
                // Rank 1, nickname "A" and total score 500 make the row "1  A  500". An entry with
                // no score info leaves off the score part, and a missing nickname leaves an empty
                // gap.
                String score = anchor.getScoreInfo() == null ? "" : "  " + anchor.getScoreInfo().getTotal_score();
                adapter.add(anchor.getRank() + "  " + (TextUtils.isEmpty(anchor.getNickname()) ? "" : anchor.getNickname()) + score);
            }
        }
        // The empty text shows whenever no rows were added, including for an empty or null list.
        emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
