package com.synovia.staffLtd.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.widget.BaseApplication;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sends the app's requests: every call is a POST of a JSON body to Api.BASE_URL + api, with the
 * login token and the user agent as headers. Callbacks run on the main thread.
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static Retrofit retrofit;
    private static Service service;

    private interface Service {
        /**
         * encoded = true keeps slashes in api, so "a/b" is appended as is. A leading "/" would
         * replace the path of BASE_URL.
         */
        @POST("{api}")
        Call<StaffResponse> post(@Path(value = "api", encoded = true) String api, @Body RequestBody body);
    }

    /** Builds the service again when Api.BASE_URL has changed since the last call. */
    private static synchronized Service getService() {
        // Retrofit requires BASE_URL to end in "/". Otherwise build() throws.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Api.BASE_URL)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            // The token is read on every request, so a new login applies without
                            // rebuilding the client.
                            if (!TextUtils.isEmpty(Api.TOKEN)) {
                                builder.header("token", Api.TOKEN);
                            }
                            if (!TextUtils.isEmpty(BaseApplication.useAgent)) {
                                builder.header("User-Agent", BaseApplication.useAgent);
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            // Callbacks are posted to the main looper, so HttpRequestCallback can update views
            // directly.
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
            // retrofit and service are replaced together under the class lock, so they always
            // match.
            service = retrofit.create(Service.class);
        }
        return service;
    }

    /**
     * The raw call for api with json as body (an empty string sends "{}"); the caller runs it.
     */
    public static Call<StaffResponse> requestData(String api, String json) {
        // Both null and "" send "{}". Any other text is sent as given without being checked as
        // JSON.
        String body = TextUtils.isEmpty(json) ? "{}" : json;
        return getService().post(api, RequestBody.create(JSON, body));
    }

    /**
     * Sends the request and reports to callback on the main thread: onSuccess when error is "0",
     * otherwise onFailure with the error code and message.
     */
    public static void httpRequest(String api, String json, final HttpRequestCallback callback) {
        requestData(api, json).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // body() is null for non-2xx replies or an empty body. The HTTP status code then
                // becomes the message.
                if (sr == null) {
                    callback.onFailure(-1, "HTTP " + response.code());
                } else if ("0".equals(sr.error)) {
                    callback.onSuccess(sr);
                } else {
                    int code;
                    // A non-numeric error code is reported as -1, the same code as a network
                    // failure.
                    try {
                        code = Integer.parseInt(sr.error);
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    callback.onFailure(code, sr.message);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // Network errors and unreadable JSON end up here, and getMessage may be null.
                callback.onFailure(-1, t.getMessage());
            }
        });
    }
}
