/*
 * Read through reflection at runtime. It names a row class's table, its UriMatcher code and its
 * column list.
 */
package com.garterex.oa.im.improvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a row class of OaProviders: its table, its UriMatcher code and its columns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Entity {

	String table();

	/**
	 * The code the provider's UriMatcher uses for this table.
	 */
	int uriIdentity();

	/**
	 * Column names, including _id and any columns the class has no field for.
	 */
	String[] fields();
}
