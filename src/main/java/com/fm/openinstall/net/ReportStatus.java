/*
 * Outcome of a server call: SUCCESS (code 0), ERROR (the server or the SDK refused it) or FAIL (the
 * server could not be reached; InitPoller retries only these).
 */
package com.fm.openinstall.net;

public enum ReportStatus {
    SUCCESS, ERROR, FAIL
}
