/* Part of the stand-in server (see StubServer): dispatches a request to the first route whose path matches. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Routes implements HttpHandler {
    public interface Handler {
        void handle(Req req) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern host;
        final Pattern path;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host == null ? null : Pattern.compile(host);
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    final List<String> log = Collections.synchronizedList(new ArrayList<>());

    /** method: "GET", "POST", "HEAD" or null for any; host and path: regular expressions (host null for any). */
    public Routes on(String method, String host, String pathRegex, Handler handler) {
        routes.add(new Route(method, host, pathRegex, handler));
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange);
            log.add(req.method + " " + req.host + " " + req.path);
            for (Route r : routes) {
                if (r.method != null && !r.method.equals(req.method)
                        && !("HEAD".equals(req.method) && "GET".equals(r.method))) {
                    continue;
                }
                if (r.host != null && !r.host.matcher(req.host).matches()) {
                    continue;
                }
                Matcher m = r.path.matcher(req.path);
                if (m.matches()) {
                    req.match = m;
                    r.handler.handle(req);
                    return;
                }
            }
            req.send(404, "text/plain", "no route");
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
