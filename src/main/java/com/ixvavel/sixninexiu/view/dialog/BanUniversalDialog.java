/*
 * Shows a notice dialog built from a BanUniversalBean, where the bean's type picks the title and
 * whether the account block is shown. initView finds the views, and initDatas fills them in. For
 * each bean field, initDatas appends the value to the label text the layout already holds, or
 * hides the line when the value is empty. The name, ID and number lines are joined into one string
 * that initDatas writes to the clipboard. The help action opens the customer-service page and
 * dismisses the dialog, and the confirm action only dismisses it.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.BanUniversalBean;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.ServiceHelperFragment;

public class BanUniversalDialog extends BaseDialog {
    private TextView tv_toptitle,tv_topreason,tv_toptime,tv_topcontent;
    private LinearLayout ll_bottom;
    private TextView tv_bottomtitle,tv_bottomname,tv_bottomid,tv_bottomnumber,tv_help,tv_confirm;
    private ImageView ban_iv_copy;
    /**
     * The clipboard service and clip are set once, at the end of initDatas.
     */
    private ClipboardManager cm;
    private ClipData mClipData;
    private BanUniversalBean universalBean;
    /**
     * The three labelled lines joined by newlines; the three fields below stay empty for any line
     * that is hidden.
     */
    private String copyVaule="";
    private String firstVaule="";
    private String secondVaule="";
    private String thirdVaule="";
    /**
     * Used to start the help page and to reach the clipboard service; only the bean constructor
     * sets this field and universalBean.
     */
    private Context context;

    public BanUniversalDialog(@NonNull Context context, BanUniversalBean banUniversalBean) {
        super(context);
        universalBean=banUniversalBean;
        this.context=context;
    }

    public BanUniversalDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected float setDialogWith() {
        // Fixed width value handed to BaseDialog's width hook, the same default
        // BindPhoneRemindDialog uses.
        return 0.75f;
    }



    @Override
    protected int getContentView() {
        return R.layout.dialog_banuniversal;
    }


    @Override
    protected void initDatas() {
        super.initDatas();
        // Types 1 and 2 only change the title, and type 3 also hides the whole account block; any
        // other type keeps the layout's own title.
        if(universalBean.getType()==1){
            tv_toptitle.setText("封禁提示");
        }else  if(universalBean.getType()==2){
            tv_toptitle.setText("直播间关闭提示");
        }else if(universalBean.getType()==3){
            ll_bottom.setVisibility(View.GONE);
            tv_toptitle.setText("注册提示");
        }
        if(!TextUtils.isEmpty(universalBean.getBanReason())){
            // Appends the reason in quotes to the existing label, so a label such as "原因：" becomes
            // "原因："违规"。".
            tv_topreason.setText(tv_topreason.getText().toString()+"\""+universalBean.getBanReason()+"\"。");
        }else{
            tv_topreason.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(universalBean.getUnBlockTime())){
            tv_toptime.setText(tv_toptime.getText().toString()+universalBean.getUnBlockTime());
        }else{
            tv_toptime.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(universalBean.getNickName())){
            // Each of the three lines stores its full labelled text, not just the raw value, for
            // the copied string.
            tv_bottomname.setText(tv_bottomname.getText().toString()+universalBean.getNickName());
            firstVaule=tv_bottomname.getText().toString();
        }else{
            tv_bottomname.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(universalBean.getUid())){
            tv_bottomid.setText(tv_bottomid.getText().toString()+universalBean.getUid());
            secondVaule=tv_bottomid.getText().toString();
        }else{
            tv_bottomid.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(universalBean.getBeatyNumber())){
            tv_bottomnumber.setText(tv_bottomnumber.getText().toString()+universalBean.getBeatyNumber());
            thirdVaule=tv_bottomnumber.getText().toString();
        }else{
            tv_bottomnumber.setVisibility(View.GONE);
        }
        // Hidden lines still add a newline: with only a uid, the result is "\n" + the ID line +
        // "\n".
        copyVaule=firstVaule+"\n"+secondVaule+"\n"+thirdVaule;

        // This click only shows the toast; the clipboard was already filled when initDatas ran.
        ban_iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("复制成功");
            }
        });
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubPageActivity.class);
                // The fragment class goes as a Serializable extra under the key "CLASSFRAMENT",
                // which SubPageActivity reads to choose its page.
                intent.putExtra("CLASSFRAMENT", ServiceHelperFragment.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs every time initDatas runs, before any click, so the joined account text is on the
        // clipboard as soon as the dialog is built.
        cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        mClipData = ClipData.newPlainText("Label", copyVaule);
        cm.setPrimaryClip(mClipData);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_toptitle=findViewById(R.id.ban_tv_toptitle);
        tv_topreason=findViewById(R.id.ban_tv_topreason);
        tv_toptime=findViewById(R.id.ban_tv_toptime);
        tv_topcontent=findViewById(R.id.ban_tv_topcontent);
        ll_bottom=findViewById(R.id.ban_ll_bottom);
        tv_bottomtitle=findViewById(R.id.ban_tv_bottomtitle);
        ban_iv_copy=findViewById(R.id.ban_iv_copy);
        tv_bottomname=findViewById(R.id.ban_tv_bottomname);
        tv_bottomid=findViewById(R.id.ban_tv_bottomid);
        tv_bottomnumber=findViewById(R.id.ban_tv_bottomnumber);
        tv_help=findViewById(R.id.ban_tv_help);
        tv_confirm=findViewById(R.id.ban_tv_confirm);

    }

    /**
     * Only builds the dialog; unlike BindPhoneRemindDialog.create, it does not show it, so the
     * caller must call show().
     */
    public static BanUniversalDialog create(final Context context ,BanUniversalBean banUniversalBean) {
        return new BanUniversalDialog(context,banUniversalBean);
    }
}
