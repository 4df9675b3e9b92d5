/*
 * Pairs one PunchData with one ShiftDetails by reference, so later changes to either object are
 * seen through this bean; both are null until set.
 */
package com.evderio.titan.beans;

public class ViewAttendanceBean {
	private PunchData mPunchData;
	private ShiftDetails mShiftDetails;
	
	
	public PunchData getmPunchData() {
		return mPunchData;
	}
	public void setmPunchData(PunchData mPunchData) {
		this.mPunchData = mPunchData;
	}
	public ShiftDetails getmShiftDetails() {
		return mShiftDetails;
	}
	public void setmShiftDetails(ShiftDetails mShiftDetails) {
		this.mShiftDetails = mShiftDetails;
	}
	
}
