// Stand-in for the game SDK host that loads this plug-in; the real host can't be had here. It
// implements the four host services that the plug-in calls, keeps and logs what they receive, holds
// the switch data, cloud-game flag and debug flag that a run sets, and starts the plug-in as the host
// does: it registers its services and the plug-in's module register, then runs the prepare step.
package standin;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi;
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.SdkConfig;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.IModuleRegister;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInHost implements ICoreDataService, IAppLogService, IAppLogInitService, GBCommonApi {
    public static final String PLUGIN_MODULE_REGISTER =
            "com.bytedance.ttgame.tob.framework.service.common.ModuleRegister__zeus_datalink_plugin";
    private static final String TAG = "StandInHost";

    /** One event as received: its name, its params and whether the custom sendLog form carried it. */
    public static final class Event {
        public final String name;
        public final JSONObject params;
        public final boolean customForm;

        Event(String name, JSONObject params, boolean customForm) {
            this.name = name;
            this.params = params;
            this.customForm = customForm;
        }

        @Override
        public String toString() {
            return (customForm ? "custom " : "") + name + " " + params;
        }
    }

    /** What core data received. */
    public final List<Event> events = new CopyOnWriteArrayList<>();
    /** What the app log received as events. */
    public final List<Event> appLogEvents = new CopyOnWriteArrayList<>();
    /** The thread of each app log flush. */
    public final List<String> flushThreads = new CopyOnWriteArrayList<>();
    public final Map<String, Object> header = Collections.synchronizedMap(new LinkedHashMap<>());
    public volatile String uniqueId;
    public volatile String appLogUniqueId;

    public volatile InitSwitchData switchData;
    public volatile boolean cloudGame;
    public final SdkConfig config = new SdkConfig();

    private volatile Context appContext;

    /** Registers the host's services and the plug-in's module register, loaded by its name. */
    public void install(Context context) {
        appContext = context;
        ServiceManager.registerService(ICoreDataService.class, this);
        ServiceManager.registerService(IAppLogService.class, this);
        ServiceManager.registerService(IAppLogInitService.class, this);
        ServiceManager.registerService(GBCommonApi.class, this);
        try {
            ServiceManager.registerModule((IModuleRegister) Class.forName(PLUGIN_MODULE_REGISTER)
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the plug-in's module register can't be loaded", e);
        }
    }

    /** install, then the prepare step on the lifecycle services. */
    public void start(Context context) {
        install(context);
        ServiceManager.prepare(context);
    }

    private void receive(List<Event> list, Event event) {
        list.add(event);
        ALogger.i(TAG, "received " + event);
    }

    @Override
    public void sendLog(String eventName, JSONObject params) {
        receive(events, new Event(eventName, params, false));
    }

    @Override
    public void sendLog(boolean flag, String eventName, JSONObject params) {
        receive(events, new Event(eventName, params, true));
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
        uniqueId = userUniqueId;
        ALogger.i(TAG, "core data unique id " + userUniqueId);
    }

    @Override
    public SdkConfig getConfig() {
        return config;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean isCloudGameValue() {
        return cloudGame;
    }

    @Override
    public boolean isRunningCloud() {
        return cloudGame;
    }

    @Override
    public InitSwitchData getInitSwitchData() {
        return switchData;
    }

    @Override
    public void setUserUniqueID(String userUniqueId) {
        appLogUniqueId = userUniqueId;
        ALogger.i(TAG, "app log unique id " + userUniqueId);
    }

    @Override
    public void setHeaderInfo(Map<String, Object> headerInfo) {
        header.putAll(headerInfo);
        ALogger.i(TAG, "app log header " + header);
    }

    @Override
    public void setHeaderInfoAllTimes(Map<String, Object> headerInfo) {
        setHeaderInfo(headerInfo);
    }

    @Override
    public void onEventRegister(String method, boolean isSuccess) {
        receive(appLogEvents, new Event("register", appLogParams(method, isSuccess), false));
    }

    @Override
    public void onEventLogin(String method, boolean isSuccess) {
        receive(appLogEvents, new Event("log_in", appLogParams(method, isSuccess), false));
    }

    @Override
    public void onEventV3(String eventName, JSONObject params, int level) {
        receive(appLogEvents, new Event(eventName, params, false));
    }

    @Override
    public void flush() {
        flushThreads.add(Thread.currentThread().getName());
        ALogger.i(TAG, "app log flushed");
    }

    private static JSONObject appLogParams(String method, boolean isSuccess) {
        try {
            return new JSONObject().put("method", method).put("is_success", isSuccess);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
