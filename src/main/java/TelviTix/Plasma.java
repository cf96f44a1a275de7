package TelviTix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single bullet. Type 2 is tested against the player with AICollision, and any other type
 * against the enemies with Collision. m_DX/m_DY hold the fixed-point position, and m_X/m_Y hold
 * its integer part.
 */
public class Plasma {

    Image	m_PlasmaSurface;
	
	GameFrame m_Game;
	
    int m_DX, m_DY, m_X, m_Y, m_VX, m_VY, m_iType, m_Life;
    int m_Ammo;
    
    boolean m_Active;

    public Plasma(int iType, GameFrame RefGame) {
        m_PlasmaSurface = RefGame.m_BulletSurface;
		
        m_Y = m_X = m_DY = m_DX = m_VX = m_VY = 0;

        m_Active = false;

        m_Game = RefGame;
        m_iType = iType;
    }

    public int GetX()    {    return m_X;    }
    public int GetY()    {    return m_Y;    }
    public int GetVX()    {    return m_VX;    }
    public int GetVY()    {    return m_VY;    }
    public boolean IsActive()    {    return m_Active;    }
    public void SetActive(boolean a)    {    m_Active = a;    }

    public void SetPosition(int x, int y)
    {
        m_X = x;
        m_Y = y;

        // Both positions are set so that the first collision test and the first draw agree with
        // the motion.
        m_DX = FixedPoint.toFix(m_X);
        m_DY = FixedPoint.toFix(m_Y);
    }

    public void SetVelocity(int vx, int vy)
    {
        m_VX = vx;
        m_VY = vy;
    }

    public void Draw(Graphics g, int clx, int cly)
    {
    	g.drawImage(m_PlasmaSurface, m_X + clx, m_Y + cly, Graphics.VCENTER | Graphics.HCENTER);
    }
    
    /**
     * Returns 1 when the owner should drop the bullet, otherwise 0. Collision is tested before
     * moving, so a hit uses the position reached on the previous call.
     */
    public int Update()
    {
    	if(m_iType == 2)//This is an alien bullet, I need to check for collisions differently
    	{
    		if(AICollision() == 1)//bullet has hit player, it is automatically deleted from the world
        	{
        		return 1;
        	}
    	}
    	else
    	{
	        if(Collision() == 1)//bullet has hit planes, it is automatically deleted from the world
	        {
	            //Checking here would work, but we want to set the Bullet Array to null
	            //so we'll handle the deletion loop inside the Player class itself
	            return 1;
	        }
    	}
        
        // Fire sets 20, so a bullet moves 19 times and is dropped on its 20th Update without
        // moving.
        m_Life--;//bullet dies
        if(m_Life == 0)
            return 1;

        // Velocity is added raw, so it is in fixed-point units per update.
        m_DX += m_VX;
        m_DY += m_VY;
        
        // m_X/m_Y are taken before the wrap below. After a wrap they keep the off-field value
        // until the next Update, and Draw uses it. A wrap lands exactly on the far edge. bkW
        // itself counts as inside because the test is strict.
        m_X = FixedPoint.toInt(m_DX);
        m_Y = FixedPoint.toInt(m_DY);
        
        //wrap around the playfield
        if(m_X < 0)
        {
            m_DX = FixedPoint.toFix(m_Game.bkW);
        }
        else	if(m_X > m_Game.bkW)
        {
            m_DX = 0;
        }
        
        if(m_Y < 0)
        {
            m_DY = FixedPoint.toFix(m_Game.bkH);
        }
        else	if(m_Y > m_Game.bkH)
        {
            m_DY = 0;
        }
        return 0;
    }

    public void Fire(int x, int y, int vx, int vy)
    {
        SetPosition(x, y);
        SetVelocity(vx, vy);
        m_Life = 20; //for every plasma
        m_Active = true;
    }

    public void Reset()
    {
        SetActive(false);
        SetVelocity(0, 0);
        m_X = 0;
        m_Y = 0;
    }
    
    public int AICollision()//determines if an enemy bullet has hit the player plane
    {
    	// When the player is invulnerable or not yet playing, the bullet passes through and keeps
    	// flying.
    	if(m_Game.m_Player.m_Invunerable)
    		return 0;

    	if(m_Game.m_Player.m_PlayerState != m_Game.m_Player.PLAYER_PLAYING)
    		return 0; 
    	
        //check for player hit
    	int border1_x = -(m_PlasmaSurface.getWidth() / 2) + m_X, 
    		border1_y = -(m_PlasmaSurface.getHeight() / 2) + m_Y, 
    		border2_x = +(m_PlasmaSurface.getWidth() / 2) + m_X, 
    		border2_y = +(m_PlasmaSurface.getHeight() / 2) + m_Y,
    	  
    	border3_x = -(Player.PLANESIZEX / 2) + m_Game.m_Player.m_X, 
    		border3_y = -(Player.PLANESIZEY / 2) + m_Game.m_Player.m_Y,
    		border4_x = +(Player.PLANESIZEX / 2) + m_Game.m_Player.m_X, 
    		border4_y = +(Player.PLANESIZEY / 2) + m_Game.m_Player.m_Y;
    	
    	//Do a simple bounding box collision check, first
		if(border2_x < border3_x)
			return 0;
		// Boxes touching on an edge count as a hit. Half sizes use integer division, so 15/2 gives
		// 7 and a player at x=100 spans 93..107.
		if(border1_x > border4_x)
			return 0;
		if(border2_y < border3_y)
			return 0;
		if(border1_y > border4_y)
			return 0;
		
		//we have a collision
		m_Game.DoExplosion(m_X, m_Y);	
		// Health must drop below zero, so from 5 it takes six hits.
		m_Game.m_Player.m_Health--;

		// The state switches to DYING here and one life is taken per death. The parachute starts
		// from the player's current position.
		if(m_Game.m_Player.m_Health < 0 && m_Game.m_Player.m_PlayerState == m_Game.m_Player.PLAYER_PLAYING)
		{			m_Game.m_Player.m_PlayerState = m_Game.m_Player.PLAYER_DYING;
			
		    //Creates a parachute, modifies other player variables
		    m_Game.m_Player.m_Chute[0] = m_Game.m_Player.m_X;
		    m_Game.m_Player.m_Chute[1] = m_Game.m_Player.m_Y;
		    m_Game.m_Player.m_Chute[2] = 10;//time until it is deployed
		    m_Game.m_Player.m_Chute[3] = 0;//frame count animation
		    m_Game.m_Player.SetLives(m_Game.m_Player.GetLives() - 1);
		}
		
		//game is over
		if(m_Game.m_Player.GetLives() < 0)
		{
			// This is checked on every hit. With 3 starting lives the game ends on the fourth
			// death.
			m_Game.SetInternalGame(m_Game.INTERNAL_STATE_GAMEOVER);
			m_Game.SetInternalGameCount(60);
			
			m_Game.ChangeState(m_Game.GAME_STATE_GAMEOVER);
		}
		return 1;
    }
    
    public int Collision()//determines if a player bullet has hit an enemy plane
    {
    	int border1_x = -(m_PlasmaSurface.getWidth() / 2) + m_X, 
    		border1_y = -(m_PlasmaSurface.getHeight() / 2) + m_Y, 
    		border2_x = +(m_PlasmaSurface.getWidth() / 2) + m_X, 
    		border2_y = +(m_PlasmaSurface.getHeight() / 2) + m_Y,
    	  
    	border3_x, border3_y, border4_x, border4_y;
    		// Every m_Enemy slot up to MAX_ENEMY is dereferenced, so none may be null.
    		for(int i = 0; i < GameFrame.MAX_ENEMY; i++)
    		{
	    		if(m_Game.m_Enemy[i].m_Active == false)
	        	{
	    			continue;
	        	}
	    		if(m_Game.m_Enemy[i].m_EnemyState != Enemy.ENEMY_PLAYING)
	    		{
	    			continue;
	    		}
	        	// Enemies use a fixed box of 7 either side of their position, whatever their
	        	// sprite size.
	        	border3_x = -7 + m_Game.m_Enemy[i].m_X; 
	        	border3_y = -7 + m_Game.m_Enemy[i].m_Y;
	        	border4_x = +7 + m_Game.m_Enemy[i].m_X; 
	        	border4_y = +7 + m_Game.m_Enemy[i].m_Y;
	    		//Do a simple bounding box collision check, first
	    		if(border2_x < border3_x)
	    			continue;
	    		if(border1_x > border4_x)
	    			continue;
	    		if(border2_y < border3_y)
	    			continue;
	    		if(border1_y > border4_y)
	    			continue;
	    		//we have a collision
	    	    m_Game.DoExplosion(m_X, m_Y);	        			    	    
	    	    //10 points for every hit
	    	    m_Game.m_Player.SetScore(m_Game.m_Player.GetScore() + 10);
	    	    //Add the hover value:
	    	    //In this one, we will print "10" off the center of where the bullet hit
            	m_Game.AddHoverValue(Value.GAME_VALUE_10, m_X, m_Y, 0, -2);

            	m_Game.m_Enemy[i].m_Health--;
            	// The bonus reads m_iEnemy before the increment at the end of this block, so
            	// moving that increment changes which enemy counts as the blue shooter. A kill
            	// totals 10+100 and an extra life, or 10+15.
            	if(m_Game.m_Enemy[i].m_Health < 0 && m_Game.m_Enemy[i].m_EnemyState == Enemy.ENEMY_PLAYING)
            	{
	            	//Plane Explodes
    	    	    
                    //100 points for blue shooter
                    if(Math.abs(m_Game.m_iEnemy) % 4 == 3)
                    {
    					//player has just shot down a blue shooter
    					m_Game.m_Player.SetScore(m_Game.m_Player.GetScore() + 100);

    				    //In this one, we will print "100" off the center of where the bullet hit
    	            	m_Game.AddHoverValue(Value.GAME_VALUE_100, m_X, m_Y, 0, -2);

    					//1up: More lives
    					m_Game.m_Player.m_Lives++;
                    }
                    else
                    {
                    	m_Game.m_Player.SetScore(m_Game.m_Player.GetScore() + 15);
    				    //In this one, we will print "15" off the center of where the bullet hit
    	            	m_Game.AddHoverValue(Value.GAME_VALUE_15, m_X, m_Y, 0, -2);
                    }
            		

                		m_Game.m_Enemy[i].m_EnemyState = Enemy.ENEMY_DYING;
        	            
        	    	    //Creates a parachute, modifies other enemy variables
        	    	    m_Game.m_Enemy[i].m_Chute[0] = m_Game.m_Enemy[i].m_X;
        	    	    m_Game.m_Enemy[i].m_Chute[1] = m_Game.m_Enemy[i].m_Y;
        	    	    m_Game.m_Enemy[i].m_Chute[2] = 10;//time until it is deployed
        	    	    m_Game.m_Enemy[i].m_Chute[3] = 0;//frame count animation
        	    	    m_Game.m_iEnemy++;//tells me what enemy to summon, as well as how many enemies have flown
            			
            	}
	    		// Returns on the first enemy hit, so one bullet damages at most one enemy.
	    		return 1;
    		}
    	return 0;
    }
}
