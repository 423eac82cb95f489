package com.valdarix.jh.adapters;

/**
 * The platforms served through the DBT api views (BannerView, InsertView, SplashView, VideoView),
 * each as the pair {platId, apiId}; the apiId is what the views are built with. The video
 * interstitial platforms are served by the adapters with IS_VIDEO_INTERS, the others by the rest.
 */
public class DBTApiAdapterConfig {

    /**
     * Each platId must appear once, since getDbtApiIds returns the first matching pair.
     */
    private static final int[][] DBT_API_IDS = {
            {521, 21},  //测试流量
            {523, 23},
            {522, 22},  //视频插屏
    };

    /**
     * Must be a platId of DBT_API_IDS, or no adapter with IS_VIDEO_INTERS is ever chosen.
     */
    private static final int VIDEO_INTERS_PLAT_ID = 522;

    /**
     * Returns the {platId, apiId} pair of a DBT api platform, or null for any other platform.
     */
    public static int[] getDbtApiIds(int platId) {
        for (int[] ids : DBT_API_IDS) {
            if (ids[0] == platId) {
                return ids;
            }
        }
        return null;
    }

    public static boolean isVideoInters(int platId) {
        return platId == VIDEO_INTERS_PLAT_ID;
    }
}
