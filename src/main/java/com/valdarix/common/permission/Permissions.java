/*
 * Builds a user-facing HTML description of the permissions the app requests. getPermissions copies
 * the permission set held by the ReplaceManagerTemplate singleton into an array.
 * getPermissionsDesc then sorts those permissions into seven categories and adds one fixed
 * sentence for each category present, always in the same order. It wraps the result in a header
 * and a footer only when at least one category matched.
 */
package com.valdarix.common.permission;

import android.Manifest;

import com.valdarix.common.ReplaceManagerTemplate;

import java.util.Set;

public class Permissions {
	
	/**
	 * The array is sized exactly to the set, so toArray fills it in place and its order follows
	 * the set's iteration order.
	 */
	public static String[] getPermissions() {
		Set<String> permissionSet = ReplaceManagerTemplate.getInstance().getPermissions();
		String[] permissions = new String[permissionSet.size()];
		permissionSet.toArray(permissions);
		return permissions;
	}
	
	
	public static String getPermissionsDesc() {
		
		String buffer = "";
		
		String[] permissionArr = getPermissions();
		
		if(permissionArr != null) {
			boolean hasReadPhoneState = false;
			boolean hasExternalStorage = false;
			boolean hasContacts = false;
			boolean hasCalendar = false;
			boolean hasSms = false;
			boolean hasCamera = false;
			boolean hasLocation = false;
			
			// Because the branches form an else-if chain, each permission string sets at most one
			// flag, taken from the first branch that matches it.
			for (String s : permissionArr) {
				if(Manifest.permission.READ_PHONE_STATE.equals(s)) {
					hasReadPhoneState = true;
				} else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(s) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(s)) {
					hasExternalStorage = true;
				} else if(Manifest.permission.READ_CONTACTS.equals(s) || Manifest.permission.WRITE_CONTACTS.equals(s) || Manifest.permission.GET_ACCOUNTS.equals(s)) {
					hasContacts = true;
				}  else if(Manifest.permission.READ_CALENDAR.equals(s) || Manifest.permission.WRITE_CALENDAR.equals(s)) {
					hasCalendar = true;
				} else if(Manifest.permission.SEND_SMS.equals(s) || Manifest.permission.RECEIVE_SMS.equals(s) || Manifest.permission.READ_SMS.equals(s)) {
					hasSms = true;
				} else if(Manifest.permission.CAMERA.equals(s)) {
					hasCamera = true;
				} else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(s) 
						  || Manifest.permission.ACCESS_COARSE_LOCATION.equals(s)
						  || Manifest.permission.GET_ACCOUNTS.equals(s))
				{
					hasLocation = true;
				}
			}
			
			// The sections are added in this fixed order whatever order the permissions arrived
			// in, and each category appears at most once however many of its permissions are
			// present.
			if(hasReadPhoneState) {
				buffer += "<strong>设备信息：</strong>确定设备信息，保证您账号登录的安全性。";
			}
			if(hasExternalStorage) {
				buffer += "<strong>读写外置存储器：</strong>以便保存玩家当前的游戏数据并存储。";
			}
			if(hasContacts) {
				buffer += "<strong>通讯录信息：</strong>确保您游戏内支付以及账号的安全。";
			}
			if(hasCalendar) {
				buffer += "<strong>日历信息：</strong>保证您当前游戏数据以及游戏活动送达。";
			} 
			if(hasSms) {
				buffer += "<strong>短讯：</strong>发送短信，保证您能够正常使用运营商服务且在注册账户时收集验证码等服务。";
			}
			if(hasCamera) {
				buffer += "<strong>获取相机权限：</strong>方便玩家进行反馈和具有更好的体验感。";
			}
			if(hasLocation) {
				buffer += "我们还需要获取您的<strong>位置信息</strong>，以便向您提供更有用的相关的内容。";
			}
			
			 
			// If nothing matched, the method returns an empty string with no header or footer. If
			// only CAMERA is present, the result is the header, then the camera sentence, then the
			// footer.
			if(buffer.length() > 0) {
				buffer = "3.\t基于您的授权，我们会收集以下权限：" + buffer;
				buffer += "如不同意授权，以上服务有可能无法正常使用。";
			}
		}
		
		return buffer;
	}
	
}
