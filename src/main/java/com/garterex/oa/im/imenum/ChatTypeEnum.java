/*
 * One value per extra action of the more panel.
 */
package com.garterex.oa.im.imenum;

/**
 * The extra ways of the chat screens' "more" panel.
 */
public enum ChatTypeEnum {
	type_photo, type_camera, type_file, type_ask_location, type_product, type_send_databases, type_send_notification
}
