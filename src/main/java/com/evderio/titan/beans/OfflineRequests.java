/*
 * Records one request entry as five strings (URL, type, date, status and result), each with a
 * plain get/set pair and no validation.
 */
package com.evderio.titan.beans;

public class OfflineRequests {
	/**
	 * Field names contain underscores, and the accessors copy them exactly, so getmRequest_url and
	 * getmRequest_Type are the names to call.
	 */
	private String mRequest_url;
	private String mResult;
	private String mRequest_date;
	/**
	 * mStatus and mResult are independent; setting a result does not change the status.
	 */
	private String mStatus;
	private String mRequest_Type;
	
	
	public String getmRequest_url() {
		return mRequest_url;
	}
	public void setmRequest_url(String mRequest_url) {
		this.mRequest_url = mRequest_url;
	}
	public String getmResult() {
		return mResult;
	}
	public void setmResult(String mResult) {
		this.mResult = mResult;
	}
	public String getmRequest_date() {
		return mRequest_date;
	}
	public void setmRequest_date(String mRequest_date) {
		this.mRequest_date = mRequest_date;
	}
	public String getmStatus() {
		return mStatus;
	}
	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}
	public String getmRequest_Type() {
		return mRequest_Type;
	}
	public void setmRequest_Type(String mRequest_Type) {
		this.mRequest_Type = mRequest_Type;
	}
	
}
