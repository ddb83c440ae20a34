/*
 * Hides the soft keyboard and consumes the key when Enter reaches the view, while other keys
 * return false and get default handling. Both the down and up events of Enter match, since the
 * action is not checked.
 */
package com.zalvotro.wenda.question;

import android.view.KeyEvent;
import android.view.View;

import com.zalvotro.wenda.utils.InputManagerUtil;

public class CompleteKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isEater = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputManagerUtil.hideSoftKeyboard(v);
            isEater = true;
        }
        return isEater;
    }
}
