/*
 * Counts down on a verification-code button: each tick disables it, shows the whole seconds left
 * and greys it; onFinish restores the text, clickability and the background captured in the
 * constructor.
 */
package com.zalvotro.wenda.loginregister;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zalvotro.wenda.R;

/**
 * 验证码按钮.
 */
public class TimeCount extends CountDownTimer {
    private Button button;
    private final Drawable mBackground;
    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        mBackground=button.getBackground();
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setClickable(true);
        button.setBackgroundDrawable(mBackground);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division floors, so 4999 ms left shows "4s".
        button.setText(millisUntilFinished/1000+"s");
        button.setBackgroundResource(R.drawable.shape_rectangle_gray);
    }
}
