/*
 * Network and JSON failures arrive through separate methods. The interface also supplies a Context
 * and a progress dialog, and takes a list adapter setter and titleBack.
 */
package com.garterex.toafrica.framework.mvp.view;

import android.content.Context;

import com.garterex.toafrica.adapter.MyBaseAdapter;

import org.json.JSONException;

/**
 * What a presenter needs from the screen it drives.
 */
public interface IView {

	Context getContext();

	IProgressDialog getProgressDialog();

	void handleException(Exception e);

	void handleJsonExcetpion(JSONException e);

	void setListAdapter(MyBaseAdapter adapter);

	void titleBack();
}
