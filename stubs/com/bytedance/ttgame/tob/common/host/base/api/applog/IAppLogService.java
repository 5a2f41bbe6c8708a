// Stand-in for the host SDK's app log service; the SDK can't be had here. Members that the plug-in
// calls only.
package com.bytedance.ttgame.tob.common.host.base.api.applog;

import org.json.JSONObject;

import java.util.Map;

public interface IAppLogService {
    void setUserUniqueID(String userUniqueId);

    void setHeaderInfo(Map<String, Object> headerInfo);

    void onEventRegister(String method, boolean isSuccess);

    void onEventLogin(String method, boolean isSuccess);

    void onEventV3(String eventName, JSONObject params, int level);

    void flush();
}
