/*
 * Stores settings as name/detail rows in a settings table and maps them to and from SettingBean
 * objects. Each method asks databaseHelper for a database and runs one SQL statement, except
 * updateSettings, which calls update once per item. Readers copy each row into a new bean and
 * close the cursor before returning. close releases the helper once the caller is done.
 */
package wst.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SettingsDB {

	private DbHelper databaseHelper;
	private Context context;

	public SettingsDB(Context context) {
		this.context = context;
		this.databaseHelper = new DbHelper(this.context);
	}

	/**
	 * 保存设置到数据库
	 * 
	 * @param set
	 */
	public void save(SettingBean set) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Inserts without checking for an existing setname, so the same name can be stored more
		// than once; no _id is given here.
		db.execSQL("insert into settings(setname, setdetail) values(?,?)",
				new Object[] { set.getSetname(), set.getSetdetail() });
	}

	/**
	 * 修改设置信息
	 * 
	 * @param set
	 */
	public void update(SettingBean set) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Matches on the bean's id and overwrites both columns; an id with no row changes nothing.
		db.execSQL("update settings set setname=?,setdetail=? where _id=?",
				new Object[] { set.getSetname(), set.getSetdetail(), set.getId() });
	}

	/**
	 * 根据_id查找设置
	 * 
	 * @param id
	 * @return
	 */
	public SettingBean find(Integer id) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select _id,setname, setdetail from settings where _id=?",
				new String[] { String.valueOf(id) });
		// Only the first matching row is used; the cursor is closed on both paths, and null means
		// no row matched.
		if (cursor.moveToNext()) {
			SettingBean set = new SettingBean();
			set.setId(cursor.getInt(0));
			set.setSetname(cursor.getString(1));
			set.setSetdetail(cursor.getString(2));
			cursor.close();
			return set;
		}
		cursor.close();
		return null;
	}

	/**
	 * 根据setname查找设置
	 * 
	 * @param setname
	 * @return
	 */
	public SettingBean findBySetName(String setname) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select _id,setname, setdetail from settings where setname=?",
				new String[] { setname });
		// If a name was saved more than once, which of its rows comes back depends on the query's
		// row order.
		if (cursor.moveToNext()) {
			SettingBean set = new SettingBean();
			set.setId(cursor.getInt(0));
			set.setSetname(cursor.getString(1));
			set.setSetdetail(cursor.getString(2));
			cursor.close();
			return set;
		}
		cursor.close();
		return null;
	}

	/**
	 * 删除设置信息
	 * 
	 * @param id
	 */
	public void delete(Integer id) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.execSQL("delete from settings where _id=?", new Object[] { id });
	}

	/**
	 * 分页获取设置信息
	 * 
	 * @param firstResult
	 * @param maxResult
	 * @return
	 */
	public List<SettingBean> getScrollData(int firstResult, int maxResult) {
		List<SettingBean> settings = new ArrayList<SettingBean>();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// SQLite reads limit a,b as offset a and count b, so firstResult 10 and maxResult 5 return
		// at most rows 11 to 15.
		Cursor cursor = db.rawQuery("select _id,setname, setdetail from settings limit ?,?", new String[] {
				String.valueOf(firstResult), String.valueOf(maxResult) });
		while (cursor.moveToNext()) {
			SettingBean set = new SettingBean();
			set.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			set.setSetname(cursor.getString(1));
			set.setSetdetail(cursor.getString(2));
			settings.add(set);
		}
		cursor.close();
		return settings;
	}

	/**
	 * 获取所有设置
	 * 
	 * @return
	 */
	public ArrayList<SettingBean> getAllData() {
		ArrayList<SettingBean> settings = new ArrayList<SettingBean>();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select _id,setname, setdetail from settings", null);
		while (cursor.moveToNext()) {
			SettingBean set = new SettingBean();
			set.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			set.setSetname(cursor.getString(1));
			set.setSetdetail(cursor.getString(2));
			settings.add(set);
		}
		cursor.close();
		return settings;
	}

	/**
	 * 获取设置总记录数
	 * 
	 * @return
	 */
	public long getCount() {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from settings", null);
		// count(*) always yields exactly one row, so moveToFirst needs no check; an empty table
		// gives 0.
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		return result;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		databaseHelper.close();
	}

	/**
	 * 批量更新设置
	 * 
	 * @param settings
	 */
	public void updateSettings(ArrayList<SettingBean> settings) {
		// Each bean is written with its own update call, so a failure partway leaves the earlier
		// beans already saved.
		for (int i = 0; i < settings.size(); i++) {
			update(settings.get(i));
		}
	}

}
