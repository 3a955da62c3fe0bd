/*
 * Builds Retrofit service proxies for subclasses, which supply the base URL and may override the
 * debug flag. getService reads fillBaseUrl and rejects an empty value. It then combines a Gson
 * converter with the OkHttp client from OkHttpService, whose log level follows isDebug.
 * toRequestBody wraps a raw string as the single entry of a JSON body for use as a request
 * payload.
 */
package com.valtevio.smarttask.base;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 任务客户端基类，提供统一的网络调用方式
 */
public abstract class BaseTaskClient {//需要提供HTTP接口的service，继承此父类

    /**
     * 子类提供网络调用部分的baseUrl。
     */
    protected abstract String fillBaseUrl();


    /**
     * 是否为调试环境。
     * 返回true时输出全部网络日志，返回false时只输出请求地址。
     */
    protected boolean isDebug() {
        return false;
    }

    /**
     * Reconfigures the OkHttpService instance on every call before returning its client, so the
     * log level follows isDebug at that moment: full logging when true, base URL only when false.
     */
    protected OkHttpClient getOkHttpClient() {
        OkHttpService.service().init(true, true);
        OkHttpService.service()
                .setLogLevel(isDebug() ? OkHttpService.LogLevel.all : OkHttpService.LogLevel.base_url);
        return OkHttpService.service().singleClient();
    }

    protected RequestBody toRequestBody(String stringEntity) {
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{13977, 251, 246, 253, 224}), stringEntity);

        return OkHttpService.service().newJsonRequestBody().setMap(map);
    }

    protected <Service> Service getService(Class<Service> clz) {
        String baseUrl = fillBaseUrl();
        // Null and empty both fail here, because TextUtils.isEmpty treats them alike.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{25767, 212, 194, 213, 209, 194, 213, 135, 197,
                    198, 212, 194, 135, 210, 213, 203, 135, 196, 198, 201, 201, 200, 211, 135, 197, 194, 135, 201, 210,
                    203, 203, 134}));
        }

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)//开启下划线字段解析
                .setLenient()// json宽松模式
                .create();

        return new Retrofit.Builder()//retrofit
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .build().create(clz);
    }
}
