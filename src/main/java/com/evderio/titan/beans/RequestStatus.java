/*
 * Carries a request ID with a result string and an error message, using plain accessors and no
 * link between the three fields.
 */
package com.evderio.titan.beans;

public class RequestStatus {
	private String mRequestID;
	/**
	 * An error message can sit alongside any result value; changing one field never clears
	 * another.
	 */
	private String mErrorMessage;
	private String mResult;
	
	
	

	public String getmRequestID() {
		return mRequestID;
	}

	public void setmRequestID(String mRequestID) {
		this.mRequestID = mRequestID;
	}

	public String getmErrorMessage() {
		return mErrorMessage;
	}

	public void setmErrorMessage(String mErrorMessage) {
		this.mErrorMessage = mErrorMessage;
	}

	public String getmResult() {
		return mResult;
	}

	public void setmResult(String mResult) {
		this.mResult = mResult;
	}
	
	
}
