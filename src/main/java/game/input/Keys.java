/*
 * Gathers key presses from the event thread into an atomic bit set. poll moves that set to the one
 * the loop reads, so each press counts for one update.
 */
package game.input;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Key codes: up 1, down 2, left 4, right 8, Escape 8192, Enter 16384. A key is pressed during
 * the one update after its press.
 */
public final class Keys {
    private static final AtomicInteger pending = new AtomicInteger();
    private static int pressed;

    /** Takes an AWT key code, on any thread. */
    public static void press(int keyCode) {
        int code = switch (keyCode) {
            case KeyEvent.VK_UP -> 1;
            case KeyEvent.VK_DOWN -> 2;
            case KeyEvent.VK_LEFT -> 4;
            case KeyEvent.VK_RIGHT -> 8;
            case KeyEvent.VK_ESCAPE -> 8192;
            case KeyEvent.VK_ENTER -> 16384;
            default -> 0;
        };
        // OR keeps every key pressed between two polls; unmapped keys add 0 and change nothing.
        pending.getAndUpdate(keys -> keys | code);
    }

    /** Makes the keys pressed since the last poll the pressed ones, for the next update. */
    public static void poll() {
        // getAndSet clears pending in the same atomic step, so a press that races the poll lands
        // in this set or the next and is not lost.
        pressed = pending.getAndSet(0);
    }

    public static boolean isPressed(int code) {
        return (pressed & code) != 0;
    }
}
