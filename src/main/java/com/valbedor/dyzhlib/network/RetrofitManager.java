/*
 * Builds one Retrofit per base URL on a shared OkHttpClient, with Gson conversion and callbacks
 * posted to the main looper. A custom factory lets service methods return BaseCall<T> or
 * BasePageCall<T>. It rewrites that type into the matching Call of ResultInfo and lets the next
 * adapter build the real call. It then wraps that call in a dynamic proxy that implements the
 * requested interface.
 */
package com.valbedor.dyzhlib.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.valbedor.dayishi.clerk.common.network.PageInfo;
import com.valbedor.dayishi.clerk.common.network.ResultInfo;
import com.valbedor.dayishi.clerk.common.network.callback.BaseCall;
import com.valbedor.dayishi.clerk.common.network.callback.BasePageCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp and Gson; callbacks run on the main thread, as Retrofit does on a device.
 */
public class RetrofitManager {
    /**
     * Static, so every manager shares one client and its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Retrofit retrofit;

    public RetrofitManager(String baseUrl) {
        final Handler handler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ResultCallAdapterFactory())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Makes BaseCall<T> (a Call<ResultInfo<T>>) and BasePageCall<T> (a Call<ResultInfo<PageInfo<T>>>).
     */
    private static class ResultCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            final Class<?> raw = getRawType(returnType);
            // Returning null makes Retrofit try the next factory, so other return types keep their
            // usual adapters.
            if (raw != BaseCall.class && raw != BasePageCall.class) return null;
            Type data = getParameterUpperBound(0, (ParameterizedType) returnType);
            // A page call wraps the element type first. For example Drug becomes PageInfo<Drug>,
            // and the line below then yields Call<ResultInfo<PageInfo<Drug>>>.
            if (raw == BasePageCall.class) data = TypeToken.getParameterized(PageInfo.class, data).getType();
            Type callType = TypeToken.getParameterized(Call.class,
                    TypeToken.getParameterized(ResultInfo.class, data).getType()).getType();
            // nextCallAdapter skips this factory, so Retrofit's default adapter, the only other
            // one here, builds the Call for the rewritten type.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> next =
                    (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, callType, annotations);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // Gson decodes the body into this type, the full ResultInfo envelope.
                    return next.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    final Object adapted = next.adapt(call);
                    // Each interface method is forwarded to the adapted Call by reflection.
                    // BaseCall and BasePageCall must therefore declare only methods that the Call
                    // object also has.
                    return Proxy.newProxyInstance(raw.getClassLoader(), new Class<?>[]{raw}, (proxy, method, args) -> {
                        try {
                            return method.invoke(adapted, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping the cause makes the proxy throw the call's own exception
                            // instead of a reflection wrapper.
                            throw e.getCause();
                        }
                    });
                }
            };
        }
    }
}
