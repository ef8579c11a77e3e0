package cn.com.daltalix.angeldoctor.hosptial;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

/** What the account tests read from outside the app: SMS codes, server answers, a photo to pick. */
class Outside {

    /** The last code the stub server sent to a mobile, read from its log as a person reads an SMS. */
    static String smsCode(String mobile) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("target/stub-server/server.log"), StandardCharsets.UTF_8);
        String prefix = "SMS to " + mobile + ": ";
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(prefix)) return lines.get(i).substring(prefix.length()).trim();
        }
        throw new AssertionError("no SMS to " + mobile);
    }

    /** A fresh mobile number for a registration. */
    static String freshMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** The body of a GET to the stub server (the JVM's hosts file points the app's hosts at it). */
    static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) throw new AssertionError(url + " -> " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    static String getText(String url) throws Exception {
        return new String(get(url), StandardCharsets.UTF_8);
    }

    /** A JPEG photo of the given size, as a camera would write it. */
    static File photo(int width, int height) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(70, 130, 180));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillRect(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        File f = File.createTempFile("photo", ".jpg");
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /**
     * A new uncertified doctor with a fresh mobile, registered through the server's API as the
     * registration screens do (SMS code, verification, registration); returns the mobile.
     */
    static String registerDoctor(String password) throws Exception {
        String mobile = freshMobile();
        getText("https://app-server.example/clinic/doctorInfo/sendSmsCodeSign/" + mobile + "/0/test");
        getText("https://app-server.example/clinic/doctorInfo/verifedCode/" + mobile + "/" + smsCode(mobile));
        HttpURLConnection c = (HttpURLConnection) new URL("https://app-server.example/clinic/doctorInfo/v5.4.5/registerDoctor").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("name=%E6%B5%8B%E8%AF%95&mobile=" + mobile + "&password=" + password
                + "&hospitalId=102&titleId=3&majorId=1&sex=1&imgUrl=").getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) throw new AssertionError("register " + mobile + " -> " + c.getResponseCode());
        c.getInputStream().close();
        return mobile;
    }
}
