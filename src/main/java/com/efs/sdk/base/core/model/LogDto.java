/*
 * Carries one log to the uploader, either as bytes in memory or as a cached file, with the body
 * type chosen by which of the two is given.
 */
package com.efs.sdk.base.core.model;

import java.io.File;

/**
 * One cached log: its type, protocol, body (bytes or a file) and whether the flow limit applies.
 */
public final class LogDto {
    private final String logType;
    private final byte logProtocol;
    private final int logBodyType;
    private final byte[] data;
    private final File file;
    private String cp;
    private int de;
    /**
     * True by default; DbLogSender clears it for stat logs before sending.
     */
    private boolean limitByFlow = true;

    public LogDto(String logType, byte logProtocol, byte[] data, File file) {
        this.logType = logType;
        this.logProtocol = logProtocol;
        this.data = data;
        this.file = file;
        // Body type 0 when data is given and 1 otherwise; CacheManager passes null data with a
        // file, so its logs are type 1.
        this.logBodyType = data != null ? 0 : 1;
    }

    public String getLogType() {
        return logType;
    }

    public byte getLogProtocol() {
        return logProtocol;
    }

    public int getLogBodyType() {
        return logBodyType;
    }

    public byte[] getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    /**
     * The byte array wins over the file, and with neither the size is 0; a 2 KB file with null
     * data gives 2048.
     */
    public long getBodySize() {
        return data != null ? data.length : file != null ? file.length() : 0L;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public int getDe() {
        return de;
    }

    public void setDe(int de) {
        this.de = de;
    }

    public boolean isLimitByFlow() {
        return limitByFlow;
    }

    public void setLimitByFlow(boolean limitByFlow) {
        this.limitByFlow = limitByFlow;
    }
}
