package TelviTix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Value
{        
    Image m_ValueSurface;


    int m_X;
    int m_Y;
    int m_VX;
    int m_VY;

    int m_DisplayTime;

    int m_iType;

    boolean m_Active;
    
    static final int GAME_VALUE_10 = 0;
    static final int GAME_VALUE_15 = 1;
    static final int GAME_VALUE_100 = 2;
    static final int GAME_VALUE_1UP = 4;

    // Picks the image for the value type from the frame's loaded value images
    public Value(int i_Type, GameFrame gf)
    {
        m_iType = i_Type;
        // The 1UP type is 4 but uses image slot 3; any other type leaves the image unset.
        switch (m_iType) {
            case GAME_VALUE_10:
                m_ValueSurface = gf.m_ValueSurface[0];
                break;
            case GAME_VALUE_15:
                m_ValueSurface = gf.m_ValueSurface[1];
                break;
            case GAME_VALUE_100:
                m_ValueSurface = gf.m_ValueSurface[2];
                break;
            case GAME_VALUE_1UP:
                m_ValueSurface = gf.m_ValueSurface[3];
                break;
        }
        m_VY=m_VX=m_Y=m_X = 0;
        m_Active = false;
        m_DisplayTime = 0;    
    }

    // Return the coordinates of the Value
    int GetX() {return m_X;}
    public int GetY() {return m_Y;}

    // Return the velocity of the Value
    public int GetVX() {return m_VX;} 
    public int GetVY() {return m_VY;} 


    // Return the time to display the Value
    public int DisplayTime() {return m_DisplayTime;} 

    // Set the time to display the Value
    public void SetDisplayTime(int i_Display) {m_DisplayTime = i_Display;} 

    // Return whether the Value is active
    public boolean IsActive() {return m_Active;} 
    public void SetActive(boolean b_Active) {m_Active = b_Active;}
    // Set The Position Of The Value
    public void SetPosition(int i_PosX,int i_PosY) {m_X = i_PosX;m_Y=i_PosY;}

    // Set The Velocity Of The Value
    public void SetVelocity(int i_VelX,int i_VelY) {m_VX = i_VelX;m_VY = i_VelY;}

    public void Update(GameFrame gf) 
    {
        if (!m_Active) return;

        m_X+=m_VX;
        m_Y+=m_VY;

        // Counts down once per active update, so a display time of 3 gives three moves before
        // deactivation. Only an exact hit on zero ends it, so a start of zero or less stays
        // active.
        if(--m_DisplayTime==0)
            m_Active = false;
    }

    public void Draw(Graphics g, GameFrame gf, int i_ScrollX, int i_ScrollY) 
    {
        if (!m_Active) return;
        // Position is in world space; the scroll offset maps it to screen, centring the image
        // there.
        g.drawImage(m_ValueSurface,m_X+i_ScrollX,m_Y+i_ScrollY,Graphics.VCENTER | Graphics.HCENTER);
    } 
    
    public void Reset() 
    {
        // Type and image are kept, so the object can be reused for the same value.
        SetActive(false);	
        m_VY=m_VX=m_Y=m_X = 0;
        m_DisplayTime = 0;
    }
}
