/*
 * Gives the service framework the two datalink services: a map from each API interface to its
 * generated config, and a list naming both as lifecycle services. Each entry is added inside its
 * own try block that swallows any Throwable. A failure with one service therefore drops only that
 * entry, and a call where everything fails still returns an empty, non-null collection.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.datalink.api.inner.IDataLinkInnerService;
import com.bytedance.ttgame.tob.optional.datalink.api.inner.IDataLinkInnerService__ServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegister__zeus_datalink_plugin implements IModuleRegister {
    @Override
    public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
        // A new HashMap is built on each call, so callers get a fresh map and key order is not
        // kept.
        Map<Class<? extends IService>, IServiceConfig<? extends IService>> configMaps = new HashMap<>();


        try {
           configMaps.put(IDataLinkInnerService.class, new IDataLinkInnerService__ServiceConfig());



        } catch (Throwable e) {}

        try {
           configMaps.put(IDataLinkService.class, new IDataLinkService__ServiceConfig());



        } catch (Throwable e) {}

        return configMaps;
    }

    @Override
    public List<Class<? extends IService>> getLifecycleServices() {
        // Unlike the map, this list keeps insertion order: the public service first, the inner one
        // second.
        List<Class<? extends IService>> lifecycleServices = new ArrayList<Class<? extends IService>>();

        try {
            lifecycleServices.add(IDataLinkService.class);



        } catch (Throwable e) {}

        try {
            lifecycleServices.add(IDataLinkInnerService.class);



        } catch (Throwable e) {}

        return lifecycleServices;
    }
}
