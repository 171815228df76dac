/*
 * Adds a request id string to everything UserBaseBean already holds.
 */
package com.welverex.sns.bean;

public class OnLineUserBean extends UserBaseBean {
    private String _request_id;

    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }
}
