/*
 * Base for the app's Retrofit loaders: it fixes the server address and the path prefix every
 * request shares, and stamps the app id, user id and token of the current UserInfo onto a request.
 */
package com.valbedor.dayishi.clerk.common.network;

import com.valbedor.dayishi.clerk.common.UserInfo;
import com.valbedor.dyzhlib.network.RetrofitManager;

public class BaseLoader extends RetrofitManager {
    public static final String APP = "bbox2-web-mobile-cat/";
    public static String HTTP = "https://203.0.113.10:6218/";
    public static String uploadUrl = "https://upload.example/file/";

    // The setting clerk.server ("http://host:port/") points both addresses at another server.
    static {
        String server = System.getProperty("clerk.server");
        if (server != null) {
            HTTP = server;
            uploadUrl = server + "file/";
        }
    }

    /**
     * Read on every call, so it reflects the static block's override; APP is appended directly, so
     * HTTP has to end in a slash.
     */
    public static String getBaseUrl(){
        return HTTP + APP;
    }

    public BaseLoader() {
        this(getBaseUrl());
    }

    public BaseLoader(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Reads UserInfo at call time, so the request gets whatever id and token the singleton holds
     * then.
     */
    public BaseLoader setBaseRequest(BaseRequest baseRequest){
        baseRequest.setApp_id("6015");
        baseRequest.setUser_id(UserInfo.Instance().getId());
        baseRequest.setToken(UserInfo.Instance().getToken());
        return this;
    }
}
