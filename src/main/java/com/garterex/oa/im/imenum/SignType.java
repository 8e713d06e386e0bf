package com.garterex.oa.im.imenum;

/**
 * Kinds of sign action: in or out.
 */
public enum SignType {
	signIn, signOut
}
