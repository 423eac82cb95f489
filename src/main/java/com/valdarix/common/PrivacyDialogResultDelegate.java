package com.valdarix.common;

/**
 * 隐私弹框回调
 */
public interface PrivacyDialogResultDelegate {
	/**
	 * 用户同意隐私协议
	 */
	void  userAssent();
	/**
	 * 用户不同意隐私协议
	 */
	void  userRefuse();
}
