// Stand-in for the host SDK's switch data; the SDK can't be had here. Each field may be unset.
package com.bytedance.ttgame.tob.common.host.api.config;

import java.util.List;

public class InitSwitchData {
    public Integer osdkStatus;
    public Integer dataLinkStatus;
    public List<Integer> eventList;
    public List<String> customEventList;
    public Integer dataFrom;
}
