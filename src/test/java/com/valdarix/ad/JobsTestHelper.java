package com.valdarix.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.jh.adapters.DAUAdsApp;
import com.valdarix.jh.adapters.TTAdManagerHolder;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.AdsUtil;
import com.valdarix.jh.utils.NumUtil;

import java.lang.reflect.Field;

/** What DbtAdJobsTest and UnityBridgeJobsTest both use: fresh ad singletons and views found in a tree. */
public final class JobsTestHelper {
    private JobsTestHelper() {
    }

    /** The ad singletons outlive a test in Robolectric's sandbox; after this the ads start as in a fresh app. */
    public static void resetAdSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{DbtAdSdkManager.class, DAUAdzManager.class, AdsUtil.class,
                NumUtil.class, DAUAdsApp.class}) {
            // Each of these classes keeps its singleton in a static field named "instance".
            // Renaming that field makes this throw NoSuchFieldException.
            setStatic(c, "instance", null);
        }
        // Without this reset, Pangle init would be skipped and the init check would pass on an
        // earlier test's state.
        setStatic(TTAdManagerHolder.class, "mIsInit", false);
    }

    public static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        // Needed because the fields are private.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The first view of the tree, depth first, that is a type. */
    public static View find(View v, Class<?> type) {
        // The root is checked first, and null comes back when no view in the tree matches.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first TextView of the tree, depth first, showing text, or null. */
    public static View findTextOrNull(View v, String text) {
        // getText returns a CharSequence that may be Spanned, which contentEquals compares by
        // characters. The match is exact and case-sensitive.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findTextOrNull(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
