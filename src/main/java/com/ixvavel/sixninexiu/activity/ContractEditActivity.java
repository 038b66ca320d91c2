/*
 * Runs a real-name verification screen: the user enters a name and ID number, ticks the agreement
 * toggle and commits. A commit posts those fields for a verification link and opens it in the
 * external app registered for the alipays scheme, or offers a download page if no such app is
 * installed. When the user comes back, onPause and onResume together trigger checkStatus once per
 * commit, which shows a loading dialog and polls a status endpoint through CertVerifier. Poll
 * results become handler messages, and the handler marks the user certified, sets result 200 or
 * 400 and finishes.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.pay.CertVerifier;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractEditActivity extends BaseActivity implements View.OnClickListener{
	
    private TextView title;
    private CertVerifier payUtil;

	private EditText et_phoneNumber;
	private EditText et_IDNumber;
	private EditText et_realName;
	private TextView btnCommit;

	private View deal_select_bg;
	private View deal_select_ico;
	
	private Dialog mDialog;
	/**
	 * Becomes true on the first pause after onCreate; onResume needs it together with isCheckTemp,
	 * so a resume that was not preceded by a pause never starts polling.
	 */
	private Boolean isCheck; 
	/**
	 * Set by a commit click and cleared by onResume when it calls checkStatus, so each commit
	 * leads to at most one status check.
	 */
	private Boolean isCheckTemp = false;
	
	// 4: 认证成功, 5: 认证失败
    private Handler handler = new Handler()
    {
        // Runs on the handler's looper, so the toast, result code and finish happen there rather
        // than inside the polling callbacks; result 200 tells the caller verification succeeded
        // and 400 that it failed.
        public void handleMessage(android.os.Message msg) 
        {
            switch (msg.what)
            {
            	case 4:
            	{
            		ToastUtils.show(getApplicationContext(), "验证成功!");
					// Updates the shared in-memory user so other screens see the account as
					// certified without reloading it.
					NineShowApplication.currentUser.setIsCert(1);
            		payUtil.stopPolling();
					setResult(200);
					finish();
            		break;
            	}
            	case 5:
            	{
            		ToastUtils.show(getApplicationContext(), "验证失败，请重试！");
					setResult(400);
            		finish();
            		break;
            	}
               
            }
        }
    };
	
	/**
	 * Stops any earlier poller and dismisses any showing dialog before creating new ones, then
	 * polls through CertVerifier, passing this activity's handler along.
	 */
	private void checkStatus(){
		if(payUtil != null){
			payUtil.stopPolling();
		}
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
		mDialog = CommonUtils.createLoadingDialog(this, "正在验证……", true);
		mDialog.show();
		// A new CertVerifier is created on every call, and onResume calls this once after each
		// commit.
		payUtil =  new CertVerifier();
		payUtil.startPolling(new CertVerifier.CheckOrderListener() {
				@Override
				public void checkOrder() {
					CertVerifier.queryStatus("https://api.liveshow.example/oAuth/certification/verifyStatus", new CertVerifier.StatusCallback() {					
						@Override
						public void success(int status) {
							// Status 1 maps to message 4 and status 2 to message 5; any other
							// status neither dismisses the dialog nor sends a message.
							if(1 == status){
								if(mDialog.isShowing()){
									mDialog.dismiss();
								}
								Message m = handler.obtainMessage();
								m.what = 4;
								handler.sendMessage(m);
							}
							else if(2 == status){
								if(mDialog.isShowing()){
									mDialog.dismiss();
								}
								handler.sendEmptyMessage(5);
							}
						}
						
						@Override
						public void failure() {
							if(mDialog.isShowing()){
								mDialog.dismiss();
							}
							handler.sendEmptyMessage(5);
						}
					});			
				}
				
				@Override
				public void failure() {
						if(mDialog.isShowing()){
							mDialog.dismiss();
						}
						handler.sendEmptyMessage(5);		
				}
			}, 2000,0,20,handler);		
	}

	/**
	 * 通过支付宝打开认证链接，未安装支付宝时提示下载
	 * @param url
	 */
	private void doVerify(String url){
		if(hasApplication())
        {
			 Intent intent = new Intent(Intent.ACTION_VIEW);
			 // The link is URL-encoded so it travels as one query parameter inside the deep link;
			 // the single-argument encode uses the platform default charset.
			 intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="+ URLEncoder.encode(url)));
			 this.startActivity(intent);
        }
        else{
            // With nothing to handle the scheme, the user can open the download page in a browser
            // or dismiss the dialog.
            new  android.app.AlertDialog.Builder(this, R.style.CustomBgTransparentDialog)
    		.setMessage("是否下载并安装支付宝完成认证?")
    		.setPositiveButton("好的", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				Intent action = new Intent(Intent.ACTION_VIEW);
    				action.setData(Uri.parse("https://m.alipay.com"));
    				ContractEditActivity.this.startActivity(action);
    			}
    		}).setNegativeButton("算了", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		}).show();
        }
    }

	/**
	 * 初始化View
	 */
	private void findViewsById() {

        title = findViewById(R.id.title);
        title.setText("实名认证");
        btnCommit = (TextView) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        CommonUtils.applyRippleEffect(btnCommit);
        et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        et_IDNumber =  (EditText) findViewById(R.id.et_id_number);
        et_realName =  (EditText) findViewById(R.id.et_real_name);
        deal_select_bg = (View) findViewById(R.id.deal_select_bg);
        deal_select_ico = (View) findViewById(R.id.deal_select_ico);
        deal_select_ico.setOnClickListener(this);
        deal_select_bg.setOnClickListener(this);
	}

	/**
	 * 请求认证链接
	 */
	private void getVerifyUrl() {

		// Stops with a toast when a required field is empty; the agreement toggle is checked next,
		// so both checks must pass before any request is made.
		if (TextUtils.isEmpty(et_IDNumber.getText().toString())
				|| TextUtils.isEmpty(et_IDNumber.getText().toString())
				|| TextUtils.isEmpty(et_realName.getText().toString())) {
			ToastUtils.show(this, "请完善资料!");
			return;
		}
		if(deal_select_ico.getVisibility() == View.INVISIBLE){
	    	ToastUtils.show(this, "请先同意《示例用户协议》");
	    	return;
		}
		HttpClient client = HttpClient.getInstance();
		String url = "https://api.liveshow.example/oAuth/certification/getUrl";
		NSRequestParams param = new NSRequestParams();

		param.put("realname", et_realName.getText().toString());
		// The phone number sent comes from the logged-in user, not from the et_phoneNumber field.
		param.put("telephone", NineShowApplication.currentUser.getPhone());
		param.put("idcardno", et_IDNumber.getText().toString());

		client.request(url, param, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
				ToastUtils.show(ContractEditActivity.this, "连接超时");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// An empty body is ignored without any message. A body such as
				// {"code":200,"data":{"url":...}} opens the link; any other code is shown together
				// with the server's message.
				if (!TextUtils.isEmpty(responseString)) {
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						int code = jsonObject.optInt("code");
						String mess = jsonObject.optString("message");
						if (200 == code) {
							JSONObject js = jsonObject.optJSONObject("data");
							String url = js.optString("url");
							doVerify(url);
						} else {
							ToastUtils.show(ContractEditActivity.this, "code:"
									+ code + " 错误原因:" + mess);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.show(ContractEditActivity.this, "请求失败,请重试");
					}
				}
			}
		});
	}
	
	/**
	 * Asks the package manager for activities that can view an alipays: URI; any match at all
	 * counts as the app being installed.
	 */
	private boolean hasApplication()
    {
        PackageManager packageManager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_contract_edit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts false so the first onResume after creation cannot trigger a status check.
		isCheck = false;
		findViewsById();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so a late 4 or 5 cannot show a toast, set a result or finish after
		// the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View src) {
		switch (src.getId()) {
		case R.id.deal_select_ico:
		case R.id.deal_select_bg:
			// The icon's visibility doubles as the agreement checkbox state that getVerifyUrl
			// reads; tapping either the icon or its background flips it.
			if(deal_select_ico.getVisibility() == View.VISIBLE){
				deal_select_ico.setVisibility(View.INVISIBLE);
			}else{
				deal_select_ico.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_commit:
			// Marked before the request so the resume after returning from the external app runs
			// checkStatus.
			isCheckTemp = true;
			CommonUtils.hideKeyboard(this);
			getVerifyUrl();
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isCheck = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Example: a commit sets isCheckTemp, the external app pauses this screen so isCheck turns
		// true, and on return this branch clears isCheckTemp and polls once; a later pause and
		// resume finds isCheckTemp false and skips the check.
		if(isCheck && isCheckTemp){
			isCheckTemp = false;
			checkStatus();
		}
	}
}
