/*
 * Pairs the target user with a DataBean holding video_url and relation_attention. Every nested
 * type implements Serializable, so the whole object can be serialized.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * 新人匹配 live.novice_video 的数据
 */
public class MatchVideoBean implements Serializable {
    private UserBaseBean toUser;
    private DataBean data;

    public UserBaseBean getToUser() {
        return toUser;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String video_url;
        /**
         * relation_attention is a string flag, not a boolean.
         */
        private String relation_attention;

        public String getVideo_url() {
            return video_url;
        }

        public String getRelation_attention() {
            return relation_attention;
        }
    }
}
