package com.valdarix.common.utils;

import android.content.Context;

import com.valdarix.common.BaseActivityHelper;

/**
 * Counts a game's ad calls as statistics events, labelled with the game name: every call
 * ("_all"), calls that pass the frequency check ("_select") and ads actually shown ("_show").
 */
public class AdsAnalytics {

    public enum ADSTYPE {
        INSERT("inters");

        /**
         * Prefix of every event id; changing it changes the ids reported.
         */
        private final String tag;

        ADSTYPE(String tag) {
            this.tag = tag;
        }
    }

    public static void EventAdsAnalyticsAll(Context context, ADSTYPE type, String gameName) {
        onEvent(context, type, "all", gameName);
    }

    public static void EventAdsAnalyticsSelect(Context context, ADSTYPE type, String gameName) {
        onEvent(context, type, "select", gameName);
    }

    public static void EventAdsAnalyticsShow(Context context, ADSTYPE type, String gameName) {
        onEvent(context, type, "show", gameName);
    }

    private static void onEvent(Context context, ADSTYPE type, String step, String gameName) {
        // For example INSERT and "show" give the event id "inters_game_show", labelled with the
        // game name.
        BaseActivityHelper.onEvent(context, type.tag + "_game_" + step, gameName);
    }
}
