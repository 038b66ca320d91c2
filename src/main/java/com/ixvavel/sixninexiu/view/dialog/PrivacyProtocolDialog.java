/*
 * Presents the privacy agreement text in a centered, non-cancelable dialog where two titles inside
 * the text open web pages through AdvertiseActivity. Agreeing notifies the OnPrivacyAgreeListener,
 * stores the agreement flag in AppPrefs and dismisses. Disagreeing dismisses this dialog and, when
 * a context is held, opens PersonalRightsDialog. That dialog's agree callback is forwarded to this
 * dialog's listener, so the caller receives onAgree from either path. The button fields are filled
 * in initView and used in initEvents, so that order is required.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class PrivacyProtocolDialog extends BaseDialog implements View.OnClickListener {
  
  private TextView disagreeBtn,agreeBtn;
  private Context mContext;
  private OnPrivacyAgreeListener onAgreeListenter;

  public PrivacyProtocolDialog(@NonNull Context context) {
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
    SpannableStringBuilder highlightText = new SpannableStringBuilder("感谢您选择星光直播APP！\n我们对于用户的个人隐私和信息保护非常重视。为了充分保护用户的个人权益，在您使用我们的产品前，请务必审仔细阅读《用户注册协议》、《星光隐私权保护政策》内的所有条款，尤其是：\n1.我们对用户的个人信息的收集、保存、使用 、对外提供、保护等规则条款，以及和用户权利相关的条款；\n2.双方约定的限制责任、免责条款；\n3.其他以颜色、加粗或者重点提示的关键条款。\n如果您对以上协议有任何困惑，您可通过以下两种方式快速与我们取得联系：\n1.人工客服,电话0000-12345678;\n2.在线客服,QQ号800012345\n如果您点击“同意并继续”，即表示您已阅读完毕并同意以上协议的全部内容。\n如您同意以上协议内容，请点击“同意”并继续，开始使用我们的产品与服务。");
    // 两个书名号标题可点击
    highlightText.setSpan(getClickSpan(1), 68, 76,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    highlightText.setSpan(getClickSpan(2), 77, 88,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(highlightText);
    // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
    textView.setMovementMethod(LinkMovementMethod.getInstance());

  }

  /**
   *
   * @param linkType 1 用户注册协议，2隐私政策
   */
  private ClickableSpan getClickSpan(int linkType) {
    // Each call returns a new span; linkType 1 opens the first page and any other value opens the
    // second.
    return new ClickableSpan() {

      @Override
      public void onClick(@NonNull View widget) {
        // Returns early whenever CommonUtils.isShortInterval reports true, so taps it flags do not
        // start another page.
        if (CommonUtils.isShortInterval()) {
          return;
        }
        if (linkType == 1) {
          AdvertiseActivity.start(getContext(), false, true, "https://www.starlight.example/activity/activity_agreement/agreement_16", "用户注册协议");
        } else {
          AdvertiseActivity.start(getContext(), false, true, "https://www.starlight.example/activity/activity_agreement/agreement_17", "星光隐私权保护政策");
        }
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        // Replaces the default link look: the text takes the same accent color as the other
        // dialogs and is not underlined.
        ds.setColor(Color.parseColor("#FF435E"));
        ds.setUnderlineText(false);
      }
    };
  }

  @Override
  protected float setDialogWith() {
    return 0.75f;
  }

  @Override
  protected int getContentView() {
    return R.layout.dialog_privacy_protocol;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.dialog_btn_disagree:
        if (mContext!=null){
          // The new dialog gets the held context rather than this dialog, and is shown before this
          // one is dismissed. Without a context, only the dismiss happens.
          PersonalRightsDialog personalRightsDialog = new PersonalRightsDialog(mContext);
          personalRightsDialog.setOnAgreeListenter(new PersonalRightsDialog.OnAgreeListener() {
            @Override
            public void onAgree() {
              if (onAgreeListenter != null) {
                onAgreeListenter.onAgree();
              }
            }
          });
          personalRightsDialog.show();
        }
        dismiss();
        break;
      case R.id.dialog_btn_agree:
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

  public void setOnAgreeListenter(OnPrivacyAgreeListener mOnAgreeListenter) {
    this.onAgreeListenter = mOnAgreeListenter;
  }
  
  public interface OnPrivacyAgreeListener{
    void onAgree();
  }

}
