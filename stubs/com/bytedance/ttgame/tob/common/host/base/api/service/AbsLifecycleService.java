// Stand-in for the host SDK's lifecycle service base; the SDK can't be had here.
package com.bytedance.ttgame.tob.common.host.base.api.service;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public abstract class AbsLifecycleService implements IService {
    public void onPrepare(Context context) {
    }

    public void onPrepareReady(Context context) {
    }
}
