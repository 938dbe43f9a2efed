/*
 * Editable LED matrix view in which every cell is one bit in a byte array, with rows of cellPix
 * bits stacked for charCount characters. The view shows heightNum rows at a time, starting at the
 * row given by startoffset divided by cellWidth. Touches either paint or erase bits along the
 * finger path, or scroll the window, depending on canMove and two 35-pixel hot corners. Each lit
 * cell is drawn as a three-ring LED coloured from a per-column gradient built by jianbian. The
 * owning activity reads the bytes back through save and getNum.
 */
package wst.dream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class CustomInputCanvas extends View implements View.OnTouchListener{

	int startoffset = 0;

	/**
	 * Each row takes num bytes, so with cellPix 32 it is 4 bytes per row, 128 bytes per character
	 * and 1536 bytes for 12 characters.
	 */
	byte[] data = null;

	/**
	 * Gradient colour components indexed by column, each cellPix long.
	 */
	int[] r = null;
	int[] g = null;
	int[] b = null;

	int num = 3;
	int cellPix = 32;

	int cellWidth = 10;
	int cellHeight = 10;

	int heightNum = 0;
	int lineHeight = 0;
	int width = 0;
	int height = 0;

	int charCount = 12;
	int currentChar = 0;
	/**
	 * Bytes per character block: cellPix squared divided by 8, which is 128 for 32 cells.
	 */
	int charPerbyte = 0;
	int total = 1;

	// 创建渐变色值
	int startColor = 0xFFFF0000;
	int endColor = 0xFF550000;

	int touchstart = 0;
	int touchend = 0;

	/**
	 * Largest startoffset in pixels; the bottom of the visible window then sits on the last row of
	 * data.
	 */
	int charheight = 0;

	boolean canMove = false;

	//画笔还是擦除
	int eraseOrPaint = 1;

	int[] colors = null;

	int speed = 10;

	int goType = 0;

	int formerx = 0;
	int formery = 0;

	Context context;

	/**
	 * Bit masks with the most significant bit first, so bit 0x80 is the leftmost column of each
	 * byte.
	 */
	public static final int[] mask = {0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};

	public CustomInputCanvas(Context context,int width,int height)
	{
		super(context);
		setFocusable(true);			//获得焦点
		this.context=context;
		this.setOnTouchListener(this);
		// Snaps cellPix to 40, 32, 24 or 16; the initial 32 stays 32, giving num 4.
		if(cellPix>=40){
			cellPix=40;
		}else if(cellPix>=32){
			cellPix=32;
		}else if(cellPix>=24){
			cellPix=24;
		}else if(cellPix>=16){
			cellPix=16;
		}
		num = cellPix/8;
		r = new int[cellPix];
		g = new int[cellPix];
		b = new int[cellPix];

		jianbian(startColor, endColor, 0xFF, 0x37, 0x00, 0x37, 0xFF, 0x00);

		this.width = width;
		this.height = height;
		// Cells are square and sized to fill the width; a 720-pixel-wide display gives cellWidth
		// 22.
		cellWidth = width/cellPix;
		cellHeight = cellWidth;

		// For cellWidth 22 the LED radii are 20, 11 and 5 pixels, so the outer glow spills into
		// neighbouring cells.
		ledbig = (cellWidth*16/18)+1;
		ledmid = cellWidth/2;
		ledsmall = cellWidth/4;

		lineHeight = height;
		heightNum = cellPix*2;
		charPerbyte = cellPix*cellPix/8;
		data = new byte[charPerbyte*charCount];

		System.out.print("length"+data.length);
		System.out.println("heightnum = "+heightNum);
		System.out.println("num = "+num);
		// 最大滚动距离：总行数减去一屏可见的行数，保证绘制时不越过数组末尾
		charheight = (cellPix*charCount-heightNum)*cellWidth;
		Toast.makeText(context, "红色和绿色的按钮可以快速的移动屏幕。", Toast.LENGTH_LONG).show();
	}

	private void drawLed(int x,int y,Canvas canvas,int r,int g,int b,Paint pen){
		pen.setARGB(0x42, r,g,b);
		canvas.drawCircle(x, y, ledbig, pen);
		pen.setARGB(0xB4, r,g,b);
		canvas.drawCircle(x, y, ledmid, pen);
		pen.setARGB(0xCD, 0xFF, 0xFF, 0xFF);
		canvas.drawCircle(x, y, ledsmall, pen);
	}
	
	int ledbig;
	int ledmid;
	int ledsmall;

	/**
	 * Splits both colours into 8-bit channels; 0xFF112233 yields red 0x11, green 0x22 and blue
	 * 0x33.
	 */
	public void setColor(int start,int end){
		jianbian(start, end, (start&0x00FF0000)>>16, (start&0x0000FF00)>>8, start&0x000000FF, (end&0x00FF0000)>>16, (end&0x0000FF00)>>8, end&0x000000FF);
	}

	public int getPix(){
		return cellPix;
	}

	public void setData(byte[] d){
		data = d;
	}

	void setSpeed(int s){
		speed=s;
	}

	void setEraseOrPaint(int eorp){
		eraseOrPaint=eorp;
	}

	/**
	 * i divided by cellPix is always below 1, so p equals n and the colour runs linearly from the
	 * first RGB towards the second; with 32 columns, column 16 gets the midpoint of each channel.
	 */
	void jianbian(int color, int color2, int r1, int g1, int b1, int r2, int g2,
			int b2) {

		float bb = (float) 1 / cellPix;
		float n, p;
		for (int i = 0; i < cellPix; i++) {
			n = i * bb;
			p = n - (float) Math.floor(n);
			r[i] = (int) (r1 * (1 - p) + r2 * p);
			g[i] = (int) (g1 * (1 - p) + g2 * p);
			b[i] = (int) (b1 * (1 - p) + b2 * p);
		}
	}

	public void erasBack(){
		for(int i=0;i<data.length;i++){
			data[i] = 0;
		}
	}

	public byte[] save(){
		return data;
	}


	/**
	 * Keeps currentChar at no more than charCount minus 2 and lifts total to two past it when
	 * total falls behind; for currentChar 5 and total 3, total becomes 7.
	 */
	public void next(){
		currentChar++;
		if(currentChar>=charCount-2){
			currentChar = charCount-2;
		}
		if(total<currentChar){
			total = currentChar+2;
		}
	}

	/**
	 * Byte offset of the top visible row divided by bytes per character, plus one; with the top
	 * row at 64 that is 256 / 128 + 1 = 3.
	 */
	public int getNum(){
		return ((startoffset/cellWidth)*num)/charPerbyte + 1;
	}

	void setMove(){
		canMove=true;
	}

	void resetMove(){
		canMove=false;
	}

	public void former(){
		if(currentChar>0){
			currentChar--;
		}
	}

	public void setGoType(int go){
		goType=go;
	}

	protected void onDraw(Canvas canvas){
		//画背景
		Paint pback=new Paint();
		pback.setARGB(0xFF, 0x00,0x00,0x00);

		Paint pline=new Paint();
		pline.setARGB(0x32, 0x21, 0xE9, 0x16);

		//画led
		Paint pled=new Paint();
		pled.setARGB(0xFF, 0xFD, 0x21, 0x52);
		//画背景
		canvas.drawRect(0, 0, width, height, pback);
		//画网格线
		int startWidth = 0;
		int startHeight = 0;
		// Draws heightNum vertical and horizontal lines one cell apart; lines past the view edge
		// fall outside the canvas.
		for(int i=0;i<heightNum;i++){
			canvas.drawLine(startWidth, 0, startWidth, lineHeight, pline);
			canvas.drawLine(0, startHeight, width, startHeight, pline);
			startWidth += cellWidth;
			startHeight += cellHeight;
		}
		canvas.drawLine(0, startHeight, lineHeight, startHeight, pline);
		canvas.drawLine(width-1, 0, width-1, lineHeight, pline);

		for(int j=0;j<heightNum;j++){
			for(int t=0;t<num;t++){
				// Top row index times num gives the window start, num times j picks the row, and t
				// picks the byte within it; with the maximum offset this reaches index 1535, the
				// last byte.
				byte bb = data[(startoffset/cellWidth)*num+num*j+t];
				for(int m=0;m<8;m++){
					if((mask[m] & bb) == mask[m]){
						int temp = t*8+m;
						pled.setARGB(255, r[temp], g[temp], b[temp]);
						int tempx = temp*cellWidth;
						int tempy = j*cellHeight;
						// Bit m of byte t is column t*8+m, which also selects that column's
						// gradient colour; the LED is centred on the cell's top-left corner.
						drawLed(tempx, tempy, canvas, r[temp], g[temp], b[temp], pled);
					}
				}
			}
		}
		//画移动屏幕的热区
		//画上面的移动部分
		pled.setARGB(0xFF, 0xFF, 0x00, 0x00);
		canvas.drawRect(0, 0, 35, 35, pled);
		//画下面的移动部分
		pled.setARGB(0xFF, 0x00, 0xFF, 0x00);
		canvas.drawRect(0, height-35, 35, height, pled);
		
		
		// Requesting another draw from inside onDraw keeps the view redrawing continuously.
		invalidate();
	}

	/**
	 * Fills every cell between the previous touch point and this one, so fast strokes leave no
	 * gaps.
	 */
	void setLED(float x,float y){
		int xx = (int)x;
		int yy = (int)y;
		int tempx = xx - formerx;
		int tempy = yy - formery;

		int xnum =0;
		if(Math.abs(tempx)>Math.abs(tempy)){
			xnum = Math.abs(tempx)/cellWidth;
		}else{
			xnum = Math.abs(tempy)/cellWidth;
		}
		if(xnum>0){
			tempx = tempx/xnum;
			tempy = tempy/xnum;
		}
		xx = formerx;
		yy = formery;
		// The step count follows the larger axis in whole cells: a move of (100,20) with cellWidth
		// 20 gives 5 and a step of (20,4), while a move under one cell gives 0 and a single step
		// straight to the touch point.
		for(int i=0;i<=xnum;i++){

			xx += tempx;
			yy += tempy;

			int cellx = xx/cellWidth;
			int celly = yy/cellHeight;

			//格子坐标不能小于0，也不能越过最右一列
			if(cellx<0){
				cellx=0;
			}else if(cellx>cellPix-1){
				cellx=cellPix-1;
			}
			if(celly<0){
				celly=0;
			}
			//把格子坐标转换成数组下标：每个byte存8个点，除以8得到第几个byte，余数得到该byte中的位
			int widthNum = cellx/8;
			int mov = cellx%8;
			// Clamping the row to the visible window keeps the index inside the rows currently
			// shown.
			if(celly>heightNum-1){
				celly=heightNum-1;
			}
			System.out.println(celly);
			System.out.println("-----"+(startoffset/cellWidth)*num+num*celly+widthNum);
			if(eraseOrPaint==1){
				//画笔：置位。(startoffset/cellWidth)*num是滚动后的起始位置，每行占num个byte
				data[(startoffset/cellWidth)*num+num*celly+widthNum] |= mask[mov];

			}else{
				//橡皮擦：清除该位
				data[(startoffset/cellWidth)*num+num*celly+widthNum] &= ~mask[mov];
			}
			
		}

		// The last stepped point becomes the start of the next segment.
		formerx = xx;
		formery = yy;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	
		if(canMove){
			
			// In move mode the finger drags the window instead of drawing.
			switch (event.getAction()) { 
			case MotionEvent.ACTION_DOWN: 
				touchstart = (int)event.getY();
				break; 
			case MotionEvent.ACTION_CANCEL:
				touchend = (int)event.getY();
				// startoffset is clamped to the range 1 to charheight, and a toast reports that
				// the end has been reached.
				if(startoffset<=0){
					startoffset = 1;
					Toast.makeText(context, "已经到头了", Toast.LENGTH_SHORT).show();
				}else if(startoffset>charheight){
					startoffset = charheight;
					Toast.makeText(context, "已经到头了", Toast.LENGTH_SHORT).show();
				}
				break; 
			case MotionEvent.ACTION_MOVE: 
				touchend = (int)event.getY();
				// Dragging upward increases startoffset, which moves the window down the data.
				startoffset += (touchstart-touchend);
				if(startoffset<=0){
					startoffset = 1;
				}else if(startoffset>charheight){
					startoffset = charheight;
				}
				touchstart = touchend;
			} 
		}else{
			// The top-left red square scrolls up one row and the bottom-left green square scrolls
			// down one row on every touch event inside it, including moves.
			if(event.getY()<35 && event.getX()<35){
				startoffset -= cellWidth;
				if(startoffset<=0){
					startoffset = 1;
					Toast.makeText(context, "已经到头了", Toast.LENGTH_SHORT).show();
				}
			}else if(event.getY()>height-35 && event.getX()<35){
				startoffset += cellWidth;
				if(startoffset>charheight){
					startoffset = charheight;
					Toast.makeText(context, "已经到头了", Toast.LENGTH_SHORT).show();
				}
			}else {
				// A new press resets the previous point so that this stroke does not join the last
				// one.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					formerx=(int) event.getX();
					formery=(int) event.getY();
				}
				setLED(event.getX(), event.getY());
			}
		}
		// Consuming every event keeps the MOVE events of the gesture coming to this listener.
		return true;
	}



}
