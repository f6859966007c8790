/*
 * Drives the game's tutorial from a test, starting it through the loader and moving it on only
 * with taps, panel updates and drawn frames, while reading the scene's fields by name. One test
 * plays the snake phase through six paused steps, eats C, A and T, crashes into word building,
 * clears four prompts, spells CAT and taps low on the screen to finish. The other taps near the
 * bottom edge, once before play and once after a crash. Both expect played_tutorial stored as true
 * and the Game activity finishing.
 */
package se.talriren.colorize;

import android.graphics.Canvas;

import org.junit.Test;

import se.talriren.colorize.constants.Constants;
import se.talriren.colorize.gameengine.Game;
import se.talriren.colorize.gameengine.GamePanel;
import se.talriren.colorize.snake.Snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TutorialTest extends AppTest {

    private GamePanel startTutorial() {
        Game game = next(startLoader());
        return panel(game);
    }

    /** Steps 0 to 6 of the snake phase: each pauses play until a tap after the safe window. */
    private void playSnakeSteps(GamePanel panel, Canvas canvas) {
        Object scene = scene(panel);
        clearBoard(panel);
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
        for (int step = 1; step <= 6; step++) {
            // At most 80 updates, stopping as soon as the counter reaches this step, so a step
            // that never comes fails the assert below instead of hanging.
            for (int i = 0; i < 80 && (int) field(scene, "tutorial") < step; i++) {
                panel.update();
            }
            assertEquals(step, field(scene, "tutorial"));
            assertFalse((boolean) field(scene, "active"));
            panel.draw(canvas);
            tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
            assertFalse("a tap inside the safe window keeps play paused", (boolean) field(scene, "active"));
            // 21 updates carry play past the safe window here, so the next tap resumes.
            for (int i = 0; i < 21; i++) {
                panel.update();
            }
            tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
            assertTrue((boolean) field(scene, "active"));
        }
    }

    @Test
    public void tutorialIsPlayedThroughToItsWord() throws InterruptedException {
        GamePanel panel = startTutorial();
        Game game = (Game) panel.getContext();
        Canvas canvas = screen();
        playSnakeSteps(panel, canvas);

        for (String letter : new String[]{"C", "A", "T"}) {
            eat(panel, canvas, letter);
        }
        Snake snake = (Snake) field(scene(panel), "player");
        assertEquals(3, snake.getBody().getBody().size());
        crash(panel, canvas);
        assertTrue(panel.getManager().isBuildWord());

        Object build = scene(panel);
        for (int step = 1; step <= 4; step++) {
            // Each build prompt is awaited for up to 80 frames, then dismissed by a tap near the
            // top-left corner.
            for (int i = 0; i < 80 && (int) field(build, "tutorial") < step; i++) {
                frame(panel, canvas);
            }
            assertEquals(step, field(build, "tutorial"));
            tap(panel, 5, 5);
        }
        for (String letter : new String[]{"C", "A", "T"}) {
            tapLetter(panel, letter);
        }
        assertEquals("CAT", words(panel).getLastWord().getWord());
        check(panel);
        frame(panel, canvas);
        assertTrue((boolean) field(build, "completedLevel"));

        // Nine tenths of the screen height: on a 1920-pixel screen oneTile is 192 and the tap
        // lands at y = 1728.
        int oneTile = Constants.SCREEN_HEIGHT / 10;
        tap(panel, 5, oneTile * 9);
        assertTrue(preferences.getBoolean("played_tutorial", false));
        assertTrue(game.isFinishing());
    }

    @Test
    public void skipEndsTheTutorialInEitherScene() throws InterruptedException {
        GamePanel panel = startTutorial();
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT - 50);
        assertTrue(preferences.getBoolean("played_tutorial", false));
        assertTrue(((Game) panel.getContext()).isFinishing());

        // commit writes at once, so the second start finds the tutorial unplayed again.
        preferences.edit().putBoolean("played_tutorial", false).commit();
        panel = startTutorial();
        Canvas canvas = screen();
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT / 2);
        eat(panel, canvas, "A");
        crash(panel, canvas);
        tap(panel, Constants.SCREEN_WIDTH / 2, Constants.SCREEN_HEIGHT - 50);
        assertTrue(preferences.getBoolean("played_tutorial", false));
        assertTrue(((Game) panel.getContext()).isFinishing());
    }
}
