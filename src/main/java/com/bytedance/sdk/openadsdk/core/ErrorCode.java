package com.bytedance.sdk.openadsdk.core;

/**
 * The SDK's load error codes and the message each one is reported with.
 */
public class ErrorCode {
    /** The request could not be sent or the server did not answer. */
    public static final int NETWORK_ERROR = -2;
    /** The server answered, but with no ad. */
    public static final int NO_AD = -3;
    /** The answer held ads, but none of the kind asked for. */
    public static final int NO_MATCHING_AD = -4;
    /** The answer could not be parsed. */
    public static final int PARSE_ERROR = -1;

    public static String getMessage(int code) {
        switch (code) {
            case NETWORK_ERROR:
                return "network error";
            case NO_AD:
                return "no ad";
            case NO_MATCHING_AD:
                return "no ad of the requested kind";
            case PARSE_ERROR:
                return "ad data could not be parsed";
            default:
                return "error " + code;
        }
    }
}
