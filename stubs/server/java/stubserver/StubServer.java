/*
 * Stand-in server for the *.example hosts the app calls (content, books, video, teacher, app-server, pay, OSS).
 * Not the real services: it answers from the data files under stubs/data, looked up from each request.
 * stubs/hosts points every *.example name at 127.0.0.1; the server listens on port 80.
 * Tests call StubServer.start(); ./start runs it in the same JVM as the app.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class StubServer {
    /** One module's endpoints: each adds its routes to the server. */
    public interface Module {
        void register(Routes routes);
    }

    private static final Module[] MODULES = {
            new XxywApi(),
            new CoreApi(),
            new OssApi(),
            new PlayerApi(),
            new XxviedoApi(),
            new PayApi(),
            new YyApi(),
    };

    private static HttpServer server;
    private static final Routes ROUTES = new Routes();

    private StubServer() {
    }

    /** The folder of stubs/ (system property stubs.dir, else ./stubs). */
    public static File dir() {
        return new File(System.getProperty("stubs.dir", "stubs"));
    }

    public static File data(String relative) {
        return new File(new File(dir(), "data"), relative);
    }

    /** Starts the server once; does nothing when port 80 already answers (a server started by ./start). */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        int port = Integer.getInteger("stubs.port", 80);
        try (Socket probe = new Socket("127.0.0.1", port)) {
            return;
        } catch (IOException notRunning) {
            // start our own
        }
        try {
            for (Module m : MODULES) {
                m.register(ROUTES);
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
            server.createContext("/", ROUTES);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** For tests: the requests seen so far, as "METHOD host path". */
    public static List<String> log() {
        return new ArrayList<>(ROUTES.log);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on port " + Integer.getInteger("stubs.port", 80));
        Thread.currentThread().join();
    }
}
