/*
 * Pairs the sending user, as a UserBaseBean, with a DataBean of image_url and video_url strings.
 * The two URLs are separate fields, so either can be null on its own.
 */
package com.welverex.sns.bean.socket_bean;

import com.welverex.sns.bean.UserBaseBean;

/**
 * 视频推荐 recommend.video 的数据
 */
public class RecommendBean {
    private UserBaseBean fromUser;
    private DataBean data;

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String image_url;
        private String video_url;

        public String getImage_url() {
            return image_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
