/*
 * Models a single leave request and its state: requester, leave code, a from/to date range with a
 * day type at each end, day counts, submission date, work item, status, comments and a timestamp.
 * All seventeen fields are strings with plain get/set pairs. No setter validates, converts or
 * cross-checks anything, and each field stays null until set.
 */
package com.evderio.titan.beans;

public class LeaveRequestStatus {
	private String mRequestID;
	private String mPernr;
	private String mEmployeeName;
	private String mLeaveCode;
	private String mFromDate;
	private String mToDate;
	private String mSubmitedDate;
	private String mWorkItemID;
	/**
	 * mRequestType and mReqType are distinct fields with separate accessors; writing one leaves
	 * the other untouched, so a reader of either must be fed through its matching setter.
	 */
	private String mRequestType;
	/**
	 * Day counts are strings, so any arithmetic needs the caller to parse them; neither count is
	 * derived from the date range or compared with the other here.
	 */
	private String mAbsenceDaysNum;
	private String mCalendarDaysNum;
	/**
	 * Each end of the range has its own day type, set independently of mFromDate and mToDate.
	 */
	private String mFromDayType;
	private String mToDayType;
	private String mRequestStatus;
	private String mComments;
	/**
	 * Separate from mSubmitedDate; neither value is derived from the other.
	 */
	private String mTimeStamp;
	private String mReqType;
	
	public String getmTimeStamp() {
		return mTimeStamp;
	}

	public void setmTimeStamp(String mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}

	public String getmReqType() {
		return mReqType;
	}

	public void setmReqType(String mReqType) {
		this.mReqType = mReqType;
	}

	public String getmWorkItemID() {
		return mWorkItemID;
	}

	public void setmWorkItemID(String mWorkItemID) {
		this.mWorkItemID = mWorkItemID;
	}

	public String getmLeaveCode() {
		return mLeaveCode;
	}

	public void setmLeaveCode(String mLeaveCode) {
		this.mLeaveCode = mLeaveCode;
	}

	public String getmEmployeeName() {
		return mEmployeeName;
	}

	public void setmEmployeeName(String mEmployeeName) {
		this.mEmployeeName = mEmployeeName;
	}

	public String getmComments() {
		return mComments;
	}

	public void setmComments(String mComments) {
		this.mComments = mComments;
	}

	public String getmRequestID() {
		return mRequestID;
	}

	public void setmRequestID(String mRequestID) {
		this.mRequestID = mRequestID;
	}

	public String getmPernr() {
		return mPernr;
	}

	public void setmPernr(String mPernr) {
		this.mPernr = mPernr;
	}

	public String getmSubmitedDate() {
		return mSubmitedDate;
	}

	public void setmSubmitedDate(String mSubmitedDate) {
		this.mSubmitedDate = mSubmitedDate;
	}

	public String getmRequestType() {
		return mRequestType;
	}

	public void setmRequestType(String mRequestType) {
		this.mRequestType = mRequestType;
	}

	public String getmFromDate() {
		return mFromDate;
	}

	public void setmFromDate(String mFromDate) {
		this.mFromDate = mFromDate;
	}

	public String getmFromDayType() {
		return mFromDayType;
	}

	public void setmFromDayType(String mFromDayType) {
		this.mFromDayType = mFromDayType;
	}

	public String getmToDate() {
		return mToDate;
	}

	public void setmToDate(String mToDate) {
		this.mToDate = mToDate;
	}

	public String getmToDayType() {
		return mToDayType;
	}

	public void setmToDayType(String mToDayType) {
		this.mToDayType = mToDayType;
	}

	public String getmAbsenceDaysNum() {
		return mAbsenceDaysNum;
	}

	public void setmAbsenceDaysNum(String mAbsenceDaysNum) {
		this.mAbsenceDaysNum = mAbsenceDaysNum;
	}

	public String getmCalendarDaysNum() {
		return mCalendarDaysNum;
	}

	public void setmCalendarDaysNum(String mCalendarDaysNum) {
		this.mCalendarDaysNum = mCalendarDaysNum;
	}

	public String getmRequestStatus() {
		return mRequestStatus;
	}

	public void setmRequestStatus(String mRequestStatus) {
		this.mRequestStatus = mRequestStatus;
	}


}
