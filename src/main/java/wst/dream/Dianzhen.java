/*
 * Turns a string into 16x16 bitmap glyphs. It encodes the string as GB2312 and, for each
 * character, copies 32 bytes from the raw font resource `R.raw.zi` into one array, in string
 * order.
 */
package wst.dream;

import android.content.res.Resources;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class Dianzhen {
	private Resources resource;

	public Dianzhen(Resources resources) {
		resource = resources;
	}

	/**
	 * 获得点阵信息（根据汉字信息）
	 * 
	 * @param zi
	 *            汉字字符串
	 * @return 点阵字节数据
	 */
	public byte[] getCode(String zi) {
		byte[] data = null;
		if (zi == null) {
			return data;
		}
		try {
			byte[] gbBytes = zi.getBytes("GB2312");
			// Each character owns two slots. A byte of 128 or less advances `j` twice, so a
			// single-byte character keeps 0 in its second slot.
			int[] GBcode = new int[zi.length() * 2];
			System.out.println(zi.length());
			int j = 0;
			for (int i = 0; i < gbBytes.length; i++) {
				GBcode[j] = gbBytes[i] < 0 ? gbBytes[i] + 256
						: gbBytes[i];
				if (GBcode[j] <= 128)
					j++;
				j++;
			}
			int count = GBcode.length / 2;
			System.out.println(count);

			try {
				data = new byte[count * 32];
				for (int i = 0; i < count; i++) {
					// 计算该字符在点阵字库中的偏移
					long offset;
					if (GBcode[i * 2] > 160) {
						// For a double-byte code, the glyph index is row times 94 plus column,
						// both counted from 0xA1, times 32 bytes. For example, 0xB0 0xA1 gives (15
						// * 94 + 0) * 32 = 45120. A single-byte code uses (code + 155) * 32.
						offset = (((GBcode[i * 2] - 0xA1) * 94 + GBcode[i * 2 + 1]) - 0xA1) * 32;
					} else {
						offset = ((GBcode[i * 2] + 156) - 1) * 32;
					}
					// The stream is reopened for every character so that `skip` always counts from
					// the start of the file. If an exception occurs, the glyphs not yet read stay
					// zero.
					InputStream in = this.resource.openRawResource(R.raw.zi);
					in.skip(offset);
					in.read(data, i * 32, 32);
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}
}
