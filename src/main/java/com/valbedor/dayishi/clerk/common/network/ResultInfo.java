/*
 * Generic envelope for a server reply: a success flag, a status code held as a string, a message
 * and a payload of type T. RetrofitManager's call adapter makes Gson decode whole responses into
 * this type.
 */
package com.valbedor.dayishi.clerk.common.network;

/**
 * The server's answer: code "200" means the object holds valid data.
 */
public class ResultInfo<T> {
    private boolean success;
    /**
     * The code is a String, so compare it with equals, not ==.
     */
    private String code;
    private String message;
    private T object;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
