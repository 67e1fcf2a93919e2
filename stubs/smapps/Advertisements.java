/*
 * Stand-in for the maker's ad library, which is not published: it shows no ads. It keeps the
 * listener and answers "no ad" to every draw, so the game goes on at once.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Advertisements {

    /** The code handed to the listener when a full-screen ad is skipped. */
    public static int skipAddCode = 0;

    private static Advertisements instance;

    private AdvertisementsListner listener;

    public static Advertisements getInstanse(MIDlet midlet, int screenWidth, int screenHeight,
            Canvas canvas, AdvertisementsListner listener, boolean isRFWP) {
        if (instance == null) {
            instance = new Advertisements();
        }
        instance.setAdvertisementsListner(listener);
        return instance;
    }

    public static void setIsTouchSupport(boolean touchSupport) {
    }

    public void setAdvertisementsListner(AdvertisementsListner listener) {
        this.listener = listener;
    }

    public void setShowFullScreenAdd(boolean show) {
    }

    public void drawAdds(Graphics g, int x, int y) {
    }

    /** Returns false: there is no ad, so the caller moves on through its own callback. */
    public boolean drawFullScreenAdd(Graphics g) {
        return false;
    }

    /** No top banner, so it takes no height. */
    public int getTopAddHeight() {
        return 0;
    }

    public void selectAdds(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
