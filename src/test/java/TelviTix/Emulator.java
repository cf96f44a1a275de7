package TelviTix;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts GameMIDlet headless in MicroEmulator, once for a test class, and drives it by its keys
class Emulator
{
	interface Condition { boolean holds(); }

	static GameMIDlet m_Midlet;
	static GameCanvas canvas;
	static GameFrame game;

	static void start()
	{
		// The cast below works only if the MIDlet is loaded by the test's own class loader, which
		// this option asks for.
		Headless.main(new String[] {"--appclassloader", "system", "TelviTix.GameMIDlet"});
		poll(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
		m_Midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		canvas = m_Midlet.canvas;
		game = canvas.gameFrame;
	}

	static void poll(Condition c)
	{
		// Any wait lasts at most 10 seconds and then fails the test, so a screen that never comes
		// doesn't hang the build.
		long end = System.currentTimeMillis() + 10000;
		while (!c.holds())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			// An interrupt doesn't end the wait. The loop checks again until the condition holds
			// or time runs out.
			try { Thread.sleep(20); } catch (InterruptedException e) {}
		}
	}

	// Run r on the event thread, between two frames, where the phone runs key presses and paints
	static void onEventThread(Runnable r)
	{
		CompletableFuture<Void> done = new CompletableFuture<Void>();
		canvas.display.callSerially(() -> {
			try { r.run(); done.complete(null); }
			catch (Throwable t) { done.completeExceptionally(t); }
		});
		// A failed assertion or exception inside r fails the calling test. A task not run within
		// 10 seconds fails it too.
		try { done.get(10, TimeUnit.SECONDS); }
		catch (Exception e) { throw new AssertionError(e.getCause() != null ? e.getCause() : e); }
	}

	// Wait until c holds on the event thread
	static void waitFor(Condition c)
	{
		boolean[] holds = {false};
		// The array lets the lambda return its result. Reading the condition on the event thread
		// means game fields are never seen in the middle of a frame.
		poll(() -> { onEventThread(() -> holds[0] = c.holds()); return holds[0]; });
	}

	static void waitForState(int state)
	{
		waitFor(() -> game.m_State == state);
	}

	// Press and release a key as the phone sends it
	static void send(int keyCode)
	{
		onEventThread(() -> { canvas.keyPressed(keyCode); canvas.keyReleased(keyCode); });
	}

	// The same, and wait for the frame that reads it
	static void press(int keyCode)
	{
		send(keyCode);
		waitFor(() -> !game.IsKeyUp(game.KEY_ANY));
	}

	static void pressAction(int gameAction)
	{
		press(canvas.getKeyCode(gameAction));
	}

	// Move a menu by one entry and wait until it stands still on entry pos
	static void moveMenu(int gameAction, int pos)
	{
		pressAction(gameAction);
		waitFor(() -> game.m_iTitlePos == pos && currentMenu().isStatic());
	}

	static GameFrame.ML_Menu currentMenu()
	{
		if (game.m_State == game.GAME_STATE_OPTIONS) return game.optionsMenu;
		if (game.m_State == game.GAME_STATE_LEVELOPTIONS) return game.levelMenu;
		return game.mainMenu;
	}

	// From any screen but game over, back to the main menu
	static void toMenu()
	{
		boolean[] inMenu = {false};
		poll(() -> {
			onEventThread(() -> inMenu[0] = game.m_State == game.GAME_STATE_MENU && game.mainMenu != null && game.mainMenu.isStatic());
			// Each press waits for a frame, so the state read on the next round is the one that
			// press left.
			if (!inMenu[0]) press(-7);
			return inMenu[0];
		});
	}

	// Open entry n of the menu shown, counted from its first
	static void choose(int n)
	{
		waitFor(() -> currentMenu() != null && currentMenu().isStatic());
		// n = 0 opens the first entry without moving. Otherwise each LEFT press is awaited on
		// entries 1 to n in turn.
		for (int i = 1; i <= n; i++)
			moveMenu(Canvas.LEFT, i);
		pressAction(Canvas.FIRE);
	}

	static void openMenuEntry(int n)
	{
		toMenu();
		choose(n);
	}
}
