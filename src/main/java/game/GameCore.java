/*
 * Starts the game and runs its loop. main loads assets, opens a fixed window and then ticks
 * forever; each tick drains queued input, then updates and draws the current screen into an
 * off-screen buffer that the panel copies when repainted. Screens and tests reach the player, the
 * fonts, the message and the current screen through static fields here. load runs before the first
 * switchScreen, both in main and in the tests.
 */
package game;

import app.ui.scene.BaseScreen;
import app.ui.scene.ItemShopPanel;
import app.ui.scene.StagePanel;
import app.ui.scene.WarriorPanel;

import com.engine.data.Tables;
import com.game.font.BitmapFont;
import com.game.font.TextRenderer;
import com.game.transition.TileWipe;

import core.entity.Unit;

import engine.base.graphics.Renderer;
import engine.base.graphics.Texture;

import game.input.Keys;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The game's start and loop: one 800 x 480 window, about 20 ticks a second.
 */
public final class GameCore {
    public static Unit player;
    public static BitmapFont font;
    /** The number strip. */
    public static TextRenderer numbers;
    public static StagePanel stage;
    public static int[] loadIds;
    public static BaseScreen screen;
    /**
     * Both ids start at 39, so the first switchScreen(39) leaves lastScreen at 39 too.
     */
    public static int screenId = 39;
    public static int lastScreen = 39;
    public static String message;
    private static int messageTicks;
    /** Pointer presses and releases {x, y, type} waiting for the loop. */
    private static final ConcurrentLinkedQueue<int[]> clicks = new ConcurrentLinkedQueue<>();

    public static void main(String[] args) throws InterruptedException {
        load();
        BufferedImage buffer = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
        JPanel view = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                // Painting only copies the buffer; all drawing into it happens in tick.
                g.drawImage(buffer, 0, 0, null);
            }
        };
        view.setPreferredSize(new Dimension(800, 480));
        view.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Type 0 marks a press and 1 a release; tick passes the type on to handleClick as
                // a byte.
                clicks.add(new int[]{e.getX(), e.getY(), 0});
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                clicks.add(new int[]{e.getX(), e.getY(), 1});
            }
        });
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                Keys.press(e.getKeyCode());
            }
        });
        // The panel must be focusable and must hold focus for keyPressed to reach Keys.
        view.setFocusable(true);
        JFrame frame = new JFrame("Game");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.add(view);
        frame.pack();
        frame.setVisible(true);
        view.requestFocusInWindow();
        Renderer g = new Renderer(buffer.createGraphics());
        switchScreen(39);
        while (true) {
            // The deadline is taken before the tick, so a 30 ms tick sleeps 20 ms and a tick over
            // 50 ms doesn't sleep at all.
            long next = System.currentTimeMillis() + 50;
            tick(g);
            view.repaint();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Loads the font, the number strip, the texts, the tables and the player. */
    public static void load() {
        font = new BitmapFont("font.png", "font.dat");
        BitmapFont.textColor = 0xFFFFFF;
        numbers = new TextRenderer(Texture.load("numbers.png"), 1);
        Texts.load("texts.txt");
        Tables.load("tables.txt");
        // Each call builds a new player, so every test that loads starts with fresh stats and no
        // stacks.
        player = new Unit();
        // Copies row 0 of Tables.player into stats, so gold in stats[14] starts at that row's
        // value; the row must be no longer than 15, the size of stats.
        for (int i = 0; i < Tables.player[0].length; i++) {
            player.stats[i] = Tables.player[0][i];
        }
    }

    /** One step of the loop: input, update, then the screen, the wipe and the message drawn. */
    static void tick(Renderer g) {
        // Polling first makes the keys pressed since the last tick visible to this tick's update,
        // and only to it.
        Keys.poll();
        for (int[] click; (click = clicks.poll()) != null; ) {
            // screen is read again for each click, so a click that switches screens sends the rest
            // of the queue to the new screen.
            screen.handleClick(click[0], click[1], (byte) click[2]);
        }
        screen.update();
        screen.render(g);
        // The wipe is drawn over the screen, and the message over both.
        TileWipe.render(g);
        if (messageTicks > 0) {
            // At 50 ms a tick, 60 ticks make the three seconds; the count drops once per tick
            // while the message shows.
            messageTicks--;
            g.setColor(0);
            g.fillRect(200, 220, 400, 40);
            // Align 3 centres the text both ways on 400, 240, the middle of the black box.
            font.drawAligned(g, message, 400, 240, 3);
        }
    }

    /** Disposes the screen, builds screen id (39 class selection, 16 item shop, 3 stage) and starts the wipe. */
    public static void switchScreen(int id) {
        if (screen != null) {
            // The old screen is disposed before the new one is constructed.
            screen.dispose();
        }
        // lastScreen takes the old id before screenId changes, so switching 39 and then 16 leaves
        // 39 in lastScreen.
        lastScreen = screenId;
        screenId = id;
        screen = switch (id) {
            case 39 -> new WarriorPanel();
            case 16 -> new ItemShopPanel();
            case 3 -> new StagePanel();
            // An unknown id throws after the old screen is disposed and both ids are already
            // updated.
            default -> throw new IllegalArgumentException("no screen " + id);
        };
        // Every switch starts the same wipe; GameCoreTest shows bit 2 of TileWipe.transitionFlags
        // set right after it and clear 21 ticks later.
        TileWipe.activate((short) 2, (byte) 0);
    }

    /** Shows the text over the screen for three seconds. */
    public static void showMessage(String text) {
        message = text;
        messageTicks = 60;
    }

    /** Selection feedback. A stand-in for the device's: the toolkit's beep. */
    public static void onSelect() {
        Toolkit.getDefaultToolkit().beep();
    }
}
