package com.valdarix.common.ct;

import android.content.Context;

import com.valdarix.common.UserApp;

/**
 * Resource ids looked up by name in the app's package.
 */
public class CtUrlHelper {

    /**
     * @param type resource type, such as "string" or "drawable"
     * @param name resource name
     * @return the id, or 0 when the app has no such resource
     */
    public static int getIdByName(String type, String name) {
        Context ctx = UserApp.curApp();
        // Needs UserApp.curApp() to be set. The lookup uses the app's package name from its
        // application info.
        return ctx.getResources().getIdentifier(name, type, ctx.getApplicationInfo().packageName);
    }
}
