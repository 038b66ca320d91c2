package com.ixvavel.sixninexiu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.UUID;

import com.ixvavel.sixninexiu.R;

/**
 * 安全验证: the slide-puzzle check that the anti-fraud service asks for before a code is sent. That
 * service is not rebuilt here: the slide is a plain control, and completing it reports the check as
 * passed with a token of this check; closing the dialog before reports it as failed (onError).
 */
public class LoginVerDialog extends Dialog {
    /** Reported when the check could not be done. */
    public static final int ERROR_UNAVAILABLE = -1;

    private LoginVerListener listener;
    /**
     * Set on the first tap and never reset, so a dismiss after a tap reports no error.
     */
    private boolean passed;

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
        TextView slide = findViewById(R.id.tv_confirm);
        slide.setOnClickListener(v -> {
            passed = true;
            if (listener != null) {
                // A new random UUID is made on each tap, and the dialog stays open, so repeated
                // taps call onSuccess again.
                listener.onSuccess(UUID.randomUUID().toString(), true);
            }
        });
        // This replaces any dismiss listener set before show(). It reports onError only when no
        // tap happened.
        setOnDismissListener(d -> {
            if (listener != null && !passed) {
                listener.onError(ERROR_UNAVAILABLE);
            }
        });
    }
}
