/*
 * Runs a small MIDP game on a Nokia phone as a state machine: a caller runs Initialise once, then
 * Tick once per frame with the back-buffer Graphics. Tick dispatches to the Do method of the
 * current state, plays the next queued tone and ages the key table. ChangeState pairs each state's
 * Finish and Init methods, so screens load their PNG images on entry and drop them on exit. Input
 * arrives only through SetKeyDown and SetKeyUp into a 128-slot table that the states poll with
 * IsKeyUp. The game screens share fixed pools of enemies, bullets, explosions, clouds and floating
 * values, all drawn through an eased scroll offset, and the menu screens use the sliding ML_Menu.
 */
package TelviTix;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameFrame
{
//game interface - this class encapsulates the interface to the game
//the actual game & it's data are completely seperated from the interface to
//the phone - all interations to the outside world from within the game
//must make a call to this class - nothing else can directly draw to the screen
//for instance, or modify the game state
	
	//input infrastructure stuff
	public void ClearKeys()
	{
		// Sets every slot back to neutral, so a release that caused a state change is not seen
		// again by the next state; ChangeState and the Init methods call this.
		for (int x=0;x<128;x++)
			m_Keys[x]=0;
	}
	
	/**
	 * nKeySel must be 0..127 or the array access throws; KEY_ANY is only understood by the two
	 * query methods below.
	 */
	public void SetKeyDown(int nKeySel)
	{
		m_Keys[nKeySel]=1;
	}
	
	public void SetKeyUp(int nKeySel)
	{
		// -1 means released since the last Tick; DoInputHandling turns it into 0 once the states
		// have had one Tick to see it.
		m_Keys[nKeySel]=-1;
	}
	
	public boolean IsKeyDown(int nKeySel)
	{
		// KEY_ANY (999) lies outside the table, so it is tested first and answered by scanning all
		// 128 slots; the recursive calls pass real indices and never come back here.
		if (nKeySel==KEY_ANY)
		//caller asking if any key is down - return true if any key was down
		{
			for (int x=0;x<128;x++)
				if (IsKeyDown(x)) return true;
			return false;
		}
		
		//check a specific key and return the result
		if (m_Keys[nKeySel]==1) return true;
		return false;
	}
	
	public boolean IsKeyUp(int nKeySel)
	{
		// IsKeyUp is how every screen detects a press: it is true only during the one Tick after
		// the release. For example, SetKeyUp(Canvas.KEY_NUM5) before a Tick makes
		// IsKeyUp(Canvas.KEY_NUM5) true in that Tick and false in the next.
		if (nKeySel==KEY_ANY)
		//caller asking if any key is up - return true if any key was up
		{
			for (int x=0;x<128;x++)
				if (IsKeyUp(x)) return true;
			return false;
		}
		
		//check a specific key and return the result
		if (m_Keys[nKeySel]==-1) return true;
		return false;
	}
	
	//method to handle any pre run-loop intialisation required
	public void Initialise()
	{
		//make sure our base state is set to reflect no state has been set yet
		m_State=FIRST_STATE;
		
		//make sure we set our infrastructure up correctly
		m_StateChanging=false;
		// With m_State at FIRST_STATE and m_StateChanged false, the ChangeState call in
		// DoAfterInitialise skips the exit switch and enters the splash screen directly.
		m_StateChanged=false;
		m_KeepRunning=true;
		m_FrameTime=50;
		m_PerfMonitor=false;
		
		m_Font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		m_iDifficulty = 0;
		m_iParticles = 0;
		// While m_iSounds is 0, PlaySound stops the speaker and returns on every Tick.
		m_iSounds = 0;
		
		m_iSoundOffset = 0;
		// -1 means nothing is playing and -2 means nothing is queued; PlaySound and StopAllSounds
		// depend on both markers.
		m_iSoundPlaying = -1;
		m_iSoundToPlay = -2;
		
		DoAfterInitialise();
	}
	
	public void DoAfterInitialise()
	{
		//go to our initial state
		ChangeState(GAME_STATE_SPLASH);
	}
	
	//method to pre-process the input
	//keys released during the last tick are reset to their neutral state
	int DoInputHandling()
	{
		// Runs after the state logic in Tick, so each release stays visible for exactly one Tick;
		// held keys (value 1) are left alone.
		for (int x=0;x<128;x++)
			if (m_Keys[x]==-1) m_Keys[x]=0;

		
		return 1;
	}
	
	//method to switch between state
	public void ChangeState(int nNewState)
	{
		//only leave the current state if we have been set up properly with Initialise
		//and we're not already changing state
		if ((m_State!=FIRST_STATE) && (!m_StateChanging))
		{
			//first off let the state know that we're leaving
			m_StateChanging=true;
			
			//exit the current state resources
			switch (m_State)
			{
				// Only states that own resources have a Finish call here. GAME's Finish is empty,
				// so the game objects outlive the GAME state.
				case GAME_STATE_SPLASH					: break;
				case GAME_STATE_MENU					: FinishMenuState();break;
				case GAME_STATE_LOGIN					: break;
				case GAME_STATE_OPTIONS					: FinishOptionsState();break;
				case GAME_STATE_GAMESELECT				: break;
				case GAME_STATE_GAME					: FinishGameState();break;
				case GAME_STATE_LOSTALIFE				: break;
				case GAME_STATE_LEVELCHANGE				: break;
				case GAME_STATE_GAMEOVER				: FinishGameoverState();break;
				case GAME_STATE_HISCORE					: FinishHiscoreState();break;
				case GAME_STATE_HELP      				: FinishHelpState();break;
				case GAME_STATE_CREDITS					: FinishCreditsState();break;
				case GAME_STATE_LEVELOPTIONS			: FinishLevelOptionsState();break;
				case GAME_STATE_SOUNDOPTIONS			: FinishSoundOptionsState();break;
				case GAME_STATE_LOADING					: FinishLoadingState();break;
			}
		}
		
		//move to the new state if there have been no errors
		if (!m_StateChanged)
		{
			// Tick clears m_StateChanged before it runs a state, so only the first ChangeState of
			// a Tick gets into this block; the flag set below stops any later call in the same
			// Tick from entering another state. The collection reclaims what the Finish call just
			// dropped before the new images load.
			System.gc();
			
			//set the new state & move to the start section of it
			m_StateBackup = m_State;
			// The state being left is kept for GetStateBackUp.
			m_State=nNewState;
			m_StateInitialized = false;
			m_StateChanged=true;
			// Keys are cleared before the Init switch, so the release that caused the change
			// cannot also act on the new screen.
			ClearKeys();
			
			//initialise the resources for this new state
			switch (nNewState)
			{
				case GAME_STATE_SPLASH					: InitSplashScreenState();break;
				case GAME_STATE_MENU					: InitMenuState();break;
				// LOGIN, GAMESELECT, LOSTALIFE and LEVELCHANGE load nothing on entry.
				case GAME_STATE_LOGIN					: break;
				case GAME_STATE_OPTIONS					: InitOptionsState();break;
				case GAME_STATE_GAMESELECT				: break;
				case GAME_STATE_GAME					: InitGameState();break;
				case GAME_STATE_LOSTALIFE				: break;
				case GAME_STATE_LEVELCHANGE				: break;
				case GAME_STATE_GAMEOVER				: InitGameoverState();break;
				case GAME_STATE_HISCORE					: InitHiscoreState();break;
				case GAME_STATE_HELP      				: InitHelpState();break;
				case GAME_STATE_CREDITS					: InitCreditsState();break;
				case GAME_STATE_LEVELOPTIONS			: InitLevelOptionsState();break;
				case GAME_STATE_SOUNDOPTIONS			: InitSoundOptionsState();break;
				case GAME_STATE_LOADING					: InitLoadingState();break;
			}
			
			m_StateChanging=false;
		}
	}
	
    //method to give the game a chance to update and draw
	//returns true if the game has control and also if it still wants it
	//this method should return as fast as possible so the game does not bind
	//the main thread
	public boolean Tick(Graphics aGraphics)
	{
		// A Tick more than 2000 ms after the last refresh sets device light 0 to level 100 through
		// the Nokia DeviceControl API. m_LastLightTime starts at 0, so the first Tick always
		// refreshes.
		if (System.currentTimeMillis() - m_LastLightTime > 2000)
		{
			//keep the lights on every few seconds
			DeviceControl.setLights(0, 100);
			m_LastLightTime = System.currentTimeMillis();
		}
		
		//make sure that the objects that need to know about the graphics object have it
		this.graphics = aGraphics;		
		
		// Clearing this flag lets ChangeState enter a state again during this frame.
		m_StateChanged=false;
		
		// Each Do method draws the whole frame and reads keys; states with no case here leave the
		// buffer untouched.
		switch (m_State)
		{
			case GAME_STATE_SPLASH: DoSplashScreenState();break;
			case GAME_STATE_MENU: DoMenuState();break;
			case GAME_STATE_LOGIN: break;
			case GAME_STATE_OPTIONS: DoOptionsState();break;
			case GAME_STATE_GAMESELECT: break;
			case GAME_STATE_GAME: DoGameState();break;
			case GAME_STATE_LOSTALIFE: DoLostALifeState();break;
			case GAME_STATE_LEVELCHANGE: break;
			case GAME_STATE_GAMEOVER: DoGameoverState();break;
			case GAME_STATE_HISCORE: DoHiscoreState();break;
			case GAME_STATE_HELP: DoHelpState();break;
			case GAME_STATE_CREDITS: DoCreditsState();break;
			case GAME_STATE_LEVELOPTIONS: DoLevelOptionsState();break;
			case GAME_STATE_SOUNDOPTIONS: DoSoundOptionsState();break;
			case GAME_STATE_LOADING: DoLoadingState();break;
		}
		
		//play the next note of any queued sound
		PlaySound();
		
		//sort the keys
		DoInputHandling();
		
	    // Initialise sets m_KeepRunning to true, and the value is returned as it stands.
	    return m_KeepRunning;
    }
    
	/////////////////////////////////////////////////////////////////////////////
    
    public int GetStateBackUp()
    {
    	return m_StateBackup;
    }
    
    public void AddScore(int score)
    {
    	m_Score += score;
    }

    //constructor code that is always required to be executed
    public GameFrame()
    {
    	// The fixed-size pools are allocated once here and never replaced. Their entries are
    	// filled and emptied later by InitGameState, ResetGame, the spawn code and
    	// FinishGameoverState.
    	m_Keys=new int[128];
    	
    	m_EnterHiscore = false;
    	m_SoundOn = true;
    	
		//Hover value surfaces
		m_ValueSurface = new Image[4];
		// Eight Value slots, matching the literal 8 used by the loops in InitGameState,
		// DoGameState, DrawWithNoUpdate, AddHoverValue and FinishGameoverState.
		m_Values = new Value[8];
		
		//Explosions
		m_Explosions = new int[MAXEXPLOSION][4];
		
    	//Enemy bullets
    	m_EnemyBullets = new Plasma[MAX_ENEMYPLASMA];
		
		m_HiScoreNames = new String[5];
		m_HiScoreScores = new String[5];
		
		m_Clouds = new PropObject[MAX_PROPS];
    	
    	//Enemies
    	m_Enemy = new Enemy[MAX_ENEMY];
    	
    	// PlaySound calls init with a SOUND_BYTES pair before every play, so each note heard uses
    	// table values rather than these constructor arguments.
    	m_Sound =  new Sound(1000, 1000);
    	
    	x = 0;
    	    	
    	m_DrawOffset = new int[2];
		
		//make up directional speeds table
		m_DirSpeeds = new int[16][2];
		
		// Direction 0 points up (negative y), and the indices step clockwise through sixteen
		// directions: 4 is right, 8 is down and 12 is left. Components are fixed point with 32768
		// as one unit and change in linear steps, so |x| + |y| is 32768 for every entry; for
		// example, entry 2 is (16384, -16384).
		m_DirSpeeds[0][0] = 0;
		m_DirSpeeds[0][1] = 32768*-1;
		
		m_DirSpeeds[1][0] = 8192;
		m_DirSpeeds[1][1] = (int)(32768*-0.75);
		
		m_DirSpeeds[2][0] = 16384;
		m_DirSpeeds[2][1] = (int)(32768*-0.5);
		
		m_DirSpeeds[3][0] = (int)(32768*0.75);
		m_DirSpeeds[3][1] = (int)(32768*-0.25);
		
		m_DirSpeeds[4][0] = 32768;
		m_DirSpeeds[4][1] = 0;
		
		m_DirSpeeds[5][0] = (int)(32768*0.75);
		m_DirSpeeds[5][1] = (int)(32768*0.25);
		
		m_DirSpeeds[6][0] = (int)(32768*0.5);
		m_DirSpeeds[6][1] = (int)(32768*0.5);
		
		m_DirSpeeds[7][0] = (int)(32768*0.25);
		m_DirSpeeds[7][1] = (int)(32768*0.75);
		
		m_DirSpeeds[8][0] = 0;
		m_DirSpeeds[8][1] = 32768*1;
		
		m_DirSpeeds[9][0] = (int)(-32768*0.25);
		m_DirSpeeds[9][1] = (int)(32768*0.75);
		
		m_DirSpeeds[10][0] = (int)(-32768*0.5);
		m_DirSpeeds[10][1] = (int)(32768*0.5);
		
		m_DirSpeeds[11][0] = (int)(-32768*0.75);
		m_DirSpeeds[11][1] = (int)(32768*0.25);
		
		m_DirSpeeds[12][0] = -32768;
		m_DirSpeeds[12][1] = 0;
		
		m_DirSpeeds[13][0] = (int)(-32768*0.75);
		m_DirSpeeds[13][1] = (int)(32768*-0.25);
		
		m_DirSpeeds[14][0] = (int)(-32768*0.5);
		m_DirSpeeds[14][1] = (int)(32768*-0.5);
		
		m_DirSpeeds[15][0] = (int)(-32768*0.25);
		m_DirSpeeds[15][1] = (int)(32768*-0.75);
		
		// A fixed seed of 0 makes the cloud placement values repeat the same sequence on every
		// run.
		rand = new Random(0);
	}
	
	//key states: 1 down, -1 released this tick, 0 neutral
	private int m_Keys[];
	
    /**
     * Ids stored in m_State; ChangeState and Tick switch on them.
     */
    final int GAME_STATE_SPLASH						=0;
    final int GAME_STATE_MENU 						=1;
    final int GAME_STATE_LOGIN 						=2;
    final int GAME_STATE_OPTIONS					=3;
    final int GAME_STATE_GAMESELECT					=4;
    final int GAME_STATE_GAME						=5;
    final int GAME_STATE_LOSTALIFE					=6;
    final int GAME_STATE_LEVELCHANGE				=7;
    final int GAME_STATE_GAMEOVER					=8;
    final int GAME_STATE_HISCORE					=9;
    final int GAME_STATE_HELP						=10;
    final int GAME_STATE_CREDITS					=11;
    final int GAME_STATE_GOODBYE					=12;
    final int GAME_STATE_LEVELOPTIONS				=13;
    final int GAME_STATE_SOUNDOPTIONS				=14;
    final int GAME_STATE_LOADING					=15;
	/**
	 * Outside 0..15, so ChangeState can tell that no state has been entered yet.
	 */
	final int FIRST_STATE							=-1;
	/**
	 * Pseudo key index outside the 128-slot table; only IsKeyDown and IsKeyUp recognise it.
	 */
	final int KEY_ANY								=999;
	/**
	 * Largest help start line; DoHelpState clamps m_iTitlePos to 0..54.
	 */
	final int HELPFILELENGTH						=54;
    
    /**
     * Values of m_InternalGame; DoGameState shows GET READY while it is READY and switches it to
     * GAME when the countdown ends.
     */
    final int INTERNAL_STATE_GAME					=0;
    final int INTERNAL_STATE_READY					=1;
    final int INTERNAL_STATE_GO						=2;
    final int INTERNAL_STATE_LIFELOST				=3;
    final int INTERNAL_STATE_LEVELCHANGE			=4;
    final int INTERNAL_STATE_GAMEOVER				=5;
    final int INTERNAL_STATE_CHAMPION				=6;
    
    /**
     * Pool sizes; DoExplosion silently drops a new explosion when all eight rows are active.
     */
    final int MAXEXPLOSION							=8;
    final int MAX_ENEMYPLASMA						=8;
    final int MAX_PROPS								=4;
	
	//frequency / duration pairs, each sound ends with 0, 0
	private static final int [][] SOUND_BYTES =
	{
		{2093, 100, 1047, 33, 0, 0},
		{2093, 53, 1047, 53, 2093, 53, 1047, 53, 2093, 53, 1047, 53, 0, 0},
		{1047, 50, 0, 0},
		{1347, 50, 0, 0},
	};
	
	/**
	 * Index of the next frequency in the current SOUND_BYTES row; it advances by two for each
	 * note.
	 */
	int m_iSoundOffset;
    /**
     * Row of SOUND_BYTES waiting to play, for example 1 from DoExplosion, or -2 for none.
     */
    int m_iSoundToPlay;
    /**
     * Row now playing, or -1 when idle; a queued row is only started from -1.
     */
    int m_iSoundPlaying;
    
    int m_State;
	/**
	 * Shared counter: the loading screen counts frames in it and the credits screen cycles it
	 * through 0..3.
	 */
	int m_CreditState;
	boolean m_StateInitialized;
	boolean m_StateChanged;
	boolean m_StateChanging;
	boolean m_KeepRunning;
	boolean m_PerfMonitor;
	boolean m_SoundOn;
	/**
	 * Flipped by a GAME_A release in DoGameState and DrawWithNoUpdate.
	 */
	boolean m_Paused;
	long m_FrameTime;
	/**
	 * Time of the last backlight refresh in Tick.
	 */
	long m_LastLightTime;
	int m_SessionID;
	/**
	 * Set by ChangeState to the state that was left.
	 */
	int m_StateBackup;
	
	int m_Score;
	int m_Level;
	
	int m_DrawOffset[];
		
	int m_SplashState;
	
	int m_ButtonSlideIn;
	
	int m_iEnemy;

	static final int MAX_ENEMY 					= 4;
	///////////////////////////////
	//GAME SPECIFIC LAYER
	///////////////////////////////
	
	//object displays that belong to GameFrame
	protected Graphics			graphics=null;						//double buffer graphics to draw to
	protected Font				m_Font;
	protected GameCanvas        m_TheCanvas=null;						//the canvas we draw on
	
	//other objects associated with this class
	Player 						m_Player;								//Player objects
	/**
	 * Each row is {active flag, x, y, animation tick}; DoExplosion fills it and ExplosionsDraw
	 * advances it.
	 */
	int 						m_Explosions[][];						//Explosion sprites

	int 						m_DirSpeeds[][];						//16 directions
	
	Enemy 						m_Enemy[];								//Enemy objects
	Plasma						m_EnemyBullets[];						//Enemy bullets

	PropObject					m_Clouds[];								//Clouds
	
	//resources needed by the game
	Image						m_BulletSurface;						//bullet image
	Image						m_ChuteSurface;							//parachute image
	Image						m_HealthBar;                            //Healthbar image
	Image						m_ScrollIcon;
	
	long						m_FadeCount;
	long                        m_NumPlayers;
	long                        m_TimerStart;
	long                        m_MenuNextState;
	long						m_LastSpawnTime;

	long                        m_InternalGame;							//1 while the GET READY message is showing
	long                        m_InternalGameCount;					//frames left for the current internal state
	
	Image m_Background;									//Background image
	Image m_Overlay;
	
	Image m_PositionImage;								//Position Image
	Image m_ListBackground;								//List Background Image
	Image m_ScrollBarImage;
	
	Image m_MaxArtists;
	Image m_MainTxt;
	Image m_AcesHighTxt;
	Image m_SmallLogo;
	Image m_Selector;
	Image m_CreditsPanel;
	
	//Menu Images
	Image m_MenuTxt;
	
	//Finally Title Screen
	Image m_TitleScreen;
	
	boolean	m_EnterHiscore;
	
	//////////////////////////////////////////////////////////////////
	
	Image m_Bullet;
	Image m_CloudSurface;
	Image m_Credits;
	Image m_Options;
	Image m_ExhaustSurface;
	
	//Value surfaces
	Image m_ValueSurface[];
	
	//Explosion surface
	Image m_ExplodeSurface;
	
	//Enemy Surface
	Image m_RedPlaneSurface;
	Image m_YellPlaneSurface;
	Image m_RedPlaneRisingSurface;
	Image m_YellPlaneRisingSurface;
	
	//Value instances
	Value m_Values[];
	
	//Speaker
	Sound m_Sound;
	
	/**
	 * Key index 120; releasing it returns to the main menu from the level options, options, sound
	 * options, help and game screens.
	 */
	static final int SOFTKEY2				= 120;
	
	int x;
	
	//Countdown pad explode
	int m_iPadExplode;
	int m_iPadExplodeCount;
	
	/**
	 * Shared cursor: on menu screens it is the selected row, kept in step with that screen's
	 * ML_Menu; on the help screen it is the first visible text line.
	 */
	int m_iTitlePos;
	int m_iTitleFrame;
	int m_iTitleMove;
	int m_iSounds;
	int m_iParticles;
	/**
	 * 0, 1 or 2 from the level options menu; at 1, DoGameState raises the extra-spawn threshold on
	 * m_iEnemy from 5 to 10.
	 */
	int m_iDifficulty;
	/**
	 * Set when Play is chosen. InitGameState loads the game images and rebuilds the Value pool
	 * only while this is true, then clears it, so re-entering GAME after a lost life reuses what
	 * is already loaded.
	 */
	boolean m_bLoadGameGfx;
	
	Random rand;
	
    String m_HiScoreNames[];
    String m_HiScoreScores[];
    int m_HiscoreNamePos;
    int m_HiscorePos;
    
    RMSGameScores rmsg;
    
	///////////////////////////////////////////////////////////////////////////////
	//LOCAL METHODS USED TO MANAGE STATE TRANSITION 
	///////////////////////////////////////////////////////////////////////////////
 
 	//Level Options Menu
	protected ML_Menu  levelMenu = null;
	/**
	 * The row order matches the m_iDifficulty values 0, 1 and 2 set in DoLevelOptionsState.
	 */
	protected String[] levelMenuStr = { "Easy", "Medium", "Hard"};

	//Options Menu
	protected ML_Menu  optionsMenu = null;
	protected String[] optionsMenuStr = { "Level", "Sound", "Back"};
 
 	//Main Menu
	protected ML_Menu  mainMenu = null;
	/**
	 * The order must match the cases of the selection switch in DoMenuState, and the 0..5 wrap
	 * there assumes six entries.
	 */
	protected String[] mainMenuStr = { "Play", "Options", "Manual", "Hi-Score", "Credits", "Quit" };
	
	//Background and screen sizes, and the smoothed scroll offset
	int bkW = 96;
	/**
	 * With background and screen the same size, the clamp in DoGameState pins the scroll target to
	 * 0, so xOff and yOff settle at 0.
	 */
	int bkH = 65;
	int scrW = 96;
	int scrH = 65;
	int xOff = 0;
	int yOff = 0;
	/**
	 * Set in DrawWithNoUpdate to the first Graphics seen there and kept for every later call.
	 */
	protected Graphics bakGraphics = null;
 
	/**
	 * Shows one option at a time, centred between left and right. A move slides the current string
	 * off one side while the next slides in from the other and brakes to a stop on its centred
	 * spot. The owner calls update once per frame to draw and advance the animation; moveLeft and
	 * moveRight do nothing unless isStatic is true.
	 */
	class ML_Menu 
	{
		final int MENU_STATIC            = 0;
		final int MENU_MOVINGL           = 1;
		final int MENU_MOVINGR           = 2;
		/**
		 * Speed changes by one pixel per frame, so speeds run 1, 2, 3 and distances covered are
		 * triangular numbers.
		 */
		final int MOVE_ACC               = 1;                     // Acceleration increment

		protected final int borderX1 = 2;                        // Permissible X distance form text..
		protected final int borderX2 = 4;                        // ...smaller left, larger right
		protected final int borderY1 = 2;                        // Permissible Y distance form text..
		protected final int borderY2 = 5;                        // ...smaller above, larger below

		/**
		 * Captured at construction and used for all drawing, so the menu always draws to the
		 * Graphics passed in first.
		 */
		protected Graphics  g = null;

		protected String[] m_menuOptions = null;  // Options list
		protected int[] m_optionsLength = null;   // Options pixel length
		protected int m_left,m_top,m_right,m_bottom;        // Outside border
		// Text information
		protected int textXMiddle, textYMiddle, textHeight;
		protected int txtR = 255, txtG = 255,  txtB = 255;  // Text colour
		protected int recR = 130, recG = 130,  recB = 130; // Rectangle colour
		// Animation information
		protected int m_state = 0, m_current = 0, m_next = 0;
		protected int m_currentPos, m_leftPos, m_rightPos;
		protected int m_leftSpeed, m_rightSpeed;


		/**
		 * Left x that centres an option: for a 0..96 menu and a 20-pixel string, 48 - 10 = 38.
		 */
		protected int getPosition(int optionsIdx) {
			return textXMiddle - (m_optionsLength[optionsIdx]>>1);
		}


		/**
		 * Widths are measured with the Graphics' current font, so callers set the font before
		 * construction. textYMiddle is a baseline for BOTTOM-anchored text that centres it in
		 * top..bottom.
		 */
		public ML_Menu(Graphics g_, String[] options, int left, int top, int right, int bottom) {
			g = g_;
			Font font = g.getFont();

			m_menuOptions = new String[options.length];
			m_optionsLength = new int[options.length];

			for( int i = 0; i < options.length; i++ ) {
				m_menuOptions[i] = new String( options[i] );
				m_optionsLength[i] = font.charsWidth( options[i].toCharArray(), 0, options[i].length() );
			}
			m_left = left;
			m_top = top;
			m_right = right;
			m_bottom = bottom;
			textXMiddle = ((left + right) >> 1);
			textHeight = font.getHeight();
			// For example, top 8, bottom 65 and a 12-pixel font give (73 >> 1) + 6 = 42.
			textYMiddle = ((top + bottom) >> 1) + (textHeight >> 1);

			reset();
		}


		public boolean isStatic() {
			return (m_state == MENU_STATIC);
		}


		public int getSelection() {
			return m_current;
		}


		/**
		 * Returns to option 0 with no animation. Owners call this when an option is chosen, so the
		 * menu agrees with m_iTitlePos, which the Init methods set to 0.
		 */
		public void reset() {
			m_state = MENU_STATIC;
			m_current = 0;
			m_currentPos = getPosition( m_current );
		}


		public void moveLeft() {
			if( m_state == MENU_STATIC ) {
				//
				// Set left data
				m_leftPos = m_currentPos;
				m_leftSpeed = 0;
				//
				// Set current data, initialised from right
				m_next = (m_current + 1) % m_menuOptions.length;
				m_rightPos = getPosition( m_next );
				// The resting spot is stored now, because the sliding copy moves in m_rightPos.
				m_currentPos = m_rightPos;
				m_rightSpeed = 0;

				// Runs the slide-in backwards from the resting spot, accelerating until it passes
				// m_right; this gives the off-screen start and the starting speed. For example,
				// with rest 38 and m_right 96, speeds 1..11 reach 38 + 66 = 104, so the string
				// starts at 104 with speed -11, and update moves it through 93, 83, 74 and so on,
				// landing exactly on 38 as the speed reaches 0.
				while( m_rightPos <= m_right ) {
					m_rightSpeed += MOVE_ACC;
					m_rightPos +=  m_rightSpeed;
				}
				m_rightSpeed = -m_rightSpeed;
				m_state = MENU_MOVINGL;
			}
		}


		public void moveRight() {
			if( m_state == MENU_STATIC ) {
				//
				// Set current data
				m_rightPos = m_currentPos;
				m_rightSpeed = 0;
				//
				// Set left data, initialised from left
				m_next = m_current - 1;
				if( m_next < 0 ) m_next = m_menuOptions.length - 1;
				m_leftPos = getPosition( m_next );
				m_currentPos = m_leftPos;
				m_leftSpeed = 0;

				// Mirror of moveLeft: it simulates leftward until the string's right edge is left
				// of m_left, then flips the speed positive so the string slows to 0 on its resting
				// spot.
				while( (m_leftPos + m_optionsLength[m_next]) >= m_left ) {
					m_leftSpeed -= MOVE_ACC; 
					m_leftPos +=  m_leftSpeed;
				}
				m_leftSpeed = -m_leftSpeed;
				m_state = MENU_MOVINGR;
			}
		}


		/**
		 * At rest it draws a grey box and the current option. While moving, n starts at 2 and
		 * drops once if the outgoing string is still visible and once if the incoming one still
		 * has speed; n still at 2 means both have finished, and the incoming option becomes
		 * current.
		 */
		public void  update() {
			if( m_state == MENU_STATIC ) {
				g.setColor( recR, recG, recB );
				g.fillRect((m_currentPos-borderX1),(textYMiddle-textHeight-borderY1),m_optionsLength[m_current]+borderX2,textHeight+borderY2);
				//
				// Draw string
				g.setColor( txtR, txtG, txtB );
				g.drawString( m_menuOptions[m_current], m_currentPos, textYMiddle, Graphics.BOTTOM | Graphics.LEFT);

			} else {
				int n = 2;
				if( m_state == MENU_MOVINGL ) {
					//
					// Take care of string currently in the middle
					if( (m_leftPos + m_optionsLength[m_current]) >= m_left ) {
						g.setColor( recR, recG, recB );
						g.fillRect((m_leftPos-borderX1),(textYMiddle-textHeight-borderY1),m_optionsLength[m_current]+borderX2,textHeight+borderY2);
						//
						// Draw string
						g.setColor( txtR, txtG, txtB );
						g.drawString( m_menuOptions[m_current], m_leftPos, textYMiddle, Graphics.BOTTOM | Graphics.LEFT );
						// The outgoing string keeps accelerating left and stops being drawn once
						// its right edge passes m_left.
						m_leftSpeed -= MOVE_ACC;
						m_leftPos +=  m_leftSpeed;
						n--;
					}
					//
					// Take care of string now moving in from the right
					g.setColor( recR, recG, recB );
					g.fillRect((m_rightPos-borderX1),(textYMiddle-textHeight-borderY1),m_optionsLength[m_next]+borderX2,textHeight+borderY2);
					//
					// Draw string
					g.setColor( txtR, txtG, txtB );
					g.drawString( m_menuOptions[m_next], m_rightPos, textYMiddle, Graphics.BOTTOM | Graphics.LEFT );
					// The incoming string is drawn even at speed 0, so it is shown on the frame
					// that ends the animation.
					if( m_rightSpeed != 0 ) {
						m_rightPos +=  m_rightSpeed;
						m_rightSpeed += MOVE_ACC;
						n--;
					}

				} else if( m_state == MENU_MOVINGR ) {
					//
					// Take care of string currently moving out to the right
					if( m_rightPos <= m_right ) {
						g.setColor( recR, recG, recB );
						g.fillRect((m_rightPos-borderX1),(textYMiddle-textHeight-borderY1),m_optionsLength[m_current]+borderX2,textHeight+borderY2);
						//
						// Draw string
						g.setColor( txtR, txtG, txtB );
						g.drawString( m_menuOptions[m_current], m_rightPos, textYMiddle, Graphics.BOTTOM | Graphics.LEFT );
						m_rightSpeed += MOVE_ACC;
						m_rightPos +=  m_rightSpeed;
						n--;
					}
					//
					// Take care of string now moving in from the left
					g.setColor( recR, recG, recB );
					g.fillRect((m_leftPos-borderX1),(textYMiddle-textHeight-borderY1),m_optionsLength[m_next]+borderX2,textHeight+borderY2);
					//
					// Draw string
					g.setColor( txtR, txtG, txtB );
					g.drawString( m_menuOptions[m_next], m_leftPos, textYMiddle, Graphics.BOTTOM | Graphics.LEFT );
					if( m_leftSpeed != 0 ) {
						m_leftPos +=  m_leftSpeed;
						m_leftSpeed -= MOVE_ACC;
						n--;
					}
				}
				if( n == 2 ) {
					m_state = MENU_STATIC;
					m_current = m_next;
				}
			}
		}
	}
	
	//Method to initialise the splash screen
	public void InitSplashScreenState()
	{
		//Clear down the keys
		ClearKeys();
		
		//Set splash state to be showing the publisher logo first
		m_SplashState=0;
		
		//Load the image for the splash screen
		try
		{
			// An IOException is swallowed and leaves the field unchanged; every image load in this
			// class follows this pattern.
			m_Background = Image.createImage("/TelviTix/graphics/maxlogo.png");
		}
		catch (IOException ioe)	{}
		
		// Starts the 2000 ms timer after which phase 0 moves on to the title image.
		m_TimerStart = System.currentTimeMillis();
		
	}
	
	//Method to draw the Splash screen and run any logic
	public void DoSplashScreenState()
	{
		//Draw the image
		graphics.drawImage(m_Background, 0, 0 , Graphics.TOP | Graphics.LEFT);
	
		// In phase 1 the prompt gets an outline of four black copies offset one pixel diagonally,
		// then a top copy in a grey whose level is System.currentTimeMillis() % 255, so it cycles
		// every 255 ms; text is centred on the canvas width around y 60.
		if (m_SplashState == 1)
		{
			//Set the up the font
			Font aFont;
			aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
			graphics.setFont(aFont);
			
			//Draw Press Any Key Message to the screen
			graphics.setColor(0,0,0);
			graphics.drawString("Press Any Key",m_TheCanvas.getWidth()/2-1-aFont.stringWidth("Press Any Key")/2,60-1-aFont.getHeight()/2,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Press Any Key",m_TheCanvas.getWidth()/2-1-aFont.stringWidth("Press Any Key")/2,60+1-aFont.getHeight()/2,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Press Any Key",m_TheCanvas.getWidth()/2+1-aFont.stringWidth("Press Any Key")/2,60-1-aFont.getHeight()/2,Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Press Any Key",m_TheCanvas.getWidth()/2+1-aFont.stringWidth("Press Any Key")/2,60+1-aFont.getHeight()/2,Graphics.TOP | Graphics.LEFT);
			graphics.setColor((int)(System.currentTimeMillis()%255),(int)(System.currentTimeMillis()%255),(int)(System.currentTimeMillis()%255));
			graphics.drawString("Press Any Key",m_TheCanvas.getWidth()/2-aFont.stringWidth("Press Any Key")/2,60-aFont.getHeight()/2,Graphics.TOP | Graphics.LEFT);
		}
		
		// This branch needs phase 1, and m_SplashState only becomes 1 in the branch below, so the
		// release that skips the logo cannot also leave the title in the same Tick.
		if ((m_SplashState == 1) && (IsKeyUp(KEY_ANY)))
		{
			//Now begin the sequence by switching to main state
			ChangeState(GAME_STATE_MENU);
		}
		else if (((m_SplashState != 1) && 
			(System.currentTimeMillis() - m_TimerStart > 2000)) ||
			(IsKeyUp(KEY_ANY)))
		{
			//Load the title image
			try
			{
				// Reached in phase 0 after 2000 ms or on any release; in phase 1 a release is
				// taken by the branch above, so the title image is loaded once.
				m_Background = Image.createImage("/TelviTix/graphics/title.png");
			}
			catch (IOException ioe)	{}
			
			//Set the state
			m_SplashState = 1;
		}
		
	}
	
	//Method to shutdown the splash screen
	public void FinishSplashScreenState()
	{
		m_Background = null;
	}
	
	public void InitLevelOptionsState()
	{
		ClearKeys();
		
		//Load the images for this screen
		try
		{
			m_MaxArtists = Image.createImage("/TelviTix/graphics/maxartists.png");
			m_MainTxt = Image.createImage("/TelviTix/graphics/options.png");
			m_AcesHighTxt = Image.createImage("/TelviTix/graphics/aceshigh.png");
			m_SmallLogo = Image.createImage("/TelviTix/graphics/logothinking.png");
		}
		catch (IOException ioe)	{}

		// Matches the level menu, which was reset to option 0 when a choice was made.
		m_iTitlePos = 0;        
		
	}
	
	public void DoLevelOptionsState()
	{
		//Set the up the font
		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		graphics.setFont(aFont);
		
		// Built on the first frame because it needs the Graphics that Tick supplies; it is kept
		// for later visits.
		if( levelMenu == null )
		levelMenu = new ML_Menu(
			graphics,
			levelMenuStr,
			0,
			24,
			m_TheCanvas.width,
			m_TheCanvas.height);
		
		
		graphics.setColor(255,255,255);
		graphics.fillRect(0,0,m_TheCanvas.getWidth(),m_TheCanvas.getHeight());
		
		graphics.drawImage(m_MainTxt, 4, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_SmallLogo, 72, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_MaxArtists, 25, 55, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_AcesHighTxt, 4, 13, Graphics.TOP | Graphics.LEFT);
		
		graphics.setColor(0,0,0);
		
		levelMenu.update();
		// Keys are read only while the menu is at rest, so releases during a slide are discarded
		// by DoInputHandling. m_iTitlePos is moved in step with the menu's own index.
		if(levelMenu.isStatic()) {
			if (IsKeyUp(Canvas.DOWN) || IsKeyUp(Canvas.KEY_NUM8) || IsKeyUp(Canvas.LEFT))
			{
				//Next option
				levelMenu.moveLeft();
				m_iTitlePos++;
				// Wraps over the three options, as the menu's modulo does.
				if (m_iTitlePos > 2) m_iTitlePos = 0;
			}
			
			if (IsKeyUp(Canvas.UP) || IsKeyUp(Canvas.KEY_NUM2) || IsKeyUp(Canvas.RIGHT))
			{
				//Previous option
				levelMenu.moveRight();
				m_iTitlePos--;
				if (m_iTitlePos < 0) m_iTitlePos = 2;
			}

			if (IsKeyUp(Canvas.KEY_NUM5) || IsKeyUp(Canvas.FIRE))
			{
				levelMenu.reset();
				// The chosen row is stored directly as the difficulty.
				if (m_iTitlePos == 0) { m_iDifficulty = 0; }
				else if (m_iTitlePos == 1) { m_iDifficulty = 1; }
				else if (m_iTitlePos == 2) { m_iDifficulty = 2; }

				ChangeState(GAME_STATE_OPTIONS);
			}
			if ((IsKeyUp(SOFTKEY2))){levelMenu.reset();ChangeState(GAME_STATE_MENU);}
		}
	}
	
	public void FinishLevelOptionsState()
	{
		m_MaxArtists = null;
		m_MainTxt = null;
		m_AcesHighTxt = null;
		m_SmallLogo = null;
		m_Selector = null;
	}
	
	public void InitSoundOptionsState()
	{
		ClearKeys();
		
		//Load the images for this screen
		try
		{
			m_MaxArtists = Image.createImage("/TelviTix/graphics/maxartists.png");
			m_MainTxt = Image.createImage("/TelviTix/graphics/options.png");
			m_AcesHighTxt = Image.createImage("/TelviTix/graphics/aceshigh.png");
			m_SmallLogo = Image.createImage("/TelviTix/graphics/logothinking.png");
		}
		catch (IOException ioe)	{}

		m_iTitlePos = 0;        
		
	}
	
	public void DoSoundOptionsState()
	{
		//Set the up the font
		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		graphics.setFont(aFont);
		
		graphics.setColor(255,255,255);
		graphics.fillRect(0,0,m_TheCanvas.getWidth(),m_TheCanvas.getHeight());
		
		graphics.drawImage(m_MainTxt, 4, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_SmallLogo, 72, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_MaxArtists, 25, 55, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_AcesHighTxt, 4, 13, Graphics.TOP | Graphics.LEFT);
		
		graphics.setColor(0,0,0);
		
		// Only a fixed centred message is shown; any release goes back to the options screen.
		graphics.drawString("No Sound Options",m_TheCanvas.getWidth()/2-aFont.stringWidth("No Sound Options")/2,m_TheCanvas.getHeight()/2,Graphics.TOP | Graphics.LEFT);
		
		if (IsKeyUp(KEY_ANY)) { ChangeState(GAME_STATE_OPTIONS); }
		if ((IsKeyUp(SOFTKEY2))){ChangeState(GAME_STATE_MENU);}
	}
	
	public void FinishSoundOptionsState()
	{
		m_MaxArtists = null;
		m_MainTxt = null;
		m_AcesHighTxt = null;
		m_SmallLogo = null;
		m_Selector = null;
	}
	
	public void InitOptionsState()
	{
		ClearKeys();
		
		//Load the images for this screen
		try
		{
			m_MaxArtists = Image.createImage("/TelviTix/graphics/maxartists.png");
			m_MainTxt = Image.createImage("/TelviTix/graphics/options.png");
			m_AcesHighTxt = Image.createImage("/TelviTix/graphics/aceshigh.png");
			m_SmallLogo = Image.createImage("/TelviTix/graphics/logothinking.png");
		}
		catch (IOException ioe)	{}

		m_iTitlePos = 0;        
		
	}
	
	public void DoOptionsState()
	{
		//Set the up the font
		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		graphics.setFont(aFont);
		
		if( optionsMenu == null )
		optionsMenu = new ML_Menu(
			graphics,
			optionsMenuStr,
			0,
			16,
			m_TheCanvas.width,
			m_TheCanvas.height);
		
		
		
		graphics.setColor(255,255,255);
		graphics.fillRect(0,0,m_TheCanvas.getWidth(),m_TheCanvas.getHeight());
		
		graphics.drawImage(m_MainTxt, 4, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_SmallLogo, 72, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_MaxArtists, 25, 55, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_AcesHighTxt, 4, 13, Graphics.TOP | Graphics.LEFT);
		
		graphics.setColor(0,0,0);
			optionsMenu.update();
			if(optionsMenu.isStatic()) {
				if (IsKeyUp(Canvas.DOWN) || IsKeyUp(Canvas.KEY_NUM8) || IsKeyUp(Canvas.LEFT))
				{
					//Next option
					optionsMenu.moveLeft();
					m_iTitlePos++;
					if (m_iTitlePos > 2) m_iTitlePos = 0;
				}
				
				if (IsKeyUp(Canvas.UP) || IsKeyUp(Canvas.KEY_NUM2) || IsKeyUp(Canvas.RIGHT))
				{
					//Previous option
					optionsMenu.moveRight();
					m_iTitlePos--;
					if (m_iTitlePos < 0) m_iTitlePos = 2;
				}

				if (IsKeyUp(Canvas.KEY_NUM5) || IsKeyUp(Canvas.FIRE))
                {
                    optionsMenu.reset();
                    // Row 0 opens level options, row 1 sound options and row 2 the main menu.
                    if (m_iTitlePos == 0) { ChangeState(GAME_STATE_LEVELOPTIONS); }
	                if (m_iTitlePos == 1) { ChangeState(GAME_STATE_SOUNDOPTIONS); }
	                if (m_iTitlePos == 2) { ChangeState(GAME_STATE_MENU); }
                }
				if ((IsKeyUp(SOFTKEY2))){optionsMenu.reset();ChangeState(GAME_STATE_MENU);}
			}
	}
	
	public void FinishOptionsState()
	{
		m_MaxArtists = null;
		m_MainTxt = null;
		m_AcesHighTxt = null;
		m_SmallLogo = null;
		m_Selector = null;
	}
	
	//Method to initialise the loading screen
	public void InitLoadingState()
	{
		//Clear down the keys
		ClearKeys();
				
		//Load the images for this screen
		try
		{
			m_Background = Image.createImage("/TelviTix/graphics/background.png");
			m_Overlay = Image.createImage("/TelviTix/graphics/loading.png");
		}
		catch (IOException ioe)	{}
		
		// Counts frames on the loading screen.
		m_CreditState = 0;
	}
	
	public void DoLoadingState()
	{
		graphics.drawImage(m_Background, 0, 0 , Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_Overlay, 0, 0 , Graphics.TOP | Graphics.LEFT);
		
		//start the game once the loading screen has been shown for a couple of frames
		if (m_CreditState == 2) ChangeState(GAME_STATE_GAME);
		
		// Counting from 0, the change happens on the third call, so the loading image is drawn
		// three times before InitGameState loads the game images in the same Tick.
		m_CreditState++;
	
	}
	
	public void FinishLoadingState()
	{
		m_Background = null;
		m_Overlay = null;
		
		System.gc();
	}
	
	//Method to initialise the menu
	public void InitMenuState()
	{
		//Clear down the keys
		ClearKeys();
		
		//Load the images for this screen
		try
		{
			m_MaxArtists = Image.createImage("/TelviTix/graphics/maxartists.png");
			m_MainTxt = Image.createImage("/TelviTix/graphics/main.png");
			m_AcesHighTxt = Image.createImage("/TelviTix/graphics/aceshigh.png");
			m_SmallLogo = Image.createImage("/TelviTix/graphics/logoarcade.png");
		}
		catch (IOException ioe)	{}
		m_iTitlePos = 0;
	}
	
	//Method to Handle the Menu
	public void DoMenuState()
	{
		//Set the up the font
		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		graphics.setFont(aFont);
		if( mainMenu == null ) {
			mainMenu = new ML_Menu(
										graphics,
										mainMenuStr,
										0,
										8,
										m_TheCanvas.width,
										m_TheCanvas.height);
		}
		graphics.setColor(255,255,255);
		graphics.fillRect(0,0,m_TheCanvas.getWidth(),m_TheCanvas.getHeight());

		graphics.drawImage(m_MainTxt, 4, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_SmallLogo, 72, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_MaxArtists, 25, 55, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_AcesHighTxt, 4, 13, Graphics.TOP | Graphics.LEFT);
		
		graphics.setColor(0,0,0);

		mainMenu.update();
		if(mainMenu.isStatic()) {
			if (IsKeyUp(Canvas.DOWN) || IsKeyUp(Canvas.KEY_NUM8) || IsKeyUp(Canvas.LEFT))
			{
				//Next option
				mainMenu.moveLeft();
				m_iTitlePos++;
				// Six entries, so the cursor wraps within 0..5.
				if (m_iTitlePos > 5) m_iTitlePos = 0;
			}
			
			if (IsKeyUp(Canvas.UP) || IsKeyUp(Canvas.KEY_NUM2) || IsKeyUp(Canvas.RIGHT))
			{
				//Previous option
				mainMenu.moveRight();
				m_iTitlePos--;
				if (m_iTitlePos < 0) m_iTitlePos = 5;
			}
				if (IsKeyUp(Canvas.KEY_NUM5) || IsKeyUp(Canvas.FIRE))
                {
                    mainMenu.reset();
                    switch(m_iTitlePos){
	                    // Play sets m_bLoadGameGfx, so the loading screen leads into a full image
	                    // load in InitGameState.
	                    case 0: m_bLoadGameGfx = true; ChangeState(GAME_STATE_LOADING); break;
	                    case 1: ChangeState(GAME_STATE_OPTIONS); break;
	                    case 2: ChangeState(GAME_STATE_HELP); break;
	                    case 3: ChangeState(GAME_STATE_HISCORE); break;
	                    case 4: ChangeState(GAME_STATE_CREDITS); break;
	                    // Quit calls destroyApp(false) on the canvas's MIDlet reference.
	                    case 5: m_TheCanvas.m_Midlet.destroyApp( false ); break;
                    }
                }
		}
	}

	//Method to Shutdown the Menu
	public void FinishMenuState()
	{
		m_MaxArtists = null;
		m_MenuTxt = null;
		m_AcesHighTxt = null;
		m_SmallLogo = null;
		m_Selector = null;
	}

	///////////////////////////////////////////////////////////////////////////////////
	//GAME STATE
	///////////////////////////////////////////////////////////////////////////////////
	
	public void ResetGame()
	{
		// Restarts a round: the enemy counter returns to 0 and a new Player replaces the old one.
		m_iEnemy = 0;
		
		//Create new player instance
		m_Player = new Player(this);
		
		//all enemies start dead (state 3) except the first one (state 0)
		for (int i = 0; i < MAX_ENEMY; i++)
		{
			// All four enemies are recreated and marked dead, then only enemy 0 is started, so a
			// round opens with one opponent.
			m_Enemy[i] = new Enemy(this);
			m_Enemy[i].m_EnemyState = Enemy.ENEMY_DEAD;
		}
		
		m_Enemy[0].m_EnemyState = Enemy.ENEMY_STARTING;
		// Positions pass through FixedPoint.toFix after integer division, so on a 96 by 65 canvas
		// enemy 0 starts at x 24, y 65 / 8 * 7 = 56, and the player at x 96 / 4 * 3 = 72, y 56.
		m_Enemy[0].m_DX = FixedPoint.toFix(m_TheCanvas.getWidth()/4);
		m_Enemy[0].m_DY = FixedPoint.toFix(m_TheCanvas.getHeight()/8*7);
		
		m_Player.m_DX = FixedPoint.toFix(m_TheCanvas.getWidth()/4*3);
		m_Player.m_DY = FixedPoint.toFix(m_TheCanvas.getHeight()/8*7);
		
		// READY with a count of 40 makes DoGameState show GET READY for 41 frames.
		m_InternalGame = INTERNAL_STATE_READY;
		m_InternalGameCount = 40;
		
		m_TimerStart = System.currentTimeMillis();
	}

	public void InitGameState()
	{	
		ClearKeys();
		
		//Unpause
		m_Paused = false;
	
		int i;
		
		// Images and the Value pool load only on the first entry after Play; entries from
		// DoLostALifeState find the flag false and keep what is loaded.
		if (m_bLoadGameGfx)
		{
		
			m_bLoadGameGfx = false;
		
			//Load the game images
			try
			{
				m_Background = Image.createImage("/TelviTix/graphics/background.png");
				m_ValueSurface[0] = Image.createImage("/TelviTix/graphics/10.png");
				m_ValueSurface[1] = Image.createImage("/TelviTix/graphics/15.png");
				m_ValueSurface[2] = Image.createImage("/TelviTix/graphics/100.png");
				m_ValueSurface[3] = Image.createImage("/TelviTix/graphics/1up.png");
				
				m_ExplodeSurface = Image.createImage("/TelviTix/graphics/explode.png");
				
				m_BulletSurface = Image.createImage("/TelviTix/graphics/planebullet.png");
			
				m_RedPlaneSurface = Image.createImage("/TelviTix/graphics/redplane.png");
				m_YellPlaneSurface = Image.createImage("/TelviTix/graphics/yelplane.png");
				
				m_RedPlaneRisingSurface = Image.createImage("/TelviTix/graphics/redplanerising.png");
				m_YellPlaneRisingSurface = Image.createImage("/TelviTix/graphics/yelplanerising.png");
				
				m_CloudSurface = Image.createImage("/TelviTix/graphics/clouds.png");
				
				m_ChuteSurface = Image.createImage("/TelviTix/graphics/chute.png");
				
				m_HealthBar = Image.createImage("/TelviTix/graphics/healthbar.png");
			}
			catch (IOException ioe)	{}
		
			//Set all explosions to inactive
			for (i = 0; i < MAXEXPLOSION; i++)
			{
				// Column 0 is the active flag that ExplosionsDraw and DoExplosion check.
				m_Explosions[i][0] = 0;
			}
			
			//Set all values to inactive
			for (i = 0; i < 8; i++)
			{
				// Every slot gets a Value, so none is null when DoGameState updates all eight.
				m_Values[i] = new Value(Value.GAME_VALUE_10, this);
			}
		}
		
		m_TimerStart = System.currentTimeMillis();
		
		System.gc();
			               
		//Clouds
		for (i = 0; i < 2; i++)
		{
			// Only two of the four cloud slots are filled here, at positions on the canvas;
			// DoGameState fills null slots itself, starting those clouds off the left edge.
			m_Clouds[i] = new PropObject(Math.abs(rand.nextInt())%m_TheCanvas.getWidth(), Math.abs(rand.nextInt())%m_TheCanvas.getHeight(), Math.abs(rand.nextInt())%3, this);
		}
		
		// ResetGame creates the player and enemies and starts the GET READY countdown.
		ResetGame();
	}

	/**
	 * Frees nothing, so enemies, player, values and images stay alive for LOSTALIFE and GAMEOVER
	 * to draw through DrawWithNoUpdate; FinishGameoverState releases them.
	 */
	public void FinishGameState()
	{
	}
	
	public void DoGameState()
	{
		if (IsKeyUp(Canvas.GAME_A)) m_Paused = !m_Paused;
		
		// Because FinishGameState frees nothing, soft key 2 calls FinishGameoverState itself to
		// release the game objects and images before going to the menu. The return is needed:
		// m_Player is null afterwards, and the code below reads it.
		if (IsKeyUp(SOFTKEY2))
		{
			//When we change state via the change state routine
			//it is wise to cleanup and dispose of all the resources
			//associated with the state
			FinishGameoverState();
			//Switch back to the menu
			ChangeState(GAME_STATE_MENU);
			return;
		}
	
		// The view follows the point m_X + 8, m_Y + 8 of the player.
		int x=m_Player.m_X+8;
		int y=m_Player.m_Y+8;
		int Smooth = 2;
		
		// The target offset centres that point but is clamped to scrW - bkW..0, so the background
		// always covers the screen; the new offset is (2 * old + target) / 3, easing toward it.
		// For example, with a 192-wide background and x 150, the target is max(-96, min(0, -102))
		// = -96, and xOff goes 0, -32, -53 and so on, truncated toward zero.
		xOff = (xOff*Smooth + Math.max(scrW - bkW, Math.min(0, -(x - scrW/2))))/(Smooth+1);
		yOff = (yOff*Smooth + Math.max(scrH - bkH, Math.min(0, -(y - scrH/2))))/(Smooth+1);
		
		//Draw the background - scrolling background
		graphics.drawImage(m_Background, xOff, yOff, Graphics.TOP | Graphics.LEFT);
		
		int i;
		
		// Counts dead enemies while updating and drawing the living ones; when all four are dead,
		// enemy 0 is reset and the spawn timer restarts.
		int nKiller = 0;
		
		//Enemies (state 3 is dead)
		for (i = 0; i < MAX_ENEMY; i++)
		{
			if (m_Enemy[i].m_EnemyState == Enemy.ENEMY_DEAD)
			nKiller++;
			else
			{
				m_Enemy[i].Update();
				m_Enemy[i].draw(graphics, xOff, yOff);
			}
		}
		
		//Reset
		if (nKiller==MAX_ENEMY) { m_Enemy[0].Reset(); m_LastSpawnTime = System.currentTimeMillis(); }
		
		//New enemy timer
		if ((m_iEnemy%4 != 3) && (m_iEnemy > (m_iDifficulty == 1 ? 10 : 5)))
		{	
			// Extra enemies come only once m_iEnemy exceeds 5 (10 on difficulty 1), and never
			// while m_iEnemy % 4 is 3, the same condition that shows THE ACE!. The wait is 1000 *
			// (30 - m_iEnemy / 2) ms, so 12 gives 24 s and 60 or more gives no wait; the first
			// dead slot is revived and the timer restarts.
			if (System.currentTimeMillis() - m_LastSpawnTime > 1000*(30-m_iEnemy/2))
			{
				for (i = 0; i < MAX_ENEMY; i++)
				{
					if (m_Enemy[i].m_EnemyState == Enemy.ENEMY_DEAD) { m_Enemy[i].Reset(); m_LastSpawnTime = System.currentTimeMillis(); break; }
				}
			}
		}
		
		//Player (state 3 is dead)
		if (m_Player.m_PlayerState == m_Player.PLAYER_DEAD)
                        {
                                //Check if any lives left
                                if (m_Player.m_Lives < 0)
                                {
		                                // Lives below zero end the game. The rest of this frame
		                                // still updates and draws, and the objects remain because
		                                // FinishGameState is empty.
		                                ChangeState(GAME_STATE_GAMEOVER);
                                }
                                else
                                {
			                                // Otherwise the player is reset and is updated and
			                                // drawn again on this same frame.
			                                m_Player.Reset();
                                }
                        }
                        
                        m_Player.Update(this);
                        m_Player.Draw(graphics, xOff, yOff); 
                        
                        //Enemy bullets
		for (i = 0; i < MAX_ENEMYPLASMA; i++)
		{
			// An Update result of 1 frees the bullet slot; surviving bullets are drawn after they
			// move.
			if (m_EnemyBullets[i] != null)
			{
				if (m_EnemyBullets[i].Update() == 1)
				{
					m_EnemyBullets[i] = null;
				}
				else
				{
					m_EnemyBullets[i].Draw(graphics, xOff, yOff);
				}
			}
		}
                        
		//Explosions
		for (i = 0; i < MAXEXPLOSION; i++)
		{
			// Explosions are drawn after the enemies, player and bullets, so they appear over
			// them.
			ExplosionsDraw(graphics, i, xOff, yOff);                       
		}
		
		
		
		for (i = 0; i < MAX_PROPS; i++)
		{
			if (m_Clouds[i] != null)
			{
				// A cloud whose Update returns 1 leaves its slot null for one frame; the next
				// frame refills it at x between -width and -1, just off the left edge, with a
				// random y.
				if (m_Clouds[i].Update() == 1) m_Clouds[i] = null;
			}
			else
			{
				m_Clouds[i] = new PropObject(Math.abs(rand.nextInt())%m_TheCanvas.getWidth()-m_TheCanvas.getWidth(), Math.abs(rand.nextInt())%m_TheCanvas.getHeight(), Math.abs(rand.nextInt())%3, this);
			}
		}
		
		//Clouds
		for (i = 0; i < MAX_PROPS; i++)
		{
			// Clouds are drawn last among the world objects, over everything drawn so far.
			if (m_Clouds[i] != null) m_Clouds[i].Draw(graphics, xOff, yOff);
		} 
                        
		//Get ready message
		if (m_InternalGame == INTERNAL_STATE_READY)
		{
			Font aFont;
			aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
			String sMessage = "GET READY!";
			int miSX = m_TheCanvas.getWidth()/2-aFont.stringWidth(sMessage)/2;
			int miSY = m_TheCanvas.getHeight()/2-aFont.getHeight()/2;
			
			// The clip is reset to the whole canvas before any text is drawn.
			graphics.setClip(0,0, m_TheCanvas.getWidth(), m_TheCanvas.getHeight());
			
			graphics.setFont(aFont);
			graphics.setColor(230, 217, 33);
			graphics.drawString(sMessage, miSX, miSY, Graphics.LEFT | Graphics.TOP);			
			
			// Post-decrement compares before the count drops, so 40 gives 41 frames of GET READY;
			// then the state becomes GAME with 30 in the counter.
			if (m_InternalGameCount-- == 0) { m_InternalGame = INTERNAL_STATE_GAME; m_InternalGameCount = 30; }
		}
		
		//Ace message
		if ((m_Enemy[0].m_EnemyState == Enemy.ENEMY_STARTING) && (Math.abs(m_iEnemy)%4 == 3))
		{
			Font aFont;
			aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
			// Shown while enemy 0 is in its starting state and m_iEnemy % 4 is 3.
			String sMessage = "THE ACE!";
			int miSX = m_TheCanvas.getWidth()/2-aFont.stringWidth(sMessage)/2;
			int miSY = m_TheCanvas.getHeight()/2-aFont.getHeight()/2;
			
			graphics.setClip(0,0, m_TheCanvas.getWidth(), m_TheCanvas.getHeight());
			
			graphics.setFont(aFont);
			graphics.setColor(230, 217, 33);
			graphics.drawString(sMessage, miSX, miSY, Graphics.LEFT | Graphics.TOP);			
		}
		
		//Values
		for (i = 0; i < 8; i++)
		{
			// All eight Value slots are updated and drawn every frame, active or not.
			m_Values[i].Update(this);
			m_Values[i].Draw(graphics, this, xOff, yOff);
		}
		
		//Draw Scoring
		graphics.setClip(0,0, m_TheCanvas.getWidth(), m_TheCanvas.getHeight());
		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		String sCaption = "S: "+String.valueOf(m_Player.GetScore());
		graphics.setFont(aFont);
		
		graphics.setColor(225,211,35);
		// Score at the bottom left, at y height - 10.
		graphics.drawString(sCaption, 1, m_TheCanvas.getHeight()-13+3, Graphics.LEFT | Graphics.TOP);
		
		//Draw Lives
		sCaption = "L: "+String.valueOf(m_Player.GetLives() < 0 ? 0 : m_Player.GetLives());
		
		graphics.setColor(225,211,35);
		// Lives shown with negative counts as 0, at x width - 19.
		graphics.drawString(sCaption, m_TheCanvas.getWidth()-44+5+20, m_TheCanvas.getHeight()-13+3, Graphics.LEFT | Graphics.TOP);		
		
		//Health Bar
		graphics.drawImage(m_HealthBar, m_TheCanvas.getWidth()/2-m_HealthBar.getWidth()/2, 0, Graphics.TOP | Graphics.LEFT);
		// Health 0..5 picks a colour from red through orange and yellow to green, and other values
		// give black; the fill is always 35 by 6 pixels one pixel inside the bar image, so only
		// its colour follows health.
		switch (m_Player.m_Health)
		{
			case 0: graphics.setColor(255,0,0);break;
			case 1: graphics.setColor(255,87,5);break;
			case 2: graphics.setColor(255,176,5);break;
			case 3: graphics.setColor(255,255,0);break;
			case 4: graphics.setColor(128,255,0);break;
			case 5: graphics.setColor(0,255,0);break;
			default: graphics.setColor(0,0,0);
		}
		graphics.fillRect(m_TheCanvas.getWidth()/2-m_HealthBar.getWidth()/2+1,1,35,6);
	}
	
	//Method to update and draw an explosion
	public void ExplosionsDraw(Graphics graphics, int i, int xoff, int yoff){
		// Returns early when the explosion image is not loaded or the row is inactive.
		if (m_ExplodeSurface == null) return;
		if (m_Explosions[i][0] == 0) return;
		
		//Image Frame
		//Draw explosion sprite
		int Frame = 0;
		
		// Each frame is held for two ticks: tick t (0..9) uses frame t / 2.
		switch (m_Explosions[i][3]){
			case 0:
			case 1: Frame = 0; break;
			case 2:
			case 3: Frame = 1; break;
			case 4:
			case 5: Frame = 2; break;
			case 6:
			case 7: Frame = 3; break;
			case 8:
			case 9: Frame = 4; break;
		}
		
		//Draw
		graphics.setClip(m_Explosions[i][1]-5+xoff, m_Explosions[i][2]-5+yoff, 10, 10);
		// The image is a row of 10-pixel frames. A 10 by 10 clip centred on the explosion shows
		// one frame while the image is shifted left by Frame * 10; for example, tick 5 gives frame
		// 2, and the image is drawn at x - 25.
		graphics.drawImage(m_ExplodeSurface, (m_Explosions[i][1]-(Frame*10))-5+xoff, m_Explosions[i][2]-5+yoff, Graphics.LEFT | Graphics.TOP);
		// Resets the clip to the whole canvas for whatever is drawn next.
		graphics.setClip(0, 0, m_TheCanvas.getWidth(), m_TheCanvas.getHeight());
		m_Explosions[i][3]++;
		// After ten ticks the row becomes free for DoExplosion.
		if (m_Explosions[i][3] == 10) m_Explosions[i][0] = 0;
	}	
		
	public void InitLostALifeState()
	{
		ClearKeys();		
	}

	/**
	 * Draws the world for the LOSTALIFE and GAMEOVER screens. It uses the same camera easing and
	 * still updates and draws enemies, player, bullets, explosions, clouds and values, but skips
	 * spawning, the player death check and GET READY; it then draws score and lives with a black
	 * outline.
	 */
	public void DrawWithNoUpdate()
	{
		int x=m_Player.m_X+8;
		int y=m_Player.m_Y+8;
		int Smooth = 2;
		
		xOff = (xOff*Smooth + Math.max(scrW - bkW, Math.min(0, -(x - scrW/2))))/(Smooth+1);
		yOff = (yOff*Smooth + Math.max(scrH - bkH, Math.min(0, -(y - scrH/2))))/(Smooth+1);
		
		// bakGraphics takes the first Graphics seen here and keeps it, so later calls draw the
		// world to that object.
		if (bakGraphics == null) bakGraphics = graphics;
		
		if (IsKeyUp(Canvas.GAME_A)) m_Paused = !m_Paused;
		
		// World drawing is clipped to the bkW by bkH background area.
		bakGraphics.setClip(0,0,bkW,bkH);
		
		//Draw the background - scrolling background
		bakGraphics.drawImage(m_Background, xOff, yOff, Graphics.TOP | Graphics.LEFT);
		
		int i;
		
		//Enemies (state 3 is dead)
		for (i = 0; i < MAX_ENEMY; i++)
		{
			if (m_Enemy[i].m_EnemyState != Enemy.ENEMY_DEAD) { m_Enemy[i].Update(); m_Enemy[i].draw(bakGraphics, xOff, yOff); }
		}
		
		//Player
		m_Player.Update(this);
		m_Player.Draw(bakGraphics, xOff, yOff);
		
		//Enemy bullets
		for (i = 0; i < MAX_ENEMYPLASMA; i++)
		{
			if (m_EnemyBullets[i] != null)
			{
				if (m_EnemyBullets[i].Update() == 1){m_EnemyBullets[i] = null;}
				else{m_EnemyBullets[i].Draw(bakGraphics, xOff, yOff);}
			}
		}
                
		//Explosions
		for (i = 0; i < MAXEXPLOSION; i++)
		{
			ExplosionsDraw(bakGraphics, i, xOff, yOff);                        
		}
		
		for (i = 0; i < MAX_PROPS; i++)
		{
			if (m_Clouds[i] != null)
			{
				if (m_Clouds[i].Update() == 1) m_Clouds[i] = null;
			}
			else
			{
				// Refilled clouds start off the left edge of the background, sized by bkW and bkH
				// rather than the canvas.
				m_Clouds[i] = new PropObject(Math.abs(rand.nextInt())%bkW-bkW, Math.abs(rand.nextInt())%bkH, Math.abs(rand.nextInt())%3, this);
			}
		}
		
		//Clouds
		for (i = 0; i < MAX_PROPS; i++)
		{
			if (m_Clouds[i] != null) m_Clouds[i].Draw(bakGraphics, xOff, yOff);
		}                        
		
		//Values
		for (i = 0; i < 8; i++)
		{
			m_Values[i].Update(this);
			m_Values[i].Draw(bakGraphics, this, xOff, yOff);
		}
		
		//Draw Scoring
		graphics.setClip(0,0, m_TheCanvas.getWidth(), m_TheCanvas.getHeight());
		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		String sCaption = "Score "+String.valueOf(m_Player.GetScore());
		graphics.setFont(aFont);
		
		graphics.setColor(0,0,0);
		// Four black copies, one pixel above or below and left or right of the yellow text,
		// outline it.
		graphics.drawString(sCaption, 0, m_TheCanvas.getHeight()-14+3, Graphics.LEFT | Graphics.TOP);
		graphics.drawString(sCaption, 0, m_TheCanvas.getHeight()-12+3, Graphics.LEFT | Graphics.TOP);
		graphics.drawString(sCaption, 2, m_TheCanvas.getHeight()-14+3, Graphics.LEFT | Graphics.TOP);
		graphics.drawString(sCaption, 2, m_TheCanvas.getHeight()-12+3, Graphics.LEFT | Graphics.TOP);
		
		graphics.setColor(225,211,35);
		graphics.drawString(sCaption, 1, m_TheCanvas.getHeight()-13+3, Graphics.LEFT | Graphics.TOP);
		
		//Draw Lives
		sCaption = "Lives "+String.valueOf(m_Player.GetLives() < 0 ? 0 : m_Player.GetLives());
		
		graphics.setColor(0,0,0);
		graphics.drawString(sCaption, m_TheCanvas.getWidth()-45+10, m_TheCanvas.getHeight()-14+3, Graphics.LEFT | Graphics.TOP);
		graphics.drawString(sCaption, m_TheCanvas.getWidth()-45+10, m_TheCanvas.getHeight()-12+3, Graphics.LEFT | Graphics.TOP);
		graphics.drawString(sCaption, m_TheCanvas.getWidth()-43+10, m_TheCanvas.getHeight()-14+3, Graphics.LEFT | Graphics.TOP);
		graphics.drawString(sCaption, m_TheCanvas.getWidth()-43+10, m_TheCanvas.getHeight()-12+3, Graphics.LEFT | Graphics.TOP);
		
		graphics.setColor(225,211,35);
		graphics.drawString(sCaption, m_TheCanvas.getWidth()-44+5, m_TheCanvas.getHeight()-13+3, Graphics.LEFT | Graphics.TOP);
	}
	
	public void DoLostALifeState()
	{
		// m_InternalGameCount drops by one per frame, and at 0 the round restarts with ResetGame
		// and GAME is entered. ChangeState sets nothing on entry to this state, so the count is
		// whatever m_InternalGameCount held, for example from SetInternalGameCount.
		DrawWithNoUpdate();
		
		if (m_InternalGameCount == 0)
		{
			ResetGame();
			ChangeState(GAME_STATE_GAME);
		}
		
		// The decrement also runs on the frame that changes state.
		m_InternalGameCount--;
	}
	
	public void InitGameoverState()
	{
		ClearKeys();
		// Starts the 4000 ms timer for the game-over screen.
		m_TimerStart = System.currentTimeMillis();
	}
	
	public void DoGameoverState()
	{
		DrawWithNoUpdate();

		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		String sCaption = "GAME OVER!";
		
		int iSX = m_TheCanvas.getWidth()/2-aFont.stringWidth(sCaption)/2;
		int iSY = m_TheCanvas.getHeight()/2-aFont.getHeight()/2;
		
		graphics.setClip(0,0, m_TheCanvas.getWidth(), m_TheCanvas.getHeight());
		
		graphics.setFont(aFont);
		graphics.setColor(99, 82, 8);
		graphics.drawString(sCaption, iSX-1, iSY-1, Graphics.LEFT | Graphics.TOP);
		graphics.drawString(sCaption, iSX+1, iSY-1, Graphics.LEFT | Graphics.TOP);
		graphics.drawString(sCaption, iSX-1, iSY+1, Graphics.LEFT | Graphics.TOP);
		graphics.drawString(sCaption, iSX+1, iSY+1, Graphics.LEFT | Graphics.TOP);
		graphics.setColor(230, 217, 33);
		graphics.drawString(sCaption, iSX, iSY, Graphics.LEFT | Graphics.TOP);
		
		
		//Score
		graphics.setFont(aFont);
		
		graphics.setColor(45, 20, 0);
		// The score line is centred and outlined the same way, at fixed y 79..81.
		graphics.drawString("SCORE - "+String.valueOf(m_Player.m_Score), m_TheCanvas.getWidth()/2-aFont.stringWidth("SCORE - "+String.valueOf(m_Player.m_Score))/2+1, 79, Graphics.LEFT | Graphics.TOP);
		graphics.drawString("SCORE - "+String.valueOf(m_Player.m_Score), m_TheCanvas.getWidth()/2-aFont.stringWidth("SCORE - "+String.valueOf(m_Player.m_Score))/2+1, 81, Graphics.LEFT | Graphics.TOP);
		graphics.drawString("SCORE - "+String.valueOf(m_Player.m_Score), m_TheCanvas.getWidth()/2-aFont.stringWidth("SCORE - "+String.valueOf(m_Player.m_Score))/2-1, 79, Graphics.LEFT | Graphics.TOP);
		graphics.drawString("SCORE - "+String.valueOf(m_Player.m_Score), m_TheCanvas.getWidth()/2-aFont.stringWidth("SCORE - "+String.valueOf(m_Player.m_Score))/2-1, 81, Graphics.LEFT | Graphics.TOP);
		graphics.setColor(255, 254, 119);
		graphics.drawString("SCORE - "+String.valueOf(m_Player.m_Score), m_TheCanvas.getWidth()/2-aFont.stringWidth("SCORE - "+String.valueOf(m_Player.m_Score))/2, 80, Graphics.LEFT | Graphics.TOP);
		
		
		//After a few seconds leave the game over screen
		if (System.currentTimeMillis() - m_TimerStart > 4000)
		{
			//Check if the score qualifies for the hi-score table
			RMSGameScores aScore = new RMSGameScores();
			// The lowest stored score sets the bar. A score strictly above it makes a FrmHighScore
			// the current Displayable, while the state moves to the menu underneath, so
			// FinishGameoverState frees the game objects either way.
			int nQual = aScore.GetLeastValue();
			
			if (m_Player.m_Score > nQual)
			{
				m_TheCanvas.display.setCurrent(new FrmHighScore("Hi Score", m_TheCanvas, m_TheCanvas.display, m_TheCanvas.m_Midlet, m_Player.m_Score));
				
				ChangeState(GAME_STATE_MENU);
				return;
			}
			else{ChangeState(GAME_STATE_MENU);return;}			
		}
	}
	
	public void FinishGameoverState()
	{
		// Frees everything the game screens share: Value, cloud, enemy and bullet slots become
		// null, explosions inactive, then the player and every game image. A later InitGameState
		// refills the Value pool and images only when m_bLoadGameGfx is true, which Play in
		// DoMenuState sets.
		m_Background = null;
		
		//Values array
		for (int i = 0; i < 8; i++)
		{
			m_Values[i] = null;
		}
		
		//Explosions
		for (int i = 0; i < MAXEXPLOSION; i++) { m_Explosions[i][0] = 0;}
		
		//Clouds
		for (int i = 0; i < MAX_PROPS; i++) { m_Clouds[i] = null;}
		
		//Enemies
		for (int i = 0; i < MAX_ENEMY; i++) { m_Enemy[i] = null;}		
		
		//Enemy bullets
		for (int i = 0; i < MAX_ENEMYPLASMA; i++) { m_EnemyBullets[i] = null;}
		
		
		//Player
		m_Player.DeletePlayer();
		
		//Now set player to null so it can be swept from memory
		m_Player = null;
		
		//Surfaces
		m_RedPlaneSurface = null;
		m_YellPlaneSurface = null;
		m_RedPlaneRisingSurface = null;
		m_YellPlaneRisingSurface = null;
		m_CloudSurface = null;
		m_ChuteSurface = null;
		m_HealthBar = null;
		m_ValueSurface[0] = null;
		m_ValueSurface[1] = null;
		m_ValueSurface[2] = null;
		m_ValueSurface[3] = null;
		m_ExplodeSurface = null;		
		m_BulletSurface = null;
		
		// Collects the freed images before the next state loads its own.
		System.gc();
	}
	
	public void InitHiscoreState()
	{
		ClearKeys();
		
		//Load the images for this screen
		try
		{
			m_MaxArtists = Image.createImage("/TelviTix/graphics/maxartists.png");
			m_MainTxt = Image.createImage("/TelviTix/graphics/scores.png");
			m_AcesHighTxt = Image.createImage("/TelviTix/graphics/aceshigh.png");
			m_SmallLogo = Image.createImage("/TelviTix/graphics/logohappy.png");
		}
		catch (IOException ioe)	{}
		// The score store is opened on entry and kept in rmsg for drawing; FinishHiscoreState
		// drops it.
		rmsg = new RMSGameScores();
		rmsg.printScores();
	}
	
	public void DoHiscoreState()
	{
		//Set the up the font
		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		graphics.setFont(aFont);
		
		graphics.setColor(255,255,255);
		graphics.fillRect(0,0,m_TheCanvas.getWidth(),m_TheCanvas.getHeight());
		
		graphics.drawImage(m_MainTxt, 4, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_SmallLogo, 72, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_MaxArtists, 25, 55, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_AcesHighTxt, 4, 13, Graphics.TOP | Graphics.LEFT);
		
		graphics.setColor(0,0,0);
		
		//Draw Highscores
		int nPos = 27;
		// Draws the first three entries of nameArray and scoreArray 9 pixels apart from y 27, with
		// names at x 10 and scores right-aligned to x 87.
		for(int i=0;i<3;i++)
		{
			graphics.drawString(rmsg.nameArray[i], 10, nPos, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(Integer.toString(rmsg.scoreArray[i]), 87-aFont.stringWidth(Integer.toString(rmsg.scoreArray[i])), nPos, Graphics.TOP | Graphics.LEFT);
			
			nPos += 9;
		}
		
		graphics.drawString("Press Any Key",m_TheCanvas.getWidth()/2-aFont.stringWidth("Press Any Key")/2,102,Graphics.TOP | Graphics.LEFT);
		
		if (IsKeyUp(KEY_ANY)) { ChangeState(GAME_STATE_MENU); }
	}
	
	public void FinishHiscoreState()
	{
		m_MaxArtists = null;
		m_MainTxt = null;
		m_AcesHighTxt = null;
		m_SmallLogo = null;
		rmsg = null;
	}
	
	public void InitHelpState()
	{
		ClearKeys();

		//Load the images for this screen
		try
		{
			m_MaxArtists = Image.createImage("/TelviTix/graphics/maxartists.png");
			m_MainTxt = Image.createImage("/TelviTix/graphics/manuel.png");
			m_AcesHighTxt = Image.createImage("/TelviTix/graphics/aceshigh.png");
			m_SmallLogo = Image.createImage("/TelviTix/graphics/logothinking.png");
            
			m_ScrollBarImage = Image.createImage("/TelviTix/graphics/scrollgfx.png");
		}
		catch (IOException ioe)	{}

		// On this screen m_iTitlePos is the first help line shown.
		m_iTitlePos = 0;
		
	}//end init

	public void DoHelpState()
	{
		//Set the up the font
		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		
		graphics.setColor(255,255,255);
		graphics.fillRect(0,0,m_TheCanvas.getWidth(),m_TheCanvas.getHeight());
		
		graphics.drawImage(m_MainTxt, 4, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_SmallLogo, 72, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_MaxArtists, 25, 55, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_AcesHighTxt, 4, 13, Graphics.TOP | Graphics.LEFT);
		
		graphics.setColor(0,0,0);
		
		// Three lines from the current start line, at x 3 from y 27.
		DrawHelpText(m_iTitlePos, 3, 27);
		
		//Draw scrolling bar
		graphics.setClip(m_TheCanvas.getWidth()-2-m_ScrollBarImage.getWidth()-6,24,23,5);
        // The scroll bar is built from one image through three clip windows: a 5-pixel strip at y
        // 24, another at y 48, and a 9-pixel slider between them.
        graphics.drawImage(m_ScrollBarImage, m_TheCanvas.getWidth()-4-m_ScrollBarImage.getWidth()+4, 24 ,
		Graphics.TOP | Graphics.LEFT);
		graphics.setClip(m_TheCanvas.getWidth()-2-m_ScrollBarImage.getWidth()-6,48,23,5);
        graphics.drawImage(m_ScrollBarImage, m_TheCanvas.getWidth()-4-m_ScrollBarImage.getWidth()+4, 43 ,
		Graphics.TOP | Graphics.LEFT);
		
		int nSliderPos = 31*m_iTitlePos/100;
		
		graphics.setClip(m_TheCanvas.getWidth()-2-m_ScrollBarImage.getWidth()-6,28+nSliderPos,23,9);
		// The image is drawn 12 pixels above the clip, so rows 12..20 of it show as the slider.
		graphics.drawImage(m_ScrollBarImage, m_TheCanvas.getWidth()-4-m_ScrollBarImage.getWidth()+4, 28+nSliderPos-12 ,
		Graphics.TOP | Graphics.LEFT);
		
		// Scrolls three lines per release, clamped to 0..HELPFILELENGTH.
		if (IsKeyUp(Canvas.DOWN) || IsKeyUp(Canvas.KEY_NUM8))
		{
			//Scroll down
			m_iTitlePos+=3;
			if (m_iTitlePos > HELPFILELENGTH) m_iTitlePos = HELPFILELENGTH;
		}
		else if (IsKeyUp(Canvas.UP) || IsKeyUp(Canvas.KEY_NUM2))
		{
			//Scroll up
			m_iTitlePos-=3;
			if (m_iTitlePos < 0) m_iTitlePos = 0;
		}
		
		graphics.setFont(aFont); 
		graphics.setClip(0,0, m_TheCanvas.getWidth(), m_TheCanvas.getHeight());
		// Right-aligned to x 116.
		graphics.drawString("Back",116-aFont.stringWidth("Back"), 102, Graphics.TOP | Graphics.LEFT);
		
		if ((IsKeyUp(SOFTKEY2))){ChangeState(GAME_STATE_MENU);}
		
	}
	
	public void FinishHelpState()
	{
		m_MaxArtists = null;
		m_MainTxt = null;
		m_AcesHighTxt = null;
		m_SmallLogo = null;
	}
	
	//Draws three lines of the help text, starting at line iPos
	private void DrawHelpText(int iPos, int iSX, int iSY)
	{
		try
		{
			// The help resource is reopened and read from its start, one byte at a time, on every
			// call.
			InputStream is = this.getClass().getResourceAsStream("/TelviTix/graphics/Help.png");
			byte[] bytes = new byte[1];
			String sBuf = "";
			
			//Find the font
			Font curFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,Font.SIZE_SMALL);
			graphics.setFont(curFont);
			
			int nStringLen = 0;
			int pos = 0;
			// Skips iPos lines by counting newline bytes; if the data ends first, nothing is
			// drawn.
			while (pos != iPos)
			{
				nStringLen = is.read(bytes);if (nStringLen == -1) { is.close(); return; } if (bytes[0] == '\n') pos++;	
			}
			nStringLen = 0;
			pos = 0;
			String sConstruct;
			while(nStringLen != -1){
				nStringLen = is.read(bytes);
				if(nStringLen != -1){
					//construct what has been read so far
					String frag =  new String(bytes);
					// At a newline, the buffered line minus its last character is drawn 9 pixels
					// below the previous one; other bytes are appended one character at a time.
					if(frag.endsWith(String.valueOf('\n'))) {
						//drop the character before the line feed
						sConstruct = sBuf.substring(0, sBuf.length() - 1);
						//////////////////////////////////////
						//Display text
						//////////////////////////////////////
						graphics.drawString(sConstruct, iSX, iSY+(pos*9), Graphics.LEFT | Graphics.TOP);
                                        
						pos++; //move down the screen
						sBuf = ""; //clear buffer
					}else {
						//append to buffer
						sBuf = sBuf + frag;
					}
					
					// Stops once three lines have been drawn.
					if (pos > 2) break;
				}
			}
			
			is.close();
			is = null;
			sBuf = null;
		}
		catch (Exception e)
		{
			// Any read or drawing failure is printed, and the remaining lines are left undrawn.
			e.printStackTrace();
		}
	}
	
	public void InitCreditsState()
	{
		ClearKeys();
		
		//Load the images for this screen
		try
		{
			m_MaxArtists = Image.createImage("/TelviTix/graphics/maxartists.png");
			m_MainTxt = Image.createImage("/TelviTix/graphics/credits.png");
			m_AcesHighTxt = Image.createImage("/TelviTix/graphics/aceshigh.png");
			m_SmallLogo = Image.createImage("/TelviTix/graphics/logohappy.png");
			m_CreditsPanel = Image.createImage("/TelviTix/graphics/creditscreen.png");
		}
		catch (IOException ioe)	{}

		m_iTitlePos = 0;
		m_CreditState = 0;

		m_TimerStart = System.currentTimeMillis();
	}
	
	public void DoCreditsState()
	{
		//Set the up the font
		Font aFont;
		aFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,Font.SIZE_SMALL);
		graphics.setFont(aFont);
		
		graphics.setColor(255,255,255);
		graphics.fillRect(0,0,m_TheCanvas.getWidth(),m_TheCanvas.getHeight());
		
		graphics.drawImage(m_MainTxt, 4, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_SmallLogo, 72, 1, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_MaxArtists, 25, 55, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_AcesHighTxt, 4, 12, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(m_CreditsPanel, m_TheCanvas.getWidth()/2-m_CreditsPanel.getWidth()/2, m_TheCanvas.getHeight()/2-m_CreditsPanel.getHeight()/2+6+8-1, Graphics.TOP | Graphics.LEFT);
		
		graphics.setColor(255,255,255);
		
		// Every 1500 ms m_CreditState moves to the next of four captions, wrapping from 3 back to
		// 0.
		if (System.currentTimeMillis() - m_TimerStart > 1500)
		{
			m_CreditState++;
			if (m_CreditState > 3) m_CreditState = 0;
			m_TimerStart = System.currentTimeMillis();
			
		}
		
		// Each case draws a heading and a second line centred over the credits panel, at fixed
		// offsets from its top.
		switch(m_CreditState)
		{
			case 0: graphics.drawString("Developed By", m_TheCanvas.getWidth()/2-aFont.stringWidth("Developed By")/2, m_TheCanvas.getHeight()/2-m_CreditsPanel.getHeight()/2+13+6, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Pinecrest Studio", m_TheCanvas.getWidth()/2-aFont.stringWidth("Pinecrest Studio")/2, m_TheCanvas.getHeight()/2-m_CreditsPanel.getHeight()/2+20+8, Graphics.TOP | Graphics.LEFT); 
					break;
			case 1: graphics.drawString("Distributed By", m_TheCanvas.getWidth()/2-aFont.stringWidth("Distributed By")/2, m_TheCanvas.getHeight()/2-m_CreditsPanel.getHeight()/2+13+6, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Bluegate Media", m_TheCanvas.getWidth()/2-aFont.stringWidth("Bluegate Media")/2, m_TheCanvas.getHeight()/2-m_CreditsPanel.getHeight()/2+20+8, Graphics.TOP | Graphics.LEFT); 
					break;
			case 2: graphics.drawString("Artwork By", m_TheCanvas.getWidth()/2-aFont.stringWidth("Artwork By")/2, m_TheCanvas.getHeight()/2-m_CreditsPanel.getHeight()/2+13+6, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Sam Porter", m_TheCanvas.getWidth()/2-aFont.stringWidth("Sam Porter")/2, m_TheCanvas.getHeight()/2-m_CreditsPanel.getHeight()/2+20+8, Graphics.TOP | Graphics.LEFT); 
					break;
			case 3: graphics.drawString("Coding By", m_TheCanvas.getWidth()/2-aFont.stringWidth("Coding By")/2, m_TheCanvas.getHeight()/2-m_CreditsPanel.getHeight()/2+13+6, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Lee Harlow", m_TheCanvas.getWidth()/2-aFont.stringWidth("Lee Harlow")/2, m_TheCanvas.getHeight()/2-m_CreditsPanel.getHeight()/2+20+8, Graphics.TOP | Graphics.LEFT);
					break;
		}
		
		graphics.setColor(0,0,0);
		graphics.drawString("Press Any Key",m_TheCanvas.getWidth()/2-aFont.stringWidth("Press Any Key")/2,102,Graphics.TOP | Graphics.LEFT);
		
		if (IsKeyUp(KEY_ANY)) { ChangeState(GAME_STATE_MENU); }
	}
	
	public void FinishCreditsState()
	{
		m_MaxArtists = null;
		m_MainTxt = null;
		m_AcesHighTxt = null;
		m_SmallLogo = null;
		m_CreditsPanel = null;
	}
	
	
	public void PlaySound()
	{
		// Nothing queued (-2), or m_iSounds at 0, silences the speaker on every Tick.
		if ((m_iSoundToPlay == -2) || (m_iSounds == 0))
		{
			//Stop any sound
			m_Sound.stop();
			return;
		}
		
		// The next note starts only once the Nokia Sound reports SOUND_STOPPED, so each note runs
		// its full duration, and while one plays this method does nothing.
		if ((m_iSoundPlaying == m_iSoundToPlay) && (m_Sound.getState() == Sound.SOUND_STOPPED))
		//Previous note of the current sound has finished, play the next one
		{
			// Reads a frequency and duration pair and advances the offset by two; for example, row
			// 2 plays its first pair on one call, and the next call reads 0, 0 and ends the sound.
			int nSound = SOUND_BYTES[m_iSoundPlaying][m_iSoundOffset++];
			long nTime = SOUND_BYTES[m_iSoundPlaying][m_iSoundOffset++];
			
			// A 0 in either value ends the row: both markers return to idle and the speaker stops.
			if ((nSound == 0) || (nTime == 0)) { m_iSoundToPlay = -2; m_iSoundPlaying = -1; m_Sound.stop(); return; } //No more samples, so bail
			
			m_Sound.init(nSound, nTime);
			m_Sound.play(1);
		}
		else if (m_iSoundPlaying == -1)
		//Nothing playing, start the new sound
		{
			// A queued row starts only from idle (-1); a different row queued while one plays is
			// not picked up, which is why DoExplosion calls StopAllSounds before queueing.
			m_iSoundOffset = 0;
			m_iSoundPlaying = m_iSoundToPlay;
			
			//Play the sound
			int nSound = SOUND_BYTES[m_iSoundPlaying][m_iSoundOffset++];
			long nTime = SOUND_BYTES[m_iSoundPlaying][m_iSoundOffset++];
			
			if ((nSound == 0) || (nTime == 0)) { m_iSoundToPlay = -2; m_iSoundPlaying = -1; m_Sound.stop(); return; } //No more samples, so bail
			
			m_Sound.init(nSound, nTime);
			m_Sound.play(1);
		}
	}
	
	/**
	 * Returns the three sound fields to idle without touching the speaker; the next PlaySound with
	 * nothing queued stops it.
	 */
	public void StopAllSounds()
	{
		//reset sound offset and sound to play and playing vars
		m_iSoundOffset = 0;
		m_iSoundPlaying = -1;
		m_iSoundToPlay = -2;
	}
	
	/**
	 * The int setters widen into the long fields that DoGameState and DoLostALifeState count with.
	 */
	public long GetInternalGame() { return m_InternalGame; }
	public void SetInternalGame(int x) { m_InternalGame = x; }
	public long GetInternalGameCount() { return m_InternalGameCount; }
	public void SetInternalGameCount(int x) { m_InternalGameCount = x; }
	public long GetNumPlayers() { return m_NumPlayers; }

	/**
	 * Claims the first inactive Value slot with a new Value of type iType, display time 15, at
	 * (dx, dy) moving by (dirx, diry); when all eight are active, the request is dropped.
	 */
	public void AddHoverValue(int iType, int dx, int dy, int dirx, int diry)
	{
		for (int i = 0; i < 8; i++)
		{
			if (!m_Values[i].IsActive())
			{
				m_Values[i] = new Value(iType, this);
				m_Values[i].SetDisplayTime(15);
				m_Values[i].SetActive(true);
				m_Values[i].SetPosition(dx, dy);
				m_Values[i].SetVelocity(dirx, diry);
				break;
			}
		}
	}
	
	/**
	 * Starts an explosion at (dx, dy) in the first free row and queues sound row 1; if all eight
	 * rows are busy, both the explosion and its sound are skipped.
	 */
	public void DoExplosion(int dx, int dy)
	{
		for (int i = 0; i < MAXEXPLOSION; i++)
		{
			if (m_Explosions[i][0] == 0)
			{
				m_Explosions[i][0] = 1;	//set to active
				m_Explosions[i][1] = dx;
				m_Explosions[i][2] = dy;
				m_Explosions[i][3] = 0;
				
				//Clear all sounds
				StopAllSounds();
				m_iSoundToPlay = 1;
								
				break;
			}
		}
	}
}
