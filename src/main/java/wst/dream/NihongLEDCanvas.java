package wst.dream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

// LED画布类
public class NihongLEDCanvas extends View implements View.OnTouchListener {
	
	/**
	 * penline4 to penline1 get narrower and more opaque, from 25 px at 0x33 to 5 px at 0xdd.
	 * penline0 is a 3 px white core, and together they draw a glow.
	 */
	Paint penline0;// 笔画
	Paint penline1;
	Paint penline2;
	Paint penline3;
	Paint penline4;
	Bitmap[] bit = null;// 画布的循环点阵
	Bitmap bg = null;//背景

	ArrayList<ArrayList<Path>> charactors;//汉字
	int charlength = 0;//汉字的总长度
	Random random = new Random();
	int width = 0;//LED宽
	Canvas[] canvas;//画布
	Matrix martrix;//矩阵
	boolean init = false;
	/**
	 * Scroll speed in pixels per frame.
	 */
	int step = 3;
	/**
	 * Field initializers run before the constructor sets width, so width is still 0 here and
	 * current starts at 0.
	 */
	int current = -width;
	int firstChar = 0;
	Context context;
	/**
	 * 画布的构造方法
	 * 
	 * @param context
	 */
	public NihongLEDCanvas(Context context, int screen_width, int screen_height) {
		super(context);
		width = screen_width;
		this.context = context;
		bit = new Bitmap[3];
		
		//建立一个画布，有三屏的点阵
		bit[0] = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		bit[1] = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		bit[2] = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		
		//背景
		bg = readBitMap(context, R.drawable.holiday);
		
		canvas = new Canvas[3];
		canvas[0] = new Canvas(bit[0]);
		canvas[1] = new Canvas(bit[1]);
		canvas[2] = new Canvas(bit[2]);
		
		initPaint();
		canvas[0].drawColor(0x00000000);// 背景，透明
		
		martrix = new Matrix();
		// Rotating about the tile centre keeps the turned glyph inside the square.
		martrix.setRotate(90, screen_width/2, screen_width/2);
		
		canvas[0].setMatrix(martrix);//旋转90度
		canvas[1].setMatrix(martrix);
		canvas[2].setMatrix(martrix);
		
		// Sets only the low byte, which is blue.
		setLineColor(0xFF);// 默认蓝色
	}

	// 五支画笔
	public void initPaint() {
		penline0 = new Paint();
		penline0.setColor(0xddffffff);
		penline0.setStrokeWidth(3);
		penline0.setAntiAlias(true);
		penline0.setStyle(Paint.Style.STROKE);// 空心

		// 笔粗细（笔画）
		penline1 = new Paint();
		penline1.setColor(0xdd77dd11);
		penline1.setStrokeWidth(5);
		penline1.setAntiAlias(true);
		penline1.setStyle(Paint.Style.STROKE);// 空心

		penline2 = new Paint();
		penline2.setColor(0x9977dd11);
		penline2.setStrokeWidth(8);
		penline2.setAntiAlias(true);
		penline2.setStyle(Paint.Style.STROKE);// 空心

		penline3 = new Paint();
		penline3.setColor(0x5577dd11);
		penline3.setStrokeWidth(13);
		penline3.setAntiAlias(true);
		penline3.setStyle(Paint.Style.STROKE);// 空心

		penline4 = new Paint();
		penline4.setColor(0x3377dd11);
		penline4.setStrokeWidth(25);
		penline4.setAntiAlias(true);
		penline4.setStyle(Paint.Style.STROKE);// 空心
		
	}

	public void setCharactors(ArrayList<ArrayList<Path>> c)
	{
		charactors = c;
		// The scroll length is one screen width per character, so 2 characters at 480 px give 960.
		charlength = width * (c.size());
	}
	
	public Bitmap readBitMap(Context context, int resId){  
	    BitmapFactory.Options opt = new BitmapFactory.Options();  
	    // RGB_565 has no alpha and uses 2 bytes per pixel, half of ARGB_8888.
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;    
	    opt.inPurgeable = true;  
	    opt.inInputShareable = true;  
	    //获取资源图片  
	    InputStream is = context.getResources().openRawResource(resId);
	    Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
	    try {
	    	is.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    return bitmap;
}  

	
	public void setLineColor(int color) {
		// The alpha is ORed into the top byte, so color must keep that byte zero, as the 0xFFFFFF
		// mask in NihongActivity ensures.
		penline1.setColor(0xdd000000 | color);
		penline2.setColor(0x99000000 | color);
		penline3.setColor(0x55000000 | color);
		penline4.setColor(0x33000000 | color);
	}


	private void drawChar()
	{
		// Paints characters firstChar, firstChar+1 and firstChar+2 into the three tiles, once
		// for each firstChar. init is set inside the loop, so an empty stroke list is retried
		// every frame.
		if(init == false)
		{
			for(int k = 0; k < 3; k++)
			{
				bit[k].eraseColor(0x00000000);
			}
			for(int k = 0; charactors != null && k < 3 && firstChar + k < charactors.size(); k++)
			{
				ArrayList<Path> list = charactors.get(firstChar + k);
				for(Path path:list)
				{
					init = true;//初始化为true，以后不在执行。
					//一支笔准备五笔
					canvas[k].drawPath(path, penline4);
					canvas[k].drawPath(path, penline3);
					canvas[k].drawPath(path, penline2);
					canvas[k].drawPath(path, penline1);
					canvas[k].drawPath(path, penline0);
				}
			}
		}
	}
	
	
	/**
	 * 绘图
	 */
	protected void onDraw(Canvas canvas) {
		current += step;
		
		if(charlength == 0){
			// With no characters the scroll stays parked at -width.
			current = -width;
		}
		else if(current > charlength)
		{
			System.out.println("reset");
			// Restarts one screen below the top. With width 480 and 2 characters, starting at 0
			// and moving 3 px per frame, this happens after 321 frames (current 963).
			current = -width;
			martrix.reset();
			martrix.postRotate(90);
		}
		
		
		// Character i sits at -current + i*width; the tiles hold the one scrolled up to the top
		// of the screen and the two below it.
		int top = Math.max(current, 0) / width;
		if(top != firstChar)
		{
			firstChar = top;
			init = false;
		}
		drawChar();
		
		// The tiles sit at -current, -current+width and -current+2*width from firstChar's place,
		// so a growing current moves them upward.
		canvas.drawBitmap(bit[0], 0, -current + firstChar * width, penline0);
		canvas.drawBitmap(bit[1], 0, -current + (firstChar + 1) * width, penline0);
		canvas.drawBitmap(bit[2], 0, -current + (firstChar + 2) * width, penline0);
		
		// Requests the next frame at once, which keeps the animation running without a timer.
		postInvalidate();
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch event unconsumed.
		return false;
	}
}
