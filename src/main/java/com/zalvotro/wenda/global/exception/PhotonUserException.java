/*
 * Unchecked exception that also keeps its message in a field, read back through getmMsg.
 */
package com.zalvotro.wenda.global.exception;

public class PhotonUserException extends RuntimeException {
    private String mMsg;

    public PhotonUserException(String detailMessage) {
        super(detailMessage);
        this.mMsg = detailMessage;
    }

    public String getmMsg(){
        return mMsg;
    }
}
