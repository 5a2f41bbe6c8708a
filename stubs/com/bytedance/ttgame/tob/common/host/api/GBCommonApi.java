// Stand-in for the host SDK's common API; the SDK can't be had here.
package com.bytedance.ttgame.tob.common.host.api;

public interface GBCommonApi {
    boolean isRunningCloud();
}
