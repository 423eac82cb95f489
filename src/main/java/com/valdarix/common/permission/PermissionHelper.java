/*
 * Runs one runtime permission round with the Permissions.getPermissions list. requestPermissions
 * either answers the delegate at once or asks the system with REQUEST_CODE. The answer then
 * reaches the delegate only if the Activity passes its permission result on to
 * requestPermissionsResult. That method folds the grant array into one success or failure.
 */
package com.valdarix.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valdarix.common.PermissionResultDelegate;
import com.valdarix.common.UserApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions of Permissions.getPermissions that are not yet granted and answers the
 * delegate (which may be null) with success when all of them are granted, failure otherwise.
 */
public class PermissionHelper {
    private static final String TAG = "DBT-PermissionHelper";
    /**
     * Marks the system request as this helper's; requestPermissionsResult ignores results with any
     * other code.
     */
    public static final int REQUEST_CODE = 10010;

    private Activity mActivity;
    private PermissionResultDelegate mDelegate;

    public PermissionHelper(Activity activity, PermissionResultDelegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
    }

    public void requestPermissions() {
        // Before Android 6.0 every permission is granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onResult(true);
            return;
        }
        List<String> needRequest = new ArrayList<String>();
        // Only permissions not yet granted are asked for, so the system dialog lists just the
        // missing ones.
        for (String permission : Permissions.getPermissions()) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        // Everything is already granted, so success is reported without showing a system dialog.
        if (needRequest.isEmpty()) {
            onResult(true);
            return;
        }
        UserApp.LogD(TAG, "申请权限:" + needRequest);
        // This Activity method needs API 23, which the SDK check at the top guarantees.
        mActivity.requestPermissions(needRequest.toArray(new String[needRequest.size()]), REQUEST_CODE);
    }

    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // A null or empty array counts as failure, and one denied entry fails the whole round:
        // {GRANTED, DENIED} gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        UserApp.LogD(TAG, "申请权限结果:" + granted);
        onResult(granted);
    }

    private void onResult(boolean granted) {
        if (mDelegate == null) {
            return;
        }
        if (granted) {
            mDelegate.requestPermissionsSuccess();
        } else {
            mDelegate.requestPermissionsFail();
        }
    }
}
