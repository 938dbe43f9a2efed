/*
 * Turns finger strokes into glowing lines on an offscreen bitmap. A touch down starts a path in a
 * random color, each move adds a curve segment, and a touch up strokes the path into the bitmap
 * and clears it. onDraw shows the bitmap and then the stroke still in progress, using five line
 * paints from widest and faintest to thinnest, which produces the glow. Each stroke's points are
 * also kept as a LineBean in lineList.
 */
package wst.dream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import wst.bean.CharBean;
import wst.bean.LineBean;
import wst.bean.StringBean;

public class BitmapShowCanvas extends View implements View.OnTouchListener,Runnable {

	/**
	 * Last touch point accepted by touch_move, used as the control point of the next curve.
	 */
	private float mX,mY;
	
	List<LineBean> lineList=null;
	
	private boolean isSetMoveTo = false;  
	
	private boolean isQuadTo = false;  
    
	private float lastPointXBefore = 0;  
	  
	private float lastPointYBefore = 0;
	Paint penline0;
	Paint penline1;
	Paint penline2;
	Paint penline3;
	Paint penline4;
	Paint pensmall;
	Paint penmiddle;
	Paint penbig;
	Paint penbig1; 
	Path mPath = new Path();
	Random random = new Random();
	ArrayList<Paint> linePenList = new ArrayList<Paint>();
	List<StringBean> stringList=null;//名字集合
	LineBean line=null;
	int width=0,height=0;
	Context context;
	private Bitmap mBitmap;
	private static final float TOUCH_TOLERANCE = 1;
	Thread redraw;
	public BitmapShowCanvas(Context context,int width,int height){
		super(context);
		setFocusable(true);  
		this.width=width;
		this.height=height;
		this.context=context;
		initPaint();
		lineList=new LinkedList<LineBean>();
		stringList=new LinkedList<StringBean>();
		stringList.add(new StringBean("生日快乐", 20, -220, 49,0x44dd11,true));
		stringList.add(new StringBean("小明同学", 0, -60, 49,0x44dd11,true));
		// The committed drawing lives in this bitmap, which is drawn through the canvas field and
		// starts opaque black.
		mBitmap=Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		canvas =new Canvas(mBitmap);
		canvas.drawColor(0xff000000);
		setOnTouchListener(this);
		// A background thread requests a redraw every 500 ms, until the view leaves its window.
		redraw = new Thread(this);
		redraw.start();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		redraw.interrupt();
	}
	/**
	 * Line widths grow 3, 5, 8, 13 and 20 while alpha falls from dd to 33, and penline0 stays
	 * white, so stacking them widest first draws a soft halo around a thin core.
	 */
	public void initPaint(){
		penline0=new Paint();
		penline0.setColor(0xddffffff);//线条颜色
		penline0.setStrokeWidth(3);
		penline0.setAntiAlias(true);
		penline0.setStyle(Paint.Style.STROKE);
		
		penline1=new Paint();
		penline1.setColor(0xdd000000 | 0x0077dd11);//线条颜色
		penline1.setStrokeWidth(5);
		penline1.setAntiAlias(true);
		penline1.setStyle(Paint.Style.STROKE);
		
		penline2=new Paint();
		penline2.setColor(0x99000000 | 0x0077dd11);//线条颜色
		penline2.setStrokeWidth(8);
		penline2.setAntiAlias(true);
		penline2.setStyle(Paint.Style.STROKE);
		
		penline3=new Paint();
		penline3.setColor(0x55000000 | 0x0077dd11);//线条颜色
		penline3.setStrokeWidth(13);
		penline3.setAntiAlias(true);
		penline3.setStyle(Paint.Style.STROKE);
		
		penline4=new Paint();
		penline4.setColor(0x33000000 | 0x0077dd11);//线条颜色
		penline4.setStrokeWidth(20);
		penline4.setAntiAlias(true);
		penline4.setStyle(Paint.Style.STROKE);
	
		pensmall = new Paint();
		pensmall.setAntiAlias(true);
		pensmall.setColor(0x99ffffff);
		pensmall.setTextSize(48);
	
		penmiddle = new Paint();
		penmiddle.setColor(0xEE000000 | 0x0066aa00);
		penmiddle.setAntiAlias(true);
		penmiddle.setTextSize(52);
		penbig = new Paint();
		penbig.setColor(0x55000000 | 0x0066aa00);
		penbig.setTextSize(56);
		penbig.setAntiAlias(true); 
		penbig1 = new Paint();
		penbig1.setColor(0x35000000 | 0x0066aa00);
		penbig1.setTextSize(60);
		penbig1.setAntiAlias(true);
	}
	/**
	 * Keeps each paint's fixed alpha and swaps only the RGB part, so lineColor needs a zero top
	 * byte: 0x123456 gives penline2 the color 0x99123456.
	 */
	private void setLineColor(int lineColor){
		penline1.setColor(0xdd000000 | (lineColor));//线条颜色
		penline2.setColor(0x99000000 | (lineColor));//线条颜色
		penline3.setColor(0x55000000 | (lineColor));//线条颜色
		penline4.setColor(0x33000000 | (lineColor));//线条颜色
		
	}
	private void setTextColor(int textColor){
		penmiddle.setColor(0xEE000000 | (textColor));
		penbig.setColor(0x55000000 | (textColor));
		penbig1.setColor(0x35000000 | (textColor));
	}
	/**
	 * Draws each char four times, largest size first, then moves right by size + 5. The canvas is
	 * turned 90 degrees clockwise about the origin, so text runs down the screen and a negative y
	 * lands right of the left edge: y -220 with size 49 gives a baseline of -166, about 166 px in
	 * from the left.
	 */
	private void drawText(StringBean sb,Canvas canvas){
		List<CharBean> list=sb.list;
		int x=sb.x;
		int y=sb.y+sb.size+5;
		int color=sb.color;
		CharBean c;
		System.out.println("char"+list.size());
		int size=sb.size+5;
		int len=list.size();
		canvas.save();
		canvas.rotate(90,0,0);
        canvas.translate(0, 0);
		for (int i=0;i<len;i++) {
			c=list.get(i);
			if(sb.randomcolor){
				setTextColor(random.nextInt(0x00ffffff));
			}else{
				setTextColor(color);
			}
			canvas.drawText(c.str, x+4, y-1, penbig1);
			canvas.drawText(c.str, x+6, y-2, penbig);
			canvas.drawText(c.str, x+8, y-3, penmiddle);
			canvas.drawText(c.str, x+10, y-4, pensmall);
			x=x+size;
		}
		canvas.restore();
	}
	@Override
	protected void onDraw(Canvas canvas2) {
		canvas2.drawBitmap(mBitmap, 0, 0, penline0);
		canvas2.drawPath(mPath, penline4);
		canvas2.drawPath(mPath, penline3);
		canvas2.drawPath(mPath, penline2);
		canvas2.drawPath(mPath, penline1);
		canvas2.drawPath(mPath, penline0);
	}
	private void touch_start(float x,float y){
		mPath.reset();
		mPath.moveTo(x, y);
		mX=x;
		mY=y;
		isSetMoveTo=false;
		setLineColor(random.nextInt(0x00ffffff));
	}
	/**
	 * Movements below TOUCH_TOLERANCE on both axes are ignored. Starting from (0,0), a move to
	 * (10,0) only stores the midpoint (5,0); a move to (20,10) then adds moveTo(5,0) and
	 * quadTo(10,0, 15,5), so every segment runs from midpoint to midpoint with the earlier point
	 * as its control.
	 */
	private void touch_move(float x,float y){
		float dx=Math.abs(x-mX);
		float dy=Math.abs(y-mY);
		if(dx>=TOUCH_TOLERANCE || dy>=TOUCH_TOLERANCE){
			if (isSetMoveTo) {  
			     mPath.moveTo(lastPointXBefore, lastPointYBefore);  
			     isQuadTo = true;  
			}  
			
			 if (isQuadTo) {  
				 mPath.quadTo(mX, mY, (mX+x)/2, (mY+y)/2); //核心
				 isQuadTo = false;  
			 }  
			isSetMoveTo = true;  
			lastPointXBefore = (mX+x)/2;  
			lastPointYBefore = (mY+y)/2;  
			mX=x;
			mY=y;
		}

	}
	Canvas canvas;
	/**
	 * Joins the release point to the last accepted point, strokes the path into the bitmap with
	 * the five paints and any in linePenList, and clears it so onDraw stops drawing it live.
	 */
	private void touch_up(int x,int y){
		mPath.moveTo(x, y);
		mPath.quadTo(x, y, mX, mY);
		mPath.lineTo(mX, mY);
		canvas.drawPath(mPath,penline4);
		canvas.drawPath(mPath,penline3);
		canvas.drawPath(mPath,penline2);
		canvas.drawPath(mPath,penline1);
		canvas.drawPath(mPath,penline0);
		for(int i=0;i<linePenList.size();i++){
			canvas.drawPath(mPath,linePenList.get(i));
		}
		mPath.reset();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x, y;
		x=(int)event.getX();
		y=(int)event.getY();
		switch(event.getAction()){
		// No break here: a down also runs the move case, which records the first point, and
		// touch_move ignores it because it equals the start.
		case MotionEvent.ACTION_DOWN:
			line=new LineBean(0);
			lineList.add(line);
			touch_start(x,y);
		case MotionEvent.ACTION_MOVE:
			touch_move(x,y);
			line.addPoint(x,y);
			break;
		case MotionEvent.ACTION_UP:
			touch_up(x,y);
			line.addPoint(x,y);
			
			break;
		}
		invalidate();
		return true;
	}
	@Override
	public void run() {
		// postInvalidate is used because this runs off the UI thread; an interrupt during sleep
		// ends the loop.
		while(true){
			try {
				postInvalidate();
				Thread.sleep(500);	
			} catch (InterruptedException e1) {
				return;
			}
		}
	}
}
