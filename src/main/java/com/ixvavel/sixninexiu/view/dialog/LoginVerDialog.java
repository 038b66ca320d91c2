package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;

/**
 * 安全验证: the slide-puzzle check that the anti-fraud service asks for before a login. That
 * service is not rebuilt here, so no puzzle can be solved: the dialog says so, and closing it
 * reports the check as failed (onError), never as passed.
 */
public class LoginVerDialog extends Dialog {
    /** Reported when the check could not be done. */
    public static final int ERROR_UNAVAILABLE = -1;

    private LoginVerListener listener;

    public interface LoginVerListener {
        void onSuccess(CharSequence token, boolean success);

        void onError(int code);
    }

    private LoginVerDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent_style);
    }

    public static LoginVerDialog create(Context context) {
        return new LoginVerDialog(context);
    }

    public void setmOnLoginVerListener(LoginVerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_ver);
        TextView close = findViewById(R.id.tv_confirm);
        close.setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.onError(ERROR_UNAVAILABLE);
            }
        });
    }
}
