// Stand-in for the school platform's API server, written from the app's calls: the HTTP side
// (127.0.0.1, POST under /api/, GET of files under /files/, CORS), run in-process by tests and the start command.
package platform.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The platform server on 127.0.0.1. API calls: {@code POST /api/<path>} with form
 * (application/x-www-form-urlencoded, UTF-8) or multipart parameters, the login token in the {@code token}
 * header; every answer is HTTP 200 {@code {"code":0,"msg":"成功","data":...}} or an error code with its msg
 * (401: unknown token). Files: {@code GET /files/<name>}.
 */
public final class PlatformServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final PlatformApi api;

    private PlatformServer(HttpServer http, ExecutorService pool, Clock clock) {
        this.http = http;
        this.pool = pool;
        this.api = new PlatformApi(PlatformData.seed(clock), "http://127.0.0.1:" + port() + "/files/", clock);
    }

    /** Starts a server with fresh seed data on the port (0 = a free one), on the system clock. */
    public static PlatformServer start(int port) {
        return start(port, Clock.systemDefaultZone());
    }

    /** Starts a server with fresh seed data on the port (0 = a free one); its "now" is the clock's. */
    public static PlatformServer start(int port, Clock clock) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "platform-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            final PlatformServer server = new PlatformServer(http, pool, clock);
            http.setExecutor(pool);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        server.serve(exchange);
                    } finally {
                        exchange.close();
                    }
                }
            });
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for the phone (what the student would read in the SMS), or null. */
    public String smsCode(String phone) {
        return api.smsCode(phone);
    }

    /** Serves until killed; args[0] is the port (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        PlatformServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Platform API: " + server.apiUrl());
        System.out.println("Seed account: 13800000001 / 123456");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        headers.set("Access-Control-Allow-Origin", "*");
        headers.set("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
        headers.set("Access-Control-Allow-Headers", "token, Content-Type");
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if ("OPTIONS".equals(method)) {
            exchange.sendResponseHeaders(204, -1);
        } else if (path.startsWith("/api/")) {
            send(exchange, 200, "application/json; charset=utf-8", answer(path.substring(5), request(exchange)));
        } else if (path.startsWith("/files/") && "GET".equals(method)) {
            String name = path.substring(7);
            byte[] bytes = api.data.files.get(name);
            if (bytes == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, PlatformFiles.contentType(name), bytes);
            }
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] answer(String path, PlatformApi.Request request) {
        JsonObject body = new JsonObject();
        try {
            Object data = api.call(path, request);
            body.addProperty("code", 0);
            body.addProperty("msg", "成功");
            body.add("data", GSON.toJsonTree(data));
        } catch (PlatformApi.ApiException e) {
            body.addProperty("code", e.code);
            body.addProperty("msg", e.getMessage());
            body.add("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body.addProperty("code", 500);
            body.addProperty("msg", "服务器错误");
            body.add("data", null);
        }
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The token header and the body (form or multipart: a part with a filename is the uploaded file). */
    private static PlatformApi.Request request(HttpExchange exchange) throws IOException {
        PlatformApi.Request r = new PlatformApi.Request();
        r.token = exchange.getRequestHeaders().getFirst("token");
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, PlatformApi.Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) break;
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) break;
            String partHeaders = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = headerValue(partHeaders, "(?:^|[;\\s])name=\"([^\"]*)\"");
            String fileName = headerValue(partHeaders, "filename=\"([^\"]*)\"");
            if (fileName != null) {
                if ("file".equals(name)) {
                    r.fileName = fileName;
                    r.fileBytes = content;
                }
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
