package com.veldalin.dianjin.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Replacement of the app's backend, which can't be had here. It listens on this machine, reads
 * "token" and "value" from the query or the form body, decrypts "value" with the app's key rule
 * (token + ";DES_KEY_SUFFIX_PLACEHOLDER", DES, Base64) and answers /loveStep/invite/friendsPage for the
 * user that owns the token, from the users in stubs/users.json. Every answer is
 * {"code", "msg", "data"}; code 0 is success.
 */
public class StubBackend {
    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode users;
    private final HttpServer server;

    public StubBackend(int port, File usersFile) throws IOException {
        users = mapper.readTree(usersFile);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        ObjectNode answer = mapper.createObjectNode();
        try {
            Map<String, String> params = decrypt(form(form));
            JsonNode user = userBy("token", params.get("token"));
            if (user == null) {
                answer.put("code", 401).put("msg", "登录已失效，请重新登录");
            } else if (exchange.getRequestURI().getPath().equals("/loveStep/invite/friendsPage")) {
                answer.put("code", 0).put("msg", "ok").set("data", friendsPage(user));
            } else {
                answer.put("code", 404).put("msg", "接口不存在");
            }
        } catch (Exception e) {
            answer.put("code", 400).put("msg", "参数错误");
        }
        byte[] bytes = mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A URL-encoded query or form body as a map. */
    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    /** The request's parameters: "value" decrypted into "k===v&&&k===v", under the token's key. */
    private static Map<String, String> decrypt(Map<String, String> form) throws Exception {
        String key = (form.containsKey("token") ? form.get("token") : "") + ";DES_KEY_SUFFIX_PLACEHOLDER";
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        String plain = new String(cipher.doFinal(Base64.getDecoder().decode(form.get("value"))), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : plain.split("&&&")) {
            String[] kv = pair.split("===", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return params;
    }

    private JsonNode userBy(String field, String value) {
        for (JsonNode user : users) {
            if (user.path(field).asText().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private ObjectNode friendsPage(JsonNode user) {
        ObjectNode page = mapper.createObjectNode();
        for (String field : new String[]{"inviteRmb", "inviteRmbTotal", "expectedAnnualIncome", "todayIncome",
                "apprenticeContribution", "grandsonContribution", "ifShowInviteCode"}) {
            page.set(field, user.path(field));
        }
        int friends = 0;
        for (JsonNode other : users) {
            if (other.path("masterId").asLong() == user.path("userId").asLong()) {
                friends++;
                page.withArray("headImgList").add(other.path("headImg").asText());
            }
        }
        page.put("friendsCount", friends);
        JsonNode master = userBy("userId", user.path("masterId").asText());
        if (master != null) {
            page.put("masterWorkerUserId", master.path("userId").asLong())
                    .put("masterWorkerName", master.path("nickName").asText())
                    .put("masterWorkerInvitationCode", master.path("invitationCode").asText())
                    .put("masterWorkerRmb", master.path("inviteRmbTotal").asText())
                    .put("masterWorkerHeadImg", master.path("headImg").asText());
        }
        ObjectNode poster = page.putObject("showInvitePage");
        for (String field : new String[]{"nickName", "invitationCode", "headImg", "arCode"}) {
            poster.set(field, user.path(field));
        }
        return page;
    }
}
