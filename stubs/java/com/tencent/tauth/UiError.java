// Stands in for the QQ SDK's UiError (error handed to IUiListener.onError).
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
