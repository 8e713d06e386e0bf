package com.garterex.toafrica.service.model;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;

/**
 * Model of the mail reply holder; the holder sends no requests of its own.
 */
public class MailContactReplyModel extends BaseHolderModel {
}
