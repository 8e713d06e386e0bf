/*
 * Starts the stub trade server as a child JVM at most once per test JVM, and passes on the SMS
 * codes it logs. startApiServer spawns the process and reads its merged output until the
 * "listening on" line. It records that line in a system property, which also marks the server as
 * started, then hands the rest of the stream to a daemon thread. That thread echoes each line and
 * stores every logged SMS code in a per-number system property, which smsCode polls.
 * provideConnectionService prepares the Robolectric application so that bindService and utilcode's
 * Utils work.
 */
package com.garterex.toafrica;

import java.io.BufferedReader;
import java.io.File;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.garterex.oa.im.imconnectionservice.ConnectionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-ins of stubs/ for tests: the HTTPS trade backend (stubs/api-server) as a child JVM on
 * 127.0.0.1:443, once per test JVM, stopped when that JVM exits.
 */
public final class StandIns {

    /**
     * Used with matches(), so the whole line must fit. Group 1 is the number exactly as logged and
     * group 2 the digits; for example "sms to 255700000042: 1234" sets standins.sms.255700000042
     * to 1234.
     */
    private static final Pattern SMS = Pattern.compile("sms to (.*): (\\d+)");

    private StandIns() {
    }

    /**
     * Starts ApiServer with the certificate beside the trust store the tests run with and waits for its "listening"
     * line; its further output (the SMS it sends) goes to System.out.
     */
    public static synchronized void startApiServer() throws IOException {
        // a system property, not a static field: each Robolectric sandbox loads this class anew
        if (System.getProperty("standins.apiServer") != null) {
            // The property is set only after a successful start, so a failed start leaves it unset
            // and the next call tries again.
            return;
        }
        // The keystore is looked up in the trust store's directory, so javax.net.ssl.trustStore
        // must be set; otherwise new File(null) throws NullPointerException.
        String netDir = new File(System.getProperty("javax.net.ssl.trustStore")).getParent();
        // Runs the same java binary with the test class path, so the default-package ApiServer
        // class must be on it; the seed path is relative to the working directory.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "ApiServer", netDir + "/server.p12", "443",
                "stubs/api-server/seed.json").redirectErrorStream(true).start();
        // The hook is registered before any reading, so the child is destroyed at JVM exit even
        // when startup then fails with the IOException below.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder seen = new StringBuilder();
        // Each line is appended to seen only after the body runs, so the error message lists every
        // line read before the stream ended.
        for (String line; (line = out.readLine()) != null; seen.append(line).append('\n')) {
            if (line.startsWith("listening on")) {
                System.setProperty("standins.apiServer", line);
                // The output keeps being read after startup, so the child never stalls on a full
                // pipe. Later codes overwrite earlier ones, which is why smsCode answers the
                // latest. The thread is a daemon so it never keeps the JVM alive.
                Thread drain = new Thread(() -> out.lines().forEach(l -> {
                    Matcher sms = SMS.matcher(l);
                    if (sms.matches()) {
                        System.setProperty("standins.sms." + sms.group(1), sms.group(2));
                    }
                    System.out.println(l);
                }));
                drain.setDaemon(true);
                drain.start();
                return;
            }
        }
        // Reached when the child's output ends, typically because it exited, before it ever
        // printed the listening line.
        throw new IOException("ApiServer did not start:\n" + seen);
    }

    /** The last verification code the stand-in sent to this mobile number (as the app sent the number). */
    public static String smsCode(String mobile) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s. It returns at once if any code for that
        // number is already recorded, and returns null if none arrives.
        for (int i = 0; i < 100 && System.getProperty("standins.sms." + mobile) == null; i++) {
            Thread.sleep(50);
        }
        return System.getProperty("standins.sms." + mobile);
    }

    /**
     * Robolectric creates no service for bindService: hand the app a created ConnectionService, as the system would.
     * Nor does it make the manifest's providers, which the host has made before: utilcode's hands Utils (the chat
     * database's scripts are read through it) this application, on the main thread.
     */
    public static void provideConnectionService() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is set up before the service is created, so Utils already holds this
        // application when the service is built.
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        ConnectionService service = Robolectric.buildService(ConnectionService.class).create().get();
        // The binder returned by the service's onBind is registered for this component, so the
        // app's bindService receives it.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectionService.class),
                service.onBind(new Intent(app, ConnectionService.class)));
    }
}
