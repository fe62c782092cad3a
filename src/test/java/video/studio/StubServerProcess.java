/*
 * Manages the local HTTP server the tests talk to: ensureRunning launches it as a child JVM from
 * its single source file and waits until port 443 on the loopback address accepts connections,
 * setConfig swaps the config it serves, and the AppLog helpers read or clear the JSON-lines file
 * under target. All paths are relative to the working directory, so that directory must hold stubs
 * and target.
 */
package video.studio;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in server of stubs/server for the tests: started once for the test JVM unless one
 * already answers, its config answer set and reset, and its AppLog entries read.
 */
final class StubServerProcess {
    static final Path APPLOG = Paths.get("target", "stub-server", "applog.jsonl");

    /**
     * Synchronized so concurrent callers in one JVM launch at most one server; a server that
     * already answers, from an earlier call or elsewhere, is reused.
     */
    static synchronized void ensureRunning() throws Exception {
        if (answers()) {
            return;
        }
        Files.createDirectories(APPLOG.getParent());
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        final Process process = new ProcessBuilder(java, "stubs/server/StubServer.java")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server/server.out"))
                .start();
        // The shutdown hook stops the child process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls every 100 ms up to 600 times, about a minute, before giving up.
        for (int i = 0; i < 600 && !answers(); i++) {
            Thread.sleep(100);
        }
        if (!answers()) {
            throw new IllegalStateException("the stand-in server did not start: see target/stub-server/server.out");
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The config JSON the server answers with until reset; null answers with stubs/data again. */
    static void setConfig(String json) throws IOException {
        // Plain HTTP to localhost's default port 80, separate from the 443 port probed above.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost/stub/config").openConnection();
        connection.setRequestMethod(json == null ? "DELETE" : "PUT");
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the status code sends the request and waits for the answer, so the new config is
        // in place before the test launches the splash.
        connection.getResponseCode();
        connection.disconnect();
    }

    static String defaultConfig() throws IOException {
        // The tests edit this text with String.replace, which depends on the file's exact wording
        // and spacing.
        return new String(Files.readAllBytes(Paths.get("stubs", "data", "adsslider.json")), StandardCharsets.UTF_8);
    }

    static void clearAppLog() throws IOException {
        Files.deleteIfExists(APPLOG);
    }

    static List<String> appLog() throws IOException {
        // A log that was never written reads as an empty list.
        return Files.exists(APPLOG) ? Files.readAllLines(APPLOG) : Collections.<String>emptyList();
    }
}
