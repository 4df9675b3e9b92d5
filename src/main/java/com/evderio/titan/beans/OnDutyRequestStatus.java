/*
 * Holds one on-duty request: employee identifiers, organisation values, the place and organisation
 * visited, a from/to range with a time for each end, status, comments, work item, submission date
 * and a previous-day value. Every field is a string with a plain get/set pair. Nothing combines,
 * orders or validates the values, so callers supply them in whatever format the reading side
 * expects.
 */
package com.evderio.titan.beans;

public class OnDutyRequestStatus {
	private String mRequestID;

	private String mPernr;
	/**
	 * mPERSK and mORGEH keep their capital spelling in accessor names (getmPERSK, getmORGEH);
	 * values are stored and returned unchanged.
	 */
	private String mPERSK;
	private String mORGEH;
	/**
	 * mOrgVisited and mPlaceVisited are separate; setting one does not fill the other.
	 */
	private String mOrgVisited;

	private String mFromDate;
	/**
	 * Each date has its own time field; the pairs are not combined or checked for order, so a
	 * to-value earlier than the from-value is stored as given.
	 */
	private String mFromDayTime;
	private String mToDate;
	private String mToDayTime;
	private String mRequestStatus;
	private String mEmployeeName;
	private String mComments;
	private String mPlaceVisited;
	private String mWorkItemID;
	private String mSubmitedDate;
	/**
	 * Held as a string, so any yes/no meaning is fixed by the code that sets and reads it.
	 */
	private String mPriviousDay;

	public String getmPriviousDay() {
		return mPriviousDay;
	}

	public void setmPriviousDay(String mPriviousDay) {
		this.mPriviousDay = mPriviousDay;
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

	public String getmORGEH() {
		return mORGEH;
	}

	public void setmORGEH(String mORGEH) {
		this.mORGEH = mORGEH;
	}

	public String getmOrgVisited() {
		return mOrgVisited;
	}

	public void setmOrgVisited(String mOrgVisited) {
		this.mOrgVisited = mOrgVisited;
	}

	public String getmPERSK() {
		return mPERSK;
	}

	public void setmPERSK(String mPERSK) {
		this.mPERSK = mPERSK;
	}

	public String getmPlaceVisited() {
		return mPlaceVisited;
	}

	public void setmPlaceVisited(String mPlaceVisited) {
		this.mPlaceVisited = mPlaceVisited;
	}

	public String getmFromDate() {
		return mFromDate;
	}

	public void setmFromDate(String mFromDate) {
		this.mFromDate = mFromDate;
	}

	public String getmFromDayTime() {
		return mFromDayTime;
	}

	public void setmFromDayTime(String mFromDayTime) {
		this.mFromDayTime = mFromDayTime;
	}

	public String getmToDate() {
		return mToDate;
	}

	public void setmToDate(String mToDate) {
		this.mToDate = mToDate;
	}

	public String getmToDayTime() {
		return mToDayTime;
	}

	public void setmToDayTime(String mToDayTime) {
		this.mToDayTime = mToDayTime;
	}

	public String getmSubmitedDate() {
		return mSubmitedDate;
	}

	public void setmSubmitedDate(String mSubmitedDate) {
		this.mSubmitedDate = mSubmitedDate;
	}

	public String getmRequestStatus() {
		return mRequestStatus;
	}

	public void setmRequestStatus(String mRequestStatus) {
		this.mRequestStatus = mRequestStatus;
	}

}
