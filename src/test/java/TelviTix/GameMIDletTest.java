/*
 * Runs the game as MicroEmulator hosts it and checks one screen per test, against the single
 * emulator that startGame launches once for the class. Name order fixes the sequence: test1 sees
 * the splash, which shows only at the start, and test9 quits the MIDlet, so it must come last.
 * Most tests first go back to the main menu and open an entry by its position. Scores saved here
 * stay in the record store for the tests after.
 */
package TelviTix;

import static TelviTix.Emulator.*;
import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// One test a screen of the game, each from GameMIDlet as MicroEmulator runs it; the start comes first, Quit last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMIDletTest
{
	@BeforeClass
	public static void startGame()
	{
		start();
	}

	@Test
	public void test1Start()
	{
		// The splash is checked in its first stage, 0, and then in stage 1, before the key that
		// leaves it is sent.
		waitFor(() -> game.m_State == game.GAME_STATE_SPLASH && game.m_SplashState == 0);
		waitFor(() -> game.m_SplashState == 1);
		press(Canvas.KEY_NUM0);
		waitForState(game.GAME_STATE_MENU);
	}

	@Test
	public void test2MainMenu()
	{
		toMenu();
		// Right from the first entry wraps round to the last, 5, which is Quit; left then steps
		// forward, 0 to 1.
		moveMenu(Canvas.RIGHT, 5);
		assertEquals("Quit", game.mainMenu.m_menuOptions[game.mainMenu.getSelection()]);
		moveMenu(Canvas.LEFT, 0);
		moveMenu(Canvas.LEFT, 1);
		assertEquals("Options", game.mainMenu.m_menuOptions[game.mainMenu.getSelection()]);
		pressAction(Canvas.FIRE);
		waitForState(game.GAME_STATE_OPTIONS);
	}

	@Test
	public void test3Play()
	{
		play();
		// a shot at the enemy once it flies
		waitFor(() -> game.m_Enemy[0].m_EnemyState == Enemy.ENEMY_PLAYING);
		onEventThread(() -> {
			// A new player shot of type 0 is fired from the enemy's own position; a score of 10
			// shows that one hit counted.
			game.m_Player.m_Plasma[0] = new Plasma(0, game);
			game.m_Player.m_Plasma[0].Fire(game.m_Enemy[0].m_X, game.m_Enemy[0].m_Y, 0, 0);
		});
		waitFor(() -> game.m_Player.GetScore() == 10);
		press(-7);
		waitForState(game.GAME_STATE_MENU);
	}

	@Test
	public void test4GameOver() throws Exception
	{
		play();
		loseLastLife(500);
		// The name form comes up over the canvas while the game's state is already back to the
		// menu.
		waitFor(() -> canvas.display.getCurrent() instanceof FrmHighScore);
		FrmHighScore form = (FrmHighScore) canvas.display.getCurrent();
		assertEquals(game.GAME_STATE_MENU, game.m_State);
		((TextField) form.get(4)).setString("ACE");
		// cmdOK is private, so reflection fetches it, and commandAction is called as pressing OK
		// would; item 4 of the form is the name field.
		Field ok = FrmHighScore.class.getDeclaredField("cmdOK");
		ok.setAccessible(true);
		form.commandAction((Command) ok.get(form), form);
		waitFor(() -> canvas.display.getCurrent() == canvas);
		// A new RMSGameScores opens the same record store, where ACE with 500 must now come first.
		RMSGameScores scores = new RMSGameScores();
		scores.printScores();
		assertEquals("ACE", scores.nameArray[0]);
		assertEquals(500, scores.scoreArray[0]);

		// no score, no form
		play();
		// A score of 0 leads straight back to the menu, and the canvas stays shown with no form.
		loseLastLife(0);
		waitForState(game.GAME_STATE_MENU);
		assertSame(canvas, canvas.display.getCurrent());
	}

	@Test
	public void test5HiScore()
	{
		RMSGameScores scores = new RMSGameScores();
		scores.saveNextValue(8000, "NEXT");
		scores.saveNextValue(9000, "TOP");
		openMenuEntry(3);
		waitForState(game.GAME_STATE_HISCORE);
		// The records come back ordered by score, not by when they were saved.
		assertArrayEquals(new String[] {"TOP", "NEXT"}, new String[] {game.rmsg.nameArray[0], game.rmsg.nameArray[1]});
		assertArrayEquals(new int[] {9000, 8000}, new int[] {game.rmsg.scoreArray[0], game.rmsg.scoreArray[1]});
		press(Canvas.KEY_NUM0);
		waitForState(game.GAME_STATE_MENU);
	}

	@Test
	public void test6Options()
	{
		// a menu left by the soft key shows again the entry it selects, its first
		openMenuEntry(1);
		waitForState(game.GAME_STATE_OPTIONS);
		moveMenu(Canvas.LEFT, 1);
		press(-7);
		openMenuEntry(1);
		waitForState(game.GAME_STATE_OPTIONS);
		assertEquals(0, game.optionsMenu.getSelection());
		choose(0);
		waitForState(game.GAME_STATE_LEVELOPTIONS);
		moveMenu(Canvas.LEFT, 1);
		press(-7);
		openMenuEntry(1);
		waitForState(game.GAME_STATE_OPTIONS);
		choose(0);
		waitForState(game.GAME_STATE_LEVELOPTIONS);
		assertEquals(0, game.levelMenu.getSelection());
		choose(2);
		waitForState(game.GAME_STATE_OPTIONS);
		assertEquals(2, game.m_iDifficulty);
		choose(1);
		waitForState(game.GAME_STATE_SOUNDOPTIONS);
		press(Canvas.KEY_NUM0);
		waitForState(game.GAME_STATE_OPTIONS);
		choose(2);
		waitForState(game.GAME_STATE_MENU);
	}

	@Test
	public void test7Manual() throws Exception
	{
		openMenuEntry(2);
		waitForState(game.GAME_STATE_HELP);
		pressAction(Canvas.DOWN);
		// One step down moves the text to position 3; twenty more stop at HELPFILELENGTH.
		assertEquals(3, game.m_iTitlePos);
		for (int i = 0; i < 20; i++)
			pressAction(Canvas.DOWN);
		assertEquals(game.HELPFILELENGTH, game.m_iTitlePos);
		// the text has lines to show there
		InputStream help = getClass().getResourceAsStream("/TelviTix/graphics/Help.png");
		// Line ends in the help resource are counted, so the last scroll position still has lines
		// of text to show.
		int lines = 0;
		for (int c = help.read(); c != -1; c = help.read())
			if (c == '\n') lines++;
		assertTrue(lines >= game.HELPFILELENGTH + 3);
		press(-7);
		waitForState(game.GAME_STATE_MENU);
	}

	@Test
	public void test8Credits()
	{
		openMenuEntry(4);
		waitForState(game.GAME_STATE_CREDITS);
		press(Canvas.KEY_NUM0);
		waitForState(game.GAME_STATE_MENU);
	}

	@Test
	public void test9Quit()
	{
		toMenu();
		moveMenu(Canvas.RIGHT, 5);
		// The key quits the MIDlet, so send is used rather than waiting for a frame to read it;
		// the poll ends once the current MIDlet is no longer this one.
		send(canvas.getKeyCode(Canvas.FIRE));
		poll(() -> MIDletBridge.getCurrentMIDlet() != m_Midlet);
	}

	static void play()
	{
		openMenuEntry(0);
		waitForState(game.GAME_STATE_GAME);
	}

	// The player, with this score, loses the last plane, and the game waits on its game over screen
	static void loseLastLife(int score)
	{
		// Score, lives and player state change together on the event thread, so no frame sees them
		// half set.
		onEventThread(() -> {
			game.m_Player.m_Score = score;
			game.m_Player.m_Lives = -1;
			game.m_Player.m_PlayerState = game.m_Player.PLAYER_DEAD;
		});
		waitForState(game.GAME_STATE_GAMEOVER);
	}
}
