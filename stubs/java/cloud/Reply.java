/*
 * Stand-in for the vendor's cloud services: one HTTP answer.
 */
package cloud;

import java.nio.charset.StandardCharsets;

final class Reply {

    final int status;
    final String type;
    final byte[] body;

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** 200 with a JSON object or array as text. */
    static Reply json(Object json) {
        return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Reply file(byte[] data, String type) {
        return new Reply(200, type, data);
    }

    /** An error status without a body: 403 when the request names no signed-in user, 404 when nothing is stored. */
    static Reply status(int status) {
        return new Reply(status, "text/plain", new byte[0]);
    }
}
