package com.synovia.staffLtd.listener;

import com.synovia.staffLtd.model.StaffResponse;

/**
 * Result of HttpUtils.httpRequest: onSuccess only when the server's error is "0", otherwise
 * onFailure with the error code (-1 when it is not a number or the network failed).
 */
public interface HttpRequestCallback {
    void onSuccess(StaffResponse response);

    /**
     * Callers such as AccountEditActivity show msg to the user as is.
     */
    void onFailure(int errorCode, String msg);
}
