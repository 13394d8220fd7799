package cn.obmelix.jzzh;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the server stand-in, stubs/StubServer.java, on a free port of this machine, and points the
 * app's address setting (jzzh.server, read once by Urls) at that port.
 */
class Stub {
    static final int PORT = freePort();
    private static Process process;

    static {
        System.setProperty("jzzh.server", "http://127.0.0.1:" + PORT);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void start(File versions, File feedback) throws Exception {
        stop();
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
                "" + PORT, versions.getPath(), feedback.getPath()).redirectErrorStream(true).start();
        assertEquals("listening on " + PORT,
                new BufferedReader(new InputStreamReader(process.getInputStream())).readLine());
    }

    static void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    /** Lets the main looper run until the reply of the app's request has been handled. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
