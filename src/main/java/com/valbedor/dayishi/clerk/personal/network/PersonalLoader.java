/*
 * Sends the clerk base-info edit. setBaseRequest runs before Gson serialization, so any fields it
 * sets are included in the JSON. The JSON is posted as an application/json body through
 * PersonalService, and the call is queued asynchronously so the callback receives the ResultInfo.
 */
package com.valbedor.dayishi.clerk.personal.network;

import com.blankj.ALog;
import com.valbedor.dayishi.clerk.common.network.BaseLoader;
import com.valbedor.dayishi.clerk.common.network.ResultInfo;
import com.valbedor.dayishi.clerk.common.network.callback.BaseCallBack;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class PersonalLoader extends BaseLoader {

    private PersonalService mService;

    public PersonalLoader() {
        // One Retrofit service instance is created per loader and reused for every call.
        mService = createService(PersonalService.class);
    }

    public void editForClerkBaseInfo(PersonalUpdateInfoRequest request, BaseCallBack<Object> callbackInfo) {
        setBaseRequest(request);

        ALog.dTag("TAG_PERSONAL_MODEL", "send request getVerificationCode()", request);

        String json = new Gson().toJson(request);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultInfo<Object>> call = mService.editForClerkBaseInfo(requestBody);
        call.enqueue(callbackInfo);
    }

}
