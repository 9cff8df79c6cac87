/*
 * A task outcome where code 0 means success; setError sets code and message and returns this for
 * chaining.
 */
package com.netease.payconfirm.task;

public class Result<Data> {
    public int code = 0;
    public String message;
    public Data data;

    public Result<Data> setError(int code, String message) {
        this.code = code;
        this.message = message;
        return this;
    }
}
