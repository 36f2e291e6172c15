/*
 * Feeds six Volley errors, in a fixed order, through DecodedErrorListener and
 * CallbackErrorListener. It checks that both pass the same code for each error to their
 * ResponseCallback.
 */
package com.lantarex.weather.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Both error listeners give each Volley error its code; a no-connection error is a network error
 * too and must keep its own code.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyErrorCodeTest {

    /**
     * ERRORS and CODES pair by index: TimeoutError gives 408, NoConnectionError 201, and so on
     * down to ParseError 103. In Volley, NoConnectionError is a subclass of NetworkError, which is
     * why its code is checked apart from NetworkError's 102.
     */
    private static final VolleyError[] ERRORS = {new TimeoutError(), new NoConnectionError(), new AuthFailureError(),
            new ServerError(), new NetworkError(), new ParseError()};
    private static final List<Integer> CODES = Arrays.asList(408, 201, 401, 100, 102, 103);

    @Test
    public void eachErrorHasItsCode() {
        CodeRecorder decoded = new CodeRecorder();
        CodeRecorder raw = new CodeRecorder();
        Response.ErrorListener decodedListener = new DecodedErrorListener(null, decoded, RequestType.WEATHER_REQUEST);
        Response.ErrorListener rawListener = new CallbackErrorListener(null, raw, RequestType.CURRENT_LOCATION_IP);
        for (VolleyError error : ERRORS) {
            decodedListener.onErrorResponse(error);
            rawListener.onErrorResponse(error);
        }
        assertEquals(CODES, decoded.codes);
        assertEquals(CODES, raw.codes);
    }

    /**
     * Records each error code in call order and ignores successes, so its list compares directly
     * with CODES.
     */
    static class CodeRecorder implements ResponseCallback {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onSuccess(RequestType requestType, String response) {
        }

        @Override
        public void onError(RequestType requestType, int code, String message) {
            codes.add(code);
        }
    }
}
