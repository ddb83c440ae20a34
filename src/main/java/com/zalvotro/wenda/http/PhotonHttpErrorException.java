/*
 * Unchecked exception wrapping a server ErrorBean, with helpers that compare its error_id against
 * ServerErrorId values.
 */
package com.zalvotro.wenda.http;

import android.text.TextUtils;

public class PhotonHttpErrorException extends RuntimeException {
    public ErrorBean mErrorBean;

    public PhotonHttpErrorException(ErrorBean eb) {
        mErrorBean = eb;
    }

    public ErrorBean getErrorBean() {
        return mErrorBean;
    }

    public boolean isUserAlreadyUsed(){
        // TextUtils.equals treats two nulls as equal and a single null as unequal.
        return  TextUtils.equals(mErrorBean.error_id, ServerErrorId.USER_ALREADY_USED);
    }
    public boolean isAuthCodeBad(){
        return  TextUtils.equals(mErrorBean.error_id, ServerErrorId.BAD_AUTHCODE);
    }
}
