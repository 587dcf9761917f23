/*
 * Sends a one-off registration request to staff/entry/set_register each time the service is
 * started, skipping it while Api.TOKEN is empty, and logs the reply's error and message.
 */
package com.synovia.staffLtd.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.HttpUtils;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterService extends IntentService {

    public RegisterService() {
        // The simple class name becomes the name of the worker thread.
        super(RegisterService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        requestRegistrationID();
    }

    private void requestRegistrationID() {
        try {
            if (TextUtils.isEmpty(Api.TOKEN)) return;
            Call<StaffResponse> call = HttpUtils.requestData("staff/entry/set_register", "");
            // execute() blocks, which is allowed here because IntentService calls onHandleIntent
            // off the main thread; any failure, including a null body, ends in the catch.
            Response<StaffResponse> response = call.execute();
            StaffResponse body = response.body();
            Log.e(RegisterService.class.getSimpleName(), "requestRegistrationID: " + body.error + ";" + body.message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
