/*
 * Lists a family's members page by page in a sticky-header list, requested with the "fid" argument
 * and the current user's token when one exists. onCreateView finds the views and takes a snapshot
 * of the current user, then onActivityCreated resets the counter and requests page 0. The scroll
 * listener requests the next page once the list stops at the bottom. The first page's response
 * builds the adapter and decides whether the audit button is shown, and later pages append
 * members. pageNumber, isBottomReached and isLoadingNext are shared between the scroll listener
 * and the response handler so that only one next-page request runs at a time.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.FamilyMemberAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FamilyMemberInfo;
import com.ixvavel.sixninexiu.bean.FamilyMemberResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.view.sticklistheaders.StickyListHeadersListView;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;
import java.util.List;

/**
 * 家族成员界面
 *
 */
public class FamilyMemberFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "FamilyMemberFragment";
	private View pageView;
	private View loadingLayout;
	private StickyListHeadersListView listView;
	private HttpClient httpClient;
	/**
	 * Set by onScroll while the last item is visible, and cleared after each successful response.
	 */
	private boolean isBottomReached;
	// 下一页是否正在请求
	private boolean isLoadingNext;
	// 分页计数
	private int pageNumber = 0;
	/**
	 * Created only from the page 0 response; later pages are appended through addMembers.
	 */
	private FamilyMemberAdapter memberAdapter;
	// 家族id
	private String familyId;
	/**
	 * Taken from the application in initViews; when it is null the token is left out and no audit
	 * button is shown.
	 */
	private UserBase user;

	private TextView titleView, searchButton, auditButton;
	// 我在家族中的职位, 管理员(4到6)可审核申请
	private String myType;
	private LinearLayout searchLayout;
	private TextView headerTextView;

	/**
	 * Needs arguments that contain "fid". It resets the counter to 0 before requesting, so the
	 * response handler builds a new adapter.
	 */
	private void broadcastManager() {
		pageNumber = 0;
		httpClient = HttpClient.getInstance();
		familyId = getArguments().getString("fid");
		fetchMembers(pageNumber, familyId, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		broadcastManager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_search:
			Log.i("FamilyMemberFragment", "family_search_btn");
			if (getActivity() != null) {
				Intent intent = new Intent(getActivity(), SubPageActivity.class);
				// The target fragment travels as a Class extra under "CLASSFRAMENT", and the
				// family id goes in a separate bundle.
				intent.putExtra("CLASSFRAMENT", FamilyHallFragment2.class);
				Bundle bundle = new Bundle();
				bundle.putString("fid", familyId);
				intent.putExtra("bundle", bundle);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.family_audit:
			Bundle audit = new Bundle();
			audit.putString("fid", familyId);
			// myType is still null unless showAuditEntry found the current user among the
			// managers.
			audit.putString("mtype", myType);
			SubPageActivity.start(getActivity(), audit, FamilyManagerAuditFragment.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pageView = super.onCreateView(inflater, container, savedInstanceState);
		// The views must be found here before onActivityCreated fetches, because the response
		// handlers use loadingLayout and listView.
		initViews(pageView);

		return pageView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the view from its parent so the same view object is not left attached to the
		// old container.
		ViewGroup parent = (ViewGroup) pageView.getParent();
		if (parent != null) {
			parent.removeView(pageView);
		}
	}


	// 数据请求
	private void fetchMembers(int pageNumber, String familyId,
			final boolean isNext) {
		NSRequestParams params = new NSRequestParams();
		params.put("fid", familyId);
		params.put("page", String.valueOf(pageNumber));
		if (user != null) {
			params.put("token", user.getToken());
		}

		httpClient.request(
				"https://api.host.example/family/family/getFamilyMember",
				params,
				new BaseJsonHttpResponseHandler<FamilyMemberResult>() {

					@Override
					protected FamilyMemberResult parseResponse(
							String rawJsonData, boolean isFailure) {

						// Returns null for an empty body or JSON that cannot be parsed; onSuccess
						// then shows the no-members toast.
						try {
							Gson gson = new Gson();
							FamilyMemberResult result = null;
							if (!TextUtils.isEmpty(rawJsonData)) {
								result = gson.fromJson(rawJsonData,
										FamilyMemberResult.class);
							}
							return result;
						} catch (Exception e) {
							return null;
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						Log.i("FamilyMemberFragment", "onStart");
						// The loading overlay is used only for the first page, so loading further
						// pages does not cover the list.
						if (!isNext) {
							loadingLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(int statueCode, Header[] headers,
							String rawJsonResponse, FamilyMemberResult response) {
						Log.i("FamilyMemberFragment", "onSuccess");
						if (response != null && response.getData() != null) {
							// The field pageNumber decides this, not the page that was requested.
							// After one success the field is 1, so every later response is
							// appended.
							if (FamilyMemberFragment.this.pageNumber == 0) {

								response.getData().handlerResult();
								// The log reads honor entries 0 to 5, so it needs at least six
								// entries after handlerResult has run.
								Log.i("FamilyMemberFragment", "onSuccess"
										+ response.getData().getHonor().get(0)
										+ response.getData().getHonor().get(1)
										+ response.getData().getHonor().get(2)
										+ response.getData().getHonor().get(3)
										+ response.getData().getHonor().get(4)
										+ response.getData().getHonor().get(5));
								// 第一页的数据
								if (getActivity() != null) {
									memberAdapter = new FamilyMemberAdapter(
											getActivity(), response, false);
								}
								// If the activity is gone, memberAdapter keeps its earlier value,
								// which is null on the first load, and that value is set on the
								// list.
								listView.setAdapter(memberAdapter);
								showAuditEntry(response.getData().getMember());
							} else {
								response.getData().handlerResult();
								// 下一页的数据
								if (response.getData() != null) {
									if (response.getData().getMember() != null) {
										memberAdapter.addMembers(response
												.getData().getMember());
									}
								}
							}
						} else {
							// 错误，没有家族成员
							ToastUtils.show("\u6ca1\u6709\u5bb6\u65cf\u6210\u5458\uff01");
						}
						if (!isNext) {
							loadingLayout.setVisibility(View.GONE);
						}
						// The counter advances after every success, even when there were no
						// members. For example, page 0 succeeds, the counter becomes 1, and the
						// next scroll asks for page 1.
						FamilyMemberFragment.this.pageNumber++;
						isBottomReached = false;
						isLoadingNext = false;
					}

					@Override
					public void onFailure(int statueCode, Header[] headers,
							Throwable error, String rawJsonResponse,
							FamilyMemberResult response) {
						// A failure leaves pageNumber unchanged, so the next idle scroll at the
						// bottom requests the same page again.
						isLoadingNext = false;
						if (!isNext) {
							loadingLayout.setVisibility(View.GONE);
						}
					}

				});
	}

	/** The managers (member types 4 to 6, the types the audit's adapter knows) get the entry to the applications. */
	private void showAuditEntry(List<FamilyMemberInfo> members) {
		if (user == null || members == null) {
			return;
		}
		for (FamilyMemberInfo member : members) {
			// Compares the user's uid as a string with each member's uid. A matching member of
			// type 4, 5 or 6 sets myType and shows the audit button.
			if (String.valueOf(user.getUid()).equals(member.getUid()) && Arrays.asList("4", "5", "6").contains(member.getMtype())) {
				myType = member.getMtype();
				auditButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initViews(View view) {
		user = NineShowApplication.currentUser;

		titleView = (TextView) view.findViewById(com.ixvavel.sixninexiu.R.id.title);
		titleView.setText(R.string.family_member_title);

		view.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);

		searchButton = (TextView) view.findViewById(R.id.family_search);
		searchButton.setOnClickListener(this);
		auditButton = (TextView) view.findViewById(R.id.family_audit);
		auditButton.setOnClickListener(this);
		searchLayout = (LinearLayout) view.findViewById(R.id.family_search_ll);
		// The search row is hidden, although its button still has its click listener.
		searchLayout.setVisibility(View.GONE);

		loadingLayout = view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
		listView = (StickyListHeadersListView) view.findViewById(R.id.lv_content);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.family_member_layout, null);
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads only when the list is idle at the bottom and no request is running. The flag
			// is set before the request so that a second idle event cannot start another one.
			if (isBottomReached && !isLoadingNext && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isLoadingNext = true;
				fetchMembers(pageNumber, familyId, true);
				Log.i(TAG,"pageNumber" + pageNumber);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 判断是否滚动到底部
			if (totalItemCount > 0
					&& (firstVisibleItem + visibleItemCount == totalItemCount)) {
				isBottomReached = true;
			} else {
				isBottomReached = false;
			}
		}
	};
}
