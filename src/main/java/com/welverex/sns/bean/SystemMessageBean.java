package com.welverex.sns.bean;

import java.io.Serializable;
import java.util.List;

public class SystemMessageBean implements Serializable {
    private static final long serialVersionUID = 7833363437855747646L;

    /**
     * code : 0
     * msg : 获取系统消息明细成功
     * data : {"list":[{"id":"","content":"","uri_text":"","uri_data":{},"uri":"","create_at":"","_request_id":""}]}
     */

    public int code;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        return "SystemMessageBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "list=" + list +
                    '}';
        }

        public List<ListBean> list;

        public static class ListBean<T> {
            /**
             * id :
             * content :
             * uri_text :
             * uri_data : {}
             * uri :
             * create_at :
             * _request_id :
             */

            public String id;
            public String content;
            public String uri_text;
            public String uri;
            public T uri_data;
            public String create_at;
            public String _request_id;


            @Override
            public String toString() {
                return "IncomeBean{" +
                        "id='" + id + '\'' +
                        ", content='" + content + '\'' +
                        ", uri_text='" + uri_text + '\'' +
                        ", uri='" + uri + '\'' +
                        ", uri_data=" + uri_data +
                        ", create_at='" + create_at + '\'' +
                        ", _request_id='" + _request_id + '\'' +
                        '}';
            }
        }
    }
}
