package com.daldelin.gsmrelay;

import android.widget.TextView;

import com.daldelin.gsmrelay.network.SocketThreadManager;
import com.daldelin.gsmrelay.network.TCPClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import irene.com.framework.util.ReadFileUtil;
import irene.com.framework.util.WriteFileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Wi-Fi mode over a real socket to the module's stand-in (stubs/) on 127.0.0.1:8899. */
public class WifiModeTest extends RelayTestBase {
    /**
     * Stays null in tests that never call startStub, which is why stopTheLink checks it.
     */
    private Process stub;

    @Before
    public void pointTheAppAtThisMachine() {
        // Set before any screen opens, so that the app connects to this machine.
        System.setProperty("gsmrelay.wifi.host", "127.0.0.1");
    }

    @After
    public void stopTheLink() throws Exception {
        // The link lives in static fields that outlast a test, so it is released and closed here.
        if (SocketThreadManager.s_SocketManager != null) {
            SocketThreadManager.s_SocketManager.releaseInstance();
        }
        if (TCPClient.s_Tcp != null) {
            TCPClient.s_Tcp.closeTCPSocket();
        }
        if (stub != null) {
            stub.destroy();
            // Waiting for the process to exit lets the next test start its own listener on the
            // same port.
            stub.waitFor();
        }
        System.clearProperty("gsmrelay.wifi.host");
        // The log folder outlives the test: leave it empty for the next one.
        for (File file : logFiles("")) {
            file.delete();
        }
    }

    private void startStub() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // Runs the single source file with this JVM's java launcher; inheritIO shows the process's
        // output along with the test's.
        stub = new ProcessBuilder(java, "stubs/WifiModuleStub.java").inheritIO().start();
        // Probes the port every 100 ms for up to 20 seconds; a probe that connects is closed at
        // once and ends the wait.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", 8899)) {
                return;
            } catch (Exception notYet) {
                assertTrue("the stand-in did not start", System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
    }

    /**
     * Polls every 50 ms for up to 10 seconds. idle runs the main looper after each sleep, so that
     * work posted to the main thread can make the condition true.
     */
    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    /** The main screen of a 2-output box, switched to Wi-Fi and connected. */
    private MainActivity connectedMain() throws Exception {
        startStub();
        // tv_4_1 picks the two-output box.
        MainActivity main = openMain(R.id.tv_4_1);
        main.findViewById(R.id.ib_wifi_or_sms).performClick();
        // A non-null manager is taken to mean the link is up.
        waitFor("the link", () -> SocketThreadManager.s_SocketManager != null);
        return main;
    }

    private MenuSettingActivity connectedMenu() throws Exception {
        MainActivity main = connectedMain();
        // Selects output 1 and sends ON, and waits for the reply, so the link has carried a
        // command before the menu opens.
        main.findViewById(R.id.tv_2_1).performClick();
        main.findViewById(R.id.iv_sms_to_on).performClick();
        waitFor("the reply to ON", () -> "OUT1=ON OK".equals(toast()));
        main.findViewById(R.id.ib_setting).performClick();
        return next(main, MenuSettingActivity.class);
    }

    private File[] logFiles(String prefix) {
        File folder = new File(WriteFileUtil.FOLDER_NAME + NUMBER);
        File[] files = folder.listFiles((dir, name) -> name.startsWith(prefix));
        // listFiles returns null when the folder is missing; an empty prefix matches every file.
        return files == null ? new File[0] : files;
    }

    @Test
    public void commandsGoOverTheLinkAndTheReplyIsTheLastMessage() throws Exception {
        MainActivity main = connectedMain();
        main.findViewById(R.id.tv_2_2).performClick();
        main.findViewById(R.id.iv_sms_to_on).performClick();

        waitFor("the reply", () -> "OUT2=ON OK".equals(toast()));
        // In Wi-Fi mode no SMS is sent.
        assertNull(lastSms());
        main.findViewById(R.id.ib_setting).performClick();
        MenuSettingActivity menu = next(main, MenuSettingActivity.class);
        // The reply becomes the menu's last message, after the timestamp and a space.
        assertTrue(((TextView) menu.findViewById(R.id.tv_last_content)).getText().toString().endsWith(" OUT2=ON OK"));

        // Switching back to SMS drops the manager; the next command then asks through a dialog and
        // goes out as SMS.
        main.findViewById(R.id.ib_wifi_or_sms).performClick();
        assertNull(SocketThreadManager.s_SocketManager);
        main.findViewById(R.id.iv_sms_to_on).performClick();
        send();
        assertEquals("#PWD123456#OUT2=ON", lastSms());
    }

    @Test
    public void withNothingListeningTheToggleSaysTheConnectionFailedAndACommandConnectsAgain() throws Exception {
        MainActivity main = openMain(R.id.tv_4_1);
        main.findViewById(R.id.ib_wifi_or_sms).performClick();
        // With no listener the toggle only shows the failure toast and leaves the manager null.
        waitFor("the failure", () -> "Wifi Plug Connection Failed".equals(toast()));
        assertNull(SocketThreadManager.s_SocketManager);

        // The command waits for the new connection and then goes over it.
        startStub();
        main.findViewById(R.id.tv_2_1).performClick();
        main.findViewById(R.id.iv_sms_to_on).performClick();
        waitFor("the reply to ON", () -> "OUT1=ON OK".equals(toast()));
    }

    @Test
    public void dataLogReadingWritesTheRepliesToALogFile() throws Exception {
        MenuSettingActivity menu = connectedMenu();
        tapRow(menu, 6);
        // The log file must hold the ON command that connectedMenu sent.
        waitFor("the log file", () -> logFiles("LOG-").length == 1
                && ReadFileUtil.getFileContent(logFiles("LOG-")[0].getPath()).contains("#PWD123456#OUT1=ON"));

        // Advances the main looper by 10 seconds so that the completion toast is shown.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("Data Log Reading Completed", toast());
        // readStatus is back to 0 once the reading is done.
        assertEquals(0, GSMRelayApplication.getInstance().readStatus);
    }

    @Test
    public void whlNumbersReadingWritesTheNumbersToAWhlFile() throws Exception {
        MenuSettingActivity menu = connectedMenu();
        tapRow(menu, 1);
        AuthorizedNoSettingActivity authorized = next(menu, AuthorizedNoSettingActivity.class);
        tapRow(authorized, 0);
        // Stores 5550000 at serial 7; the reply shows the serial padded to three digits.
        type(alert().findViewById(R.id.edt_enter_authorized_no), "5550000");
        type(alert().findViewById(R.id.enter_serial_no), "7");
        send();
        waitFor("the reply", () -> "WHL007=5550000 OK".equals(toast()));

        // A new menu is built directly, since the one from connectedMenu is behind the screens
        // opened since.
        menu = Robolectric.buildActivity(MenuSettingActivity.class).setup().get();
        tapRow(menu, 7);
        // The file holds the stored entry, one line without OK.
        waitFor("the WHL file", () -> logFiles("WHL-").length == 1
                && ReadFileUtil.getFileContent(logFiles("WHL-")[0].getPath()).equals("WHL007=5550000\n"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("WHL Numbers Reading Completed", toast());
    }

    @Test
    public void theFileLogListOpensAndDeletesTheFiles() throws Exception {
        MenuSettingActivity menu = connectedMenu();
        tapRow(menu, 6);
        waitFor("the log file", () -> logFiles("LOG-").length == 1);
        String name = logFiles("LOG-")[0].getName();
        String content = ReadFileUtil.getFileContent(logFiles("LOG-")[0].getPath());

        tapRow(menu, 8);
        WHLAndDataFileLogListActivity files = next(menu, WHLAndDataFileLogListActivity.class);
        // The one log file written above is the only row.
        assertEquals(1, rowCount(files));
        tapRow(files, 0);
        ReadFileContentActivity reader = next(files, ReadFileContentActivity.class);
        assertEquals(content, ((TextView) reader.findViewById(R.id.tv_last_content)).getText().toString());

        // Delete on a freshly built row removes the file both from the list and from the folder.
        rowView(files, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals(0, rowCount(files));
        assertEquals(0, logFiles("LOG-").length);
        // The file name is LOG- followed by eight digits, a dash, six digits and .txt.
        assertTrue(name.matches("LOG-\\d{8}-\\d{6}\\.txt"));
    }
}
