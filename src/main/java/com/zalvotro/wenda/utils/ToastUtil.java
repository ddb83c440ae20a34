/*
 * Shows short toasts by posting the work to WendaApplication's handler. One static Toast is
 * reused, so a new message replaces the text of the current toast instead of queuing another.
 */
package com.zalvotro.wenda.utils;

import android.widget.Toast;

import com.zalvotro.wenda.WendaApplication;

public class ToastUtil {

    private static Toast toast;

    public static void showToast(final String msg){
        final Runnable r = new Runnable() {
            public void run() {
                if(toast == null){
                    // Created once with the first message; later calls only change its text.
                    toast=Toast.makeText(WendaApplication.getContext(), msg, Toast.LENGTH_SHORT);
                }
                toast.setText(msg);
                toast.show();
            }
        };
        WendaApplication.getHandler().post(r);
    }

    public static void showToast(int msgId){
        assert WendaApplication.getContext() != null;
        // Looks up the string resource, then follows the same path as showToast(String).
        showToast(WendaApplication.getContext().getResources().getString(msgId));
    }

}
