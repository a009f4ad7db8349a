/*
 * Stand-in for the vendor's cloud services: one HTTP request and its form fields.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fields of the query and of a url-encoded or multipart body (file parts kept as bytes), or the
 * body itself when it is JSON.
 */
final class Request {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final byte[] body;

    Request(HttpExchange exchange) throws IOException {
        body = readAll(exchange.getRequestBody());
        addForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Matcher boundary = BOUNDARY.matcher(type);
            if (boundary.find()) {
                addParts(boundary.group(1));
            }
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            addForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    String field(String name) {
        return fields.get(name);
    }

    byte[] file(String name) {
        return files.get(name);
    }

    JSONObject json() throws JSONException {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    /** The account the request is sent for: its username, when a session comes with it. */
    String user() {
        String user = field("username");
        String session = field("session");
        if (user == null || user.isEmpty() || session == null || session.isEmpty()) {
            return null;
        }
        return user;
    }

    private void addForm(String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Multipart body: ISO-8859-1 maps each byte to one char, so file parts come back unchanged. */
    private void addParts(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int start = all.indexOf(delimiter.substring(2));
        while (start >= 0) {
            int headStart = all.indexOf("\r\n", start) + 2;
            int end = all.indexOf(delimiter, headStart);
            int headEnd = all.indexOf("\r\n\r\n", headStart);
            if (end < 0 || headEnd < 0 || headEnd > end) {
                break;
            }
            String head = all.substring(headStart, headEnd);
            byte[] content = all.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = PART_NAME.matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = end + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
