/*
 * Nests a DataBean with a message id and a status string, so callers read data first and must
 * handle null before reaching id.
 */
package com.welverex.sns.bean.socket_bean;

/**
 * 图片焚毁 message.burn 的数据
 */
public class PictureBurnSocketBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}
