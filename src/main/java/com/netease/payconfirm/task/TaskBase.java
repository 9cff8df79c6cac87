/*
 * AsyncTask base whose subclasses implement a no-argument doInBackground that returns a Result.
 * onPostExecute logs the message on the main thread when the code is nonzero.
 */
package com.netease.payconfirm.task;

import android.os.AsyncTask;

import com.netease.payconfirm.widget.log.Logger;

public abstract class TaskBase extends AsyncTask<Void, Void, Object> {
    protected abstract Object doInBackground();
    @Override
    protected Object doInBackground(Void... params) {
        return doInBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        if (((Result) result).code != 0) {
            Logger.log(((Result) result).message);
        }
    }
}
