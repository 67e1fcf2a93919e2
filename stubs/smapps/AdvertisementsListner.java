/*
 * Stand-in for the maker's ad library, which is not published: the callbacks a screen that
 * shows ads implements.
 */
package smapps;

public interface AdvertisementsListner {

    /** Called when a full-screen ad is done, or when there is none to show. */
    void advertisementsCallBack(int returnValue);

    void doRepaint();
}
