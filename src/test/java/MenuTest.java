/*
 * Drives the menu through Phone with key codes and taps, reading the highlight (menuSelected,
 * menuIndex) and the shown screen (screenState) by reflection and checking whether the MIDlet
 * still runs. Each test starts the game afresh; the Asha test swaps the microedition.platform
 * property and restores it afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The menu and its screens. On the 240 x 320 screen the items' tap areas start at x 88, at y 57
 * (Play), 99 (Help), 137 (Info), 179 (About) and 217 (Exit); Back is at 168, 288.
 */
public class MenuTest {

    /**
     * Tap heights, each just inside the top of one item's tap area from the class comment, in menu
     * order Play to Exit.
     */
    private static final int[] ITEM_Y = {68, 115, 148, 190, 228};

    /** Help, Info and About, by their menu index. */
    private static final int[] SCREEN = {5, 2, 3, 4};

    @Test
    public void upAndDownMoveTheHighlightAndFireOpensTheItem() throws Exception {
        Phone phone = Phone.start();
        phone.key(-1);
        assertArrayEquals(new int[] {1, 0, 0, 0, 0}, (int[]) phone.get("menuSelected"));
        // One press of -1 leaves the first item marked; six presses of -2 on five items end on the
        // last, so the highlight stops there instead of wrapping.
        for (int i = 0; i < 6; i++) {
            phone.key(-2);
        }
        assertArrayEquals(new int[] {0, 0, 0, 0, 1}, (int[]) phone.get("menuSelected"));
        // From Exit, each -1 moves up one and -5 opens that item: index 3 gives screen 4, 2 gives
        // 3, 1 gives 2; -7 returns without moving the highlight.
        for (int item = 3; item >= 1; item--) {
            phone.key(-1);
            phone.key(-5);
            assertEquals(SCREEN[item], phone.number("screenState"));
            phone.key(-7);
        }
    }

    @Test
    public void aTapOnAMenuItemOpensItsScreen() throws Exception {
        Phone phone = Phone.start();
        for (int item = 0; item < 4; item++) {
            phone.tap(120, ITEM_Y[item]);
            assertEquals(SCREEN[item], phone.number("screenState"));
            phone.key(-7);
        }
    }

    @Test
    public void backOrTheRightSoftKeyLeavesHelpInfoAndAbout() throws Exception {
        Phone phone = Phone.start();
        for (int item = 1; item < 4; item++) {
            phone.tap(120, ITEM_Y[item]);
            // 200, 300 lies inside Back's area, which begins at 168, 288.
            phone.tap(200, 300);
            assertEquals(0, phone.number("screenState"));
            phone.tap(120, ITEM_Y[item]);
            phone.key(-7);
            assertEquals(0, phone.number("screenState"));
        }
    }

    @Test
    public void exitEndsTheMidletByFireOrByTap() throws Exception {
        Phone phone = Phone.start();
        // Four presses of -2 move from Play to Exit.
        for (int i = 0; i < 4; i++) {
            phone.key(-2);
        }
        phone.key(-5);
        assertFalse(phone.running());

        phone = Phone.start();
        phone.tap(120, ITEM_Y[4]);
        assertFalse(phone.running());
    }

    @Test
    public void onANokiaAsha501TheMenuHasNoExitAndBackIsACommand() throws Exception {
        String platform = System.getProperty("microedition.platform");
        System.setProperty("microedition.platform", "NokiaAsha501/14.0.4/java_runtime_version=Nokia_Asha_1_0");
        try {
            Phone phone = Phone.start();
            for (int i = 0; i < 6; i++) {
                phone.key(-2);
            }
            // Six presses stop at index 3, so the highlight never reaches a fifth item and Exit's
            // row does nothing.
            assertEquals(3, phone.number("menuIndex"));
            phone.tap(120, ITEM_Y[4]);
            assertTrue(phone.running());
            assertEquals(0, phone.number("screenState"));

            phone.tap(120, ITEM_Y[1]);
            int back = Phone.pixel(Image.createImage("/menu/back.png"), 0, 0);
            // The Back image's corner pixel is not drawn there, and the tap below leaves screen 2
            // open.
            assertNotEquals(back, Phone.pixel(phone.picture(), 200, 300));
            phone.tap(200, 300);
            assertEquals(2, phone.number("screenState"));

            Command backCommand = (Command) phone.get("backCommand");
            phone.canvas.commandAction(backCommand, phone.canvas);
            assertEquals(0, phone.number("screenState"));
            // At the menu the same command ends the MIDlet.
            phone.canvas.commandAction(backCommand, phone.canvas);
            assertFalse(phone.running());
        } finally {
            System.setProperty("microedition.platform", platform);
        }
    }
}
