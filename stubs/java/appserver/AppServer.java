/*
 * Stand-in for the app's own server, which can't be had. On 127.0.0.1:8642 (the port of the
 * strings ffgamepc, ffhigh and ffgamepublic) it answers a POST of /games or /highlights that
 * carries the form field country_restriction with games.json or highlights.json from its data
 * folder, and a GET with the file at that path there (the icons under /public/). A missing file
 * is a 404. Run it alone with: java -cp target/classes appserver.AppServer stubs/server-data
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppServer {

    public static final int PORT = 8642;

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/server-data"));
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    public static HttpServer start(Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", handler(dataDir));
        server.start();
        return server;
    }

    public static HttpHandler handler(final Path dataDir) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try (InputStream in = exchange.getRequestBody()) {
                    String path = exchange.getRequestURI().getPath().substring(1);
                    Path file = dataDir.resolve(path);
                    if (exchange.getRequestMethod().equals("POST")) {
                        String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        if (!form.matches("(.*&)?country_restriction=[^&]+(&.*)?")) {
                            send(exchange, 400, "text/plain", "country_restriction missing".getBytes(StandardCharsets.UTF_8));
                            return;
                        }
                        file = dataDir.resolve(path + ".json");
                    }
                    if (path.isEmpty() || !Files.isRegularFile(file)) {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    send(exchange, 200, contentType(file.toString()), Files.readAllBytes(file));
                }
            }
        };
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
