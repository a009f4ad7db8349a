/*
 * Stand-in for the vendor's cloud services: the base of every path's handler.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads the request, lets answer() work out the reply and sends it.
 */
abstract class Handler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(new Request(exchange));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    abstract Reply answer(Request request) throws IOException, JSONException;
}
