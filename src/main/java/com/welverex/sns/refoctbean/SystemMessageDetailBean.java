/*
 * Holds one system message detail: id, plain content, an optional rich_text body, a link text and
 * uri, a nested uri_data with two user ids, the creation time and a request id. Fields are public
 * and are also reached through getters and setters that add no logic.
 */
package com.welverex.sns.refoctbean;

public class SystemMessageDetailBean {

    public String id;
    public String content;
    public String uri_text;
    public String uri;
    /**
     * Stays null unless the payload or a setter supplies it, so readers of from_uid and to_uid
     * must check it first.
     */
    public UriDataBean uri_data;
    public String create_at;
    public String _request_id;
    public String rich_text;

    public String getRich_text() {
        return rich_text;
    }

    public void setRich_text(String rich_text) {
        this.rich_text = rich_text;
    }

    /**
     * rich_text is left out of this string, so logs built from it do not show the rich body.
     */
    @Override
    public String toString() {
        return "SystemMessageDetailBean{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", uri_text='" + uri_text + '\'' +
                ", uri='" + uri + '\'' +
                ", uri_data=" + uri_data +
                ", create_at='" + create_at + '\'' +
                ", _request_id='" + _request_id + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUri_text() {
        return uri_text;
    }

    public void setUri_text(String uri_text) {
        this.uri_text = uri_text;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public UriDataBean getUri_data() {
        return uri_data;
    }

    public void setUri_data(UriDataBean uri_data) {
        this.uri_data = uri_data;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }

    /**
     * Has no toString, so the outer toString prints it in the default class-name-and-hash form, or
     * null when unset.
     */
    public static class UriDataBean {

        public String from_uid;
        public String to_uid;
    }
}
