/*
 * Sends form posts and file uploads through one shared OkHttp client and turns their answers into
 * three callbacks. postAsyn and uploadFile build a request, add the saved token in withToken, and
 * hand it to enqueueEnvelope. enqueueEnvelope reads the body on OkHttp's worker thread, pulls the
 * code out with parseCode, and switches to the main thread before choosing the callback.
 * downloadFile takes its own path: it adds no token header, reads no envelope, and streams the
 * body into a file. runOnMain is the single point where results cross back to the main thread.
 */
package com.calvovan.education.request;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvovan.education.manager.PreferceManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP calls to the API. Every answer is an envelope {"code":0,"msg":"...","data":...}: code 0 goes
 * to onResponse, any other code to onResponseCodeErro (code 401, a token the server no longer
 * knows, also posts the sticky "在别的设备登录"), and a call without an answer to onFailure. All
 * callbacks run on the main thread.
 */
public class StringRequest {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_UNAUTHORIZED = 401;
    private static final String EVENT_LOGGED_IN_ELSEWHERE = "在别的设备登录";

    /**
     * One client serves all calls, so connections and threads are shared between requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts params as a form: the entries of a Map (null values are sent empty), nothing for any
     * other object (e.g. "" or new Object()).
     */
    public static void postAsyn(String url, Object params, final StringResponseCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        // Only a Map adds fields; for example, {"id":5,"name":null} sends id=5 and name with an
        // empty value.
        if (params instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                Object value = entry.getValue();
                form.add(entry.getKey().toString(), value == null ? "" : value.toString());
            }
        }
        Request request = withToken(new Request.Builder().url(url).post(form.build())).build();
        enqueueEnvelope(request, callBack);
    }

    /**
     * Uploads file as the multipart part "file" and handles the answer like postAsyn.
     */
    public static void uploadFile(String url, File file, final StringResponseCallBack callBack) {
        // The type is guessed from the file name's extension; for example, photo.png gives
        // image/png, and an unknown extension falls back to application/octet-stream.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file))
                .build();
        Request request = withToken(new Request.Builder().url(url).post(body)).build();
        enqueueEnvelope(request, callBack);
    }

    /**
     * Downloads url into external storage as fileName, then calls onResponse with the file's
     * absolute path. A failed download calls onFailure and leaves no partial file.
     */
    public static void downloadFile(String url, String fileName, final StringResponseCallBack callBack) {
        // The file is placed at the top of external storage, and an existing file with the same
        // name is overwritten.
        final File target = new File(Environment.getExternalStorageDirectory(), fileName);
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response in try-with-resources frees the connection on success and
                // on every exception.
                try (Response res = response) {
                    // A non-2xx status, for example 404, is turned into an IOException so it
                    // reaches onFailure like a network error.
                    if (!res.isSuccessful()) {
                        throw new IOException("download failed: HTTP " + res.code());
                    }
                    writeBody(res.body(), target);
                    final String path = target.getAbsolutePath();
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(path);
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callBack, call.request(), e);
                }
            }
        });
    }

    private static void writeBody(ResponseBody body, File target) throws IOException {
        if (body == null) {
            throw new IOException("download failed: empty body");
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The body is streamed in 8 KB chunks, so a large file is never held in memory at once.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A partial file would later count as downloaded.
            target.delete();
            throw e;
        }
    }

    /**
     * Adds the saved userToken as the "token" header when there is one.
     */
    private static Request.Builder withToken(Request.Builder builder) {
        String token = PreferceManager.getInsance().getValueBYkey("userToken");
        // getValueBYkey returns an empty string when no token is saved, so no header is sent
        // before login.
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        return builder;
    }

    private static void enqueueEnvelope(Request request, final StringResponseCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try (Response res = response) {
                    ResponseBody responseBody = res.body();
                    // The body must be read here, before the response is closed. A missing body
                    // becomes "", which is not an envelope, so parseCode returns null for it.
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverFailure(callBack, call.request(), e);
                    return;
                }
                // The body is parsed on the worker thread so the main thread only dispatches.
                final Integer code = parseCode(body);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A null code (no envelope) never counts as success, and checking null
                        // first keeps the Integer from unboxing null.
                        if (code != null && code == CODE_SUCCESS) {
                            callBack.onResponse(body);
                            return;
                        }
                        if (code != null && code == CODE_UNAUTHORIZED) {
                            EventBus.getDefault().postSticky(EVENT_LOGGED_IN_ELSEWHERE);
                        }
                        // This is reached for every code but 0, including 401 after the sticky
                        // post, and for bodies that are not envelopes.
                        callBack.onResponseCodeErro(body);
                    }
                });
            }
        });
    }

    /**
     * The envelope's code, or null when the body is not an envelope.
     */
    private static Integer parseCode(String body) {
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement code = ((JsonObject) root).get("code");
            // A code that is an object, an array or null is treated as no code.
            if (code == null || !code.isJsonPrimitive()) {
                return null;
            }
            // getAsInt also reads a numeric string, so {"code":"0"} counts as success, while
            // {"code":"abc"} throws NumberFormatException and yields null.
            return code.getAsInt();
        } catch (JsonParseException | NumberFormatException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * Every failure path goes through here, so onFailure, like the other callbacks, runs on the
     * main thread.
     */
    private static void deliverFailure(final StringResponseCallBack callBack, final Request request, final Exception e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(request, e);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Posting to a Handler on the main Looper queues the task for the main thread, even when
        // already on it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
