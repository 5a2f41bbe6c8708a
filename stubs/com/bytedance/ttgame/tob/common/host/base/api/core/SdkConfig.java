// Stand-in for the host SDK's config; the SDK can't be had here.
package com.bytedance.ttgame.tob.common.host.base.api.core;

public class SdkConfig {
    public boolean debugMode;
}
