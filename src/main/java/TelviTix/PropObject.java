package TelviTix;

import javax.microedition.lcdui.Graphics;

public class PropObject {//clouds
	
	public GameFrame m_Game;
    //Same variables that all drawable objects have
    public int m_X, m_Y, m_VX, m_VY, m_iType;
    public int m_iSpeed, m_DX, m_DY, m_Dir;

    public PropObject(int x, int y, int type, GameFrame game)
    {
    	m_Game = game;
        m_X = x;
        m_Y = y;
        
        //DX and DY covers the all-important Fix Point calculations
        m_DX = FixedPoint.toFix(m_X);    
        m_DY = FixedPoint.toFix(m_Y); 
       
        m_iType = type;//type of object, picks the cloud frame
        m_Dir = 4;//we will forever start going down sides
    }

    public int Update() {
    	m_DX += m_Game.m_DirSpeeds[m_Dir][0];
    	m_DY += m_Game.m_DirSpeeds[m_Dir][1];
 	    
 	    m_Y = FixedPoint.toInt(m_DY);    
 	    
 	    m_X = FixedPoint.toInt(m_DX);
 	    //object has left the playfield
 	    if(m_X - 16 > m_Game.bkW)
 	    		return 1;
 	    if(m_Y - 16 > m_Game.bkH)
	    		return 1;
        return 0;
    }
    
    public void Draw(Graphics g, int clx, int cly)
    {
		g.setClip(m_X - 11 + clx, m_Y - 6 + cly, 22, 11);
		g.drawImage(m_Game.m_CloudSurface, m_X - ( 22 * m_iType + 11 ) + clx, m_Y - 6 + cly, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, m_Game.m_TheCanvas.getWidth(), m_Game.m_TheCanvas.getHeight());
    }
    
    public void SetPosition(int x, int y)
    {
        m_X = x;
        m_Y = y;
        
        //DX and DY covers the all-important Fix Point calculations
        m_DX = FixedPoint.toFix(m_X);    
        m_DY = FixedPoint.toFix(m_Y); 
    }
    
    public void SetVelocity(int vx, int vy)
    {
        m_VX = vx;
        m_VY = vy;
    }
}
