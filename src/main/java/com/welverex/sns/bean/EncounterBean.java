/*
 * Holds a list of user cards together with a meetTime string. Each card carries uid, text
 * signature, page cover, nickname, city, anchorType and avatar as read-only strings.
 */
package com.welverex.sns.bean;

import java.util.List;

public class EncounterBean {
    private List<ListBean> list;
    /**
     * Kept as raw text; nothing here parses it.
     */
    private String meetTime;

    public List<ListBean> getList() {
        return list;
    }

    public String getMeetTime() {
        return meetTime;
    }

    public static class ListBean {
        private String uid;
        private String text_signature;
        private String page_cover;
        private String nickname;
        private String city;
        private String anchorType;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getText_signature() {
            return text_signature;
        }

        public String getPage_cover() {
            return page_cover;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCity() {
            return city;
        }

        public String getAnchorType() {
            return anchorType;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
