/*
 * Stand-in for the Aurora launcher's server (api.aurora.example: the status, remote-config and APK
 * URLs of AppConstants, the config URLs of AppDataManager), for the tests and the start command only.
 * It serves what its data folder holds: GET /a/b answers the file a/b of the folder (APK files as
 * such, the rest as JSON), and 404 when there is none. The folder is -Daurora.data unless start is
 * given another. It is served by StubHttps.
 */
package com.draradex.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AuroraServer {
    public static final String HOST = "api.aurora.example";

    /** The paths asked for, in the order they came. */
    public static final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    private static volatile Path data;

    private AuroraServer() {}

    public static void start() throws Exception {
        start(new File(System.getProperty("aurora.data")));
    }

    public static void start(File dataFolder) throws Exception {
        data = dataFolder.toPath().toAbsolutePath().normalize();
        StubHttps.serve(HOST, "/", AuroraServer::answer);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requested.add(path);
        Path file = data.resolve(path.substring(1)).normalize();
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            StubHttps.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/json; charset=utf-8";
        StubHttps.send(exchange, 200, type, Files.readAllBytes(file));
    }
}
