/*
 * Supplies the fixed user-facing text for a network failure.
 */
package com.netease.payconfirm.message;

public class ErrorMessages {
    public static String networkError() {
        return "Network error, please try again";
    }
}
