package com.welverex.sns.bean;

public class PkRequestBean {
    /**
     * pk_id :
     */
    private String pk_id;

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }
}
