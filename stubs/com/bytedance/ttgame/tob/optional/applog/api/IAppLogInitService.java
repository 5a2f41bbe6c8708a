// Stand-in for the host SDK's app log init service; the SDK can't be had here.
package com.bytedance.ttgame.tob.optional.applog.api;

import java.util.Map;

public interface IAppLogInitService {
    void setHeaderInfoAllTimes(Map<String, Object> headerInfo);
}
