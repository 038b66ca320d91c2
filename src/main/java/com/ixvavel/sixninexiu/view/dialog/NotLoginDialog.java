/*
 * Shows a dialog whose layout text has the placeholder "xxxx" replaced by a date built from a Unix
 * timestamp in seconds. Tapping either the confirm view or the close icon dismisses it.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotLoginDialog extends Dialog implements View.OnClickListener{

    private Button mBtnConfirm;
    private TextView mTvTime;
    private ImageView mIvClose;

    private String mTime;
    /**
     * time must be a decimal count of seconds. It is parsed only in onCreate, so a non-numeric
     * value throws NumberFormatException when the dialog is first shown.
     */
    public NotLoginDialog(@NonNull Context context,String time) {
        super(context, R.style.dialog_transparent_style);
        this.mTime = time;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_login);
        mBtnConfirm = findViewById(R.id.tv_confirm);
        mTvTime = findViewById(R.id.tv_time);
        mIvClose = findViewById(R.id.iv_close);
        mBtnConfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        String s = mTvTime.getText().toString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Calendar takes milliseconds, so seconds are scaled by 1000. For example, "1700000000"
        // becomes 1700000000000 ms, read in the device's default time zone.
        calendar.setTimeInMillis(Long.valueOf(mTime)*1000);
        // MONTH is zero-based, hence the +1. Month and day are not zero-padded, so a January 5th
        // timestamp yields "1月5日" after the year.
        String date = calendar.get(Calendar.YEAR) + "年"+ (calendar.get(Calendar.MONTH) + 1) +"月"+ calendar.get(Calendar.DAY_OF_MONTH)+"日";
        // Replaces every "xxxx" in the layout's text. If the text has no placeholder, it is shown
        // unchanged.
        String newString = s.replace("xxxx", date);

        mTvTime.setText(newString);
    }

}
