/*
 * Stand-in for the studio's web services, only for runs here: one small local HTTPS server on
 * 127.0.0.1 that receives the event reports of PlatformFunction.reportClickEvent/reportPageEvent
 * (ROT47 form body; decoded and printed) and answers CheckUpdate's update check from the package
 * it is given to serve, which it also serves for download. The app never starts it.
 * The app reaches it through settings: the saved SDK server URL (https://127.0.0.1[:port]) for the
 * update check; a JVM hosts file (-Djdk.net.hosts.file, see the hosts file next to this one) and a
 * trust store holding the self-signed certificate for the event host, which needs port 443.
 *
 * java -cp target/classes com.nortator.stubs.webservices.WebServicesServer
 *      [--port 443] [--keystore target/webservices.p12] [--apk FILE --package NAME --version-code N]
 */
package com.nortator.stubs.webservices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class WebServicesServer {
    public static final String PASSWORD = "webservices";
    public static final String EVENT_HOST = "event.gamestudio.example";

    /** One received event report: the request path and its decoded form fields. */
    public static class Report {
        public final String path;
        public final Map<String, String> fields;

        Report(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private final ServerSocket serverSocket;
    private final File apk;
    private final String packageName;
    private final int versionCode;
    private final LinkedBlockingQueue<Report> reports = new LinkedBlockingQueue<Report>();

    private WebServicesServer(int port, File keyStore, File apk, String packageName, int versionCode) throws Exception {
        this.apk = apk;
        this.packageName = packageName;
        this.versionCode = versionCode;
        serverSocket = context(keyStore).getServerSocketFactory().createServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Socket socket;
                    try {
                        socket = serverSocket.accept();
                    } catch (IOException e) {
                        return; // stopped
                    }
                    try {
                        socket.setSoTimeout(15000);
                        answer(socket);
                    } catch (Exception e) {
                        System.out.println("webservices: error " + e);
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }, "webservices").start();
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one). apk may be null: then no update is
     * offered. The key store is made with keytool when it does not exist.
     */
    public static WebServicesServer start(int port, File keyStore, File apk, String packageName, int versionCode) throws Exception {
        makeKeyStore(keyStore);
        return new WebServicesServer(port, keyStore, apk, packageName, versionCode);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Waits up to timeoutMs for the next event report; null when none came. */
    public Report takeReport(long timeoutMs) throws InterruptedException {
        return reports.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    /** Makes a key pair and self-signed certificate for the event host and 127.0.0.1 with keytool. */
    public static void makeKeyStore(File file) throws Exception {
        if (file.exists()) {
            return;
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.getPath(),
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD, "-alias", "webservices",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + EVENT_HOST,
                "-ext", "SAN=dns:" + EVENT_HOST + ",dns:localhost,ip:127.0.0.1").inheritIO().start();
        if (process.waitFor() != 0) {
            throw new Exception("keytool failed");
        }
    }

    /** Makes this JVM's default TLS trust the key store's certificate (for in-process runs). */
    public static void trust(File keyStore) throws Exception {
        SSLContext context = context(keyStore);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static SSLContext context(File keyStore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keyStore);
        try {
            store.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    // One HTTP/1.1 request per connection: request line, headers, a Content-Length body.
    private void answer(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        String[] head = readHead(in).split("\r\n");
        String target = head[0].split(" ")[1];
        String host = "";
        int length = 0;
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            String name = head[i].substring(0, colon).trim();
            if (name.equalsIgnoreCase("Host")) {
                host = head[i].substring(colon + 1).trim();
            } else if (name.equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(head[i].substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) {
            int r = in.read(body, n, length - n);
            if (r < 0) {
                throw new IOException("body cut short");
            }
            n += r;
        }
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        String query = mark < 0 ? "" : target.substring(mark + 1);
        OutputStream out = socket.getOutputStream();
        try {
            if (path.endsWith("/event/click") || path.endsWith("/event/page")) {
                Map<String, String> fields = parse(rot47(new String(body, "UTF-8")));
                System.out.println("webservices: event " + path);
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    System.out.println("    " + field.getKey() + " = " + field.getValue());
                }
                reports.add(new Report(path, fields));
                send(out, 200, "{\"code\":0}".getBytes("UTF-8"));
            } else if (path.endsWith("/sdk/app/update")) {
                Map<String, String> fields = parse(query);
                System.out.println("webservices: update check " + fields);
                String answer = "{\"update\":0}";
                if (apk != null && packageName.equals(fields.get("packagename"))
                        && versionCode > Integer.parseInt(fields.get("versioncode"))) {
                    answer = "{\"update\":1,\"versioncode\":" + versionCode + ",\"size\":" + Files.size(apk.toPath())
                            + ",\"url\":\"https://" + host + "/download/" + apk.getName() + "\"}";
                }
                System.out.println("webservices: answer " + answer);
                send(out, 200, answer.getBytes("UTF-8"));
            } else if (apk != null && path.equals("/download/" + apk.getName())) {
                System.out.println("webservices: download " + apk);
                send(out, 200, Files.readAllBytes(apk.toPath()));
            } else {
                send(out, 404, "not found".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            System.out.println("webservices: error " + e);
            send(out, 500, String.valueOf(e).getBytes("UTF-8"));
        }
    }

    // The request line and headers, up to the empty line.
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last4 = 0;
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            last4 = (last4 << 8) | c;
            if (last4 == 0x0d0a0d0a) {
                String text = head.toString("ISO-8859-1");
                return text.substring(0, text.length() - 4);
            }
        }
        throw new IOException("request cut short");
    }

    private static void send(OutputStream out, int status, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Server Error")
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }

    // key=value pairs joined by '&', values URL-encoded.
    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                fields.put(URLDecoder.decode(pair, "UTF-8"), "");
            } else {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    // ROT47 over codes 33..126; applying it twice gives the input back.
    private static String rot47(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 33 && chars[i] <= 126) {
                chars[i] = (char) (33 + (chars[i] + 14) % 94);
            }
        }
        return String.valueOf(chars);
    }

    public static void main(String[] args) throws Exception {
        int port = 443;
        File keyStore = new File("target/webservices.p12");
        File apk = null;
        String packageName = null;
        int versionCode = 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--keystore")) {
                keyStore = new File(args[i + 1]);
            } else if (args[i].equals("--apk")) {
                apk = new File(args[i + 1]);
            } else if (args[i].equals("--package")) {
                packageName = args[i + 1];
            } else if (args[i].equals("--version-code")) {
                versionCode = Integer.parseInt(args[i + 1]);
            }
        }
        WebServicesServer server = start(port, keyStore, apk, packageName, versionCode);
        System.out.println("webservices: listening on https://127.0.0.1:" + server.getPort()
                + (apk == null ? ", no update offered" : ", offering " + apk + " as " + packageName + " version " + versionCode));
        System.out.println("webservices: the app's JVM needs -Djavax.net.ssl.trustStore=" + keyStore.getAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD
                + " -Djdk.net.hosts.file=stubs/com/nortator/stubs/webservices/hosts");
    }
}
