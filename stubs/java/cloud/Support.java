/*
 * Stand-in for the vendor's cloud services: push languages, device-change notices, network-test
 * logs and the feedback page.
 */
package cloud;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Support {

    /** Languages the push service writes in; a language's code is its index (as in com.gl.LanguageType). */
    private static final Locale[] PUSH_LANGUAGES = {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE,
            Locale.ENGLISH, new Locale("es")};

    /** Network-test logs received, per account, for support to read. */
    private static final Map<String, List<byte[]>> LOGS = new HashMap<>();
    /** Feedback sent through the feedback page, oldest first. */
    private static final List<String> FEEDBACK = new ArrayList<>();

    static void register(HttpServer server) {
        server.createContext("/thinker/getPushLanguage.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                JSONArray languages = new JSONArray();
                for (int code = 0; code < PUSH_LANGUAGES.length; code++) {
                    Locale language = PUSH_LANGUAGES[code];
                    languages.put(new JSONObject().put("code", code)
                            .put("ename", language.getDisplayName(Locale.ENGLISH))
                            .put("name", language.getDisplayName(language)));
                }
                return Reply.json(new JSONObject().put("language", languages));
            }
        });
        server.createContext("/thinker/router/cloud/devChange.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String user = request.user();
                String device = request.field("dev_md5");
                if (user == null || device == null) {
                    return Reply.status(403);
                }
                Messages.push(user, "Device " + device + " was changed");
                return Reply.json(new JSONObject().put("status", 1).put("dev_md5", device));
            }
        });
        server.createContext("/thinker/router/app/uploadTestLog.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String user = request.user();
                byte[] log = request.file("file");
                if (user == null || log == null) {
                    return Reply.status(403);
                }
                List<byte[]> logs = LOGS.get(user);
                if (logs == null) {
                    logs = new ArrayList<>();
                    LOGS.put(user, logs);
                }
                logs.add(log);
                return Reply.json(new JSONObject().put("status", 1).put("size", log.length));
            }
        });
        server.createContext("/found/feedbak/android/", new Handler() {
            @Override
            Reply answer(Request request) {
                String text = request.field("content");
                if (text != null && !text.trim().isEmpty()) {
                    FEEDBACK.add(text.trim());
                }
                StringBuilder page = new StringBuilder("<html><body><form method=\"post\">"
                        + "<textarea name=\"content\"></textarea><input type=\"submit\"></form><ol>");
                for (String feedback : FEEDBACK) {
                    page.append("<li>").append(escape(feedback)).append("</li>");
                }
                return Reply.html(page.append("</ol></body></html>").toString());
            }
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
