package com.valdarix.common;

/**
 * 系统权限请求回调
 */
public interface PermissionResultDelegate {
	/**
	 * 申请权限成功
	 */
	void  requestPermissionsSuccess();
	/**
	 * 申请权限失败
	 */
	void  requestPermissionsFail();
}
