/*
 * Holds a user's profile as public fields with no logic. The enums sex and state each sit beside
 * their own name text, and state also beside an int id; nothing here keeps these in step.
 */
package com.garterex.oa.model;

import com.garterex.oa.im.imenum.ExsysUserStateEnum;
import com.garterex.oa.im.imenum.SexEnum;

public class ExsysUser {

	public String id;
	public String globalId;
	public String name;
	public String mobile;
	public SexEnum sex;
	public String sexName;
	public boolean valid;
	public int organization;
	public String organizationName;
	public ExsysUserStateEnum state;
	public int stateId;
	public String stateName;
	public int job;
	public String jobName;
	public String email;
}
