/*
 * Runs the player's plane each tick through a small state machine: a rising animation, then
 * flying, then falling by parachute, then dead. The plane steers in 16 directions and moves in
 * fixed point, whatever its state. It wraps around the playfield and owns a pool of bullets that
 * Update advances and frees. Plasma.AICollision also writes m_Health, m_PlayerState, m_Chute and
 * the lives count when an enemy bullet hits. Draw renders the bullets, then one clipped frame of a
 * sprite strip, and counts down invulnerability.
 */
package TelviTix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player {  
	/**
	 * States are held in m_PlayerState. Plasma compares against them through a Player instance
	 * because they are instance fields, not static.
	 */
	public final int PLAYER_STARTING = 0;
	public final int PLAYER_PLAYING = 1;
	public final int PLAYER_DYING = 2;
	public final int PLAYER_DEAD = 3;
    //Types of Gun Powerups
	public final int PLAYER_GUN_SINGLEPLASMA = 0;
	public final int PLAYER_GUN_DUALPLASMA = 1;
	public final int PLAYER_GUN_TRIPLEPLASMA = 2;
	public final int PLAYER_GUN_TRIPLESIDEPLASMA = 3;
	
    /**
     * Size of the bullet pool. A null slot is free, and UpdatePlasma, Draw and FireSinglePlasma
     * each scan all slots.
     */
    final public int PLAYER_MAXBULLETS = 32;
    
	private int m_TapTime;
	private int m_TapState;
    /**
     * Frame width and height in the plane strips, and the hitbox Plasma uses; the integer halves
     * are 7 and 7.
     */
    static final int PLANESIZEX = 15;
    static final int PLANESIZEY = 14;
	
	Image	m_PlaneSurface;
    /**
     * m_DX and m_DY hold the position in fixed point, and m_X and m_Y are their integer parts,
     * refreshed in Update.
     */
    int m_DX, m_DY, m_X, m_Y, m_VX, m_VY; 
    int m_Lives, m_Score, m_Health, m_Dir, m_GunType, m_Speed, m_iDrawFrame,
    	m_TurnTime, m_FireDelay, m_InvunerableTime;
    boolean m_Sticky, m_Stuck;
    boolean m_Invunerable;
    Plasma[]	m_Plasma;
     
    GameFrame m_Game;
    
    //Player Explosion Variables
    int	m_PlayerState, m_PlayerStateTimer, m_PlayerRisingFrame;
    /**
     * Index 0 and 1 are the chute position, 2 is the ticks left on the current frame, and 3 is the
     * frame index.
     */
    int[] m_Chute;

    public Player(GameFrame RefGame)   
    {   
    	m_PlaneSurface = RefGame.m_RedPlaneSurface;
        m_Chute = new int[4];
        m_Chute[0] = 0;
        m_Chute[1] = 0;
        m_Chute[2] = 10;
        m_Chute[3] = 0;
        
        m_Y = m_X = m_DY = m_DX = m_VX = m_VY = 0;
        m_Lives = 3; //3 lives 
        m_Health = 5;//how many bullets before exploding?
        m_Score = 0;  
        m_TapTime = 0; 
        m_Dir = 0; 
        m_TapState = 0; 
        m_TurnTime = 0; 

        m_PlayerState = PLAYER_STARTING;
        // The rising animation shows 4 frames of 10 ticks each before PLAYER_PLAYING.
        m_PlayerStateTimer = 10; 
        m_PlayerRisingFrame = 0; 
        m_Speed = FixedPoint.toFix(4);//how fast you want?
        m_FireDelay = 0;
        m_Game = RefGame;
        m_Plasma = new Plasma[PLAYER_MAXBULLETS];//32 bullets at a time
    }     
    
    public void Reset()
    {
        m_TurnTime = 0;
        m_Health = 5;
        m_PlayerState = PLAYER_STARTING; 
        m_PlayerStateTimer = 10; 
        m_PlayerRisingFrame = 0; 
        m_Speed = FixedPoint.toFix(4);//how fast you want?
        m_Dir = 0;

        // Only the fixed-point position is set, so m_X and m_Y catch up on the next Update. With a
        // 176-wide canvas, X is 176/4*3 = 132.
        m_DX = FixedPoint.toFix((m_Game.m_TheCanvas.getWidth() / 4) * 3);
        m_DY = FixedPoint.toFix((m_Game.m_TheCanvas.getHeight() / 8) * 7);
    }

    /**
     * After this m_Plasma is null, so UpdatePlasma, Draw and FireSinglePlasma must not run until
     * the pool is rebuilt.
     */
    public void DeletePlayer()
    {
    	m_Plasma[0] = null;
    	m_Plasma[1] = null;
    	m_Plasma = null;
    }
    
    public void SetPosition(int x, int y)   
    {     
        m_X = x;
        m_Y = y;
        
        m_DX = FixedPoint.toFix(x);
        m_DY = FixedPoint.toFix(y);
    }   
    
    public void SetVelocity(int vx, int vy)   
    { 
        m_VX = vx;
        m_VY = vy;
    }    
    
    /**
     * Returns 1 once six frames have passed. Starting from 10 and 0, the 60th call sets the frame
     * to 6.
     */
    public int UpdateChute()
    {
	    //simple animation to create parachuting out
	    m_Chute[2]--;
	    if(m_Chute[2] == 0)
	    {//update
	        m_Chute[3]++;
	        if(m_Chute[3] == 6)
	            return 1;
	        m_Chute[2] = 10;    
	    }
	    return 0;
    }
    
    public void Update(GameFrame game)
    {
    	m_iDrawFrame = 0;

    	// A turn is only allowed while this is negative, so each turn blocks the next for its set
    	// value plus one tick.
    	m_TurnTime--;
    	if(!m_Invunerable)//Player Only Collides with bullets and missiles only when he is not invulnerable
    		Collision();
        
        // No input is read while dying or rising, but the movement step below still runs in every
        // state.
        if(m_PlayerState == PLAYER_DYING)//parachute fall
        {
            if(UpdateChute() == 1)//parachute completely falls, player is dead
            {
            	m_PlayerState = PLAYER_DEAD;
            }
        }
        else	if(m_PlayerState == PLAYER_STARTING)//player rising screen
        {
            m_PlayerStateTimer--;
            if(m_PlayerStateTimer == 0)
            {
                m_PlayerRisingFrame++;
                if(m_PlayerRisingFrame == 4)
                {
                    m_PlayerState = PLAYER_PLAYING;
                    m_PlayerRisingFrame = 0;
                }
                else    m_PlayerStateTimer = 10;
            }
        }
        else
        {
            //'5' key or FIRE
            if((game.IsKeyDown(Canvas.KEY_NUM5) || game.IsKeyDown(Canvas.FIRE)) && m_FireDelay == 0)
            {
                // The delay is decremented in this same tick, so holding fire shoots once every 5
                // ticks.
                m_FireDelay = 5;
                m_Game.m_iSoundToPlay = 0;
                FireSinglePlasma();
            }
            
            if(m_FireDelay != 0)
                m_FireDelay--;
            
            //Slow down: '8' key or DOWN
            if(game.IsKeyDown(Canvas.KEY_NUM8) || game.IsKeyDown(Canvas.DOWN))
            {
                // Speed changes in steps of 4096 (1/16) and stays between 1.5 and 5. From 4.0, 40
                // slow-down steps reach exactly 1.5.
                if(m_Speed > 98304)//1.5 in fixed point
                    m_Speed -= 4096;
            }
            //Speed up: '2' key or UP
            if(game.IsKeyDown(Canvas.KEY_NUM2) || game.IsKeyDown(Canvas.UP))
            {
                if(m_Speed < FixedPoint.toFix(5))
                    m_Speed += 4096;
            }
            
            //Rotation: '6' key or RIGHT
            if(m_TurnTime < 0 && (game.IsKeyDown(Canvas.KEY_NUM6) || game.IsKeyDown(Canvas.RIGHT)))
            {
	        	//We have super sensitive rotations here, so we have to cheat a bit	
	        	m_TurnTime = (m_Game.m_iDifficulty == 0 ? 3 : 5) - (m_Game.m_iEnemy/3);
	        	if(m_TurnTime < 0)
	        		m_TurnTime = 0;
                // m_Dir is kept in 0 to 15, since it indexes m_DirSpeeds and the frame column of
                // the plane strip.
                m_Dir++;
                if(m_Dir > 15)
                    m_Dir = 0;
            }
            //Rotation: '4' key or LEFT
            if(m_TurnTime < 0 && (game.IsKeyDown(Canvas.KEY_NUM4) || game.IsKeyDown(Canvas.LEFT)))
            {
        		m_TurnTime = (m_Game.m_iDifficulty == 0 ? 3 : 5) - (m_Game.m_iEnemy/3);
	        	if(m_TurnTime < 0)
	        		m_TurnTime = 0;
                m_Dir--;
                if(m_Dir < 0)
                    m_Dir = 15;
            }
        }
        // The step is the current speed times the direction's unit vector from m_DirSpeeds.
        m_DX += FixedPoint.Mul(m_Speed, m_Game.m_DirSpeeds[m_Dir][0]);
        m_DY += FixedPoint.Mul(m_Speed, m_Game.m_DirSpeeds[m_Dir][1]);
        
 	    m_X = FixedPoint.toInt(m_DX);
 	    m_Y = FixedPoint.toInt(m_DY);
        
        //wrap around the playfield
        if(m_X < 0)
        {
            // The plane reappears at the opposite edge. Only the fixed-point value changes here,
            // so m_X is corrected on the next tick.
            m_DX = m_Game.bkW * FixedPoint.FIX_UNIT;
        }
        else	if(m_X > m_Game.bkW)
        {
            m_DX = 0;
        }
        
        if(m_Y < 0)
        {
            m_DY = m_Game.bkH * FixedPoint.FIX_UNIT;
        }
        else	if(m_Y > m_Game.bkH)
        {
            m_DY = 0;
        }
         
        UpdatePlasma();
    }  
    
    public void UpdatePlasma()
    {    
        for(int i=0;i<PLAYER_MAXBULLETS;i++)
        {
            if(m_Plasma[i]==null)
                continue;
            // A bullet returns 1 on a hit or when its 20-tick life runs out, and its slot is then
            // freed for reuse.
            if(m_Plasma[i].Update() == 1)
            {
            	//even when a bullet's Update function returns 1,
            	//because it had collided, we STILL need to delete it from the world
            	m_Plasma[i] = null;
            }
        }
    }
    
    public void Collision()
    {
    }    
    
    public void Draw(Graphics g, int clx, int cly)
    {
        for(int i=0;i<PLAYER_MAXBULLETS;i++)
        {
        	//So guns drawn below the plane
        	if(m_Plasma[i]==null)
            	continue;
            m_Plasma[i].Draw(g, clx, cly);
        }
    	// While invulnerable the plane blinks, drawn only when bit 1 of the timer is set, which
    	// gives 2 ticks shown and 2 hidden. It always uses the flying frame.
    	if(m_Invunerable && (m_InvunerableTime & 2) != 0)    	
    	{
    		// The clip covers one 15x14 frame, and the strip is shifted left by PLANESIZEX times
    		// the frame. For m_Dir 3 it shifts 45 pixels, so only frame 3 shows. The clip is then
    		// reset to the full canvas.
    		g.setClip(m_X - PLANESIZEX / 2 + clx, m_Y - PLANESIZEY / 2 + cly, PLANESIZEX, PLANESIZEY);
    		g.drawImage(m_Game.m_RedPlaneSurface, m_X - PLANESIZEX * m_Dir - PLANESIZEX / 2 + clx, m_Y - PLANESIZEY / 2 + cly, Graphics.TOP | Graphics.LEFT);
    		g.setClip(0, 0, m_Game.m_TheCanvas.getWidth(), m_Game.m_TheCanvas.getHeight());
    	}
    	else	if(!m_Invunerable)
    	{
	        if(m_PlayerState == PLAYER_STARTING) //rose from the ground
	        {
	    		g.setClip(m_X - PLANESIZEX / 2 + clx, m_Y - PLANESIZEY / 2 + cly, PLANESIZEX, PLANESIZEY);
	    		g.drawImage(m_Game.m_RedPlaneRisingSurface, m_X - PLANESIZEX * m_PlayerRisingFrame - PLANESIZEX / 2 + clx, m_Y - PLANESIZEY / 2 + cly, Graphics.TOP | Graphics.LEFT);
	    		g.setClip(0, 0, m_Game.m_TheCanvas.getWidth(), m_Game.m_TheCanvas.getHeight());
	        } 
	        else	if(m_PlayerState == PLAYER_PLAYING)
	        {
	    		g.setClip(m_X - PLANESIZEX / 2 + clx, m_Y - PLANESIZEY / 2 + cly, PLANESIZEX, PLANESIZEY);
	    		g.drawImage(m_Game.m_RedPlaneSurface, m_X - PLANESIZEX * m_Dir - PLANESIZEX / 2 + clx, m_Y - PLANESIZEY / 2 + cly, Graphics.TOP | Graphics.LEFT);
	    		g.setClip(0, 0, m_Game.m_TheCanvas.getWidth(), m_Game.m_TheCanvas.getHeight());
	        }
	        else	if(m_PlayerState == PLAYER_DYING) //player parachuted falling from the sky
	        {
	    	        //regular chuting fall
	    	    	g.setClip(m_Chute[0] - 12 + clx, m_Chute[1] - 12 + cly, 23, 23);
	    	    	// Chute frames are 23 pixels wide, so frame m_Chute[3] sits at offset
	    	    	// m_Chute[3]*23.
	    	    	g.drawImage(m_Game.m_ChuteSurface, m_Chute[0] - ((m_Chute[3] * 23) + 12) + clx, m_Chute[1] - 12 + cly, Graphics.TOP | Graphics.LEFT);
	    	    	g.setClip(0, 0, m_Game.m_TheCanvas.getWidth(), m_Game.m_TheCanvas.getHeight());
	        }
    	}
        // The countdown runs per Draw call rather than per Update. It only clears the flag on
        // reaching exactly 0.
        m_InvunerableTime--;
        if(m_InvunerableTime == 0)
        	m_Invunerable = false;
    }  
    
    public void FireSinglePlasma()    
    {
    	// The bullet takes the first free slot, and with all 32 in use nothing fires. Its velocity
    	// is ten times the direction vector, independent of m_Speed. Type 0 makes it test enemies
    	// rather than the player.
    	for(int i=0;i<PLAYER_MAXBULLETS;i++)
        {
    		if(m_Plasma[i]!=null)
    			continue;
            m_Plasma[i] = new Plasma(0, m_Game);

	        m_Plasma[i].Fire(m_X, m_Y, m_Game.m_DirSpeeds[m_Dir][0] * 10, m_Game.m_DirSpeeds[m_Dir][1] * 10);
	        m_TapState = 1;        
	        break;
    	}
    }
    
    public void SetLives(int l)    {    m_Lives = l;    }    
    
    public int GetX() {  return m_X; }     
    public int GetY() {  return m_Y; }     
    public int GetVX()    {  return m_VX; }     
    public int GetVY()    {    return m_VY;  }     
    public int GetLives()    {    return m_Lives;  }        
    public int GetScore()    {    return m_Score; }     
    public int GetHealth()    {    return m_Health; }  
    public void SetScore(int a)
    { 
        m_Score = a; 
    }    
    public void SetHealth(int a)
    { 
        m_Health = a; 
    }  
}
