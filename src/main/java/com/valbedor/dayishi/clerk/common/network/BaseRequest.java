/*
 * Plain holder for the identifying fields that every request body carries; subclasses such as
 * LoginRequest add their own fields beside them.
 */
package com.valbedor.dayishi.clerk.common.network;

/**
 * Fields every request carries; BaseLoader.setBaseRequest fills the first three.
 */
public class BaseRequest {
    /**
     * If Gson serializes this with its default field naming, the underscored names become the JSON
     * keys, so renaming a field changes what is sent.
     */
    private String app_id;
    private String user_id;
    private String token;
    private String cj_id;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCj_id() {
        return cj_id;
    }

    public void setCj_id(String cj_id) {
        this.cj_id = cj_id;
    }
}
