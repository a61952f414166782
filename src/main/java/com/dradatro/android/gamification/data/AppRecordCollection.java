/*
 * A plain holder that pairs an app branch key with that branch's list of records; the setters
 * store the given references unchecked, null included.
 */
package com.dradatro.android.gamification.data;

import java.util.List;

/**
 * The records of one app branch.
 */
public class AppRecordCollection {
	private String appBranch;
	private List<Record> records;

	public String getAppBranch() {
		return appBranch;
	}

	public void setAppBranch(String appBranch) {
		this.appBranch = appBranch;
	}

	public List<Record> getRecords() {
		return records;
	}

	public void setRecords(List<Record> records) {
		this.records = records;
	}
}
