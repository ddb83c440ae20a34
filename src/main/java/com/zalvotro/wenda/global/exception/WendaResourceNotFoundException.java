/*
 * Unchecked exception carrying a message and, through the second constructor, the cause it wraps.
 */
package com.zalvotro.wenda.global.exception;

public class WendaResourceNotFoundException extends RuntimeException {
    public WendaResourceNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public WendaResourceNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
