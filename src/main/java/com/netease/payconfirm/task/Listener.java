/*
 * Callback that receives a task's Result, whether it is an error or data.
 */
package com.netease.payconfirm.task;

public interface Listener<Data> {
    void onResult(Result<Data> result);
}
