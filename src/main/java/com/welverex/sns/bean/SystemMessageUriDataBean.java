package com.welverex.sns.bean;

import java.io.Serializable;

//uri_data数据
public class SystemMessageUriDataBean implements Serializable {

    private static final long serialVersionUID = 7833363437855747646L;


    /**
     * to_uid :
     */

    public String to_uid;

    @Override
    public String toString() {
        return "SystemMessageUriDataBean{" +
                "to_uid='" + to_uid + '\'' +
                '}';
    }
}
