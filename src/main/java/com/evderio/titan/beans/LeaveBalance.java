/*
 * Represents one leave-type balance line for a year: code, name, sequence number, a balance, a
 * separate shown balance and a visibility flag. All are strings with plain accessors and no
 * checks.
 */
package com.evderio.titan.beans;

public class LeaveBalance {
	private String mYear;
	private String mSeqNo;
	private String mLeaveCode;
	private String mLeaveName;
	/**
	 * mBalance and mShowBalance have no link; setting one never updates the other, so callers must
	 * fill each one themselves.
	 */
	private String mBalance;
	private String mShowBalance;
	/**
	 * The visibility flag is text, not a boolean; which values count as visible is decided by the
	 * code that fills and reads the bean.
	 */
	private String mIsVisible;
	
	
	
	public String getmIsVisible() {
		return mIsVisible;
	}
	public void setmIsVisible(String mIsVisible) {
		this.mIsVisible = mIsVisible;
	}
	public String getmLeaveCode() {
		return mLeaveCode;
	}
	public void setmLeaveCode(String mLeaveCode) {
		this.mLeaveCode = mLeaveCode;
	}
	public String getmSeqNo() {
		return mSeqNo;
	}
	public void setmSeqNo(String mSeqNo) {
		this.mSeqNo = mSeqNo;
	}
	public String getmShowBalance() {
		return mShowBalance;
	}
	public void setmShowBalance(String mShowBalance) {
		this.mShowBalance = mShowBalance;
	}
	public String getmBalance() {
		return mBalance;
	}
	public void setmBalance(String mBalance) {
		this.mBalance = mBalance;
	}
	public String getmLeaveName() {
		return mLeaveName;
	}
	public void setmLeaveName(String mLeaveName) {
		this.mLeaveName = mLeaveName;
	}
	public String getmYear() {
		return mYear;
	}
	public void setmYear(String mYear) {
		this.mYear = mYear;
	}
	
}
