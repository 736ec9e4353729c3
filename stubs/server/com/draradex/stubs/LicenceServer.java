/*
 * Stand-in for the TVBox launcher's licence server (MainActivity.API_URL on api.tvbox.example), for
 * the tests and the start command only. It always refuses: every licence request, POST form or GET
 * query with mac=..., gets status "bloqueado" and a motivo naming the MAC it received. The request
 * acao=limpar_fila (clear the uninstall queue) gets status "ok". It serves https on port 443 of the
 * address the JVM's hosts file (-Djdk.net.hosts.file) gives the host, with the certificate that
 * setup.sh left in -Dstub.dir.
 */
package com.draradex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LicenceServer {
    public static final String HOST = "api.tvbox.example";
    public static final String PATH = "/launchertv/api/auth_box.php";

    /** Each request's form or query fields, plus "method", in the order they came. */
    public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    private static HttpsServer server;

    private LicenceServer() {}

    public static synchronized void start() throws Exception {
        if (server != null) return;
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
        } catch (BindException alreadyUp) {
            return; // an instance of another class loader of this JVM serves already
        }
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.createContext(PATH, LicenceServer::answer);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The default TLS context (Robolectric puts Conscrypt first) with setup.sh's certificate. */
    static SSLContext serverContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.dir") + "/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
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
        send(exchange, 200, body);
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

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
