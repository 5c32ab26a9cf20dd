/*
 * Stand-in for the Aliyun OSS object store the downloads use (MyApplication.oss, endpoint oss.example:8088):
 * not the vendor's service. HEAD and GET of an object answer from the file stubs/data/oss/<bucket>/<key> with
 * Content-Length and Last-Modified; a missing object is 404 NoSuchKey.
 * The SDK 2.9.5 leaves the bucket out of the address for an endpoint outside aliyuncs.com ("/<key>", or
 * "//<key>" when it takes the host for an IP, as under Robolectric); the bucket is the one whose name the
 * request's signature ("OSS <id>:<HMAC-SHA1 over method, headers and /<bucket>/<key>>") was made over.
 * It listens on its own port with a plain socket: the SDK reads "Last-Modified" case-sensitively, and the
 * JDK server would send it as "Last-modified".
 */
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OssApi implements StubServer.Module {

    static final int PORT = 8088;
    /** The store's account: access key id -> secret (the app's, MyApplication). */
    private static final Map<String, String> ACCOUNTS = Map.of("standin-oss-id", "standin-oss-secret");

    @Override
    public void register(Routes routes) {
        try {
            ServerSocket server = new ServerSocket();
            server.bind(new InetSocketAddress("127.0.0.1", PORT));
            daemon(() -> {
                while (true) {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException("OSS stand-in could not start on port " + PORT, e);
        }
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
                // connection closed
            }
        }, "stub-oss");
        t.setDaemon(true);
        t.start();
    }

    /** Answers the requests of one connection (kept alive) until the client closes it. */
    private static void serve(Socket s) throws IOException {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = s.getOutputStream();
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
                    headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(Locale.ROOT), h.substring(h.indexOf(':') + 1).trim());
                }
                String key = URLDecoder.decode(request[1].split("\\?")[0].replace("+", "%2B"), StandardCharsets.UTF_8).replaceFirst("^/+", "");
                answer(out, request[0], key, signedBucket(request[0], key, headers));
            }
        }
    }

    private static void answer(OutputStream out, String method, String key, String bucket) throws IOException {
        File f = new File(StubServer.data("oss/" + bucket), key);
        String status = "200 OK";
        String head = "Content-Type: application/octet-stream\r\n";
        byte[] body;
        if (bucket == null || !f.isFile()) {
            String code = bucket == null ? "SignatureDoesNotMatch" : "NoSuchKey";
            status = bucket == null ? "403 Forbidden" : "404 Not Found";
            head = "Content-Type: application/xml\r\n";
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code
                    + "</Message><RequestId>0</RequestId><HostId>oss.example</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        } else {
            SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
            head += "Last-Modified: " + rfc822.format(new Date(f.lastModified())) + "\r\n";
            body = Files.readAllBytes(f.toPath());
        }
        out.write(("HTTP/1.1 " + status + "\r\n" + head + "Content-Length: " + body.length + "\r\nx-oss-request-id: "
                + Long.toHexString(System.nanoTime()) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) {
            out.write(body);
        }
        out.flush();
    }

    /** The bucket folder whose "/<bucket>/<key>", signed with the account's secret, gives the request's signature. */
    private static String signedBucket(String method, String key, Map<String, String> headers) {
        String auth = headers.getOrDefault("authorization", "");
        int colon = auth.lastIndexOf(':');
        String secret = auth.startsWith("OSS ") && colon > 4 ? ACCOUNTS.get(auth.substring(4, colon)) : null;
        File[] buckets = StubServer.data("oss").listFiles(File::isDirectory);
        if (secret == null || buckets == null) {
            return null;
        }
        // method, Content-MD5, Content-Type, Date, then the x-oss-* headers in name order
        TreeMap<String, String> signed = new TreeMap<>(Map.of("content-md5", "", "content-type", ""));
        headers.forEach((name, value) -> {
            if (name.matches("content-md5|content-type|date|x-oss-.*")) {
                signed.put(name, value);
            }
        });
        StringBuilder text = new StringBuilder(method).append('\n');
        signed.forEach((name, value) -> text.append(name.startsWith("x-oss-") ? name + ":" : "").append(value).append('\n'));
        for (File bucket : buckets) {
            if (auth.substring(colon + 1).equals(hmacSha1(secret, text + "/" + bucket.getName() + "/" + key))) {
                return bucket.getName();
            }
        }
        return null;
    }

    private static String hmacSha1(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
