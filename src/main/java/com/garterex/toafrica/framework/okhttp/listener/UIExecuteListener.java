/*
 * Two hooks called around a request, one before it starts and one after it ends.
 */
package com.garterex.toafrica.framework.okhttp.listener;

public interface UIExecuteListener {

    void onPreExecute();

    void onPostExecute();
}
