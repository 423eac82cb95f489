package com.valdarix.jh.utils;

/**
 * The code hides two strings (DAUNetConfig.URL_ROOT, DAUConstant.Reprot_Server_Domain) behind
 * getBase64Decode. This build decodes nothing: the argument comes back unchanged, so the hidden
 * strings stay hidden. The network refresh of the ad config therefore finds no host and the
 * bundled config stays in use; the ad report goes to the ip and port DAUConstant gives.
 */
public class EncodeUtil {

    public static String getBase64Decode(String str) {
        // Identity: the result equals the argument, null included.
        return str;
    }
}
