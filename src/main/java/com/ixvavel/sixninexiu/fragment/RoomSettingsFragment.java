/*
 * Shows a panel listing a room's guards with an "(online/total)" count and a guard button.
 * onCreateView only inflates the layout. onActivityCreated then reads the "guardList" argument,
 * counts the online guards and runs initViews on that view, so the count is ready before the
 * header text is written. The list area is sized to half the screen's long side plus 30dp, and the
 * StateView shows an empty message when there are no guards. The guard button hides the outer
 * panel through FloatPanelController, if one is set, and sends the "act_guard_pay_dialog"
 * broadcast.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.GuardListAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.view.StateView;

import java.io.Serializable;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class RoomSettingsFragment extends BaseFragment3{
	private View rootView;
	private ListView listView;
	private TextView onlineCountText;
	/**
	 * Recomputed from zero on each countOnline call.
	 */
	private int onlineCount = 0;
	private List<GuardEntity> guards;//守护者列表
	private StateView stateView;//等待视图或无数据布局
	private Button guardButton;
	private FloatPanelController dialogListener;//外层弹窗控制
	private void initViews(View rootView){
		listView = (ListView) rootView.findViewById(R.id.mbop_guard_list_lv);
		rootView.findViewById(R.id.click_guard_list);
		LinearLayout infoLayout = (LinearLayout) rootView.findViewById(R.id.ll_guard_list_View);
		onlineCountText = (TextView) rootView.findViewById(R.id.tv_online_num);
		// The header reads "(2/5)" for two online guards out of five. guards must be non-null
		// here, since size() is called before the null check further down.
		onlineCountText.setText("("+onlineCount+"/"+guards.size()+")");
		stateView = (StateView) rootView.findViewById(R.id.sv_state_view);
		// For example, a long side of 1920 pixels gives 960, plus 30dp converted to pixels.
		int height = (NineShowApplication.getScreenLongSide((Context) getActivity()) / 2)
				+ CommonUtils.dpToPx(getActivity(), 30f);
		ViewGroup.LayoutParams params = infoLayout.getLayoutParams();
		params.height = height;
		infoLayout.setLayoutParams(params);
		// getView returns the view from onCreateView, which is this cached rootView, so this line
		// shows the panel again after dismissWithAnimation has set it to GONE.
		this.rootView.setVisibility(View.VISIBLE);
		GuardListAdapter adapter = new GuardListAdapter(getActivity(),guards,LayoutInflater.from(getActivity()));
		listView.setAdapter(adapter);
		// With no guards, the StateView shows its empty message with the guard_empty icon;
		// otherwise it is hidden so the list shows.
		if(guards!=null&&guards.size()>0){
			if(stateView!=null)
	        	stateView.hide();
	    }else{
	    	if(stateView!=null)
	        	stateView.showEmptyWithIcon("主播暂无守护", R.drawable.guard_empty);
	    }
		guardButton = (Button) rootView.findViewById(R.id.btn_guard);
		guardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a controller from setDialogListener, the panel stays open and only the
				// broadcast goes out.
				if(dialogListener!=null)
				dialogListener.hide();
				BroadcastManager.getInstance().sendBroadcast("act_guard_pay_dialog");
			}
		});
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//接受传过来的守护者列表
		Serializable glist = getArguments().getSerializable("guardList");
		if(glist!=null)
		guards = (List<GuardEntity>) glist;
		// Counting runs before initViews because initViews writes onlineCount into the header.
		countOnline(guards);
		initViews(getView());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null){
			// Inflated once without a parent and cached; later calls return the same view.
			rootView = inflater.inflate(R.layout.live_guard_list_layout,null);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Sets onlineCount to the number of guards whose online flag is 1.
	 */
	private void countOnline(List<GuardEntity> guardEntitys){
		onlineCount = 0;
		// For example, online flags 1, 0, 1 give onlineCount 2, and an empty list gives 0.
		for (int i = 0; i < guardEntitys.size(); i++) {
			if(guardEntitys.get(i).getOnline() == 1){
				onlineCount ++;
			}
		}
	}

	@SuppressWarnings("unused")
	private void dismissWithAnimation(Context ctx){
		Animation outAnimation = AnimationUtils.loadAnimation(ctx, R.anim.activity_games_bottom_out);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				rootView.setVisibility(View.GONE);
				BroadcastManager.getInstance().sendBroadcast("action_show_chat_and_footer_view",1048581,null);
			}
		});
		rootView.startAnimation(outAnimation);
	}

	/**
	 * Stores the controller the guard button uses to hide the outer panel; it must be set before
	 * the button is tapped to have any effect.
	 */
	public void setDialogListener(FloatPanelController listener) {
		this.dialogListener = listener;
	}
}
