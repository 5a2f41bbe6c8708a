// Stand-in for the host SDK's optional service base; the SDK can't be had here.
package com.bytedance.ttgame.tob.common.host.base.api.service;

public abstract class AbsOptionalService extends AbsLifecycleService {
}
