/*
 * Stand-in for the vendor's cloud services: the message service (push history and system messages).
 */
package cloud;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Messages kept per account, newest first, each unread until a set_* call marks it. Push messages
 * come from the device-change notices the phones send (Support), system messages from the shares
 * other accounts make (Backups).
 */
final class Messages {

    private static final Map<String, List<JSONObject>> PUSHED = new HashMap<>();
    private static final Map<String, List<JSONObject>> SYSTEM = new HashMap<>();
    private static int lastId;

    static void register(HttpServer server) {
        server.createContext("/multi/msg/corp/fetch_alert.php", page(PUSHED));
        server.createContext("/multi/msg/corp/set_alert.php", mark(PUSHED));
        server.createContext("/multi/msg/corp/fetch_sys.php", page(SYSTEM));
        server.createContext("/multi/msg/corp/set_sys.php", mark(SYSTEM));
    }

    /** A message pushed to the account's phones. */
    static void push(String user, String text) throws JSONException {
        add(PUSHED, user, new JSONObject().put("type", "1"), text);
    }

    /** A system message to the account. */
    static void system(String user, String text) throws JSONException {
        add(SYSTEM, user, new JSONObject().put("type", "2").put("priority", "0"), text);
    }

    private static void add(Map<String, List<JSONObject>> store, String user, JSONObject message, String text)
            throws JSONException {
        message.put("id", String.valueOf(++lastId))
                .put("msg", text)
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .put("url", "")
                .put("isread", "0");
        of(store, user).add(0, message);
    }

    private static List<JSONObject> of(Map<String, List<JSONObject>> store, String user) {
        List<JSONObject> messages = store.get(user);
        if (messages == null) {
            messages = new ArrayList<>();
            store.put(user, messages);
        }
        return messages;
    }

    /** page (from 1) of amount messages: {"messages":[...]}. */
    private static Handler page(final Map<String, List<JSONObject>> store) {
        return new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String user = request.user();
                if (user == null) {
                    return Reply.status(403);
                }
                List<JSONObject> messages = of(store, user);
                int amount = Integer.parseInt(request.field("amount"));
                int from = (Integer.parseInt(request.field("page")) - 1) * amount;
                JSONArray page = new JSONArray();
                for (int i = from; i < messages.size() && i < from + amount; i++) {
                    page.put(messages.get(i));
                }
                return Reply.json(new JSONObject().put("messages", page));
            }
        };
    }

    /** Sets isread on the message with id, or on all of them with all=1; answers how many changed. */
    private static Handler mark(final Map<String, List<JSONObject>> store) {
        return new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String user = request.user();
                if (user == null) {
                    return Reply.status(403);
                }
                boolean all = "1".equals(request.field("all"));
                int count = 0;
                for (JSONObject message : of(store, user)) {
                    if (all || message.getString("id").equals(request.field("id"))) {
                        message.put("isread", request.field("isread"));
                        count++;
                    }
                }
                return Reply.json(new JSONObject().put("status", 1).put("count", count));
            }
        };
    }
}
