package com.valtevio.smarttask.report;

/**
 * The report server's answer: its code and message (ReportTaskClient sets them from the HTTP
 * status).
 */
public class SmartResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
