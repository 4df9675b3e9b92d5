/*
 * Groups a list of ShiftDetails with a list of BreakDetails; the two lists are independent and
 * both null until set.
 */
package com.evderio.titan.beans;

import java.util.List;

public class Shifts {
	private List<ShiftDetails> mShiftDetails;
	private List<BreakDetails> mBreakDetails;
	
	
	
	public List<ShiftDetails> getmShiftDetails() {
		return mShiftDetails;
	}
	/**
	 * The setter keeps the caller's list reference and the getter returns it, so a change made
	 * through either side shows up in the bean.
	 */
	public void setmShiftDetails(List<ShiftDetails> mShiftDetails) {
		this.mShiftDetails = mShiftDetails;
	}
	public List<BreakDetails> getmBreakDetails() {
		return mBreakDetails;
	}
	public void setmBreakDetails(List<BreakDetails> mBreakDetails) {
		this.mBreakDetails = mBreakDetails;
	}
}
