import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's Headless, started once in the test JVM, and lets a test
 * press keys, tap and step frames through the emulator's own event queue.
 */
final class Phone {

    private static boolean emulatorStarted;

    final GameMidlet midlet = GameMidlet.gm;

    private final Display display = Display.getDisplay(midlet);

    private final DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();

    final MainCanvas canvas = (MainCanvas) display.getCurrent();

    /**
     * Starts GameMidlet afresh, as the emulator does, and waits for its canvas. The canvas's
     * timer is stopped, so the test steps each frame with {@link #frame()}.
     */
    static synchronized Phone start() throws Exception {
        GameMidlet previous = GameMidlet.gm;
        if (!emulatorStarted) {
            emulatorStarted = true;
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "240", "320", "GameMidlet"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        long deadline = System.currentTimeMillis() + 10000;
        while (GameMidlet.gm == previous || !(Display.getDisplay(GameMidlet.gm).getCurrent() instanceof MainCanvas)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("GameMidlet did not show its canvas");
            }
            Thread.sleep(10);
        }
        Phone phone = new Phone();
        final Timer timer = (Timer) phone.get("timer");
        final CountDownLatch stopped = new CountDownLatch(1);
        // Runs after any frame already under way, then stops the timer.
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                stopped.countDown();
            }
        }, 0);
        if (!stopped.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the canvas's timer did not stop");
        }
        phone.settle();
        return phone;
    }

    /** True while the emulator still holds the MIDlet, false once it has ended. */
    boolean running() {
        return MIDletBridge.getMIDletContext(midlet) != null;
    }

    void key(int keyCode) throws Exception {
        access.keyPressed(keyCode);
        settle();
    }

    void tap(int x, int y) throws Exception {
        access.pointerPressed(x, y);
        settle();
    }

    /** One frame: the emulator paints the canvas once. */
    void frame() throws Exception {
        canvas.repaint();
        settle();
    }

    /** Paints the canvas into a new 240 x 320 image. */
    Image picture() {
        Image image = Image.createImage(240, 320);
        canvas.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    Object get(String field) throws Exception {
        return field(field).get(canvas);
    }

    int number(String field) throws Exception {
        return field(field).getInt(canvas);
    }

    void set(String field, Object value) throws Exception {
        field(field).set(canvas, value);
    }

    private Field field(String name) throws Exception {
        Field field = MainCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Waits until the events already queued have run, and the repaint they asked for, or until
     * the MIDlet has ended.
     */
    private void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(done::countDown);
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            if (!running()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the emulator did not answer in time");
            }
        }
        canvas.serviceRepaints();
    }
}
