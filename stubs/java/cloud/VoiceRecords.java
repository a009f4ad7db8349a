/*
 * Stand-in for the vendor's cloud services: the phone-alarm records (top-ups and alarm calls).
 */
package cloud;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each account's phone-alarm records: its top-ups (fetch_charge) and the alarm calls it paid for
 * (fetch_consume). The payment services are stand-ins that never pay, and an account with nothing
 * paid in pays for no call, so no account has a record: every page is empty.
 */
final class VoiceRecords {

    static void register(HttpServer server) {
        server.createContext("/thinker/router/voice/fetch_charge.php", page());
        server.createContext("/thinker/router/voice/fetch_consume.php", page());
    }

    /** The asked page of the account's records: {"messages":[...]}. */
    private static Handler page() {
        return new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                if (request.user() == null) {
                    return Reply.status(403);
                }
                return Reply.json(new JSONObject().put("messages", new JSONArray()));
            }
        };
    }
}
