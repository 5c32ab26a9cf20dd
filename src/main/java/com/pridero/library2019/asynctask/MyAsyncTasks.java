/*
 * Runs preTask on the calling thread, doingTask on a new thread, then postTask with the stored
 * result through a Handler.
 */
package com.pridero.library2019.asynctask;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsyncTasks<T> {
    T result = null;

    public void execute() {
        preTask();
        new Thread() {
            public void run() {

                result = doingTask();
                // The empty message only signals completion; handleMessage reads the result field
                // set just before, on the thread whose Looper the handler was bound to when this
                // object was built.
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            postTask(result);
        }

    };

    public abstract void preTask();

    public abstract T doingTask();

    public abstract void postTask(T result);
}
