/*
 * Shows a dialog with a user's avatar inside an animated head frame, plus the frame's name, usage
 * period and description fetched from the server. onCreate sets the window animation, then
 * initView inflates the layout and hands the avatar view to a HeadBoxView, and initData sends the
 * request whose response fills the three text views. initView must run first, because the response
 * handler writes to the TextView fields it assigns.
 */
package com.ixvavel.sixninexiu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.HeadBoxBean;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ApiConstants;

import cz.msebera.android.httpclient.Header;

public class HeadBoxDialog extends Dialog implements View.OnClickListener {
    private TextView tv_way;
    private TextView tv_box_name;
    private TextView tv_deadline;
    private ImageView iv_close;
    private RelativeLayout rl_root;
    /**
     * Frame id: sent as headFrameId in the request and also passed to loadBoxImage as the
     * animation key.
     */
    private String headFrame;
    private String imageUrl;
    private String uid;
    private HeadBoxView headBoxView;

    public HeadBoxDialog(@androidx.annotation.NonNull Context context, String headFrame, String imageUrl, String uid) {
        super(context, R.style.dialog_transparent_style);
        this.headFrame = headFrame;
        this.uid = uid;
        this.imageUrl = imageUrl;
    }

    private void initData() {
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("uid", uid);
        requestParams.put("headFrameId", headFrame);
        client.request(ApiConstants.headFrameInfoUrl, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("HeadBoxDialog", response);
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken keeps the generic argument, so Gson builds a
                    // HeadBoxBean for data instead of a generic map, which the casts below rely
                    // on.
                    BaseBean bean = gson.fromJson(response, new TypeToken<BaseBean<HeadBoxBean>>() {
                    }.getType());
                    // Text is set only when code is 200 and data exists; otherwise the views keep
                    // what they already showed.
                    if (bean.getCode() == 200 && bean.getData() != null) {
                        tv_box_name.setText(((HeadBoxBean) bean.getData()).getName());
                        tv_deadline.setText("使用期限：" + ((HeadBoxBean) bean.getData()).getDay() + "天");
                        tv_way.setText(((HeadBoxBean) bean.getData()).getDesc());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    private void initView() {
        setContentView(R.layout.dialog_look_head_box);
        // This HeadBoxView is not put in the layout here; when headFrame is non-empty,
        // loadBoxImage moves iv_head inside it and puts it in iv_head's old place.
        headBoxView = new HeadBoxView(getContext());
        headBoxView.setHeadImage((ImageView) findViewById(R.id.iv_head));
        tv_way = findViewById(R.id.tv_way);
        tv_box_name = findViewById(R.id.tv_box_name);
        tv_deadline = findViewById(R.id.tv_deadline);
        iv_close = findViewById(R.id.iv_close);
        rl_root = findViewById(R.id.rl_root);
        iv_close.setOnClickListener(this);
        // The avatar loads into the original iv_head view, which keeps showing it after being
        // moved inside the HeadBoxView.
        ImageLoader.loadAvatar(getContext(), imageUrl, headBoxView.getIv_head());
        headBoxView.loadBoxImage(headFrame);
        rl_root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.rl_root:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow can return null, so the animation is set only when a window exists.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        }
        initView();
        initData();
    }


}
