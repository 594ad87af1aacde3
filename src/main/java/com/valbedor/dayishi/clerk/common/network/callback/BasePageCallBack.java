/*
 * Same dispatch as BaseCallBack for paged results, but onSuccess receives only the PageInfo taken
 * from the body, and transport failures go to onFail with null rather than a toast.
 */
package com.valbedor.dayishi.clerk.common.network.callback;

import com.valbedor.dayishi.clerk.common.network.PageInfo;
import com.valbedor.dayishi.clerk.common.network.ResultInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class  BasePageCallBack<T> implements Callback<ResultInfo<PageInfo<T>>> {

    public abstract void onSuccess(PageInfo<T> result);

    /**
     * Receives the full ResultInfo, so the server code and message stay available to overrides.
     */
    public void onFail(ResultInfo<PageInfo<T>> result){
        // an unsuccessful HTTP response, or a network error, has no body
        if (result != null) {
            result.getMessage();
        }
    }

    @Override
    public void onResponse(Call<ResultInfo<PageInfo<T>>> call, Response<ResultInfo<PageInfo<T>>> response) {
        //服务器认为请求是成功
        if (response.isSuccessful()){
            if(response.body().isSuccess()){
                //结果代码为200表示请求数据有效并返回结果
                if(response.body().getCode().equals("200")){
                    // Only the page object is passed on; the code and message are dropped on
                    // success.
                    onSuccess(response.body().getObject());
                }else {
                    onFail(response.body());
                }
            }else{
                onFail(response.body());
            }
        }else{
            onFail(response.body());
        }
    }

    @Override
    public void onFailure(Call<ResultInfo<PageInfo<T>>> call, Throwable t) {
        //客户端异常，网络异常
        onFail(null);
    }
}
