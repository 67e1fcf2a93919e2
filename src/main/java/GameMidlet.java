import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: the phone starts it and it shows the one MainCanvas.
 */
public class GameMidlet extends MIDlet {

    /** The running MIDlet, for the canvas to end it. */
    public static GameMidlet gm;

    /** Handed to the ads only. */
    public static boolean isRFWP;

    private MainCanvas mainCanvas;

    public GameMidlet() {
        gm = this;
    }

    protected void startApp() {
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas(this);
        }
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void midpStop() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * True on a Nokia Asha 501, whose platform name starts with "NokiaAsha501".
     */
    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.startsWith("NokiaAsha501");
    }
}
