import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void theEmulatorStartsTheGameOnTheMenuWithPlayHighlighted() throws Exception {
        Phone phone = Phone.start();
        assertEquals(0, phone.number("screenState"));
        Image menu = phone.picture();
        int highlight = Phone.pixel(Image.createImage("/menu/unselect.png"), 0, 0);
        // Left of the item images, each row shows its highlight bar: Play's, then Help's.
        assertEquals(highlight, Phone.pixel(menu, 10, 87));
        assertNotEquals(highlight, Phone.pixel(menu, 10, 130));
    }
}
