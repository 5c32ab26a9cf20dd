/*
 * Stand-in for the Aliyun OSS object store the downloads use (MyApplication.oss): not the vendor's service.
 * HEAD and GET of an object answer with Content-Length and Last-Modified from the file
 * stubs/data/oss/<bucket>/<key>; a missing object is 404 NoSuchKey, as OSS answers.
 * The client's endpoint oss.example is a custom domain, so the SDK sends "http://oss.example/<key>" with no
 * bucket in the address; the bucket is the one whose signature ("OSS <id>:<signature>" over
 * ".../<bucket>/<key>") matches the request, as OSS itself checks it.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OssApi implements StubServer.Module {

    /** The stand-in store's accounts: access key id -> secret (the app's, MyApplication). */
    private static final Map<String, String> ACCOUNTS = Map.of("standin-oss-id", "standin-oss-secret");

    @Override
    public void register(Routes routes) {
        routes.on("GET", "oss\\.example", "/.+", this::object);
    }

    private void object(Req req) throws IOException {
        String key = req.exchange.getRequestURI().getPath().substring(1);
        String bucket = signedBucket(req, key);
        if (bucket == null) {
            error(req, 403, "SignatureDoesNotMatch", key);
            return;
        }
        File f = new File(StubServer.data("oss/" + bucket), key);
        if (!f.isFile()) {
            error(req, 404, "NoSuchKey", key);
            return;
        }
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
        req.exchange.getResponseHeaders().set("Last-Modified", rfc822.format(new Date(f.lastModified())));
        req.exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        req.send(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    /** The bucket folder whose name, signed with the account's secret, gives the request's signature. */
    private static String signedBucket(Req req, String key) {
        String auth = req.exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return null;
        }
        String id = auth.substring(4, auth.lastIndexOf(':'));
        String signature = auth.substring(auth.lastIndexOf(':') + 1);
        String secret = ACCOUNTS.get(id);
        File[] buckets = StubServer.data("oss").listFiles(File::isDirectory);
        if (secret == null || buckets == null) {
            return null;
        }
        String head = stringToSignHead(req);
        for (File bucket : buckets) {
            if (signature.equals(hmacSha1(secret, head + "/" + bucket.getName() + "/" + key))) {
                return bucket.getName();
            }
        }
        return null;
    }

    /**
     * OSS's string to sign without the resource: method, Content-MD5, Content-Type, Date (one line each),
     * then the x-oss-* headers in name order as "name:value" lines.
     */
    private static String stringToSignHead(Req req) {
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("content-md5", "");
        signed.put("content-type", "");
        for (Map.Entry<String, List<String>> h : req.exchange.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.ROOT);
            if (name.equals("content-md5") || name.equals("content-type") || name.equals("date") || name.startsWith("x-oss-")) {
                signed.put(name, h.getValue().get(0).trim());
            }
        }
        StringBuilder s = new StringBuilder(req.method).append('\n');
        for (Map.Entry<String, String> e : signed.entrySet()) {
            s.append(e.getKey().startsWith("x-oss-") ? e.getKey() + ":" + e.getValue() : e.getValue()).append('\n');
        }
        return s.toString();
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

    private static void error(Req req, int status, String code, String key) throws IOException {
        req.exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        req.send(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + code + "</Message><RequestId>0</RequestId><HostId>oss.example</HostId><Key>"
                + key + "</Key></Error>");
    }
}
