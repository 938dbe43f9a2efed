/*
 * Draws a scrolling LED-matrix board in which every set bit of `data` lights one round LED on a
 * grid of `cellPix` columns. `onDraw` paints the grid and the lit cells, then moves `startoffset`
 * according to `goType` and calls `invalidate()`, so the view keeps redrawing itself and animates.
 * Touch drags change the same `startoffset`. `setColor` and `jianbian` fill the per-column
 * `r`/`g`/`b` tables that give each column its colour along a gradient.
 */
package wst.dream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class CustomShowCanvas extends View implements View.OnTouchListener {
	/**
	 * Bits are tested from the most significant down, so `mask[0]` (128) stands for the leftmost
	 * of the byte's eight columns.
	 */
	public final static int[] mask = { 128, 64, 32, 16, 8, 4, 2, 1 };
	int startoffset = 0;
	byte[] data = null;
	// 以下为颜色分量
	int[] r = null;
	int[] g = null;
	int[] b = null;
	int num = 3;
	int cellPix = 24;// 一排多少个灯
	int cellWidth = 10;
	int cellHeight = 10;
	int heightNum = 0;
	int lineHeight = 0;
	int width = 0;
	int height = 0;
	int charCount = 7;
	int currentChar = 0;
	int charPerbyte = 0;
	int strlength = 0;
	int startColor = Color.RED, endColor = 0xff550000;
	int touchstart = 0;
	int touchend = 0;
	int goType=0;
	int eraseOrPaint=1;
	Context context;
	int ledbig;
	int ledmid;
	int ledsmall;
	int speed=4;

	public CustomShowCanvas(Context context, int wid, int hei, int cellpix) {
		super(context);
		setFocusable(true);
		this.context = context;
		cellPix = cellpix;
		// `num` is the number of bytes per LED row; for example `cellPix` 24 gives 3. Columns past
		// a multiple of 8 are never drawn: `cellPix` 20 gives 2 bytes, which is 16 columns.
		num = cellPix / 8;
		r = new int[cellPix];
		g = new int[cellPix];
		b = new int[cellPix];
		// The starting gradient uses these literal component values, not `startColor` or
		// `endColor`.
		jianbian(startColor, endColor, 255, 55, 0, 55, 255, 0);
		width = wid;
		height = hei;
		cellWidth = width / cellPix;
		cellHeight = cellWidth;
		ledbig = cellWidth * 16 / 18;
		ledmid = cellWidth / 2;
		ledsmall = cellWidth / 4;
		lineHeight = height;
		heightNum=cellPix*2;
		charPerbyte = cellPix * cellPix / 8;
		// `strlength` is the scroll range in pixels. For example, with width 480 and `cellPix` 24,
		// `cellWidth` is 20, so 24 * 20 * 7 = 3360.
		strlength = cellPix * cellWidth * charCount;
		setOnTouchListener(this);
	}

	private void drawLed(int x, int y, Canvas canvas, int r, int g, int b,
			Paint pen) {
		pen.setARGB(66, r, g, b);
		canvas.drawCircle(x, y, ledbig, pen);
		pen.setARGB(180, r, g, b);
		canvas.drawCircle(x, y, ledmid, pen);
		pen.setARGB(205, 255, 255, 255);
		canvas.drawCircle(x, y, ledsmall, pen);
	}

	/**
	 * 设置走动方式
	 * @param go
	 */
	public void setGoType(int go){
		goType=go;
	}
	
	/**
	 * 设置数据
	 * 
	 * @param d
	 */
	public void setData(byte[] d) {
		data = d;
	}

	/**
	 * 改变颜色
	 * @param start
	 * @param end
	 */
	public void setColor(int start, int end) {
		jianbian(start, end, (start & 0x00ff0000) >> 16,
				(start & 0x0000ff00) >> 8, (start & 0x000000ff), (end & 0x00ff0000) >> 16,
				(end & 0x0000ff00) >> 8, (end & 0x000000ff));
	}
	/**
	 * 设置移动速度
	 * @param s
	 */
	void setSpeed(int s){
		// The value is scaled by 1.5 and truncated, so 4 gives 6 and 3 gives 4.
		speed=(int)(s*1.5);
	}
	/**
	 * 设置擦除还是显示
	 * @param eorp
	 */
	void setEraseOrPaint(int eorp){
		eraseOrPaint=eorp;
	}
	/**
	 * 设置一次电子轮转的字符
	 * @param nu
	 */
	void setNum(int nu) {
		charCount = nu;
		// `strlength` depends on `charCount`, so it must be recomputed whenever `charCount`
		// changes.
		strlength = cellPix * cellWidth * charCount;
	}

	/**
	 * 颜色渐变
	 * 
	 * @param color
	 *            渐变起始颜色
	 * @param color2
	 *            渐变终止颜色
	 */
	void jianbian(int color, int color2, int r1, int g1, int b1, int r2,
			int g2, int b2) {
		// Since `i` is below `cellPix`, `n` is below 1 and `p` equals `n`. Column `i` therefore
		// gets a linear mix that starts at `(r1, g1, b1)` and moves toward `(r2, g2, b2)` without
		// reaching it; with 24 columns, `i` = 12 gives `p` = 0.5, the midpoint.
		float bb = (float) 1 / cellPix;
		float n;
		for (int i = 0; i < cellPix; i++) {
			n=i*bb;
			float p=n -(float)Math.floor(n);
			this.r[i] = (int) (r1 * (1 - p) + r2 * p);
			this.g[i] = (int) (g1 * (1 - p) + g2 * p);
			this.b[i] = (int) (b1 * (1 - p) + b2 * p);
		}
	}

	protected void onDraw(Canvas canvas) {
		Paint pback = new Paint();
		pback.setARGB(0xff, 0, 0, 0);

		Paint pline = new Paint();
		pline.setARGB(50, 33, 233, 22);

		Paint pled = new Paint();
		pled.setARGB(0xff, 253, 33, 82);
		canvas.drawRect(0, 0, width, height, pback);
		int startWidth = 0, startHeight = 0;

		// The canvas is shifted up by `startoffset`, and every shape is drawn at `startoffset`
		// plus its y, so the grid and the LEDs stay fixed on screen. Scrolling comes only from
		// choosing which data row is drawn first.
		canvas.translate(0, -startoffset);
		for (int i = 0; i < heightNum; i++) {
			canvas.drawLine(startWidth, startoffset, startWidth, startoffset+lineHeight, pline);
			canvas.drawLine(0, startoffset+startHeight, width, startoffset+startHeight, pline);
			startWidth += cellWidth;
			startHeight += cellHeight;
		}
		canvas.drawLine(0, startoffset+startHeight, lineHeight, startoffset+startHeight, pline);
		canvas.drawLine(width - 1, startoffset, width - 1, startoffset+lineHeight, pline);

		if (data != null) {
			// `startline` is the number of whole rows scrolled, and `templine` is that row's first
			// byte. For example, `startoffset` 65 with `cellWidth` 20 gives row 3; with `num` 3
			// that is byte 9.
			int startline = startoffset / cellWidth;
			int templine = startline * num;
			
			for (int j = 0; j < heightNum; j++) {
				for (int t = 0; t < num; t++) {
					int tempchar = j * num + templine + t;
					byte bb = 0;
					// Indices beyond the data read as 0, which draws unlit cells, so rows past the
					// data show blank.
					if(tempchar<data.length){
						bb = data[tempchar];
					}
					for (int m = 0; m < 8; m++) {
						if ((mask[m] & bb) == mask[m]) {
							// `temp` is the column index; it picks both the gradient colour and
							// the x position.
							int temp = t * 8 + m;							
							pled.setARGB(0xff, r[temp], g[temp], b[temp]);
							int tempx= temp * cellWidth;
							int tempy= j * cellHeight;
							drawLed(tempx,
									tempy+startoffset,
									canvas, r[temp], g[temp], b[temp], pled);
						}
					}
				}
			}
		}

		// `goType` 0 wraps the offset modulo `strlength`. `goType` 2 clamps it to between 0 and
		// `strlength - 300`, so a negative speed scrolls back. Any other value leaves the offset
		// still.
		switch(goType){
		case 0://默认匀速
			startoffset+=speed;//匀速
			startoffset %= strlength;
			break;
		case 2:
			startoffset+=speed;
			if(startoffset<=0){
				startoffset = 0;
			}else if(startoffset>=(strlength-300)){
				startoffset = strlength-300;
			}
			break;
			
		}	
		// Requesting another draw from inside `onDraw` is what keeps the animation running.
		invalidate();
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchstart = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			touchend = (int) event.getY();
			// Dragging up raises the offset. The result is clamped to between 1 and `strlength`.
			startoffset +=touchstart - touchend;
			if(startoffset<=0){
				startoffset = 1;
			}else if(startoffset>strlength){
				startoffset = strlength;
			}
			touchstart = touchend;
			break;
		// On cancel the offset is clamped the same way, and a toast is shown when a limit was hit.
		case MotionEvent.ACTION_CANCEL:
			touchend = (int) event.getY();
			if(startoffset<=0){
				startoffset = 1;
				Toast.makeText(context, "已经到头了", Toast.LENGTH_SHORT).show();
			}else if(startoffset>strlength){
				startoffset = strlength;
				Toast.makeText(context, "已经到头了", Toast.LENGTH_SHORT).show();
			}

			break;
		}
		return true;
	}
}
