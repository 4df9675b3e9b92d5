/*
 * Carries an employee's division, code, coupon value and an authentication result as four
 * independent strings, each with a plain get/set pair and no validation.
 */
package com.evderio.titan.beans;

public class Coupons {
	private String mEmpDivision;
	private String mEmpCoupon;
	private String mEmpCode;
	/**
	 * Stored exactly as set; nothing here reads it as success or failure.
	 */
	private String mAuthResult;
	

	public String getmEmpDivision() {
		return mEmpDivision;
	}

	public void setmEmpDivision(String mEmpDivision) {
		this.mEmpDivision = mEmpDivision;
	}

	public String getmEmpCoupon() {
		return mEmpCoupon;
	}

	public void setmEmpCoupon(String mEmpCoupon) {
		this.mEmpCoupon = mEmpCoupon;
	}

	public String getmEmpCode() {
		return mEmpCode;
	}

	public void setmEmpCode(String mEmpCode) {
		this.mEmpCode = mEmpCode;
	}

	public String getmAuthResult() {
		return mAuthResult;
	}

	public void setmAuthResult(String mAuthResult) {
		this.mAuthResult = mAuthResult;
	}

}
