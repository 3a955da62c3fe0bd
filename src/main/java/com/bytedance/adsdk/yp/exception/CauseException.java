/*
 * Runtime exception that keeps the given cause and puts a fixed decoded text in front of the
 * caller's message.
 */
package com.bytedance.adsdk.yp.exception;

import com.common.decrypt_string;

/**
 * 运行时发生的某些异常
 */
public class CauseException extends RuntimeException {
    public CauseException(String str, Throwable cause) {
        super(decrypt_string.decrypt(new int[]{48524, 217, 226, 237, 238, 224, 233, 172, 248, 227, 172, 252, 237, 254, 255, 233, 172, 233, 244, 252, 254, 233, 255, 255, 229, 227, 226, 182}) + str, cause);
    }

}
