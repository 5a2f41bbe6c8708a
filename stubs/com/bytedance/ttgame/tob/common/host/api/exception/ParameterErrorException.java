// Stand-in for the host SDK's parameter error; the SDK can't be had here.
package com.bytedance.ttgame.tob.common.host.api.exception;

public class ParameterErrorException extends RuntimeException {
    public ParameterErrorException(String message) {
        super(message);
    }

    public ParameterErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
