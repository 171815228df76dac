/*
 * Summarises a finished live session: anchor identity, client_count and time as strings, plus a
 * nested ShareBean with domain, title, sub_title and logo.
 */
package com.welverex.sns.bean;

public class LiveCloseInfo {
    private String anchor_uid;
    private String avatar;
    private String nickname;
    /**
     * Both client_count and time are strings and need parsing before use as numbers.
     */
    private String client_count;
    private String time;
    /**
     * share is null when no share block was filled in, so callers must check it before reading its
     * fields.
     */
    private ShareBean share;

    public String getAnchor_uid() {
        return anchor_uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getClient_count() {
        return client_count;
    }

    public String getTime() {
        return time;
    }

    public ShareBean getShare() {
        return share;
    }

    public static class ShareBean {
        private String domain;
        private String title;
        private String sub_title;
        private String logo;

        public String getDomain() {
            return domain;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getLogo() {
            return logo;
        }
    }
}
