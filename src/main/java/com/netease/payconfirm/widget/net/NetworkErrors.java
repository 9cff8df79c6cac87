/*
 * Holds NetworkException, the checked error HttpClient throws for any I/O failure, with the
 * failure's text.
 */
package com.netease.payconfirm.widget.net;

public class NetworkErrors {
    public static class NetworkException extends Exception {
        public NetworkException(String message) {
            super(message);
        }
    }
}
