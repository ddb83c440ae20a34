package com.zalvotro.wenda.global;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that does nothing, so users override only the callback they need.
 */
public class WendaTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
