/*
 * Shows one family's details and routes taps from them. initData reads the family and the
 * membership flag from the arguments and fills the header once; onClick sends each row to a sub
 * page keyed by the family id; the action button asks the server to leave or to join. The family
 * and myFamily fields are shared by all three steps. Every tap except back is ignored while no
 * family was passed or when isShortInterval reports true. Only a successful leave changes the page
 * state; an application leaves it as it was.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

/**
 * One family's page: its badge, name, leader, counts and notice, the way to its members, anchors,
 * honours and rules (each opened with the family id) and its rich rank (with its badge too), and
 * joining or leaving it. The family comes in the "familyHallInfo" argument; "myFamily" tells
 * whether the user belongs to it.
 */
public class FamilyDetailFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Action codes sent to familyMemberAction: 1 asks to leave and 2 asks to join. onClick picks
     * one from myFamily.
     */
    private static final int ACTION_LEAVE = 1;
    private static final int ACTION_APPLY = 2;

    /**
     * Null when the arguments carry no family. The header then stays blank and the row taps do
     * nothing.
     */
    private FamilyHallInfo family;
    /**
     * True when the user belongs to the family. It decides the button's text and action, and it
     * turns false after a successful leave.
     */
    private boolean myFamily;
    private ImageView badgeImage;
    private TextView nameText;
    private TextView leaderText;
    private TextView memberNumText;
    private TextView anchorNumText;
    private TextView noticeText;
    private TextView actionButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family_detail;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        badgeImage = rootView.findViewById(R.id.iv_family_badge);
        nameText = rootView.findViewById(R.id.tv_family_name);
        leaderText = rootView.findViewById(R.id.tv_family_leader);
        memberNumText = rootView.findViewById(R.id.tv_family_member_num);
        anchorNumText = rootView.findViewById(R.id.tv_family_anchor_num);
        noticeText = rootView.findViewById(R.id.tv_family_notice);
        actionButton = rootView.findViewById(R.id.tv_family_action);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            myFamily = arguments.getBoolean("myFamily");
            family = (FamilyHallInfo) arguments.getSerializable("familyHallInfo");
        }
        ((TextView) rootView.findViewById(R.id.title)).setText("家族详情");
        // The title is set before this check, so the page keeps its title even without a family.
        if (family == null) {
            return;
        }
        // nonNull turns null or empty values into "", so a missing member count shows as "成员："
        // with nothing after it.
        nameText.setText(nonNull(family.getFname()));
        leaderText.setText("族长：" + nonNull(family.getNickname()));
        memberNumText.setText("成员：" + nonNull(family.getMembernum()));
        anchorNumText.setText("主播：" + nonNull(family.getAnchornum()));
        noticeText.setText(nonNull(family.getFnotic()));
        ImageLoader.loadImage(getActivity(), family.getFbadge(), badgeImage);
        // The button offers the opposite of the current state: leaving for a member, applying
        // otherwise.
        actionButton.setText(myFamily ? "退出家族" : "申请加入");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        rootView.findViewById(R.id.left_btn).setOnClickListener(this);
        rootView.findViewById(R.id.tv_family_members).setOnClickListener(this);
        rootView.findViewById(R.id.tv_family_anchors).setOnClickListener(this);
        rootView.findViewById(R.id.tv_family_honour).setOnClickListener(this);
        rootView.findViewById(R.id.tv_family_rich_rank).setOnClickListener(this);
        rootView.findViewById(R.id.tv_family_protocol).setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is handled first, so it still closes the page when no family was passed or a tap
        // came too soon.
        int id = v.getId();
        if (id == R.id.left_btn) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // Taps stop here while there is no family to open pages for, or when isShortInterval
        // reports true.
        if (family == null || CommonUtils.isShortInterval()) {
            return;
        }
        if (id == R.id.tv_family_members) {
            openFamilyPage(FamilyMemberFragment.class);
        } else if (id == R.id.tv_family_anchors) {
            openFamilyPage(FamilyAnchorFragment.class);
        } else if (id == R.id.tv_family_honour) {
            openFamilyPage(FamilyHonourFragment.class);
        } else if (id == R.id.tv_family_protocol) {
            openFamilyPage(FamilyProtocolFragment.class);
        } else if (id == R.id.tv_family_rich_rank) {
            // The rich rank page is the only one also given the badge, as "" when the family has
            // none.
            Bundle bundle = new Bundle();
            bundle.putString("fid", family.getFid());
            bundle.putString("fbadge", nonNull(family.getFbadge()));
            SubPageActivity.start(getActivity(), bundle, RankFamilyRichFragment.class);
        } else if (id == R.id.tv_family_action) {
            changeMembership(myFamily ? ACTION_LEAVE : ACTION_APPLY);
        }
    }

    /**
     * Opens a family sub page in SubPageActivity with the family id under "fid". Callers must
     * already have checked that family is not null.
     */
    private void openFamilyPage(Class<? extends Fragment> page) {
        Bundle bundle = new Bundle();
        bundle.putString("fid", family.getFid());
        SubPageActivity.start(getActivity(), bundle, page);
    }

    /**
     * Sends the leave or join request, and the result code decides the outcome: any code other
     * than 200 shows the failure toast. action is final so that the callback can tell which
     * request it answers.
     */
    private void changeMembership(final int action) {
        RemoteApi.getInstance().familyMemberAction(family.getFid(), action, new ResultCallbacks.IntCallbackAlt() {
            @Override
            public void getData(int code) {
                if (code != 200) {
                    ToastUtils.show("操作失败，请稍后重试");
                    return;
                }
                // After leaving, the button switches to applying, so a second tap sends a join
                // request rather than another leave.
                if (action == ACTION_LEAVE) {
                    myFamily = false;
                    actionButton.setText("申请加入");
                    ToastUtils.show("已退出家族");
                } else {
                    ToastUtils.show("申请已提交，请等待审核");
                }
            }
        });
    }

    /**
     * Maps null and "" alike to "", so a concatenation such as "族长：" plus the name never shows
     * "null".
     */
    private static String nonNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
