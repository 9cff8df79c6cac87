package com.netease.payconfirm.task;

import android.os.AsyncTask;

public abstract class TaskBase extends AsyncTask<Void, Void, Object> {
    protected abstract Object doInBackground();

    @Override
    protected Object doInBackground(Void... params) { return doInBackground(); }

    @Override
    protected void onPostExecute(Object result) { }
}
