package com.ss.android.downloadlib.addownload.model;

/**
 * The outcome of opening an ad's app: 1 opened by deep link, 2 the link did not open, 3 opened by
 * package, 4 the package did not open (with an error code).
 */
public class AdOpenResult {
    private final int type;
    private final int errorCode;
    private final String label;

    public AdOpenResult(int type) {
        this(type, 0, null);
    }

    public AdOpenResult(int type, int errorCode, String label) {
        this.type = type;
        this.errorCode = errorCode;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLabel() {
        return label;
    }
}
