/*
 * Stand-in for the config server that WebHelper asks (http://config.example/patch_apkstate.php/?p=<package>):
 * a server on this machine that answers each package's switches from a data file, a JSON object
 * keyed by package, and {} for a package the file doesn't hold. WebHelper keeps its URL: point the
 * JVM's http.proxyHost and http.proxyPort at this server.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ConfigServer {

    /** Starts it on 127.0.0.1 (port 0 picks a free one) and sets the JVM's proxy to it. */
    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/patch_apkstate.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String pkg = query != null && query.startsWith("p=") ? query.substring(2) : "";
                String body;
                try {
                    JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
                    JSONObject one = all.optJSONObject(pkg);
                    body = one == null ? "{}" : one.toString();
                } catch (Exception e) {
                    body = "{}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }
}
