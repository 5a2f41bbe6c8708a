// Stand-in for the host SDK's cloud-game helpers; the SDK can't be had here.
package com.bytedance.ttgame.tob.common.host.api.config;

import java.util.HashMap;

public final class CloudGameInfoUtils {
    private CloudGameInfoUtils() {
    }

    /** The info's set fields in a new mutable map; empty when none is set. */
    public static HashMap<String, Object> getCloudGameInfoParams(CloudGameInfo info) {
        HashMap<String, Object> params = new HashMap<>();
        if (info.platform != null) {
            params.put("cloud_game_platform", info.platform);
        }
        if (info.sessionId != null) {
            params.put("cloud_game_session_id", info.sessionId);
        }
        return params;
    }
}
