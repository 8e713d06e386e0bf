package com.garterex.oa.model;

import java.util.ArrayList;

public class WorkFlowInfo {

	private String wfTaskId;
	private long entityId;
	private long taskId;
	private String commentField;
	private String commentFieldDescription;
	private MobileTaskDisplayInfo display;
	private boolean handled;
	private ArrayList<MobileTaskAction> actions;
	private String formKey;
	private String commentEl;

	public void setWfTaskId(String wfTaskId) {
		this.wfTaskId = wfTaskId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public void setCommentField(String commentField) {
		this.commentField = commentField;
	}

	public void setCommentFieldDescription(String commentFieldDescription) {
		this.commentFieldDescription = commentFieldDescription;
	}

	public void setDisplay(MobileTaskDisplayInfo display) {
		this.display = display;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public void setActions(ArrayList<MobileTaskAction> actions) {
		this.actions = actions;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public void setCommentEl(String commentEl) {
		this.commentEl = commentEl;
	}
}
