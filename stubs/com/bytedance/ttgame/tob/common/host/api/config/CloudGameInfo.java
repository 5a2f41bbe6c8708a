// Stand-in for the host SDK's cloud-game info; the SDK can't be had here. Each field may be unset.
package com.bytedance.ttgame.tob.common.host.api.config;

public class CloudGameInfo {
    public String platform;
    public String sessionId;
}
