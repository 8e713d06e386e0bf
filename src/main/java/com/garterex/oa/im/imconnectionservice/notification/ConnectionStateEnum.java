/*
 * Values of the process-wide connection state kept by ReconnectService.
 */
package com.garterex.oa.im.imconnectionservice.notification;

/**
 * 连接状态
 */
public enum ConnectionStateEnum {
	connect, disConnect, auth_fail, duplicate_login, inCompatible, auth_fail_maintenance, auth_fail_low_ver
}
