// Stand-in for the host SDK's service config; the SDK can't be had here.
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IServiceConfig<T extends IService> {
    T newInstance();

    String getApiName();

    String getImplName();

    boolean isLifecycle();
}
