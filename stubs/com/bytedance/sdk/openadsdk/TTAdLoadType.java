// Stand-in for Pangle (not available here): whether a load is a preload or a real load.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
