/*
 * Sends two JSON POST requests through RongService on the main base URL: getRongYunInfo looks up
 * info for an id synchronously and returns the raw Retrofit response, while saveOnlineStatus
 * reports the current user's online flag asynchronously. Both build a map, serialize it with Gson
 * into an application/json body and log it before sending.
 */
package com.valbedor.dayishi.clerk.common.network.rong;

import com.blankj.ALog;
import com.valbedor.dayishi.clerk.common.UserInfo;
import com.valbedor.dayishi.clerk.common.network.BaseLoader;
import com.valbedor.dayishi.clerk.common.network.ResultInfo;
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class RongLoader extends BaseLoader {
    private RongService mService;

    public RongLoader() {
        super();
        mService = createService(RongService.class);
    }

    /**
     * Runs on the calling thread via execute(), so it cannot be called on Android's main thread;
     * network errors surface as IOException.
     */
    public Response<ResultInfo<Object>> getRongYunInfo(String id) throws IOException {
        Map<String,Object> params=new HashMap<>();
        params.put("ry_user_id",id);
        params.put("termi_type", 1);

        Gson gson = new Gson();
        String jsonInfo = gson.toJson(params);
        ALog.dTag("TAG_PERSONAL_MODEL", "send request getVerificationCode()", jsonInfo);

        RequestBody infoRequest=RequestBody.create(MediaType.parse("application/json"),jsonInfo);
        Call<ResultInfo<Object>> call=mService.getRongYunInfo(infoRequest);
        return call.execute();
    }

    public Call<ResultInfo<Object>> saveOnlineStatus(boolean isOnline, BaseCallBack<Object> callBack) {
        UserInfo userInfo = UserInfo.Instance();
        Map<String,Object> params=new HashMap<>();
        params.put("app_id","6015");
        params.put("user_id",userInfo.getId());
        params.put("token","token");
        params.put("clerk_id",userInfo.getId());
        // The flag goes out as a number, e.g. true gives is_online 1.
        params.put("is_online", isOnline ? 1 : 0);

        Gson gson = new Gson();
        String jsonInfo = gson.toJson(params);
        ALog.dTag("TAG_IM_MAIN", "send request saveOnlineStatus()", jsonInfo);

        RequestBody onlineStateRequest=RequestBody.create(MediaType.parse("application/json"),jsonInfo);
        Call<ResultInfo<Object>> call=mService.saveOnlineStatus(onlineStateRequest);
        // Already queued when returned, so the caller may cancel it but cannot enqueue or execute
        // it again.
        call.enqueue(callBack);

        return call;
    }

}
