/*
 * Holds one employee's profile as mutable strings: identity, gender, department and its ID, level,
 * manager flag and links, location, group, picture path, last login time, password and an
 * authentication outcome with an inner message. Each getter returns the value last set, or null if
 * never set. No setter checks or transforms its input, and no field depends on another.
 */
package com.evderio.titan.beans;

public class Employee
{
	private String mPersonalNo;
	
	private String mName;
	private String mGender;
	/**
	 * Two fields in one declaration; each still has its own accessor pair.
	 */
	private String mDepartment, mDepartmentID;
	private String mLevel;
	/**
	 * mIsManager is text rather than a boolean, so callers compare its string value; nothing here
	 * maps it to true or false.
	 */
	private String mIsManager,mManagerID;
	private String mLocation;
	private String mMyManager;
	
	public String getmManagerID() {
		return mManagerID;
	}

	public void setmManagerID(String mManagerID) {
		this.mManagerID = mManagerID;
	}

	/**
	 * These fields sit after the first accessors; their position in the class has no effect on
	 * behaviour.
	 */
	private String mLastLoginTime;
	private String mAuthResult;
	/**
	 * mEmpGroup is written by setmEmpGroup, whose parameter is spelled mempGroup; the assignment
	 * still targets this field.
	 */
	private String mInnerExMessage,mEmpGroup;
	public String getmPersonalNo() {
		return mPersonalNo;
	}

	public void setmPersonalNo(String mPersonalNo) {
		this.mPersonalNo = mPersonalNo;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmGender() {
		return mGender;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public String getmDepartment() {
		return mDepartment;
	}

	public void setmDepartment(String mDepartment) {
		this.mDepartment = mDepartment;
	}

	public String getmLevel() {
		return mLevel;
	}

	public String getmIsManager() {
		return mIsManager;
	}

	public void setmIsManager(String mIsManager) {
		this.mIsManager = mIsManager;
	}

	public void setmLevel(String mLevel) {
		this.mLevel = mLevel;
	}

	public String getmLocation() {
		return mLocation;
	}

	public void setmLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public String getmMyManager() {
		return mMyManager;
	}

	public void setmMyManager(String mMyManager) {
		this.mMyManager = mMyManager;
	}

	
	private String mUserPicPath;

	public String getmUserPicPath() {
		return mUserPicPath;
	}

	public void setmUserPicPath(String mUserPicPath) {
		this.mUserPicPath = mUserPicPath;
	}

	public String getmLastLoginTime() {
		return mLastLoginTime;
	}

	public void setmLastLoginTime(String mLastLoginTime) {
		this.mLastLoginTime = mLastLoginTime;
	}

	/**
	 * Kept as a plain String with a public getter, so whatever value is set is returned unchanged
	 * to any caller.
	 */
	private String mPassword;

	public String getmPassword() {
		return mPassword;
	}

	public void setmPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public String getmEmpGroup() {
		return mEmpGroup;
	}

	public void setmEmpGroup(String mempGroup) {
		this.mEmpGroup = mempGroup;
	}

	public String getmDepartmentID() {
		return mDepartmentID;
	}

	public void setmDepartmentID(String mDepartmentID) {
		this.mDepartmentID = mDepartmentID;
	}

	public String getmInnerExMessage() {
		return mInnerExMessage;
	}

	public void setmInnerExMessage(String mInnerExMessage) {
		this.mInnerExMessage = mInnerExMessage;
	}

	public String getmAuthResult() {
		return mAuthResult;
	}

	public void setmAuthResult(String mAuthResult) {
		this.mAuthResult = mAuthResult;
	}
	
	

}
