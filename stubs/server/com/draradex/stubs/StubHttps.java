/*
 * Part of the stand-in servers (see LicenceServer, AuroraServer): the one https server, on port 443 of
 * the loopback address that the JVM's hosts file (-Djdk.net.hosts.file, made by setup.sh) gives the
 * stand-ins' host names, with setup.sh's self-signed certificate from -Dstub.dir. Each stand-in adds
 * its paths to it.
 */
package com.draradex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class StubHttps {
    private static HttpsServer server;
    private static final Set<String> paths = new HashSet<>();

    private StubHttps() {}

    /** Serves path with handler, starting the server first when it is down. */
    static synchronized void serve(String host, String path, HttpHandler handler) throws Exception {
        if (server == null) {
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), 443), 0);
            } catch (BindException alreadyUp) {
                return; // an instance of another class loader of this JVM serves already
            }
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
            server.start();
            paths.clear();
        }
        if (paths.add(path)) server.createContext(path, handler);
    }

    /** Stops the server: every stand-in is unreachable until one serves again. */
    static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The default TLS context (Robolectric puts Conscrypt first) with setup.sh's certificate. */
    private static SSLContext serverContext() throws Exception {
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

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
