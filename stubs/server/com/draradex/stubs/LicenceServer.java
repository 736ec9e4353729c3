/*
 * Stand-in for the TVBox launcher's licence server (MainActivity.API_URL on api.tvbox.example), for
 * the tests and the start command only. It always refuses: every licence request, POST form or GET
 * query with mac=..., gets status "bloqueado" and a motivo naming the MAC it received. The request
 * acao=limpar_fila (clear the uninstall queue) gets status "ok". It is served by StubHttps.
 */
package com.draradex.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LicenceServer {
    public static final String HOST = "api.tvbox.example";
    public static final String PATH = "/launchertv/api/auth_box.php";

    /** Each request's form or query fields, plus "method", in the order they came. */
    public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    private LicenceServer() {}

    public static void start() throws Exception {
        StubHttps.serve(HOST, PATH, LicenceServer::answer);
    }

    /** Stops the https server of all stand-ins, so the licence server is unreachable. */
    public static void stop() {
        StubHttps.stop();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String fields = "POST".equals(method)
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parseForm(fields);
        form.put("method", method);
        received.add(form);
        String mac = form.getOrDefault("mac", "");
        String body = "limpar_fila".equals(form.get("acao"))
                ? "{\"status\":\"ok\"}"
                : "{\"status\":\"bloqueado\",\"motivo\":\"Dispositivo " + jsonText(mac)
                        + " nao cadastrado neste servidor.\"}";
        StubHttps.send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parseForm(String fields) {
        Map<String, String> form = new HashMap<>();
        if (fields == null || fields.isEmpty()) return form;
        for (String pair : fields.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    static String jsonText(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
