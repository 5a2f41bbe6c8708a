// Stand-in for the host SDK's core data service; the SDK can't be had here. Members that the
// plug-in calls only.
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;

import org.json.JSONObject;

public interface ICoreDataService {
    void sendLog(String eventName, JSONObject params);

    /** The form that the plug-in uses for custom events. */
    void sendLog(boolean flag, String eventName, JSONObject params);

    void setUserUniqueId(String userUniqueId);

    SdkConfig getConfig();

    Context getAppContext();

    boolean isCloudGameValue();

    InitSwitchData getInitSwitchData();
}
