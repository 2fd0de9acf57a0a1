// Stand-in for the app's remote config (CCMS) server, which can't be had: the config client's two
// calls (POST /core/app/diff, /core/app/nodes), answered on LocalServer's port from config.json
// beside this file (modules, each with its id, name, version and nodes: id, version, key, value,
// type). The diff sends each module whose version the client does not hold, with its nodes; the
// nodes call sends the nodes asked for, by id.
package com.beeasy.toppay.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class ConfigServer {
    private final JsonObject config;
    private final Gson gson = new Gson();

    ConfigServer() throws IOException {
        try (InputStream in = ConfigServer.class.getResourceAsStream("config.json")) {
            if (in == null) {
                throw new IOException("config.json is not on the class path");
            }
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Answers one call under /core/app/: {"errno", "errmsg", "data"}, HTTP 404 for another path. */
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement data = path.equals("/core/app/diff") ? diff(request.getAsJsonObject("data").getAsJsonArray("mids"))
                    : path.equals("/core/app/nodes") ? nodes(request.getAsJsonArray("data")) : null;
            if (data == null) {
                LocalServer.log(exchange.getRequestMethod() + " " + path + " -> 404");
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            answer.addProperty("errno", 0);
            answer.addProperty("errmsg", "");
            answer.add("data", data);
        } catch (RuntimeException e) {
            answer.addProperty("errno", 1);
            answer.addProperty("errmsg", "bad request: " + e);
        }
        LocalServer.log(exchange.getRequestMethod() + " " + path + " -> errno " + answer.get("errno") + " " + answer.get("data"));
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The modules whose version the client's mids ({id, ver}) do not hold, with their nodes' ids, versions and sizes. */
    private JsonObject diff(JsonArray mids) {
        Map<Long, String> held = new HashMap<>();
        for (JsonElement mid : mids) {
            held.put(mid.getAsJsonObject().get("id").getAsLong(), mid.getAsJsonObject().get("ver").getAsString());
        }
        JsonArray mods = new JsonArray();
        for (JsonElement element : config.getAsJsonArray("modules")) {
            JsonObject module = element.getAsJsonObject();
            if (module.get("ver").getAsString().equals(held.get(module.get("id").getAsLong()))) {
                continue;
            }
            JsonArray nodes = new JsonArray();
            for (JsonElement node : module.getAsJsonArray("nodes")) {
                JsonObject out = new JsonObject();
                out.add("id", node.getAsJsonObject().get("id"));
                out.add("ver", node.getAsJsonObject().get("ver"));
                out.addProperty("size", node.getAsJsonObject().get("v").getAsString().length());
                nodes.add(out);
            }
            JsonObject mod = new JsonObject();
            mod.add("id", module.get("id"));
            mod.add("nm", module.get("nm"));
            mod.add("ver", module.get("ver"));
            mod.add("nodes", nodes);
            mod.add("del_nodes", new JsonArray());
            mods.add(mod);
        }
        JsonObject out = new JsonObject();
        out.add("update_interval", config.get("update_interval"));
        out.add("batch_size", config.get("batch_size"));
        out.add("del_mods", new JsonArray());
        out.add("mods", mods);
        out.add("rules", new JsonArray());
        return out;
    }

    /** The nodes that the request names ({"n": {id, ver}, "r": {}} each), with their keys and values. */
    private JsonArray nodes(JsonArray asked) {
        Map<Long, JsonObject> byId = new HashMap<>();
        for (JsonElement module : config.getAsJsonArray("modules")) {
            for (JsonElement node : module.getAsJsonObject().getAsJsonArray("nodes")) {
                byId.put(node.getAsJsonObject().get("id").getAsLong(), node.getAsJsonObject());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement element : asked) {
            JsonObject node = byId.get(element.getAsJsonObject().getAsJsonObject("n").get("id").getAsLong());
            if (node != null) {
                JsonObject answer = node.deepCopy();
                answer.addProperty("md5", "");
                out.add(answer);
            }
        }
        return out;
    }
}
