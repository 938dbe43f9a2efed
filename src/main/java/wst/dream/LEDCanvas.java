/*
 * Scrolls 16x16 glyphs from `Dianzhen` vertically, each glyph turned on its side: glyph row `j`
 * becomes screen column `17 - j`, and its 16 bits run downward. Each glyph takes 18 cells of
 * height, which leaves two blank cells between glyphs. `onDraw` moves `startoffset` and
 * invalidates itself to animate, and touch drags move it too. The SoundPool helpers need
 * `initSounds`, then `loadSfx`, before `play`.
 */
package wst.dream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

public class LEDCanvas extends View implements View.OnTouchListener, Runnable {

	public final static int[] mask = { 0x80, 0x40, 0x20, 0x10, 0x08, 0x04,
			0x02, 0x01 };
	GitarThread gitarThread = null;
	int startoffset = 0;
	byte[] data = null;
	// 以下为颜色分量
	int[] r = new int[16];
	int[] g = new int[16];
	int[] b = new int[16];

	int num = 0;
	int goType = 0;
	int[] colors = null;
	int speed = 10;// 速度
	int touchstart = 0;
	int touchend = 0;
	int lineHeight = 0;
	int heightNum = 0;

	int cellPix = 17;// 一排多少个灯
	int lineLength = 0;// 控制线条长度
	int formerx;
	boolean startmove = false;
	int cellWidth;
	int ledbig;
	int ledmid;
	int ledsmall;
	int width;
	Context context;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	int streamVolume;

	/**
	 * This constructor sets the default gradient but no size fields. The three-argument
	 * constructor does not call `jianbian`, so `r`/`g`/`b` stay 0 until `setColor` is called.
	 */
	public LEDCanvas(Context context) {
		super(context);
		setFocusable(true);
		jianbian(0xffff0000, 0xff550000, 255, 55, 0, 55, 255, 0);
		setOnTouchListener(this);
	}

	public LEDCanvas(Context context, int wid, int hei) {
		super(context);
		// Width 480 gives `cellWidth` 480 / 17 = 28 and `ledbig` 28 * 16 / 18 + 1 = 25.
		// `heightNum` is the 34 grid lines drawn each way.
		heightNum = cellPix * 2;
		lineLength = hei;
		cellWidth = wid / cellPix;
		ledbig = cellWidth * 16 / 18 + 1;
		ledmid = cellWidth / 2;
		ledsmall = cellWidth / 4;
		width = wid;
		setOnTouchListener(this);
		this.context = context;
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
	 * 设置数据
	 * 
	 * @param dt
	 */
	public void setData(byte[] dt) {
		data = dt;
		// `num` is the glyph count at 32 bytes per glyph, so `dt` must be non-null.
		num = data.length / 32;
		System.out.println(num);
	}

	void setSpeed(int s) {
		speed = s;
	}

	/**
	 * 设置走动方式
	 * 
	 * @param go
	 */
	public void setGoType(int go) {
		goType = go;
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
		// There are 16 gradient entries, one for each glyph row, which means one screen column.
		float bb = (float) 1 / 16;
		float n;
		for (int i = 0; i < 16; i++) {
			n = i * bb;
			float p = n - (float) Math.floor(n);
			this.r[i] = (int) (r1 * (1 - p) + r2 * p);
			this.g[i] = (int) (g1 * (1 - p) + g2 * p);
			this.b[i] = (int) (b1 * (1 - p) + b2 * p);
		}
	}

	/**
	 * 设置颜色
	 * 
	 * @param startColor
	 *            开始颜色
	 * @param endColor
	 *            结束颜色
	 */
	void setColor(int startColor, int endColor) {
		jianbian(startColor, endColor, (startColor & 0x00ff0000) >> 16,
				(startColor & 0x0000ff00) >> 8, (startColor & 0x000000ff),
				(endColor & 0x00ff0000) >> 16, (endColor & 0x0000ff00) >> 8,
				(endColor & 0x000000ff));
	}

	protected void onDraw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		Paint pback = new Paint();
		pback.setARGB(0xff, 0, 0, 0);

		Paint pline = new Paint();
		pline.setARGB(50, 33, 233, 22);

		Paint pled = new Paint();
		pled.setARGB(0xff, 0xfd, 33, 82);
		canvas.drawRect(0, 0, width, height, pback);
		int x = 0, y = 0, cellHeight = cellWidth;

		canvas.translate(0, -startoffset);
		// `lineHeight` is the full scroll length; for example, 3 glyphs at `cellWidth` 28 give 3 *
		// 18 * 28 = 1512.
		lineHeight = num * 18 * cellWidth;
		
		for (int i = 0; i < heightNum; i++) {
			canvas.drawLine(x, startoffset, x, startoffset + lineLength, pline);

			canvas.drawLine(0, startoffset + y, width, startoffset + y, pline);
			x += cellWidth;
			y += cellHeight;
		}
		canvas.drawLine(0, startoffset + y, lineLength, startoffset + y, pline);
		canvas.drawLine(width - 1, startoffset, width - 1, startoffset
				+ lineLength, pline);
		// `goType` 0 wraps around, `goType` 2 clamps to between 0 and `lineHeight - 300`, and
		// other values do not move.
		switch (goType) {
		case 0:
			this.startoffset += speed;
			this.startoffset %= lineHeight;
			break;
		case 2:
			startoffset += speed;
			if (startoffset <= 0) {
				startoffset = 0;
			} else if (startoffset >= (lineHeight - 300)) {
				startoffset = lineHeight - 300;
			}
			break;
		}

		if (data != null) {
			// The first visible glyph is pulled back so that three glyphs are drawn when there are
			// enough. For example, `num` 5, offset 1600 and `cellWidth` 28 give 1600 / 504 = 3;
			// since 3 + 3 > 5, it becomes 2, and glyphs 2 to 4 are drawn.
			int temp = startoffset / (18 * cellWidth);
			if ((temp + 3) > num) {
				temp = num - 3;
				if (temp < 0) {
					temp = 0;
				}
			}
			for (int i = temp; i <= temp + 2 && i < num; i++) {
				for (int j = 0; j < 16; j++) {
					pled.setARGB(255, r[j], g[j], b[j]);
					// Glyph row `j` is two bytes: the first holds cells 0 to 7 from the top, the
					// second cells 8 to 15.
					byte bb = data[i * 32 + j * 2];
					x = (17 - j) * cellHeight;
					// `y` is the glyph's top in translated coordinates, so unlike the grid, glyphs
					// scroll smoothly by `startoffset` pixels.
					y = i * 18 * cellWidth;
					for (int m = 0; m < 8; m++) {
						if ((mask[m] & bb) == mask[m]) {
							drawLed(x, y + m * cellWidth, canvas, r[j], g[j],
									b[j], pled);

						}
					}
					bb = data[i * 32 + j * 2 + 1];
					for (int m = 0; m < 8; m++) {
						if ((mask[m] & bb) == mask[m]) {
							drawLed(x, y + (m + 8) * cellWidth, canvas, r[j],
									g[j], b[j], pled);
						}
					}

				}
			}
		}

		invalidate();

	}

	/**
	 * Splits the width into six strips and plays one sound for each strip crossed since `formerx`.
	 * For example, width 480 gives strips 80 wide; moving from 100 to 290 gives `xnum` 2, and
	 * `curx` 1 steps to 2, so sounds 2 and 3 play.
	 */
	void moveplay(int x) {
		int tempx = x - formerx;
		int gitarwidth = width / 6;
		int xnum = tempx / (gitarwidth);
		int curx = formerx / (gitarwidth);

		if (startmove) {
			startmove = true;
		} else {
			if (x > formerx) {
				curx++;
			} else {
				curx--;
			}
			curx %= 6;
		}

		if (xnum > 0)
			for (int i = 0; i < xnum; i++) {

				play((i + curx) % 6, 0);
			}
		else
			for (int i = 0; i < -xnum; i++) {
				play((curx - i) % 6, 0);
			}
		formerx = x;

	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchstart = (int) event.getY();
			startmove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			touchend = (int) event.getY();

			startoffset += touchstart - touchend;
			// A drag above the top jumps to the end, and the modulo keeps the offset inside
			// `lineHeight`.
			if (startoffset < 0) {
				startoffset = lineHeight - 1;
			}
			startoffset = startoffset % lineHeight;

			touchstart = touchend;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchend = (int) event.getY();

			break;
		}
		return true;
	}

	public void initSounds() {
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

	}

	public void loadSfx(int raw, int ID) {
		// Maps the caller's ID to the sample id returned by `SoundPool.load`. The third argument
		// of `load` is the priority.
		soundPoolMap.put(ID, soundPool.load(context, raw, ID));
	}

	public void play(int sound, int uLoop) {
		System.out.println(sound);
		soundPool.stop(sound);
		// The sample is looked up by the key given to `loadSfx`, so an unloaded key has no entry
		// and `intValue()` fails.
		soundPool.play(soundPoolMap.get(sound).intValue(), this.streamVolume,
				this.streamVolume, 1, uLoop, 1.0f);

	}

	public void run() {
	}

}
