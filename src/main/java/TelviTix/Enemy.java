/*
 * Drives one enemy plane through a state machine that Update advances once per tick and draw
 * renders. It rises from its spawn point through four sprite frames. It then steers in sixteen
 * headings toward the player held in the shared GameFrame, and fires plasma when lined up. Once
 * put into the dying state, it plays a six-frame parachute and then marks itself dead. Position is
 * kept in 16.16 fixed point in m_DX/m_DY and truncated into the pixel values m_X/m_Y used for
 * drawing and firing.
 */
package TelviTix;

import javax.microedition.lcdui.Graphics;

public class Enemy
{
	public final static int ENEMY_STARTING = 0;
	public final static int ENEMY_PLAYING = 1;
	public final static int ENEMY_DYING = 2;
	public final static int ENEMY_DEAD = 3;

	public final static int PLANESIZEX = 15;
	public final static int PLANESIZEY = 14;

	public boolean		m_Active;

	public int			m_DX;
	public int			m_X;
	public int			m_DY;
	public int			m_Y;
	/**
	 * Current heading 0-15, which is also the frame index into the plane sprite sheet; m_TargetDir
	 * is always an even heading chosen toward the player.
	 */
	public int			m_Dir;
	public int			m_TargetDir;
	public GameFrame	m_Game;

	/**
	 * Direction vector picked together with m_TargetDir; its dot product with (xa,ya) gates
	 * moving, turning and firing.
	 */
	public int			m_DVX, m_DVY;
	public int			m_TurnTime;
	public int			m_Health;
	public int			m_EnemyState;
	public int			m_EnemyStateTimer;
	public int			m_EnemyRisingFrame;
	
	public int m_Chute[] = new int[4];

	/**
	 * Base of the fire chance: an aligned tick shoots with odds of one in (this minus m_iEnemy/3,
	 * at least 1).
	 */
	public int ENEMY_FIRERATE;

	public boolean m_Exploding;
	private int m_ExplodingTimer;

		
	public Enemy(GameFrame Game)
	{
		// Parachute state: x, y, float timer, frame.
		m_Chute[ 0 ] = 0;
		m_Chute[ 1 ] = 0;
		m_Chute[ 2 ] = 10;
		m_Chute[ 3 ] = 0;
		m_Active = true;
		m_Game = Game;
		m_TurnTime = 0;
		m_Health = 1;
		m_EnemyState = ENEMY_STARTING;
		m_EnemyStateTimer = 10;
		m_EnemyRisingFrame = 0;
		ENEMY_FIRERATE = 10;
	}

	//** Update the parachute; returns 1 once the last frame has played.
	public int UpdateChute()
	{
		//** Make the parachute float down.
		m_Chute[ 2 ]--;
		// The frame advances every 10 ticks and frame 6 ends the descent, so a fresh timer of 10
		// lasts 60 ticks.
		if( m_Chute[ 2 ] == 0 )
		{
			m_Chute[ 3 ]++;
			if( m_Chute[ 3 ] == 6 )
				//** We've finished dying (the E).
				return 1;
			else
				//** Reset the float timer.
				m_Chute[ 2 ] = 10;
		}
		return 0;
	}

	public void Update()
	{
		// don't update if inactive
	
		if(m_Active == false)
			return;
	
	if( m_EnemyState == ENEMY_DYING )
	{
		if( UpdateChute() == 1 )
			m_EnemyState = ENEMY_DEAD;
	}
	else if(m_EnemyState == ENEMY_STARTING)
	{
		// Each frame moves against direction 8 at four times its table speed; four frames of 10
		// ticks, 40 in all, lead to PLAYING.
		m_DX-=(m_Game.m_DirSpeeds[8][0]*4);
		m_DY-=(m_Game.m_DirSpeeds[8][1]*4);
		m_X = FixedPoint.toInt(m_DX);
		m_Y = FixedPoint.toInt(m_DY);
		m_EnemyStateTimer--;
		if(m_EnemyStateTimer == 0)
		{
			m_EnemyRisingFrame++;
			if(m_EnemyRisingFrame == 4)
			{
				m_EnemyState = ENEMY_PLAYING;
				m_EnemyRisingFrame = 0;
			}
			else
			{
				m_EnemyStateTimer = 10;
			}
		}
	}
	else if(m_EnemyState == ENEMY_PLAYING)
	{
		int dx, dy, xa, ya, len, i;
		
		// Vector from player to enemy, normalised to length 4 and truncated, so xa and ya lie
		// roughly in -4..4.
		dx = m_DX - m_Game.m_Player.m_DX;
		dy = m_DY - m_Game.m_Player.m_DY;
		

		m_X = FixedPoint.toInt(m_DX);
		m_Y = FixedPoint.toInt(m_DY);

		len = FixedPoint.Sqrt(FixedPoint.Mul(dx,dx) + FixedPoint.Mul(dy,dy));
		xa = FixedPoint.toInt(FixedPoint.Div(dx,len)*4);
		ya = FixedPoint.toInt(FixedPoint.Div(dy,len)*4);

		// Maps the sector of (xa,ya) to an even heading. For example, xa=4, ya=0 gives heading 12
		// and DV (-2,0). If no branch matches, the previous target and DV are kept.
		if((xa>-2 && xa <2) && (ya<-2))
		{
			m_TargetDir = 8;
			m_DVX = 0;
			m_DVY = 2;
		}
		else if((xa>=2) && (ya<-2))
		{
			m_TargetDir = 10;
			m_DVX = -1;
			m_DVY = 1;		
		}
		else if((xa>=2) && (ya>=-2 && ya<2))
		{
			m_TargetDir = 12;
			m_DVX = -2;
			m_DVY = 0;
		}
		else if((xa>=2) && (ya>=2))
		{
			m_TargetDir = 14;
			m_DVX = -1;
			m_DVY = -1;
		}
		else if((xa>-2 && xa <2) && (ya>=2))
		{
			m_TargetDir = 0;
			m_DVX = 0;
			m_DVY = -2;
		}
		else if((xa<=-2) && (ya>=2))
		{
			m_TargetDir = 2;
			m_DVX = 1;
			m_DVY = -1;
		}
		else if((xa<=-2) && (ya>=-2 && ya<2))
		{
			m_TargetDir = 4;
			m_DVX = 2;
			m_DVY = 0;
		}
		else if((xa<=-2) && (ya<-2))
		{
			m_TargetDir = 6;
			m_DVX = 1;
			m_DVY = 1;		
		}

		// only move, turn and fire when the player lies in the target direction		
		if(((m_DVX*xa)+(m_DVY*ya))<=0)	
		{
			// continue moving	
			m_DX+=(m_Game.m_DirSpeeds[m_Dir][0]*5);
			m_DY+=(m_Game.m_DirSpeeds[m_Dir][1]*5);
			m_TurnTime--;
			if(m_Dir != m_TargetDir && m_TurnTime<0)
			{
				int c,d;
				
				c =0;
				d =0;
				
				int t1 = m_Dir;
				int t2 = m_TargetDir;
		
				// Turn delay is 5 at m_iEnemy 0 or 1 and reaches 0 from 10 onward.
				m_TurnTime = 5-(m_Game.m_iEnemy/2);
				if(m_TurnTime<0)
					m_TurnTime = 0;
				
				// c counts steps from m_Dir upward to the target, and d counts steps downward,
				// wrapping through 16. For example, m_Dir 14 and target 2 give c=4, d=12, so the
				// plane increments; ties turn downward.
				while(t1!=t2)
				{
					t2--;
					if(t2<0)
						t2 = 15;
					c++;
				}
				
				t1 = m_Dir;
				t2 = m_TargetDir;
				
				while(t1!=t2)
				{
					t2++;
					if(t2 == 16)
						t2=0;
					d++;
				}
				
				if(c<d)
				{
					m_Dir++;
					if(m_Dir>15)
						m_Dir =0;
				}
				else
				{
					m_Dir--;
					if(m_Dir<0)
						m_Dir =15;
				}
			}
			else
			{
				// Reached when no turn is made this tick; a shot still needs the heading to equal
				// the target.
				if(m_TargetDir == m_Dir)
				{
					int temp = ENEMY_FIRERATE-(m_Game.m_iEnemy/3);
					if(temp<1)
						temp = 1;
					if((Math.abs(m_Game.rand.nextInt()) % temp) == 0)
					{
						// Takes the first empty slot, or fires nothing when all are full; the shot
						// leaves the pixel position at ten times the heading's table speed.
						for(i =0;i<m_Game.MAX_ENEMYPLASMA;i++)
						{
							if(m_Game.m_EnemyBullets[i] == null)
							{
								// next generate sound clip
								m_Game.m_iSoundToPlay = 0;

								// enemy plasma
								m_Game.m_EnemyBullets[i] = new Plasma(2,m_Game);
					
								m_Game.m_EnemyBullets[i].Fire(	m_X,	
															m_Y,
															m_Game.m_DirSpeeds[m_Dir][0]*10,
															m_Game.m_DirSpeeds[m_Dir][1]*10);
								break;
							}
						}
					}
				}
			}
		}
	}
	// Wraps every active tick in any state, using the last computed pixel position: x between 0
	// and bkW-8, y between 0 and bkH.
	if(m_X<0)
		m_DX = (m_Game.bkW-8)*FixedPoint.FIX_UNIT;
	else if(m_X>m_Game.bkW-8)
		m_DX = 0;
	if(m_Y<0)
		m_DY = m_Game.bkH*FixedPoint.FIX_UNIT;
	else if(m_Y>m_Game.bkH)
		m_DY = 0;
	}

	void draw(Graphics g,int x,int y)
	{		
		if(m_Active == false) 
			return;

		if(m_EnemyState == ENEMY_STARTING)
		{	
			// The clip exposes one centred PLANESIZEX cell, and shifting the strip left by frame
			// times width brings that frame under it.
			g.setClip(m_X-(PLANESIZEX/2)+x,m_Y - (PLANESIZEY/2)+y,PLANESIZEX,PLANESIZEY);
			g.drawImage(m_Game.m_YellPlaneRisingSurface,m_X-(PLANESIZEX*m_EnemyRisingFrame)-(PLANESIZEX/2)+x,m_Y - (PLANESIZEY/2)+y,Graphics.TOP | Graphics.LEFT);
			g.setClip(0,0,m_Game.m_TheCanvas.getWidth(),m_Game.m_TheCanvas.getHeight());
		}
		else if(m_EnemyState == ENEMY_PLAYING)
		{
			g.setClip(m_X-(PLANESIZEX/2)+x,m_Y - (PLANESIZEY/2)+y,PLANESIZEX,PLANESIZEY);
			g.drawImage(m_Game.m_YellPlaneSurface,m_X-(PLANESIZEX*m_Dir)-(PLANESIZEX/2)+x,m_Y - (PLANESIZEY/2)+y,Graphics.TOP | Graphics.LEFT);
			g.setClip(0,0,m_Game.m_TheCanvas.getWidth(),m_Game.m_TheCanvas.getHeight());
		}
		//** Draw the parachute.
		else if( m_EnemyState == ENEMY_DYING )
		{
			// Parachute frames are 23 pixels square, centred with a 12-pixel offset and picked by
			// m_Chute[3].
			g.setClip( m_Chute[ 0 ] - 12 + x,
						m_Chute[ 1 ] - 12 + y,
						23,
						23 );
			g.drawImage( m_Game.m_ChuteSurface,
							m_Chute[ 0 ] - ( m_Chute[ 3 ] * 23 + 12 ) + x,
							m_Chute[ 1 ] - 12 + y,
							Graphics.TOP | Graphics.LEFT );
			g.setClip( 0, 0, m_Game.m_TheCanvas.getWidth(), m_Game.m_TheCanvas.getHeight() );
		}
	}

	public void Reset()
	{
		m_Active = true;
		m_TurnTime = 0;
		m_Health = 10;	
		m_EnemyState = ENEMY_STARTING;
		m_EnemyStateTimer = 10;
		m_EnemyRisingFrame = 0;
		ENEMY_FIRERATE = 10;
		// Spawn point is a quarter across and seven-eighths down the canvas.
		m_DX = FixedPoint.toFix(m_Game.m_TheCanvas.getWidth()/4);
		m_DY = FixedPoint.toFix((m_Game.m_TheCanvas.getHeight()/8)*7);
	}

}
