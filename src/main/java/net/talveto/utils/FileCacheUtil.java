package net.talveto.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件系统工具类，主要用于获取文件系统的路径，以及获取缓存文件路径；为用户提供读写缓存文件的基本操作。
 */
public final class FileCacheUtil {
	
	/**
	 * 获取文件缓存路径
	 */
	public static String getCachePath(Context context){
		// Cache files live directly in the app's private cache directory; callers append "/" and a
		// name from toSafeFileName.
		return context.getCacheDir().getAbsolutePath();
	}
	
	/**
	 * 将URL地址转换成适合文件系统路径的安全文件名
	 * @param url							URL地址
	 * @return								安全的文件名称
	 */
	public static String toSafeFileName(String url){
		String fileName = url;
		fileName = fileName.replace(":", "_");
		fileName = fileName.replace("/", "_");
		return fileName;
	}
	
	/**
	 * 判断文件是否存在
	 * @param fileName						文件路径和名称
	 */
	public static boolean fileExists( String fileName ){
		File file = new File(fileName);	
		return file.exists();
	}
	
	/**
	 * 将输入流写出到文件
	 * @param fileName						文件路径和名称
	 * @param input							要写到文件的流
	 */
	public static void writeStream(String fileName, InputStream input){
		FileOutputStream output = null;
		
		// An existing file is never overwritten, so the first copy written for a name stays
		// cached; a copy cut short by a read or write error is deleted.
		if( !fileExists(fileName) ){
			File file = new File(fileName);
			try {
				output = new FileOutputStream(file);
				int readLength = 0;
				byte[] buffer = new byte[1024];
				while( (readLength=input.read(buffer)) != -1 ){
					output.write(buffer,0,readLength);
				}
				output.flush();
				output.close();	
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}finally{
				if( output != null ){
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 打开一个文件流
	 * @param fileName						文件路径和名称
	 * @return 								文件流
	 */
	public static InputStream openFileStream( String fileName ){
		InputStream is = null;
		// Returns null when the file is missing or cannot be opened; the caller owns and must
		// close the stream.
		if( fileExists(fileName) ){
			File file = new File(fileName);			
			try {
				is = new FileInputStream(file);								
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return is;
	}
}
