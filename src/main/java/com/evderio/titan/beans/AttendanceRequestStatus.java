/*
 * Holds one attendance request as a set of mutable string fields, each read and written through
 * its own get/set pair with no checks or conversion. Every field is null until its setter is
 * called, and dates, punch times and status are kept as raw text, so any parsing or format rule
 * belongs to the code that fills or reads the object.
 */
package com.evderio.titan.beans;

public class AttendanceRequestStatus {
	/**
	 * Request identifier, kept apart from mWorkItemID; the class ties no rule between the two.
	 */
	private String mRequestID;

	private String mPernr;
	private String mFromDate;
	private String mToDate;
	private String mEmployeeName;
	private String mComments;
	private String mSubmitedDate;
	private String mRequestType;
	private String mWorkItemID;
	
	private String mShiftPeriod;
	private String mFTPReason;
	
	/**
	 * The four punch fields are independent strings; nothing here orders them or checks that a
	 * mid-punch start has a matching end.
	 */
	private String mInPunch;
	private String mMidPunchStart;
	private String mMidPunchEnd;
	private String mOutPunch;
	
	private String mRequestStatus;

	/**
	 * Accessors keep the field's m prefix (getmRequestType, not getRequestType), so any tool that
	 * derives property names from getter and setter names sees names such as mRequestType, and
	 * renaming a pair changes that name.
	 */
	public String getmRequestType() {
		return mRequestType;
	}

	public void setmRequestType(String mRequestType) {
		this.mRequestType = mRequestType;
	}

	public String getmWorkItemID() {
		return mWorkItemID;
	}

	public void setmWorkItemID(String mWorkItemID) {
		this.mWorkItemID = mWorkItemID;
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

	public String getmShiftPeriod() {
		return mShiftPeriod;
	}

	public void setmShiftPeriod(String mShiftPeriod) {
		this.mShiftPeriod = mShiftPeriod;
	}

	public String getmPernr() {
		return mPernr;
	}

	public void setmPernr(String mPernr) {
		this.mPernr = mPernr;
	}

	public String getmFTPReason() {
		return mFTPReason;
	}

	public void setmFTPReason(String mFTPReason) {
		this.mFTPReason = mFTPReason;
	}

	public String getmInPunch() {
		return mInPunch;
	}

	public void setmInPunch(String mInPunch) {
		this.mInPunch = mInPunch;
	}

	public String getmMidPunchEnd() {
		return mMidPunchEnd;
	}

	public void setmMidPunchEnd(String mMidPunchEnd) {
		this.mMidPunchEnd = mMidPunchEnd;
	}

	public String getmMidPunchStart() {
		return mMidPunchStart;
	}

	public void setmMidPunchStart(String mMidPunchStart) {
		this.mMidPunchStart = mMidPunchStart;
	}

	public String getmOutPunch() {
		return mOutPunch;
	}

	public void setmOutPunch(String mOutPunch) {
		this.mOutPunch = mOutPunch;
	}

	public String getmRequestID() {
		return mRequestID;
	}

	public void setmRequestID(String mRequestID) {
		this.mRequestID = mRequestID;
	}

	public String getmFromDate() {
		return mFromDate;
	}

	public void setmFromDate(String mFromDate) {
		this.mFromDate = mFromDate;
	}

	public String getmToDate() {
		return mToDate;
	}

	public void setmToDate(String mToDate) {
		this.mToDate = mToDate;
	}

	public String getmSubmitedDate() {
		return mSubmitedDate;
	}

	public void setmSubmitedDate(String mSubmitedDate) {
		this.mSubmitedDate = mSubmitedDate;
	}

	/**
	 * Status is free text with no allowed values or transitions enforced; each setter call simply
	 * overwrites the previous value.
	 */
	public String getmRequestStatus() {
		return mRequestStatus;
	}

	public void setmRequestStatus(String mRequestStatus) {
		this.mRequestStatus = mRequestStatus;
	}
	
	
}
