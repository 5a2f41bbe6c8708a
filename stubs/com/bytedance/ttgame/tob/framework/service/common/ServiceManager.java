// Stand-in for the host SDK's service registry; the SDK can't be had here. It takes the host's own
// service instances and the configs of each module register, makes a module's service once, when it
// is first asked for, and runs the prepare step on the lifecycle services.
package com.bytedance.ttgame.tob.framework.service.common;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ServiceManager {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, IServiceConfig<?>> CONFIGS = new HashMap<>();
    private static final Set<Class<? extends IService>> LIFECYCLE_SERVICES = new LinkedHashSet<>();

    private ServiceManager() {
    }

    public static synchronized <T> void registerService(Class<T> api, T instance) {
        INSTANCES.put(api, instance);
    }

    public static synchronized void registerModule(IModuleRegister module) {
        CONFIGS.putAll(module.registerServices());
        LIFECYCLE_SERVICES.addAll(module.getLifecycleServices());
    }

    /** The instance registered or made for api, or null when nothing is known for it. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> api) {
        Object instance = INSTANCES.get(api);
        IServiceConfig<?> config = CONFIGS.get(api);
        if (instance == null && config != null) {
            instance = config.newInstance();
            INSTANCES.put(api, instance);
        }
        return (T) instance;
    }

    /** Calls onPrepare on each lifecycle service, then onPrepareReady on each. */
    public static void prepare(Context context) {
        Set<Class<? extends IService>> services;
        synchronized (ServiceManager.class) {
            services = new LinkedHashSet<>(LIFECYCLE_SERVICES);
        }
        for (Class<? extends IService> api : services) {
            ((AbsLifecycleService) getService(api)).onPrepare(context);
        }
        for (Class<? extends IService> api : services) {
            ((AbsLifecycleService) getService(api)).onPrepareReady(context);
        }
    }
}
