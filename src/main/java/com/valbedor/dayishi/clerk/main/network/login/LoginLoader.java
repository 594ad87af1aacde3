/*
 * Sends the two login calls, requesting a verification code and logging in with that code, through
 * the Retrofit LoginService. Each method builds a request object and passes it to setBaseRequest.
 * It then serializes the object with Gson into an application/json body and enqueues the call.
 * Results arrive only through the caller's Callback, asynchronously; neither method returns a
 * value or blocks.
 */
package com.valbedor.dayishi.clerk.main.network.login;

import com.blankj.ALog;
import com.valbedor.dayishi.clerk.common.network.BaseLoader;
import com.valbedor.dayishi.clerk.common.network.ResultInfo;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class LoginLoader extends BaseLoader {

    private LoginService mService;

    /**
     * The service proxy is created once here and reused by both calls.
     */
    public LoginLoader() {
        mService = createService(LoginService.class);
    }

    public void getVerificationCode(String phoneNum, final Callback<ResultInfo<Object>> callback) {
        LoginCodeRequest request = new LoginCodeRequest();
        request.setLogin_name(phoneNum);
        // Runs before serialization, so whatever the base class fills in is part of the JSON sent.
        setBaseRequest(request);

        // 发送log
        ALog.dTag("TAG_ACTIVITY_LOGIN",  "send request getVerificationCode()", request);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(request));
        Call<ResultInfo<Object>> call = mService.getVerificationCode(body);
        // enqueue runs the request off the calling thread; success or failure is reported only to
        // callback.
        call.enqueue(callback);
    }

    public void login(String loginName, String validateCode, final Callback<ResultInfo<UserBean>> callback) {
        LoginRequest request = new LoginRequest(loginName, validateCode);
        setBaseRequest(request);

        // The JSON is built once and used both for the log line and for the body, so the log shows
        // exactly what is sent.
        String request2Json = new Gson().toJson(request);
        // 发送log
        ALog.dTag("TAG_ACTIVITY_LOGIN",  "send request login()", request2Json);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), request2Json);
        Call<ResultInfo<UserBean>> call = mService.loginForClerk(body);
        call.enqueue(callback);
    }
}
