/*
 * Plain enum with no fields or methods; each constant's name, exactly as spelled here, is the only
 * data it carries.
 */
package com.garterex.platform.invoke;

/**
 * Names of the services called over the IM connection (command 255).
 */
public enum InvokeUrl {
	getAvailableBpm, getBpmViewDef, startProcess, doApprovalTask, getCurrentProcessTask,
	getBpmParticipants, bpmAddComment, getTravReimburseTraceSessions, getTravReimburseMobiSigns,
	getDisplayView, processReturn, cancelProcess
}
