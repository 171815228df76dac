package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class SystemMessageCategroyBean implements Serializable {
    private static final long serialVersionUID = 7833363437855747646L;

    @Override
    public String toString() {
        return "SystemMessageCategroyBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * code : 0
     * msg : 获取系统消息分类成功
     * data : {"list":[{"icon":"","title":"","last_msg":"","create_at":"","msg_count":""}]}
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

        public List<ListBean> list;

        public static class ListBean {
            /**
             * icon :
             * title :
             * last_msg :
             * create_at :
             * msg_count :
             */

            public String icon;
            public String title;
            public String last_msg;
            public String create_at;
            public String msg_count;

            @Override
            public String toString() {
                return "IncomeBean{" +
                        "icon='" + icon + '\'' +
                        ", title='" + title + '\'' +
                        ", last_msg='" + last_msg + '\'' +
                        ", create_at='" + create_at + '\'' +
                        ", msg_count='" + msg_count + '\'' +
                        '}';
            }
        }
    }
}
