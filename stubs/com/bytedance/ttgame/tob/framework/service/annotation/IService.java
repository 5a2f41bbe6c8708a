// Stand-in for the host SDK's service marker; the SDK can't be had here.
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IService {
}
