// Stand-in for the app's back end (no outside library): the request and reply plumbing of the
// in-memory server in StandInServer, on the JDK's com.sun.net.httpserver.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A call that the server refuses: sent as {code, error_code, message, data} with an HTTP status. */
    static final class Fail extends RuntimeException {
        final int status;
        final int code;
        final String errorCode;
        final JsonElement data;

        Fail(int status, int code, String message, String errorCode, JsonElement data) {
            super(message);
            this.status = status;
            this.code = code;
            this.errorCode = errorCode;
            this.data = data;
        }
    }

    static Fail fail(String message) {
        return new Fail(200, 1, message, null, null);
    }

    static Fail fail(int status, String message) {
        return new Fail(status, 1, message, null, null);
    }

    /** Field errors as the settings screens read them: data = {"field": ["message"]}. */
    static Fail fieldError(String field, String message) {
        JsonObject data = new JsonObject();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(message);
        data.add(field, list);
        return new Fail(200, 1, "Please check the input.", null, data);
    }

    /** One request: method, path, headers and the fields of its query, form, JSON or multipart body. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject json;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            parseQuery(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
            byte[] body = readAll(ex.getRequestBody());
            String type = header("Content-Type");
            if (body.length == 0) return;
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type);
            } else if (type.startsWith("application/json") || (body[0] == '{')) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : json.entrySet()) {
                        JsonElement v = en.getValue();
                        if (v.isJsonPrimitive()) params.put(en.getKey(), v.getAsString());
                    }
                }
            } else {
                parseQuery(new String(body, StandardCharsets.ISO_8859_1), charsetOf(type));
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        String p(String name) {
            return params.get(name);
        }

        String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw fail("The field " + name + " is required.");
            return v.trim();
        }

        int intParam(String name, int def) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw fail("The field " + name + " must be a number.");
            }
        }

        double doubleParam(String name) {
            try {
                return Double.parseDouble(need(name));
            } catch (NumberFormatException e) {
                throw fail("The field " + name + " must be a number.");
            }
        }

        private void parseQuery(String q, Charset cs) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
            }
        }

        private void parseMultipart(byte[] body, String type) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) return;
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String sep = "--" + m.group(1);
            int pos = text.indexOf(sep);
            while (pos >= 0) {
                int start = pos + sep.length();
                if (text.startsWith("--", start)) break;
                int next = text.indexOf(sep, start);
                if (next < 0) break;
                String part = text.substring(start, next);
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd >= 0) {
                    String head = part.substring(0, headEnd);
                    String content = part.substring(headEnd + 4);
                    if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                    if (name.find()) {
                        byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                        if (head.contains("filename=") || head.toLowerCase().contains("content-type: image/")) files.put(name.group(1), bytes);
                        else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }
    }

    static Charset charsetOf(String type) {
        Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(type);
        return m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static JsonObject envelope(int code, String message, String errorCode, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error_code", errorCode);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private Http() {
    }
}
