package wst.utils;

import java.io.Serializable;

/**
 * A hand-drawn LED pattern as it is saved in a .wst file: the lit cells and how they are shown.
 */
public class ShowBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private byte[] data;
	private int charNum;
	private int speed;
	private int gotype;
	private int startcolor;
	private int endcolor;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getCharNum() {
		return charNum;
	}

	public void setCharNum(int charNum) {
		this.charNum = charNum;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setGotype(int gotype) {
		this.gotype = gotype;
	}

	public void setStartcolor(int startcolor) {
		this.startcolor = startcolor;
	}

	public void setEndcolor(int endcolor) {
		this.endcolor = endcolor;
	}
}
