// Part of the stand-in for the hospital's servers: the front of its plain-HTTP ports. The JDK's
// HttpServer refuses a request target that starts with "//", which the app sends where a base URL
// ending in "/" meets a path starting with "/" (HighRiskService: "http://www.service.example/" +
// "/mcs" + "/send/…"), as a real web server accepts. The front merges those leading slashes in each
// request line and hands the connection on, bytes unchanged otherwise, to the HttpServer that
// listens on an inner port.

package stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class Front {

    private Front() {
    }

    /** Listens on port and passes each connection on to inner. */
    static void open(InetAddress addr, int port, int inner) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, addr);
        daemon(() -> {
            while (true) {
                Socket client = server.accept();
                daemon(() -> {
                    Socket back = new Socket(addr, inner);
                    daemon(() -> pipe(back.getInputStream(), client.getOutputStream(), client, back));
                    requests(new BufferedInputStream(client.getInputStream()), back.getOutputStream(), client, back);
                });
            }
        });
    }

    /** Copies each request, its target's leading slashes merged; a body goes by its Content-Length. */
    private static void requests(InputStream in, OutputStream out, Socket a, Socket b) throws IOException {
        try {
            for (String line; (line = line(in)) != null; ) {
                String[] part = line.split(" ", 3);
                if (part.length == 3) line = part[0] + " " + part[1].replaceFirst("^/+", "/") + " " + part[2];
                long length = 0;
                boolean chunked = false;
                for (String h = line; h != null && !h.isEmpty(); h = line(in)) {
                    out.write((h + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    String lower = h.toLowerCase();
                    if (lower.startsWith("content-length:")) length = Long.parseLong(lower.substring(15).trim());
                    if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) chunked = true;
                }
                out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    pipe(in, out, a, b);
                    return;
                }
                byte[] buf = new byte[8192];
                for (int n; length > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, length))) > 0; length -= n) out.write(buf, 0, n);
                out.flush();
            }
        } finally {
            a.close();
            b.close();
        }
    }

    private static void pipe(InputStream in, OutputStream out, Socket a, Socket b) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } finally {
            a.close();
            b.close();
        }
    }

    /** One CRLF-ended line (without it), or null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') buf.write(c);
        if (c < 0 && buf.size() == 0) return null;
        return buf.toString(StandardCharsets.ISO_8859_1.name()).replaceAll("\r$", "");
    }

    interface Io {
        void run() throws IOException;
    }

    private static void daemon(Io body) {
        Thread t = new Thread(() -> {
            try {
                body.run();
            } catch (IOException ignored) {
                // the connection ended
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
