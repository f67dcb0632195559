// Stand-in for the game's backend (the una calls) and WeChat's web API: one plain loopback HTTP server.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * una calls are POSTs to ".../<method>" answered {"code":0,"data":...,"msg":"ok"}; a refused
 * method answers code 500. WeChat's sns/oauth2/access_token and sns/userinfo take their
 * parameters from the query and answer as WeChat does.
 */
public class BackendServer {

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Set<String> refused = new CopyOnWriteArraySet<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Every request as "METHOD path body", in order. */
    public List<String> requests() {
        return requests;
    }

    /** From now on the una method answers code 500. */
    public void refuse(String method) {
        refused.add(method);
    }

    /** Forgets the requests and the refusals. */
    public void reset() {
        requests.clear();
        refused.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        JSONObject params = body.startsWith("{") ? JSON.parseObject(body) : new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        JSONObject reply = path.startsWith("/sns/") ? wechat(path, params)
                : una(path.substring(path.lastIndexOf('/') + 1), params);
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject una(String method, JSONObject params) {
        JSONObject reply = new JSONObject();
        if (refused.contains(method)) {
            reply.put("code", 500);
            reply.put("msg", method + " refused");
            return reply;
        }
        JSONObject data = params;
        if (method.equals("login")) {
            String openId = params.getString("openId");
            JSONObject track = new JSONObject();
            track.put("tracked", true);
            data = new JSONObject();
            data.put("openId", openId);
            data.put("token", "token-" + openId);
            data.put("status", "ok");
            data.put("channelName", params.getString("channel"));
            data.put("track", track);
        }
        reply.put("code", 0);
        reply.put("msg", "ok");
        reply.put("data", data);
        return reply;
    }

    private JSONObject wechat(String path, JSONObject params) {
        JSONObject reply = new JSONObject();
        if (path.endsWith("/oauth2/access_token")) {
            // WeChat's real endpoint checks appid, secret and grant_type, while this stub accepts
            // any nonempty code. It builds the token and openid from that code and returns no
            // refresh_token.
            String code = params.getString("code");
            if (code == null || code.isEmpty()) {
                reply.put("errcode", 40029);
                reply.put("errmsg", "invalid code");
                return reply;
            }
            reply.put("access_token", "access-" + code);
            reply.put("expires_in", 7200);
            reply.put("openid", "openid-" + code);
            reply.put("scope", "snsapi_userinfo");
        } else {
            // Unlike WeChat, this stub does not check the access_token and never answers with an
            // errcode. Any openid, even a missing one, gets a profile.
            String openid = params.getString("openid");
            reply.put("openid", openid);
            reply.put("nickname", "nick-" + openid);
            reply.put("headimgurl", "http://localhost:" + port() + "/head/" + openid + ".png");
        }
        return reply;
    }
}
