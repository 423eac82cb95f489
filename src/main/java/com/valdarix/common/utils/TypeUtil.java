package com.valdarix.common.utils;

/**
 * Loose conversions of values read from meta-data, online config, reflection or maps.
 */
public class TypeUtil {

    /**
     * @return the value's text, or null for null (callers check for null)
     */
    public static String ObjectToString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * A number gives its int value, text is parsed (surrounding blanks ignored); null or text
     * that is no integer gives def.
     */
    public static int ObjectToIntDef(Object obj, int def) {
        if (obj == null) {
            return def;
        }
        if (obj instanceof Number) {
            // intValue truncates: 3.9 gives 3, and a long outside int range wraps.
            return ((Number) obj).intValue();
        }
        try {
            // Text with a decimal point, such as "3.0", is no integer and gives def.
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Only a Boolean true or the text "true" (any case) is true.
     */
    public static boolean ObjectToBoolean(Object obj) {
        return ObjectToBooleanDef(obj, false);
    }

    /**
     * A Boolean gives its value, the text "true" or "false" (any case) its meaning; anything else
     * gives def.
     */
    public static boolean ObjectToBooleanDef(Object obj, boolean def) {
        // A Boolean is taken before any text check; null gives def.
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj != null) {
            String s = obj.toString().trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return def;
    }
}
