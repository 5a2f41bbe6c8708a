/*
 * Config for the inner datalink API, built like the public one. Each newInstance call returns a
 * new DataLinkInnerService, and the API and implementation names are given as fully qualified
 * strings.
 */
package com.bytedance.ttgame.tob.optional.datalink.api.inner;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkInnerService;

public class IDataLinkInnerService__ServiceConfig implements IServiceConfig<IDataLinkInnerService> {
    @Override
    public IDataLinkInnerService newInstance() {
        return new DataLinkInnerService();
    }

    @Override
    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.datalink.api.inner.IDataLinkInnerService";
    }

    @Override
    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkInnerService";
    }

    /**
     * Returning true matches this service's entry in the register's lifecycle list.
     */
    @Override
    public boolean isLifecycle() {
        return true;
    }
}
