package com.welverex.sns.bean;

import java.io.Serializable;

public class ReceiveSocketMessageBean implements Serializable {
    private static final long serialVersionUID = 7833363437855747646L;

    public String type;
    public DataBean data;

    @Override
    public String toString() {
        return "ReceiveSocketMessageBean{" +
                "type='" + type + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        @Override
        public String toString() {
            return "DataBean{" +
                    '}';
        }
    }
}
