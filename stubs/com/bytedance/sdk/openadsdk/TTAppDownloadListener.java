// Stand-in for com.bytedance.sdk.openadsdk.TTAppDownloadListener of the Pangle (ByteDance/CSJ) ad
// SDK, which can't be had here. The adapters only clear it (set null); the placeholder downloads
// nothing, so it has no methods.
package com.bytedance.sdk.openadsdk;

/**
 * This has no methods, unlike Pangle's.
 */
public interface TTAppDownloadListener {
}
