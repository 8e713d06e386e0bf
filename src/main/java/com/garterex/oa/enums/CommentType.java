/*
 * Plain enum of three comment-target kinds, with no fields or methods.
 */
package com.garterex.oa.enums;

/**
 * What a comment refers to: daily report, daily plan, weekly report.
 */
public enum CommentType {
	DR, DP, WR
}
