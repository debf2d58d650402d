// Stand-in for the app's backend. The app calls its own server at fixed https host names that can't
// be had here; this small server answers all of its paths, whatever the host, from in-memory state
// seeded from stubs/server/seed.json. This file: start-up, listeners and routing.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {

    /** One handler per path; it reads the request and sets the reply on it. */
    public interface Handler {
        void handle(Req r) throws Exception;
    }

    private static Server running;

    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private Server(Store store) {
        this.store = store;
    }

    /**
     * Starts the stand-in once per class loader: https on 127.0.0.1:443 (keystore from the
     * stubserver.keystore property, PKCS12, password changeit) and plain http on 127.0.0.1:80.
     */
    public static synchronized Server start() {
        if (running == null) {
            Server s = new Server(Store.load(Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json"))));
            Customer.routes(s);
            Gold.routes(s);
            Creator.routes(s);
            Photo.routes(s);
            DeWatermark.routes(s);
            s.listen();
            running = s;
        }
        return running;
    }

    /** The in-memory state, for code among the tests (balances, memberships, flags). */
    public static Store store() {
        return start().store;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server up: https://127.0.0.1:443, http://127.0.0.1:80");
        Thread.currentThread().join();
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void listen() {
        Exception[] failure = new Exception[1];
        // The listeners' dispatcher threads take the daemon flag of the thread that starts them, so
        // they are started from a daemon thread: the stand-in never keeps a JVM alive by itself.
        Thread starter = new Thread(() -> {
            try {
                ExecutorService pool = Executors.newCachedThreadPool(job -> {
                    Thread t = new Thread(job, "stub-server");
                    t.setDaemon(true);
                    return t;
                });
                InetAddress local = InetAddress.getByName("127.0.0.1");
                HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 64);
                for (HttpServer srv : new HttpServer[]{https, http}) {
                    srv.createContext("/", this::dispatch);
                    srv.setExecutor(pool);
                    srv.start();
                }
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stub server could not start", failure[0]);
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stubserver.keystore", "target/stub-server/server.p12")))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        store.accessLog.add(ex.getRequestURI().toString());
        store.inFlight.incrementAndGet();
        Req r = new Req(ex, store);
        try {
            r.readBody();
            String path = ex.getRequestURI().getPath();
            Handler h = routes.get(path);
            synchronized (store) {
                byte[] file = store.files.get(path);
                if (h != null) {
                    h.handle(r);
                } else if (file != null) {
                    r.raw(Store.contentType(path), file);
                } else {
                    r.status(404, "no such path: " + path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r.status(500, "stub server error: " + e);
        }
        try {
            r.send();
        } finally {
            store.inFlight.decrementAndGet();
        }
    }
}
