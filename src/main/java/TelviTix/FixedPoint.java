package TelviTix;

public class FixedPoint {
	
	public final static int FIX_SHIFT  = 16;
	public final static int FIX_UNIT   = (1 << FIX_SHIFT);
  public final static int FIX_FRACMASK = (int)(((long)1 << FIX_SHIFT) - 1);
	public final static int FIX_INTMASK   = ~(FIX_FRACMASK);
	
	/* convert from fixed to normal */
	public static int toInt(int x) {
		return (x >> FIX_SHIFT);
	}
	
	/*  convert from normal to fixed */
	public static int toFix(int x) {
		return (x << FIX_SHIFT);
	}
	
	/* multiply fixed point numbers */
	public static int Mul(int a, int b) {
  	return (int) (((long) a * b) >> FIX_SHIFT);
	}
	
	/* divide fixed point numbers */
	public static int Div(int a, int b) {
  	return (int) ((((long) a << FIX_SHIFT) << FIX_SHIFT) / b >> FIX_SHIFT);
	}
	
  /* sqrt of fixed point */
	public static int Sqrt(int x) {
		
		int y = (x + FIX_UNIT) >> 1;	/* first guess */
		
		for (int i = 0; i < 8; i++) {
			y = (y + Div(x,y)) >> 1;
		}
		return y;
	}
	
  	/* round off a fixed point number to nearest integer */
	public static int round(int x) {
		
		if(x > 0) {
			if ((x & (FIX_UNIT >> 1)) != 0) 
				return ((x + FIX_UNIT) >> FIX_SHIFT) << FIX_SHIFT;
			else
				return (x >> FIX_SHIFT) << FIX_SHIFT;
		}
		else {
			int y = -x;
      if ((y & (FIX_UNIT >> 1)) != 0) 
					y = ((y + FIX_UNIT)>> FIX_SHIFT) << FIX_SHIFT;
			else
				y = (y >> FIX_SHIFT) << FIX_SHIFT;
				
			return -y; 
		}
	}
	
}
