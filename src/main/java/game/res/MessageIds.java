/*
 * Line indexes of the buy results, passed to Texts.get.
 */
package game.res;

/** Lines of texts.txt. */
public final class MessageIds {
    public static final int BUY_SUCCESS = 0;
    public static final int BUY_FAILED = 1;
}
