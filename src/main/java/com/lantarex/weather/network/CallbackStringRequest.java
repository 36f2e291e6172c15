/*
 * StringRequest used by enqueueIpRequest. It turns the response bytes into a string and attaches
 * cache metadata parsed from the response headers.
 */
package com.lantarex.weather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

class CallbackStringRequest extends StringRequest {
    final ApiRequester owner;

    CallbackStringRequest(ApiRequester owner, int method, String url, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(method, url, successListener, errorListener);
        this.owner = owner;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> resp = null;
        try {
            // Decodes as UTF-8 whatever charset the headers name, unlike the base StringRequest,
            // which follows the header charset.
            resp = Response.success(new String(response.data, "UTF-8"),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
        }
        // This is still null if decoding threw, because the catch block leaves it unset.
        return resp;
    }
}
