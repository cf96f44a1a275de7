/*
 * Checks the game's rules on a GameFrame each test builds for itself, tied to the emulator's
 * canvas but stepped only by the test. newDogfight puts it in the game state and draws one frame
 * onto an off-screen image the size of the screen. frame advances it by one Tick, and shot fires a
 * bullet of a given type from a point, so one Update of that bullet tells a hit (1) from a miss
 * (0).
 */
package TelviTix;

import static TelviTix.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The dogfight's rules, in a dogfight of the test's own that it steps frame by frame
public class RulesTest
{
	GameFrame gf;
	Player p;
	Image screen;

	@BeforeClass
	public static void startEmulator()
	{
		start();
	}

	@Before
	public void newDogfight()
	{
		gf = new GameFrame();
		gf.m_TheCanvas = canvas;
		gf.m_bLoadGameGfx = true;
		gf.ChangeState(gf.GAME_STATE_GAME);
		p = gf.m_Player;
		screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		frame();
	}

	void frame()
	{
		gf.Tick(screen.getGraphics());
	}

	Plasma shot(int type, int x, int y)
	{
		Plasma bullet = new Plasma(type, gf);
		bullet.Fire(x, y, 0, 0);
		return bullet;
	}

	@Test
	public void scoresKeepTheBestThreeBestFirst()
	{
		RMSGameScores scores = new RMSGameScores();
		scores.saveNextValue(50, "C");
		assertEquals(0, scores.GetLeastValue());
		assertArrayEquals(new String[] {"C", "", ""}, scores.nameArray);
		scores.saveNextValue(300, "A");
		scores.saveNextValue(100, "B");
		assertEquals(50, scores.GetLeastValue());
		scores.saveNextValue(200, "D");
		// Adding 200 to 300, 100 and 50: it is not above 300 but is above 100, so 100 moves to the
		// third slot and 50 drops out.
		assertEquals(100, scores.GetLeastValue());
		assertArrayEquals(new String[] {"A", "D", "B"}, scores.nameArray);
		assertArrayEquals(new int[] {300, 200, 100}, scores.scoreArray);
	}

	@Test
	public void enemyBulletsCostHealthThenALife()
	{
		p.m_PlayerState = p.PLAYER_PLAYING;
		// An enemy bullet, type 2, hits and takes one point from the full health of 5.
		assertEquals(1, shot(2, p.m_X, p.m_Y).Update());
		assertEquals(4, p.m_Health);
		p.m_Health = 0;
		shot(2, p.m_X, p.m_Y).Update();
		assertEquals(p.PLAYER_DYING, p.m_PlayerState);
		assertEquals(2, p.GetLives());
		assertEquals(gf.GAME_STATE_GAME, gf.m_State);
		// the falling pilot is not hit again
		assertEquals(0, shot(2, p.m_X, p.m_Y).Update());
		assertEquals(2, p.GetLives());
		// the parachute lands, and the next plane rises with full health
		for (int i = 0; i < 100 && p.m_PlayerState != p.PLAYER_STARTING; i++)
			frame();
		assertEquals(p.PLAYER_STARTING, p.m_PlayerState);
		assertEquals(5, p.m_Health);
	}

	@Test
	public void downingPlanesScoresAndTheAceGivesALife()
	{
		Enemy e = gf.m_Enemy[0];
		// a plane still rising is not hit
		assertEquals(0, shot(0, e.m_X, e.m_Y).Update());
		e.m_EnemyState = Enemy.ENEMY_PLAYING;
		e.m_Health = 0;
		assertEquals(1, shot(0, e.m_X, e.m_Y).Update());
		assertEquals(10 + 15, p.GetScore());
		assertEquals(Enemy.ENEMY_DYING, e.m_EnemyState);
		assertSame(gf.m_ValueSurface[1], gf.m_Values[1].m_ValueSurface);
		// the fourth plane is the Ace
		assertEquals(3, p.GetLives());
		gf.m_iEnemy = 3;
		e.m_EnemyState = Enemy.ENEMY_PLAYING;
		e.m_Health = 0;
		shot(0, e.m_X, e.m_Y).Update();
		assertEquals(25 + 10 + 100, p.GetScore());
		assertEquals(4, p.GetLives());
		assertSame(gf.m_ValueSurface[2], gf.m_Values[3].m_ValueSurface);
	}

	@Test
	public void anEnemyFacingThePlayerFiresAtTheFastestRate()
	{
		Enemy e = gf.m_Enemy[0];
		e.m_EnemyState = Enemy.ENEMY_PLAYING;
		// After one Update, m_Dir is set to m_TargetDir so the plane faces where it aims; with
		// m_iEnemy at 30 the next Update must fire at once.
		e.Update();
		e.m_Dir = e.m_TargetDir;
		gf.m_iEnemy = 30;
		e.Update();
		assertNotNull(gf.m_EnemyBullets[0]);
	}

	@Test
	public void losingTheLastLifeEndsTheGame()
	{
		p.m_PlayerState = p.PLAYER_PLAYING;
		p.m_Lives = 0;
		p.m_Health = 0;
		// With no lives left, the hit ends the game at once, with no dying stage as when lives
		// remain.
		shot(2, p.m_X, p.m_Y).Update();
		assertEquals(gf.GAME_STATE_GAMEOVER, gf.m_State);
	}
}
