/*
 * Describes one break within a shift: sequence number, the shift code it belongs to, and start and
 * end values, all unvalidated strings with plain accessors.
 */
package com.evderio.titan.beans;

public class BreakDetails {
	/**
	 * Held as text, so sorting by it compares characters unless a caller parses it: "10" sorts
	 * before "2".
	 */
	private String mSeqNo;
	private String mShiftCode;
	private String mStartBreak;
	private String mEndBreak;
	
	
	public String getmEndBreak() {
		return mEndBreak;
	}
	public void setmEndBreak(String mEndBreak) {
		this.mEndBreak = mEndBreak;
	}
	public String getmSeqNo() {
		return mSeqNo;
	}
	public void setmSeqNo(String mSeqNo) {
		this.mSeqNo = mSeqNo;
	}
	public String getmShiftCode() {
		return mShiftCode;
	}
	public void setmShiftCode(String mShiftCode) {
		this.mShiftCode = mShiftCode;
	}
	public String getmStartBreak() {
		return mStartBreak;
	}
	public void setmStartBreak(String mStartBreak) {
		this.mStartBreak = mStartBreak;
	}
	
	
}
