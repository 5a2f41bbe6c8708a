// Stand-in for the plug-in framework's transform helpers; the framework can't be had here. It hands
// each wrapped object back as it is and records, for the host to read, which plug-in each type was
// wrapped for and which activity stubs each plug-in registered.
package com.volcengine.zeus.transform;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ZeusTransformUtils {
    private static final Map<Class<?>, String> WRAPPED_FOR = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> ACTIVITY_STUBS = new ConcurrentHashMap<>();

    private ZeusTransformUtils() {
    }

    public static Object wrapperContextForParams(Object obj, Class<?> type, String pluginId) {
        WRAPPED_FOR.put(type, pluginId);
        return obj;
    }

    public static void registerZeusActivityStub(String name, String[] args, String pluginId) {
        ACTIVITY_STUBS.computeIfAbsent(pluginId, id -> Collections.synchronizedSet(new LinkedHashSet<>())).add(name);
    }

    /** The plug-in that an object of this type was last wrapped for, or null. */
    public static String wrappedFor(Class<?> type) {
        return WRAPPED_FOR.get(type);
    }

    /** The activity stubs registered for a plug-in, in the order they came. */
    public static Set<String> activityStubs(String pluginId) {
        return ACTIVITY_STUBS.getOrDefault(pluginId, Collections.emptySet());
    }
}
