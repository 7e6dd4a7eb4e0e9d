/*
 * Starts the Python server script from stubs/backend once, then on every call points the Globals
 * URL fields at it. waitFor pumps the main looper until a condition holds, for the background work
 * tests cannot await directly.
 */
package photovideo.mixer.softwareupdate;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import photovideo.mixer.softwareupdate.global.Globals;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/backend/server.py) on a free loopback port, once per class
 * loader, and points Globals' addresses at it.
 */
public final class Backend {
    /**
     * Stays null until the first successful start. Because it is static and start is synchronized,
     * all test classes in one class loader share a single server.
     */
    private static String base;

    public static synchronized String start() throws Exception {
        if (base == null) {
            int port;
            // Binding port 0 lets the operating system pick a free port. The socket is closed at
            // once so the script can bind the same port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            final Process process = new ProcessBuilder("python3", "stubs/backend/server.py", String.valueOf(port))
                    .redirectErrorStream(true).start();
            // The hook kills the server process when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Blocks until the script prints its first line. Because stderr is merged into stdout,
            // a startup error is read here and ends up in the exception message.
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line == null || !line.startsWith("ready")) {
                throw new IllegalStateException("backend did not start: " + line);
            }
            base = "http://127.0.0.1:" + port + "/";
        }
        // These fields are reassigned on every call, not only the first, so a test that changes a
        // URL, such as strURLStore, does not affect the next test's setUp.
        Globals.strBackend = base;
        Globals.strURLSplashHalf = base + "splash.json";
        Globals.strURLExitHalf = base + "exit.json";
        Globals.adsstr = base + "ads.json";
        Globals.strURLBanner = base + "banner/";
        Globals.strURLStore = base + "store/apps/details?id=";
        return base;
    }

    /** Runs the main looper and waits until the condition holds (background fetches, Glide). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with a 25 ms sleep each give up after at least 5 seconds and return false.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
