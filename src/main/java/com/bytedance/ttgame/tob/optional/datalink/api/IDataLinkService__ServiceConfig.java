/*
 * Config the service framework uses for the public datalink API. It builds a new DataLinkService
 * on each newInstance call and reports both class names as fully qualified strings.
 */
package com.bytedance.ttgame.tob.optional.datalink.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkService;

public class IDataLinkService__ServiceConfig implements IServiceConfig<IDataLinkService> {
    @Override
    public IDataLinkService newInstance() {
        return new DataLinkService();
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkService";
    }

    /**
     * Returning true matches the register, which lists this API among its lifecycle services.
     */
    @Override
    public boolean isLifecycle() {
        return true;
    }
}
