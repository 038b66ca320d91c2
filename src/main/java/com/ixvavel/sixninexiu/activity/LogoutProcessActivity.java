/*
 * Shows the five-step account-cancellation procedure as a vertical list and asks the server
 * whether the account may start cancelling. initViews finds the RecyclerView, and initDatas then
 * attaches an adapter built from getData's fixed entries, so initViews must run first. startLogout
 * sends an empty parameter set to the clearance-check endpoint. A JSON code of 200 opens
 * LogoutRuleActivity; any other code opens LogoutErrorActivity with that code as extra "code",
 * including a missing one, which optInt reads as 0.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.LogoutProcessAdapter;
import com.ixvavel.sixninexiu.bean.LogoutProcessBean;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.TokenCheckResponseHandler;
import com.ixvavel.sixninexiu.common.util.ApiConstants;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 注销流程
 */
public class LogoutProcessActivity extends BaseActivity {

    private RecyclerView mRvProcess;
    private LogoutProcessAdapter mAdapter;

    @Override
    protected void setContentView(){
        setContentView(R.layout.activity_logout_process);
    }

    @Override
    protected void initViews() {
        mRvProcess = findViewById(R.id.rv_process);
        TextView title = findViewById(R.id.title);
        title.setText("注销账号");
    }

    @Override
    protected void initDatas() {
        mAdapter = new LogoutProcessAdapter(getData(), this);
        mRvProcess.setLayoutManager(new LinearLayoutManager(this));
        mRvProcess.setAdapter(mAdapter);
    }

    /**
     * Builds the steps in display order. Each entry carries a start and end index into its
     * content. The first three run from a fixed index to the content length; that length is
     * computed from the string, so it follows edits. The fourth uses a fixed 0 to 22 range, and
     * the last an empty 0 to 0 range. Fixed indices must be recounted whenever the text changes.
     */
    private ArrayList<LogoutProcessBean> getData(){
        ArrayList<LogoutProcessBean> data = new ArrayList<>();
        LogoutProcessBean bean = new LogoutProcessBean();
        bean.setTitle("同意注销规则");
        bean.setContent("注销流程只针对个人用户，符合规则才可申请注销账户");
        bean.setStart(12);
        bean.setEnd(bean.getContent().length());
        data.add(bean);
        bean = new LogoutProcessBean();
        bean.setTitle("同意注销协议");
        bean.setContent("注销协议包括基础内容和详细内容，为了您的个人权益,请您仔细阅读。");
        bean.setStart(16);
        bean.setEnd(bean.getContent().length());
        data.add(bean);
        bean = new LogoutProcessBean();
        bean.setTitle("进行身份验证");
        bean.setContent("身份验证过程中，我们将记录您的验证手机号码，此号码仅用于注销备案使用。");
        bean.setStart(11);
        bean.setEnd(bean.getContent().length());
        data.add(bean);
        bean = new LogoutProcessBean();
        bean.setTitle("申请成功等待审核");
        bean.setContent("请您在提交注销申请后15日内尽快联系乐播客服，进行身份核实，符合注销条件即可完成注销。未联系乐播客服，15日后我们将取消您的账号注销申请。（客服联系方式：QQ100000001）");
        bean.setStart(0);
        bean.setEnd(22);
        data.add(bean);
        bean = new LogoutProcessBean();
        bean.setTitle("注销成功");
        bean.setContent("注销申请后您将有7日时间联系客服申请撤回注销，未申请的账号通过审核后将执行注销操作。");
        bean.setStart(0);
        bean.setEnd(0);
        data.add(bean);
        return data;
    }

    /**
     * 返回
     *
     * @param view
     */
    public void quit(View view) {
        finish();
    }

    /**
     * 下一步
     *
     * @param view
     */
    public void startLogout(View view) {
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        httpClient.request(ApiConstants.accountClearCheckUrl, params, new TokenCheckResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A response that is not valid JSON lands in the catch and is only logged, which
                // leaves the user on this screen.
                try {
                    JSONObject obj = new JSONObject(responseString);
                    int code = obj.optInt("code");
                    Intent intent;
                    if(code == 200){//审核通过
                        intent = new Intent(LogoutProcessActivity.this, LogoutRuleActivity.class);
                        startActivity(intent);
                    }else {
                        intent = new Intent(LogoutProcessActivity.this, LogoutErrorActivity.class);
                        intent.putExtra("code", code);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

            }
        });
    }
}
