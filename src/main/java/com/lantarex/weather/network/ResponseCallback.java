/*
 * Receives a request's outcome: the body text on success, or a numeric code and a message on
 * failure.
 */
package com.lantarex.weather.network;

public interface ResponseCallback {
    void onSuccess(RequestType requestType, String response);
    void onError(RequestType requestType, int code, String message);
}
