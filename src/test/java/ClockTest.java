/*
 * Starts the Haptic_Clock_06_Simplified MIDlet once in a headless emulator, then tests it through
 * key presses and its fields. Every test shares that one instance. State is changed and read
 * inside synchronized (clock), the lock that the draw loop and the key handler hold.
 */
import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import org.junit.*;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import processing.phone.Phone;

public class ClockTest {
    static Haptic_Clock_06_Simplified clock;
    String pulses = "";

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "Haptic_Clock_06_Simplified"});
        clock = (Haptic_Clock_06_Simplified) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Polls every 20 ms for up to 900 tries, about 18 s. It then checks once more under the
     * clock's lock, so the verdict does not race a frame.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        synchronized (clock) {
            assertTrue(done.getAsBoolean());
        }
    }

    static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            MIDletBridge.getMIDletAccess(clock).getDisplayAccess().keyPressed(key);
            Thread.sleep(100);
        }
    }

    @Test
    public void chimeGivesHoursThenFiveMinutes() throws Exception {
        // A second below 50 leaves at least ten seconds before minute() can change mid-test.
        waitFor(() -> clock.second() < 50);
        synchronized (clock) {
            clock.frame = 6;
            // Logs each vibration length instead of vibrating, so hours 3 and minute 27 should
            // give "100 100 100 5 5 5 5 5 ".
            clock.p = new Phone(clock) {
                public void vibrate(int ms) {
                    pulses += ms + " ";
                }
            };
        }
        press('5', 1);
        waitFor(() -> pulses.length() > 0 || !clock.vibe);
        press('5', 1);
        waitFor(() -> !clock.vibe && pulses.length() < 9);
        pulses = "";
        press('5', 1);
        waitFor(() -> !clock.vibe);
        assertTrue(pulses.matches("(100 ){" + clock.hours + "}(5 ){" + clock.minute() / 5 + "}"));
    }

    @Test
    public void dialDrawsTickOnItsRing() {
        int[] pixel = new int[1];
        synchronized (clock) {
            clock.background(0);
            clock.pie(60, 30, 2);
            // For width 240 the pixel is 91 below the centre, since 220 * 5 / 12 truncates.
            clock.image.getRGB(pixel, 0, 1, clock.width / 2 + 1, clock.height / 2 + (clock.width - 20) * 5 / 12, 1, 1);
        }
        assertNotEquals(0xff000000, pixel[0]);
    }

    @Test
    public void upAndDownHoldPaceToOneToSix() throws Exception {
        // Nine presses each way must leave frame held at 1, then at 6.
        press(clock.canvas.getKeyCode(Canvas.DOWN), 9);
        waitFor(() -> clock.frame == 1);
        press(clock.canvas.getKeyCode(Canvas.UP), 9);
        waitFor(() -> clock.frame == 6);
    }

    @AfterClass
    public static void zeroQuits() throws Exception {
        press('0', 1);
        waitFor(() -> MIDletBridge.getMIDletContext(clock) == null);
    }
}
