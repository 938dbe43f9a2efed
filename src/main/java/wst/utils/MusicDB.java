/*
 * Finds audio in the external media store through one shared instance. getAllSongs returns a
 * cursor of display name and artist in title-key order, which the caller owns and must close. The
 * name lookups turn a display name, optionally with an artist, into the file path from the DATA
 * column; they read only the first match, close their own cursor, and return null when there is no
 * content resolver or nothing matches.
 */
package wst.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MusicDB {
	/**
	 * The instance keeps the context of its first caller; contexts passed on later calls are
	 * ignored.
	 */
	private static MusicDB instance=null;
	private Context context=null;
	private MusicDB(Context context){
		this.context=context;
	}
	public static MusicDB getInstance(Context context){
		if(instance==null){
			instance=new MusicDB(context);
		}
		return MusicDB.instance;
	}
	public Cursor query(Uri _uri,String [] prjs,String selections,String [] selectArgs,String order){
		ContentResolver cr=this.context.getContentResolver();
		return cr==null?null:cr.query(_uri,prjs, selections, selectArgs, order);
	}
	public Cursor getAllSongs(){
		// 获取系统内存卡(外部存储器)的uri
		   Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		   // 指定要查询的列
		   String[] projection = new String[] { MediaStore.Audio.AudioColumns.DISPLAY_NAME,MediaStore.Audio.AudioColumns.ARTIST};
		// 以歌曲名作为排序条件(如果要以演唱者为排序，请指定MediaStore.Audio.AudioColumns.ARTIST)
		   String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
		   // 开始查询
		   ContentResolver cr=this.context.getContentResolver();
		   return cr==null?null:cr.query(uri, projection,null, null, sortOrder);
	}
	public String getMusicByName(String name,String artist){
		ContentResolver cr=this.context.getContentResolver();
		if(cr==null)
			return null;
		// The ? placeholders bind name and artist as arguments rather than splicing them into the
		// SQL, and both must match exactly.
		Cursor cursor=cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.AudioColumns.DATA}, 
				MediaStore.Audio.AudioColumns.DISPLAY_NAME+"= ? and "+MediaStore.Audio.AudioColumns.ARTIST+" = ?",
				new String[]{name,artist}, MediaStore.Audio.Media.TITLE_KEY);
		String path = null;
		// With several matches, the first in title-key order wins.
		if(cursor.moveToNext())
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
		cursor.close();
		return path;
	}
	/**
	 * Runs the same query as the one-argument getMusicByName.
	 */
	public String getHeartByName(String name){
		ContentResolver cr=this.context.getContentResolver();
		if(cr==null)
			return null;
		Cursor cursor=cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.AudioColumns.DATA}, 
				MediaStore.Audio.AudioColumns.DISPLAY_NAME+"= ? ",
				new String[]{name}, MediaStore.Audio.Media.TITLE_KEY);
		String path = null;
		if(cursor.moveToNext())
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
		cursor.close();
		return path;
	}
	public ArrayList getMusicBySinger(String singer){
		return null;
	}
	public String getMusicByName(String name){
		ContentResolver cr=this.context.getContentResolver();
		if(cr==null)
			return null;
		Cursor cursor=cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.AudioColumns.DATA}, 
				MediaStore.Audio.AudioColumns.DISPLAY_NAME+"= ? ",
				new String[]{name}, MediaStore.Audio.Media.TITLE_KEY);
		String path = null;
		if(cursor.moveToNext())
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
		cursor.close();
		return path;
	}
}
