/*
 * Sends HTTP requests through one shared OkHttpClient and hands results back on the main thread.
 * requestAsyn builds either a GET with query parameters or a POST form. The two upload methods
 * build multipart bodies through addParts, and every builder ends in enqueue. enqueue runs the
 * call on OkHttp's threads, and successCallBack or failedCallBack then posts the outcome to a
 * main-looper Handler, so ReqCallBack methods run on the UI thread.
 */
package com.jalmerio.app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalmerio.app.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：路径拼在 R.string.base_url 之后，返回的字符串和失败信息都交给主线程的 Handler。
 */
public class RequestManager {
    /**
     * The content type of every file part, whatever the file holds.
     */
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");
    private static final int TYPE_GET = 0;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RequestManager mInstance;
    /**
     * One client for all calls, so its connections and threads are shared.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final String baseUrl;

    private RequestManager(Context context) {
        baseUrl = context.getString(R.string.base_url);
    }

    public static RequestManager getInstance(Context context) {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * requestType 0：GET，参数放在地址后；1：POST 表单。
     */
    public <T> void requestAsyn(String actionUrl, int requestType, Map<String, Object> params, ReqCallBack<T> callBack) {
        Request.Builder request = new Request.Builder();
        // Any requestType other than 0 is sent as a POST form, not only 1. params is iterated
        // directly, so it must not be null; an empty map sends no parameters.
        if (requestType == TYPE_GET) {
            // addQueryParameter percent-encodes each key and value. Values pass through
            // String.valueOf, so a null value is sent as the text null. For example, {page=2} with
            // "news/list" requests base_url + "news/list?page=2".
            HttpUrl.Builder url = HttpUrl.parse(baseUrl + actionUrl).newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            request.url(url.build()).get();
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                body.add(param.getKey(), String.valueOf(param.getValue()));
            }
            request.url(baseUrl + actionUrl).post(body.build());
        }
        enqueue(request.build(), callBack);
    }

    /**
     * 上传文件：File 类型的参数作为文件，其余作为文本。
     */
    public <T> void upLoadFile(String actionUrl, Map<String, Object> params, ReqCallBack<T> callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        addParts(body, params);
        enqueue(new Request.Builder().url(baseUrl + actionUrl).post(body.build()).build(), callBack);
    }

    /**
     * 上传多个文件：每个文件都用 fileKey 作为参数名。
     */
    public <T> void upLoadFileMore(String actionUrl, Map<String, Object> params, String fileKey, List<File> files, ReqCallBack<T> callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        addParts(body, params);
        for (File file : files) {
            // Each file becomes its own part under the same name. For example, two images under
            // "img" arrive as two "img" parts, each named after its file.
            body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file));
        }
        enqueue(new Request.Builder().url(baseUrl + actionUrl).post(body.build()).build(), callBack);
    }

    private void addParts(MultipartBody.Builder body, Map<String, Object> params) {
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // A File value becomes a file part named after the file. Anything else is sent as text
            // through String.valueOf.
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                body.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file));
            } else {
                body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
            }
        }
    }

    private <T> void enqueue(Request request, final ReqCallBack<T> callBack) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failedCallBack("访问失败", callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only 2xx replies count as success. Any other status reports 服务器错误 without
                    // reading the body.
                    if (response.isSuccessful()) {
                        // The body text is read here, on OkHttp's thread. It is passed on as T
                        // through an unchecked cast, so callers receive the raw response text.
                        successCallBack((T) response.body().string(), callBack);
                    } else {
                        failedCallBack("服务器错误", callBack);
                    }
                } catch (IOException e) {
                    failedCallBack("访问失败", callBack);
                } finally {
                    // Closed on every path to release the connection, including after the body has
                    // been read.
                    response.close();
                }
            }
        });
    }

    private <T> void successCallBack(final T result, final ReqCallBack<T> callBack) {
        // A new Handler on the main looper is made for each result. The callback runs later on the
        // UI thread, not inside onResponse.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqSuccess(result);
            }
        });
    }

    private <T> void failedCallBack(final String errorMsg, final ReqCallBack<T> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqFailed(errorMsg);
            }
        });
    }
}
