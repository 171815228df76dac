package com.welverex.sns.bean;

import java.util.List;

//获取服务器环信屏蔽列表
public class ServerBlackListBean{

    @Override
    public String toString() {
        return "ServerBlackListBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * code : 0
     * msg : 获取服务器环信屏蔽列表成功
     * data : {"list":[]}
     */

    public int code;

    public String msg;

    public DataBean data;

    public static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "list=" + list +
                    '}';
        }

        public List<?> list;
    }
}
