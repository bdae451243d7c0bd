/*
 * Test-side host support. It serves a directory over HTTP on the port that base_url points at,
 * gives Robolectric's MediaPlayer real track lengths read with javax.sound, and drives the paused
 * main looper. idleUntil mixes looper idling with wall-clock sleeps so that background network and
 * download threads can finish. play advances the simulated clock that the player and its progress
 * updates run on. serve and stop share the one static server, so only one host can run at a time.
 */
package quran.urdu.hindi.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the tests: the catalogue host on this machine (stubs/server by default), the
 * device's audio decoder for Robolectric's MediaPlayer, and waiting on the main looper.
 */
public final class AppHost {

    public static final Path CATALOGUE = Paths.get("stubs/server");
    private static HttpServer server;

    /** Serves the files under root at the base_url setting's port. */
    public static void serve(final Path root) throws Exception {
        // The port is fixed at 8089, so a second serve before stop would fail to bind.
        server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            // The leading "/" is stripped so the request path resolves inside root. A missing file
            // and an existing empty file both give an empty body.
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // With no body the reply is a 404, and -1 tells the server there is no response body
            // at all.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            // Clearing the field makes a repeated stop, or a stop after a test that never served,
            // do nothing.
            server = null;
        }
    }

    /** Gives MediaPlayer the duration of the audio file it is handed, decoded with javax.sound. */
    public static void installDecoder() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // The player's data source keeps its path in a non-public field, which is read by
                // reflection.
                String path = ReflectionHelpers.getField(source, "dataSource");
                AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(path));
                // The length in ms is frames × 1000 / frames per second. For example, 88200 frames
                // at 44100 Hz gives 2000 ms. The second argument is a preparation delay of 0. Any
                // read failure returns null.
                return new ShadowMediaPlayer.MediaInfo(
                        (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate()), 0);
            } catch (Exception e) {
                return null;
            }
        });
    }

    /** Runs the main looper until done holds, while background work (network, downloads) goes on. */
    public static void idleUntil(BooleanSupplier done) {
        // This allows at most 200 rounds of 25 ms, about 5 s of wall time. It does not fail on
        // timeout; callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(25_000_000);
        }
        // A last idle runs work that was posted in the same round that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the player's clock run. */
    public static void play(long millis) {
        // idleFor moves the looper clock forward and runs every message due by then. play(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
