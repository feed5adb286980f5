package com.calvovan.education.request;

import okhttp3.Request;

/**
 * Result of a StringRequest call, always delivered on the main thread.
 */
public interface StringResponseCallBack {

    /**
     * The server answered with code 0; response is the whole body.
     */
    void onResponse(String response);

    /**
     * The server answered with another code; response is the whole body (see
     * JsonUtils.parseMessage).
     */
    void onResponseCodeErro(String response);

    /**
     * The request did not get an answer (network or I/O failure).
     */
    void onFailure(Request request, Exception e);
}
