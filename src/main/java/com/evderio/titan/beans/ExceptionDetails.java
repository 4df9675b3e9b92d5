package com.evderio.titan.beans;

/**
 * An exception as the All_Exceptions table keeps it: exception, class and method names and the
 * time in milliseconds.
 */
public class ExceptionDetails {
	private String mExceptionName;
	private String mClassName;
	private String mMethodName;
	private long mTimemilliSec;

	public String getmExceptionName() {
		return mExceptionName;
	}

	public void setmExceptionName(String mExceptionName) {
		this.mExceptionName = mExceptionName;
	}

	public String getmClassName() {
		return mClassName;
	}

	public void setmClassName(String mClassName) {
		this.mClassName = mClassName;
	}

	public String getmMethodName() {
		return mMethodName;
	}

	public void setmMethodName(String mMethodName) {
		this.mMethodName = mMethodName;
	}

	public long getmTimemilliSec() {
		return mTimemilliSec;
	}

	public void setmTimemilliSec(long mTimemilliSec) {
		this.mTimemilliSec = mTimemilliSec;
	}

}
