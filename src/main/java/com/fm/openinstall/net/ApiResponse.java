/*
 * Result of one server call: status, code, message and the data payload (a JSON text, or null).
 */
package com.fm.openinstall.net;

public class ApiResponse {
    private final ReportStatus status;
    private final int code;
    private String message;
    private String data;

    public ApiResponse(ReportStatus status, int code) {
        this.status = status;
        this.code = code;
    }

    public ReportStatus getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The payload InstallClient.handleResponse reads: the data, whether fresh or cached.
     */
    public String getContent() {
        return data;
    }
}
