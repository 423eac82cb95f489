/*
 * Reply to a newOrder request, parsed by Gson into these private fields beside the code and
 * message of DBTNetResultBean.
 */
package com.valdarix.common.pay;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class DBTPayNewOrderOut extends DBTNetResultBean {
	private String orderNo;
	private String pingppResult;
	private String result;
	
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPingppResult(String result){
		this.pingppResult=result;
	}
	/**
	 * Prefers result when it is non-empty; with result null or "", pingppResult is returned
	 * instead.
	 */
	public String getPingppResult(){
		return TextUtils.isEmpty(result)?pingppResult:result;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
