// Stand-in for the host SDK's module register; the SDK can't be had here.
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.List;
import java.util.Map;

public interface IModuleRegister {
    Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices();

    List<Class<? extends IService>> getLifecycleServices();
}
