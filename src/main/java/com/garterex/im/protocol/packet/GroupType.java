/*
 * GroupInfo sends these by constant name, so the names themselves are the wire values.
 */
package com.garterex.im.protocol.packet;

/**
 * 群类型：D 部门群，E 企业群，P 私人群
 */
public enum GroupType {
	D, E, P
}
