/*
 * Shows a list of pending family join requests and lets a manager reject or accept each one.
 * getView binds each request row and wires its two buttons. Reject, and accept when auditType is
 * 4, call submitAudit at once. Any other accept opens showGradePicker, whose confirm button calls
 * submitAudit with the picked grade. submitAudit posts to the server and, once the reply parses,
 * removes the request from auditList and refreshes the list. The picker's state lives in the
 * shared fields dialogBeans and selectedGradeIndex, which each new dialog resets.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FamilyAuditDialogBean;
import com.ixvavel.sixninexiu.bean.FamilyManagerAuditData;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.login.LoginError;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FamilyManagerAuditAdapter extends BaseAdapter {
	private static final String TAG = "FamilyManagerAuditAdapter";
	// 拒绝,同意，设置级别
	private int ACTION_REJECT = 1, ACTION_AGREE = 2, ACTION_SET_GRADE = 3;
	/**
	 * 9 means no row has been tapped in the grade dialog yet; the confirm button treats it as "use
	 * row 5". The field is reset each time a dialog opens, so each dialog starts without a pick.
	 */
	private int selectedGradeIndex = 9;
	/**
	 * The caller's list is used and changed in place: submitAudit removes answered requests from
	 * it and appendAuditList adds pages to it.
	 */
	private List<FamilyManagerAuditData> auditList;
	/**
	 * Holds one bean per grade for the open picker dialog and is rebuilt each time the dialog
	 * opens. GradeSelectAdapter reads this same list, so status changes made here show after a
	 * notify.
	 */
	private List<FamilyAuditDialogBean> dialogBeans;//等级对话框
	private Context context;
	private Dialog loadingDialog;
	/**
	 * With 4, accept sends type 1 at once; any other value opens the grade picker. The values 4, 5
	 * and 6 also decide which picker rows are greyed out.
	 */
	private int auditType;
	private String familyId;
	/**
	 * Grade numbers sent to the server, indexed by picker row.
	 */
	private List<Integer> gradesList;
	private String[] gradeNames;

	public FamilyManagerAuditAdapter(Context context, List<FamilyManagerAuditData> auditList,
			int auditType, String fid) {
		super();
		this.context = context;
		this.auditList = auditList;
		this.auditType = auditType;
		this.familyId = fid;
		gradeNames = this.context.getResources().getStringArray(R.array.grade_select);
		dialogBeans = new ArrayList<FamilyAuditDialogBean>();
		gradesList = new ArrayList<Integer>();
		// Fills the grades in descending order, so row index k maps to grade length - k. With 7
		// names the list is [7, 6, 5, 4, 3, 2, 1], and row 5 sends grade 2.
		for (int i = gradeNames.length; i > 0; i--) {
			gradesList.add(i);
		}
	}

	@Override
	public int getCount() {
		if (auditList != null) {
			return auditList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return auditList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuditViewHolder holder;
		View view = null;
		// A new row caches its views in an AuditViewHolder tag, so a recycled row skips the
		// findViewById lookups.
		if (convertView == null) {
			holder = new AuditViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.audit_message_item, null);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.headImage = (ImageView) view.findViewById(R.id.iv_head);
			holder.nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
			holder.familyNameText = (TextView) view.findViewById(R.id.family_name);
			holder.leaderGradeImage = (ImageView) view.findViewById(R.id.family_leader_grade);
			holder.deniedText = (TextView) view.findViewById(R.id.tv_denied);
			holder.acceptText = (TextView) view.findViewById(R.id.tv_accept);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AuditViewHolder) view.getTag();
		}
		// audit is final so the click listeners below capture this position's request. They are
		// set again on every bind, which replaces the listeners of a recycled row.
		final FamilyManagerAuditData audit = auditList.get(position);
		//显示数据
		NineShowApplication.loadImage(context, holder.headImage, audit.getHeadimage());
		holder.timeText.setText(audit.getApplytime_formate());
		holder.familyNameText.setText("申请加入" + audit.getFname());
		holder.nicknameText.setText(audit.getNickname());
		// Identity "1" shows a user level icon from level and uid. Otherwise a non-empty level is
		// parsed as a number and shown as a host level icon. When neither holds, the icon is left
		// as it was.
		if (CommonUtils.isNotEmptyString(audit.getIdentity()) && Integer.parseInt(audit.getIdentity()) == 1){
			CommonUtils.setUserLevelIcon(audit.getLevel(), holder.leaderGradeImage, audit.getUid(), context);
		}else if(CommonUtils.isNotEmptyString(audit.getLevel())){
			int iconId = CommonUtils.getHostLevelIcon(Integer.parseInt(audit.getLevel()));
			holder.leaderGradeImage.setImageResource(iconId);
		}
		// With auditType 4 a tap accepts at once; with any other type it leads on to choosing a
		// title.
		if (this.auditType == 4) {
			holder.acceptText.setText("同意");
		}else {
			holder.acceptText.setText("同意并设置头衔");
		}
		holder.deniedText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//拒绝申请
				if(CommonUtils.isRapidClick()){
					return;
				}
				submitAudit(ACTION_REJECT, 0, audit);
			}
		});
		holder.acceptText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//同意申请
				if(CommonUtils.isRapidClick()){
					return;
				}
				// With auditType 4 the request is accepted with type 1 and no dialog; otherwise
				// the submit happens later from the picker's confirm button.
				if (auditType == 4) {
					submitAudit(ACTION_AGREE, 1, audit);
				}else {
					showGradePicker(ACTION_SET_GRADE, audit);
				}
			}
		});
		return view;
	}

	/**
	 * Adds a further page of requests to the end of the list; nothing happens when the adapter was
	 * built with a null list.
	 */
	public void appendAuditList(List<FamilyManagerAuditData> appendList) {
		if (auditList != null) {
			auditList.addAll(appendList);
			notifyDataSetChanged();
		}
	}
	//级别选择对话框
	private void showGradePicker(final int action, final FamilyManagerAuditData audit) {
		// context must be an Activity, because it is cast to reach the window manager and the
		// layout inflater.
		if (dialogBeans != null) {
			dialogBeans.clear();
			selectedGradeIndex = 9;
			int screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
			final AlertDialog displayDetailProfileDialog = new AlertDialog.Builder(context,R.style.CustomBgTransparentDialog).create();
			// The dialog is shown first and then given its width and custom content through its
			// window. The width is three quarters of the screen, so a 1080-pixel screen gives 810.
			displayDetailProfileDialog.show();
			Window window = displayDetailProfileDialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = screenWidth * 3 / 4;
			window.setAttributes(layoutParams);
			View detailDialog = ((Activity)context).getLayoutInflater().inflate(R.layout.family_manager_dialog_layout, null);
			window.setContentView(detailDialog);
			TextView tv = (TextView) detailDialog.findViewById(R.id.family_manager_tv);
			tv.setText("设置头衔");
			TextView teave = (TextView) detailDialog.findViewById(R.id.family_manager_leave);
			teave.setVisibility(View.GONE);
			detailDialog.findViewById(R.id.family_audit_line).setVisibility(View.GONE);
			TextView cancelText = (TextView) detailDialog.findViewById(R.id.txt_standard_dialog_cancel);
			cancelText.setTextColor(context.getResources().getColor(R.color.family_item_font_color));
			//确定
			TextView btnOk = (TextView) detailDialog.findViewById(R.id.txt_standard_dialog_confirm);
			btnOk.setTextColor(context.getResources().getColor(R.color.family_item_font_color));
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the request is sent. gradesList turns the row index
					// into a grade number, so row 5 with 7 names sends 2.
					displayDetailProfileDialog.dismiss();
					//点击确定提交后，若selectedGradeIndex 未改变则使用默认选中项5
					if (selectedGradeIndex == 9) {
						selectedGradeIndex = 5;
					}
					submitAudit(action, gradesList.get(selectedGradeIndex), audit);
				}
			});
			
			ListView gradeListView = (ListView) detailDialog.findViewById(R.id.family_manager_listView);
			// Builds one bean per grade name, from the last name to the first, so bean k holds
			// gradeNames[length - 1 - k]. GradeSelectAdapter reverses this order again when it
			// shows the text.
			for (int i = gradeNames.length; i >0 ; i--) {
                FamilyAuditDialogBean fdb = new FamilyAuditDialogBean();
                // For auditType 4, 5 and 6, rows whose i is above 3, 4 and 5 get status 1 (grey
                // dot, grey text, clickable layout) and the rest get status 2. Any other auditType
                // gives every row status 2. With 7 names and type 4, beans 0 to 3 get status 1 and
                // beans 4 to 6 get status 2.
                if (this.auditType == 4) {
					if (i > 3 ) {
						fdb.setDotStatus(1);
						fdb.setFontStatus(1);
						fdb.setIsClick(1);
					}else {
						fdb.setDotStatus(2);
						fdb.setFontStatus(2);
						fdb.setIsClick(2);
					}
				}else if (this.auditType == 5) {
					if (i > 4 ) {
						fdb.setDotStatus(1);
						fdb.setFontStatus(1);
						fdb.setIsClick(1);
					}else {
						fdb.setDotStatus(2);
						fdb.setFontStatus(2);
						fdb.setIsClick(2);
					}
				}else if(this.auditType == 6) {
					if (i > 5) {
						fdb.setDotStatus(1);
						fdb.setFontStatus(1);
						fdb.setIsClick(1);
					}else {
						fdb.setDotStatus(2);
						fdb.setFontStatus(2);
						fdb.setIsClick(2);
					}
				}else {
					fdb.setDotStatus(2);
					fdb.setFontStatus(2);
					fdb.setIsClick(2);
				}
                fdb.setSetGrade(gradeNames[i-1]);
				dialogBeans.add(fdb);
			}
			// Marks bean 5 as selected up front, matching the row the confirm button falls back
			// to. This needs at least six grade names, or get(5) throws.
			dialogBeans.get(5).setDotStatus(3);
			final GradeSelectAdapter gradeAdapter = new GradeSelectAdapter(context, dialogBeans);
			gradeListView.setAdapter(gradeAdapter);
			//点击listview对话框的条目选中
			gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//防抖
					if(CommonUtils.isShortInterval()){
						return;
					}
					selectedGradeIndex = position;
					FamilyAuditDialogBean fdbs = dialogBeans.get(position);
					// Before the new pick is marked, dots from a start index to the end go back to
					// status 2, which clears the earlier pick in that range. The start index is 3
					// for type 4, 2 for type 5 and 1 for type 6; other types skip this step.
					if (auditType == 4) {
						for (int i = 3; i <dialogBeans.size(); i++) {
					   	    dialogBeans.get(i).setDotStatus(2);
						}
					}else if (auditType == 5) {
						for (int i = 2; i <dialogBeans.size(); i++) {
					   	    dialogBeans.get(i).setDotStatus(2);
						}
					}else if (auditType == 6) {
						for (int i = 1; i< dialogBeans.size(); i++) {
					   	    dialogBeans.get(i).setDotStatus(2);
						}
					}
					fdbs.setDotStatus(3);
					// Both notifications make the ListView redraw its rows, so the new dot
					// statuses show.
					gradeAdapter.notifyDataSetInvalidated();
					gradeAdapter.notifyDataSetChanged();
				}
			});
			cancelText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					displayDetailProfileDialog.dismiss();
				}
			});
		}
	}
	/**
	 * Chooses the endpoint and parameters by action. Reject sends fid and uid to one endpoint;
	 * agree and set-grade both send fid, uid and the grade as type to the same accept endpoint.
	 * The user token goes in the query string.
	 */
	private void submitAudit(final int action, final int grade, final FamilyManagerAuditData audit) {
		HttpClient httpClient = HttpClient.getInstance();
		String url = "";
		NSRequestParams params = new NSRequestParams();
		if (action == this.ACTION_REJECT) {
			url = "https://api.example/family/familyManage/applyRefuse?token=" + NineShowApplication.currentUser.getToken();
			params.put("fid", familyId);
			params.put("uid", audit.getUid());
		} else if (action == this.ACTION_AGREE) {
			url = "https://api.example/family/familyManage/appysucces?token=" + NineShowApplication.currentUser.getToken();
			params.put("fid", familyId);
			params.put("uid", audit.getUid());
			params.put("type", grade + "");
		} else if (action == this.ACTION_SET_GRADE) {
			url = "https://api.example/family/familyManage/appysucces?token=" + NineShowApplication.currentUser.getToken();
			params.put("fid", familyId);
			params.put("type", grade + "");
			params.put("uid", audit.getUid());
		}
		// onStart creates the loading dialog that onFailure and onSuccess dismiss, so those
		// callbacks rely on onStart having run first for this request.
		httpClient.request(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loadingDialog.dismiss();
			}
			
			@Override
				public void onStart() {
					super.onStart();
					loadingDialog = CommonUtils.createLoadingDialog2(context, "加载中...", true);
					loadingDialog.show();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// A null response only closes the loading dialog. Once parsed, every code
					// branch removes the request. 200 shows a toast chosen by action, 5003 shows a
					// fixed notice, and any other code, including 0 from optInt when "code" is
					// missing, goes to LoginError's alert. A missing "message" makes getString
					// throw, which shows the failure toast and keeps the row.
					if (responseString != null) {
						try {
							JSONObject json = new JSONObject(responseString);
							int code = json.optInt("code");
							String message = json.getString("message");
							Log.e("FMAA", code + "codemessage" + message + "++++" + grade);
							if (code == 200) {
								if (action == ACTION_REJECT) {
									CommonUtils.showToast("已拒绝");
								} else if (action == ACTION_AGREE) {
									CommonUtils.showToast("已同意");
								} else if (action == ACTION_SET_GRADE) {
									CommonUtils.showToast("级别设置成功");
								}
								auditList.remove(audit);
								notifyDataSetChanged();
							} else if (code == 5003) {
								auditList.remove(audit);
								notifyDataSetChanged();
								CommonUtils.showToast("长老数量已达3人上限,默认给您设置为会员！");
							} else {
								auditList.remove(audit);
								notifyDataSetChanged();
								LoginError.showErrorAlert(context, code, message, null);
							}
						} catch (Exception e) {
							CommonUtils.showToast("审核失败");
						}
					}
				}
			});
	}
	
	/**
	 * Holds the views of one request row so a recycled row needs no lookups.
	 */
	static class AuditViewHolder {
		public TextView timeText;
		public ImageView headImage;
		public TextView nicknameText;
		public TextView familyNameText;
		public ImageView leaderGradeImage;
		public TextView deniedText;
		public TextView acceptText;
	}
	
	/**
	 * Renders the picker rows from dialogBeans. The dot, text color and clickability come from the
	 * bean at the row position, while the text comes from the mirrored bean.
	 */
	class GradeSelectAdapter extends BaseAdapter {
		List<FamilyAuditDialogBean> bean;
		Context context;
		public GradeSelectAdapter(Context context, List<FamilyAuditDialogBean> bean) {
			super();
			this.context = context;
			this.bean = bean;
		}
		@Override
		public int getCount() {
			if (bean != null) {
				return bean.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return bean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GradeViewHolder gradeHolder;
			View view = null;
			if (convertView == null) {
				gradeHolder = new GradeViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.family_manager_audit_dialog_item, null);
				gradeHolder.itemLayout = (LinearLayout) view.findViewById(R.id.family_dialog_item);
				gradeHolder.dotIcon = (ImageView) view.findViewById(R.id.dot);
				gradeHolder.gradeText = (TextView) view.findViewById(R.id.setGrade);
				view.setTag(gradeHolder);
			} else {
				view = convertView;
				gradeHolder = (GradeViewHolder) view.getTag();
			}
			//反序显示
			gradeHolder.gradeText.setText(bean.get(bean.size() - 1 - position).getSetGrade());

			FamilyAuditDialogBean fdb = bean.get(position);
			//text前面的灰白色小点
			if (fdb.getDotStatus() == 1) {//不能使用得灰色
				gradeHolder.dotIcon.setImageResource(R.drawable.choice_no);
			}else if (fdb.getDotStatus() == 2) {//可选择得灰白色
				gradeHolder.dotIcon.setImageResource(R.drawable.choice_default);
			}else if (fdb.getDotStatus() == 3) {//选中项的样式
				gradeHolder.dotIcon.setImageResource(R.drawable.choice);
			}
			//设置文字颜色
			if (fdb.getFontStatus() == 1) {
				gradeHolder.gradeText.setTextColor(context.getResources().getColor(R.color.family_dialog_item_grey));
			}else if (fdb.getFontStatus() == 2) {
				gradeHolder.gradeText.setTextColor(context.getResources().getColor(R.color.family_tv_color));
			}
			//设置条目是否可以点击
			if (fdb.getIsClick() == 1) {
				gradeHolder.itemLayout.setClickable(true);
				gradeHolder.itemLayout.setFocusable(true);
			}else {
				gradeHolder.itemLayout.setClickable(false);
				gradeHolder.itemLayout.setFocusable(false);
			}
			return view;
		}
		class GradeViewHolder{
			LinearLayout itemLayout;
			ImageView dotIcon;
			TextView gradeText;
		}
	}
}
