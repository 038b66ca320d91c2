/*
 * Shows a centered, non-cancelable confirmation warning that declining means leaving the app. Its
 * two buttons are wired in initEvents to onClick. Disagree calls the application's exitApp and
 * dismisses. Agree notifies the optional OnAgreeListener, stores the privacy agreement flag in
 * AppPrefs and dismisses. initView must run before initEvents, because it fills the button fields
 * that initEvents uses.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.AppPrefs;

public class PersonalRightsDialog extends BaseDialog implements View.OnClickListener {
  
  private TextView disagreeBtn,agreeBtn;
  private Context mContext;
  private OnAgreeListener onAgreeListenter;

  public PersonalRightsDialog(@NonNull Context context) {
    super(context);
    mContext = context;
  }

  @Override
  protected void getWindows(Window window) {
    super.getWindows(window);
    if (window != null) {
      window.setGravity(Gravity.CENTER);
    }
  }

  @Override
  protected void initDatas() {
    super.initDatas();
  }

  @Override
  protected void initEvents() {
    super.initEvents();
    disagreeBtn.setOnClickListener(this);
    agreeBtn.setOnClickListener(this);
    setCancelable(false);
  }

  @Override
  protected void initView() {
    super.initView();
    disagreeBtn= findViewById(R.id.dialog_btn_disagree);
    agreeBtn = findViewById(R.id.dialog_btn_agree);

    TextView textView = findViewById(R.id.tv_privacy_protocol_content);

    // The span below indexes into this exact string, so editing the text means recomputing it. The
    // first line is 14 characters plus a newline (0 to 14) and the second is 14 plus a newline (15
    // to 29). The third line therefore starts at 30 and runs to the string's length of 37, so 30
    // to 37 with an exclusive end covers exactly that line.
    SpannableStringBuilder highlightText = new SpannableStringBuilder("为了保障您的个人权益，不同意\n将无法使用本产品和相关服务，\n并会退出APP");
    // 高亮“并会退出APP”
    highlightText.setSpan(new ForegroundColorSpan(Color.parseColor("#FF435E")), 30, 37,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(highlightText);
  }

  @Override
  protected float setDialogWith() {
    return 0.75f;
  }

  @Override
  protected int getContentView() {
    return R.layout.dialog_personal_rights;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.dialog_btn_disagree:
        NineShowApplication.getInstance().exitApp();
        dismiss();
        break;
      case R.id.dialog_btn_agree:
        // The listener runs before the agreement flag is written, so during onAgree the preference
        // still holds its earlier value.
        if (onAgreeListenter != null) {
          onAgreeListenter.onAgree();
        }
        AppPrefs.getInstance().setPrivacyProtocolAgree(true);
        dismiss();
        break;
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {

  }

  public void setOnAgreeListenter(OnAgreeListener mOnAgreeListenter) {
    this.onAgreeListenter = mOnAgreeListenter;
  }
  
  public interface OnAgreeListener{
    public void onAgree();
  }
  
}
