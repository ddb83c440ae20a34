/*
 * Shows and hides the soft keyboard through one InputMethodManager, fetched from the application
 * context when the class is first loaded.
 */
package com.zalvotro.wenda.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalvotro.wenda.WendaApplication;

public class InputManagerUtil {

    /**
     * Resolved during class loading, so touching this class before WendaApplication has a context
     * fails here.
     */
    private static InputMethodManager mInputMgr = (InputMethodManager) WendaApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    public  static InputMethodManager getManager(){
        return mInputMgr;
    }

    public static void hideSoftKeyboard(View view){
        mInputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(View view){
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        mInputMgr.showSoftInput( view,InputMethodManager.SHOW_FORCED);
    }

}
