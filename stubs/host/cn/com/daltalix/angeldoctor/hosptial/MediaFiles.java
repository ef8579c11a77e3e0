package cn.com.daltalix.angeldoctor.hosptial;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for Android's media decoders, which Robolectric does not have: Robolectric's
 * MediaPlayer plays a source for as long as it is told, and this tells it the length of the media
 * it is given (a file path, an open file found through /proc/self/fd, or an http(s) address): a
 * WAV's data size over its byte rate, an MP4's movie header. A source it cannot read is refused as
 * a decoder would refuse it.
 */
public final class MediaFiles {

    private MediaFiles() {
    }

    /** Registers the lengths with Robolectric's MediaPlayer; AppDriver does it at each start. */
    public static void install() {
        DataSource.setFileDescriptorTransform((fd, offset) -> "file:" + path(fd));
        ShadowMediaPlayer.setMediaInfoProvider(MediaFiles::info);
    }

    private static String path(FileDescriptor fd) {
        try {
            Field f = FileDescriptor.class.getDeclaredField("fd");
            f.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + f.getInt(fd))).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The source's length, or null (the player then reports an error) if it can't be read. */
    private static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        String where = String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource"));
        try {
            byte[] b;
            if (where.startsWith("http")) {
                try (InputStream in = new URL(where).openStream()) {
                    b = in.readAllBytes();
                }
            } else {
                b = Files.readAllBytes(Paths.get(where.replaceFirst("^file:(//)?", "")));
            }
            int ms = millis(b);
            return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The length of a PCM WAV or an MP4 in milliseconds, or -1 if it is neither. */
    static int millis(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 12), StandardCharsets.ISO_8859_1);
        ByteBuffer le = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        if (head.startsWith("RIFF") && head.endsWith("WAVE")) {
            int byteRate = le.getInt(28);
            for (int at = 12; at + 8 <= b.length && byteRate > 0; at += 8 + le.getInt(at + 4)) {
                if ("data".equals(new String(b, at, 4, StandardCharsets.ISO_8859_1))) return (int) (le.getInt(at + 4) * 1000L / byteRate);
            }
            return -1;
        }
        int mvhd = new String(b, StandardCharsets.ISO_8859_1).indexOf("mvhd");
        if (mvhd >= 0 && mvhd + 24 <= b.length && b[mvhd + 4] == 0) {
            ByteBuffer be = ByteBuffer.wrap(b);
            return (int) (be.getInt(mvhd + 20) * 1000L / be.getInt(mvhd + 16));
        }
        return -1;
    }
}
