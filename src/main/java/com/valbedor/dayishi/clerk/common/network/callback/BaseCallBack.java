/*
 * Turns Retrofit callbacks into onSuccess and onFail: a response reaches onSuccess only when HTTP
 * succeeded, the body reports success and its code is the string "200"; every other response goes
 * to onFail, which by default logs it, while transport errors show a toast instead.
 */
package com.valbedor.dayishi.clerk.common.network.callback;

import com.blankj.ALog;
import com.valbedor.dayishi.clerk.ClerkApplication;
import com.valbedor.dayishi.clerk.common.network.ResultInfo;
import com.valbedor.dayishi.clerk.common.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallBack<T> implements Callback<ResultInfo<T>> {

    public abstract void onSuccess(ResultInfo<T> result);

    public void onFail(ResultInfo<T> result) {
        ALog.d("request onFail()", result);
    }

    @Override
    public void onResponse(Call<ResultInfo<T>> call, Response<ResultInfo<T>> response) {
        //服务器认为请求是成功
        if (response.isSuccessful()){
            if(response.body().isSuccess()){
                //结果代码为200表示请求数据有效并返回结果
                if(response.body().getCode().equals("200")){
                    onSuccess(response.body());
                }else {
                    onFail(response.body());
                }
            }else{
                onFail(response.body());
            }
        }else{
            // Retrofit's body() is null for non-2xx responses, so onFail gets null here.
            onFail(response.body());
        }
    }

    @Override
    public void onFailure(Call<ResultInfo<T>> call, Throwable t) {
        //客户端异常，网络异常
        ToastUtils.showShortToast(ClerkApplication.getContext(), "网络异常，请稍后重试");
    }
}
