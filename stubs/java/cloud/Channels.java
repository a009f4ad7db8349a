/*
 * Stand-in for the vendor's cloud services: the TV channel lists (ch_*.php), the channel packages
 * offered as templates and each TV's own list.
 */
package cloud;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Each TV's channel list is kept as its phone last saved it, by account and the TV's slave id on
 * the host, and sent back as it was saved. The packages are this service's own lists: a package's
 * channels are numbered from 1 in their order.
 */
final class Channels {

    private static final String[] PACKAGES = {"Cable", "Satellite"};
    private static final String[][] PACKAGE_CHANNELS = {{"News", "Sports", "Movies"}, {"Music", "Kids"}};

    private static final Map<String, JSONArray> LISTS = new HashMap<>();

    static void register(HttpServer server) {
        server.createContext("/thinker/channel/ch_fetch_catalog.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                JSONArray catalog = new JSONArray();
                for (String name : PACKAGES) {
                    catalog.put(new JSONObject().put("name", name));
                }
                return Reply.json(new JSONObject().put("catalog", catalog));
            }
        });
        server.createContext("/thinker/channel/ch_fetch_list.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String n = request.field("n");
                if (n == null || !n.matches("[0-9]+") || Integer.parseInt(n) >= PACKAGES.length) {
                    return Reply.status(404);
                }
                JSONArray channels = new JSONArray();
                String[] names = PACKAGE_CHANNELS[Integer.parseInt(n)];
                for (int i = 0; i < names.length; i++) {
                    channels.put(new JSONObject().put("name", names[i]).put("number", i + 1));
                }
                return Reply.json(channels);
            }
        });
        server.createContext("/thinker/channel/ch_get.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String tv = tv(request);
                if (tv == null) {
                    return Reply.status(403);
                }
                JSONArray channels = LISTS.get(tv);
                return Reply.json(new JSONObject().put("channel", channels == null ? new JSONArray() : channels));
            }
        });
        server.createContext("/thinker/channel/ch_set.php", new Handler() {
            @Override
            Reply answer(Request request) throws JSONException {
                String tv = tv(request);
                String sent = request.field("channel");
                if (tv == null || sent == null) {
                    return Reply.status(403);
                }
                JSONArray channels = new JSONObject(sent).getJSONArray("channel");
                LISTS.put(tv, channels);
                return Reply.json(new JSONObject().put("status", 1).put("count", channels.length()));
            }
        });
    }

    /** The TV a request is for: the account and the TV's slave id, null without them. */
    private static String tv(Request request) {
        String slave = request.field("slave_id");
        return request.user() == null || slave == null ? null : request.user() + "/" + slave;
    }
}
