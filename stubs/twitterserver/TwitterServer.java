// Stand-in for Twitter's server, on loopback: the OAuth request-token, authorize and access-token
// endpoints, and statuses/update.json and update_with_media.json. It keeps each posted status with
// its text and whether media came with it, and answers with that status as JSON. The tests point
// twitter4j's own settings (its system properties) at it.
package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.JSONException;
import twitter4j.JSONObject;

/**
 * Requests are never checked against their OAuth signature or consumer key, where Twitter answers
 * a badly signed request with 401.
 */
public class TwitterServer {
    public static class Status {
        public final String text;
        public final boolean withMedia;

        Status(String text, boolean withMedia) {
            this.text = text;
            this.withMedia = withMedia;
        }
    }

    public final List<Status> statuses = new CopyOnWriteArrayList<Status>();
    private final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
    private final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    public TwitterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oauth/request_token", this::requestToken);
        server.createContext("/oauth/authorize", this::authorize);
        server.createContext("/oauth/access_token", this::accessToken);
        server.createContext("/1.1/statuses/", this::update);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void requestToken(HttpExchange exchange) throws IOException {
        String token = UUID.randomUUID().toString();
        callbacks.put(token, parameter(oauthParameters(exchange), "oauth_callback"));
        answer(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true");
    }

    /** The user's approval: redirects to the app's callback with the verifier. */
    private void authorize(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestURI().getQuery().replaceFirst("^oauth_token=", "");
        String callback = callbacks.get(token);
        if (callback == null) {
            answer(exchange, 401, "unknown request token");
            return;
        }
        String verifier = UUID.randomUUID().toString();
        verifiers.put(token, verifier);
        exchange.getResponseHeaders().set("Location", callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
        answer(exchange, 302, "");
    }

    private void accessToken(HttpExchange exchange) throws IOException {
        String parameters = oauthParameters(exchange);
        String verifier = verifiers.remove(String.valueOf(parameter(parameters, "oauth_token")));
        if (verifier == null || !verifier.equals(parameter(parameters, "oauth_verifier"))) {
            answer(exchange, 401, "bad verifier");
            return;
        }
        // Every sign-in gets user_id 1 and the same screen name, whichever account approved it,
        // unlike Twitter, which names the approving account.
        answer(exchange, 200, "oauth_token=1-" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=1&screen_name=breastcat");
    }

    private void update(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String text;
        boolean withMedia = exchange.getRequestURI().getPath().endsWith("/update_with_media.json");
        if (withMedia) {
            Matcher part = Pattern.compile("name=\"status\".*?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(body);
            withMedia = body.contains("name=\"media[]\"");
            text = part.find() ? new String(part.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
        } else {
            text = parameter(body, "status");
        }
        if (text == null) {
            answer(exchange, 400, "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
            return;
        }
        // Duplicate and over-long texts are kept, where Twitter refuses a repeated status and one
        // past its length limit.
        statuses.add(new Status(text, withMedia));
        try {
            // The id counts statuses from 1, and the reply holds only id, text and created_at, far
            // less than Twitter's tweet object, which also carries the posting user.
            answer(exchange, 200, new JSONObject()
                    .put("id", statuses.size())
                    .put("text", text)
                    .put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.US).format(new Date()))
                    .toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The OAuth parameters, which come in the Authorization header or in the form body. */
    private static String oauthParameters(HttpExchange exchange) throws IOException {
        return exchange.getRequestHeaders().getFirst("Authorization") + ","
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A parameter from an OAuth header or a form body. */
    private static String parameter(String parameters, String name) throws IOException {
        Matcher value = Pattern.compile("(?:^|[ ,&])" + name + "=\"?([^\"&,]*)").matcher(parameters);
        return value.find() ? URLDecoder.decode(value.group(1), "UTF-8") : null;
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
