package cn.com.daltalix.angeldoctor.hosptial;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for Android's media decoders, which Robolectric does not have: Robolectric's
 * MediaPlayer plays a source for as long as it is told, and this tells it the length of the audio
 * file it is given (a file path, or an open file found through /proc/self/fd): a WAV file's length
 * from its header. A file it cannot read is refused as a decoder would refuse it.
 */
public final class MediaFiles {

    private MediaFiles() {
    }

    /** Registers the lengths with Robolectric's MediaPlayer; AppDriver does it at each start. */
    public static void install() {
        DataSource.setFileDescriptorTransform((fd, offset) -> "file:" + path(fd));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String name = name(source);
            int ms = name.startsWith("file:") ? wavMillis(name.substring(5)) : wavMillis(name);
            return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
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

    private static String name(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(source));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /** The length of a PCM WAV file in milliseconds, or -1 if it is none. */
    static int wavMillis(String file) {
        Path p = Paths.get(file);
        if (!Files.isRegularFile(p)) return -1;
        try (RandomAccessFile in = new RandomAccessFile(p.toFile(), "r")) {
            byte[] head = new byte[44];
            in.readFully(head);
            if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) return -1;
            int byteRate = le(head, 28);
            int dataSize = le(head, 40);
            return byteRate <= 0 ? -1 : (int) (dataSize * 1000L / byteRate);
        } catch (Exception e) {
            return -1;
        }
    }

    private static int le(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }
}
