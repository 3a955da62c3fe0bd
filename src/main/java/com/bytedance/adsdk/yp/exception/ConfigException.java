/*
 * Unchecked exception with no cause, whose message is the given text, then a fixed decoded
 * separator, then the reason.
 */
package com.bytedance.adsdk.yp.exception;

import com.common.decrypt_string;

/**
 * 配置参数异常
 */
public class ConfigException extends RuntimeException {

    public ConfigException(String str, String reason) {
        super(str + decrypt_string.decrypt(new int[]{22178, 142, 210, 208, 205, 192, 206, 199, 207, 130, 195, 208, 199, 195, 152}) + reason);
    }
}
