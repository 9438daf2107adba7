package android.support.v4.app;

/**
 * Stand-in for the support library's fragment transaction handed to the tab callbacks. The code
 * calls nothing on it, so the callbacks are handed null.
 */
public class ad {
}
