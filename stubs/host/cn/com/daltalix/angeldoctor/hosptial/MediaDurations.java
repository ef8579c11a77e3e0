// Stand-in for the media decoder that Robolectric (the Android host here) lacks: its MediaPlayer
// plays a source only once told the source's length. This reads that length from the file itself,
// a local path or an http(s) address: a WAV's data size over its byte rate, an MP4's movie header.
package cn.com.daltalix.angeldoctor.hosptial;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

class MediaDurations {

    /** The source's length, or null (the player then reports an error) if it can't be read. */
    static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        String where = ReflectionHelpers.getField(source, "dataSource");
        try {
            byte[] b;
            if (where.startsWith("http")) {
                try (InputStream in = new URL(where).openStream()) {
                    b = in.readAllBytes();
                }
            } else {
                b = Files.readAllBytes(Paths.get(where.replaceFirst("^file://", "")));
            }
            int ms = duration(b);
            return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static int duration(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 12), StandardCharsets.ISO_8859_1);
        ByteBuffer le = ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        if (head.startsWith("RIFF") && head.endsWith("WAVE")) {
            int byteRate = le.getInt(28);
            for (int at = 12; at + 8 <= b.length; at += 8 + le.getInt(at + 4)) {
                if ("data".equals(new String(b, at, 4, StandardCharsets.ISO_8859_1))) return (int) (le.getInt(at + 4) * 1000L / byteRate);
            }
        }
        int mvhd = new String(b, StandardCharsets.ISO_8859_1).indexOf("mvhd");
        if (mvhd >= 0 && b[mvhd + 4] == 0) {
            ByteBuffer be = ByteBuffer.wrap(b);
            return (int) (be.getInt(mvhd + 20) * 1000L / be.getInt(mvhd + 16));
        }
        return -1;
    }
}
