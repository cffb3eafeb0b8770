/*
 * Stand-in for the appeal server, which cannot be had here: it answers GET_APPEAL_INFO from a data
 * file of appeals by log_id, with code 200 and the record as "data", or code 404 and a message.
 * Run: mvn -q compile exec:java -Dexec.mainClass=com.evsatro.stub.AppealServer (port from -Drunfast.host).
 */
package com.evsatro.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evsatro.http.UrlConstants;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AppealServer {
    public static HttpServer start(int port, String dataFile) throws IOException {
        JSONObject appeals = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(URI.create(UrlConstants.GET_APPEAL_INFO).getPath(), exchange -> {
            JSONObject appeal = null;
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("log_id=")) appeal = appeals.getJSONObject(pair.substring(7));
            }
            JSONObject answer = new JSONObject();
            if (appeal == null) {
                answer.put("code", 404);
                answer.put("message", "申述记录不存在");
            } else {
                answer.put("code", 200);
                answer.put("data", appeal);
            }
            byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(URI.create(UrlConstants.HOST).getPort(), args.length > 0 ? args[0] : "stubs/appeals.json");
        System.out.println("appeal server: " + UrlConstants.GET_APPEAL_INFO);
    }
}
