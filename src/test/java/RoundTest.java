/*
 * Plays rounds through Phone, freezing the target by setting targetSpeed and targetY by reflection
 * so each shot's landing is known, then checks score, arrowsLeft, bestScore and screenState.
 * shootAt fires and steps at most 20 frames until arrowFired clears; round drives a last arrow
 * from play to the score screen. Best scores go through Configuration under the null key, which
 * lasts from one start of the game to the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sm.adslib.Configuration;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * A round of play. The arrow flies at y 48..134 (its centre at 91); the target is 86 high, so
 * its quarter (dp) is 21 and its zones start at targetY + 0, 21, 63 and 84.
 */
public class RoundTest {

    /** Holds the target still at targetY, shoots, and steps until the arrow lands or leaves. */
    private static void shootAt(Phone phone, int targetY) throws Exception {
        phone.set("targetSpeed", 0);
        phone.set("targetY", targetY);
        phone.key(-5);
        for (int i = 0; i < 20 && (Boolean) phone.get("arrowFired"); i++) {
            phone.frame();
        }
    }

    /** Plays from the menu to the score screen, the last arrow scoring 20 on top of score. */
    private static Phone round(int score) throws Exception {
        Phone phone = Phone.start();
        phone.key(-5);
        phone.set("score", score);
        phone.set("arrowsLeft", 1);
        // At targetY 51 the middle zone spans 72..114 and holds the arrow's centre 91, so the shot
        // scores 20 and uses the last arrow; screen 11 gives way to the score screen 7 after one
        // more frame.
        shootAt(phone, 51);
        assertEquals(11, phone.number("screenState"));
        phone.frame();
        assertEquals(7, phone.number("screenState"));
        return phone;
    }

    @Test
    public void playShootsTheArrowAndAHitScoresAndSticks() throws Exception {
        Phone phone = Phone.start();
        phone.key(-5);
        assertEquals(5, phone.number("screenState"));
        phone.set("targetSpeed", 0);
        phone.set("targetY", 51);
        phone.tap(100, 150);
        assertTrue((Boolean) phone.get("arrowFired"));
        int x = phone.number("arrowX");
        phone.frame();
        // The flying arrow moves 20 to the right each frame.
        assertEquals(x + 20, phone.number("arrowX"));
        while ((Boolean) phone.get("arrowFired")) {
            phone.frame();
        }
        assertEquals(20, phone.number("score"));
        assertEquals(20, phone.number("lastPoints"));
        assertEquals(9, phone.number("arrowsLeft"));
        assertTrue((Boolean) phone.get("stuckVisible"));
        // The stuck arrow rides with the target.
        int stuckY = phone.number("arrowStuckY");
        phone.set("targetSpeed", 5);
        phone.frame();
        // 51 plus speed 5 gives 56 after one frame.
        assertEquals(56, phone.number("targetY"));
        assertEquals(stuckY + 5, phone.number("arrowStuckY"));
    }

    @Test
    public void theTenthHitEndsTheRoundAndTheBestScoreLasts() throws Exception {
        // Saves 0 as the best so the first round sets it.
        Configuration.Set(null, "0");
        Phone phone = round(90);
        // 90 plus the last arrow's 20 makes 110, and the finished round shows arrowsLeft refilled
        // to 10.
        assertEquals(110, phone.number("score"));
        assertEquals(110, phone.number("bestScore"));
        assertEquals(10, phone.number("arrowsLeft"));
        // Started again, a lower round still shows the saved best.
        phone = round(0);
        assertEquals(20, phone.number("score"));
        assertEquals(110, phone.number("bestScore"));
        assertEquals("110", Configuration.Get(null));
    }

    @Test
    public void theScoreScreenStartsANewRoundOrGoesToTheMenu() throws Exception {
        Phone phone = round(40);
        phone.tap(200, 300);
        assertEquals(5, phone.number("screenState"));
        assertEquals(0, phone.number("score"));
        assertEquals(10, phone.number("arrowsLeft"));

        phone = round(40);
        phone.key(-7);
        assertEquals(0, phone.number("screenState"));
        assertEquals(0, phone.number("score"));
    }

    @Test
    public void leavingPlayReturnsToTheMenuWithTheArrowBack() throws Exception {
        Phone phone = Phone.start();
        phone.key(-5);
        // A target at 200..286 lies below the arrow's 48..134, so the shot below is still in
        // flight when Back is tapped.
        phone.set("targetY", 200);
        phone.key(-5);
        phone.tap(200, 300);
        assertEquals(0, phone.number("screenState"));
        assertFalse((Boolean) phone.get("arrowFired"));
        // Leaving play puts the arrow back at arrowX -19.
        assertEquals(-19, phone.number("arrowX"));

        phone.key(-5);
        phone.key(-7);
        assertEquals(0, phone.number("screenState"));
    }

    @Test
    public void aTapLowOnALargerScreenFires() throws Exception {
        // Starts the emulator first so DeviceFactory has a device whose display can be enlarged;
        // the second start then runs on the 480 x 640 display.
        Phone.start();
        DeviceDisplayImpl screen = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        screen.setDisplayRectangle(new Rectangle(0, 0, 480, 640));
        try {
            Phone phone = Phone.start();
            phone.key(-5);
            // y 500 is lower than any point of a 240 x 320 screen.
            phone.tap(100, 500);
            assertTrue((Boolean) phone.get("arrowFired"));
        } finally {
            screen.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
        }
    }

    @Test
    public void aHitScoresByWhereTheArrowsCentreMeetsTheTarget() throws Exception {
        Phone phone = Phone.start();
        phone.key(-5);
        int[] targetYs = {81, 51, 21, 70, 28};
        int[] points = {10, 20, 10, 20, 20};  // top quarter, middle, bottom quarter, both inner lines
        for (int i = 0; i < targetYs.length; i++) {
            int score = phone.number("score");
            shootAt(phone, targetYs[i]);
            assertEquals("target at " + targetYs[i], score + points[i], phone.number("score"));
        }
        assertEquals(5, phone.number("arrowsLeft"));
    }

    @Test
    public void aContactOutsideTheTargetsSpanScoresNothingButUsesAnArrow() throws Exception {
        Phone phone = Phone.start();
        phone.key(-5);
        // Target 100..186 overlaps the arrow's 48..134 but not its centre 91.
        shootAt(phone, 100);
        assertEquals(0, phone.number("score"));
        assertEquals(9, phone.number("arrowsLeft"));
        // A miss uses none.
        shootAt(phone, 200);
        assertEquals(9, phone.number("arrowsLeft"));
    }

    @Test
    public void onlyAHigherScoreIsSavedAndAnEmptyStoreLeavesTheBest() throws Exception {
        Phone phone = Phone.start();
        Configuration.Set(null, "50");
        phone.set("score", 40);
        // SetScore keeps the stored 50 against 40 and replaces it with 60.
        phone.canvas.SetScore();
        assertEquals("50", Configuration.Get(null));
        phone.set("score", 60);
        phone.canvas.SetScore();
        assertEquals("60", Configuration.Get(null));

        // An empty stored value makes GetScore keep bestScore at 70.
        Configuration.Set(null, "");
        phone.set("bestScore", 70);
        phone.canvas.GetScore();
        assertEquals(70, phone.number("bestScore"));
    }
}
