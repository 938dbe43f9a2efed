/*
 * Manages one folder, named by dir, under the external storage root. Every path is built as root
 * plus folder plus file name. getAmrs lists the folder and creates it through CreateFolder when it
 * is absent; the other methods create, delete or test one named file there.
 */
package wst.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class MusicFile {

	String dir = "heartVoice";

	/**
	 * Ends with a separator so that appending dir gives a full folder path.
	 */
	private String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;

	/**
	 * 在sdcard上创建目录
	 *
	 */
	public void CreateFolder() {
		File destDir = new File(SDCardRoot + dir + File.separator);
		boolean file = destDir.mkdirs();
		System.out.println(file);
	}

	/**
	 * 得到文件绝对路径
	 *
	 * @param fileName
	 * @return
	 */
	public String getFilePath(String fileName) {
		return SDCardRoot + dir + File.separator + fileName;
	}

	/**
	 * 得到目录下的文件名，目录不存在时先创建目录
	 *
	 * @return
	 */
	public String[] getAmrs() {
		// Returned when the folder is absent, so callers get three empty names instead of an empty
		// array.
		String[] amrName = { "", "", "" };
		File path = new File(SDCardRoot+File.separator+ dir);
		if (path.exists()) {
			File[] fileAmrs = path.listFiles();
			String[] amrNames = new String[fileAmrs.length];
			for (int i = 0; i < fileAmrs.length; i++) {
				amrNames[i] = fileAmrs[i].getName();
			}
			return amrNames;
		} else {
			CreateFolder();
			return amrName;
		}
	}

	/**
	 * 在sd卡上创建文件
	 *
	 * @param fileName
	 * @return
	 */
	public File createFile(String fileName) {
		File file = new File(SDCardRoot + dir + File.separator + fileName);
		System.out.println(SDCardRoot + dir + File.separator + fileName);
		try {
			// An IOException, for example when the folder does not exist yet, is only printed; the
			// File object is returned either way.
			file.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}

	/**
	 * 删除sdcard上指定文件
	 *
	 * @param str
	 * @return
	 */
	public boolean deleteFile(String str) {
		boolean deleted = false;
		File file = new File(SDCardRoot + dir + File.separator + str);
		System.out.println("file---->" + file);
		deleted = file.delete();
		return deleted;
	}

	/**
	 * 判断sdcard上指定文件是否存在
	 *
	 * @param str
	 * @return
	 */
	public boolean isExist(String str) {
		File file = new File(SDCardRoot + dir + File.separator + str);

		if (file.exists()) {

			return true;

		} else {
			return false;
		}

	}

}
