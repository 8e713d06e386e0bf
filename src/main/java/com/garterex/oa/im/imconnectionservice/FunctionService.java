/*
 * updateUserFunctions replaces the stored set with the names from the given array; a null array
 * stores an empty set, and duplicate names collapse into one. The per-user key comes from the
 * "uuid" entry of the "savepass" preferences, read on each call.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.garterex.im.extension.packet.UserFunction;

import java.util.HashSet;
import java.util.Set;

/**
 * The functions the server grants the user (from the session), kept per user in the
 * "savepass_" + uuid preferences.
 */
public class FunctionService {

	private static final String USER_FUNCTIONS = "S_FUNCTIONS";

	private Context context;

	private FunctionService(Context context) {
		this.context = context;
	}

	public static FunctionService newFunction(Context context) {
		return new FunctionService(context);
	}

	public void updateUserFunctions(UserFunction[] functions) {
		Set<String> names = new HashSet<String>();
		if (functions != null) {
			for (UserFunction function : functions) {
				names.add(function.getName());
			}
		}
		String uuid = context.getSharedPreferences("savepass", Context.MODE_PRIVATE).getString("uuid", "");
		SharedPreferences sp = context.getSharedPreferences("savepass_" + uuid, Context.MODE_PRIVATE);
		// commit writes synchronously, so the set is stored by the time the method returns.
		sp.edit().putStringSet(USER_FUNCTIONS, names).commit();
	}
}
