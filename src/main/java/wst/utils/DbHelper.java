/*
 * Keeps app settings in a SQLite table of name/value text rows. onCreate builds the table and
 * seeds one row per setting with its default. onUpgrade drops and rebuilds the table, so any
 * version change resets every stored setting to those defaults. checkVersionCreate runs the same
 * create-or-upgrade step by hand inside a transaction, and getDatabase opens a database when the
 * one passed in is missing, closed or read-only.
 */
package wst.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final String NAME = "nihongSMS.db";

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory, version);
    }

    public DbHelper(Context context) {
        // Fixes the file name and schema version 4; raising the version makes the next open call
        // onUpgrade, which wipes saved settings.
        super(context, NAME, null, 4);
    }
    @Override
	public void onCreate(SQLiteDatabase db) {
    	String sql=null;
    	System.out.println("create database");
    	// Every value is stored as text, so numeric settings such as speeds and colours must be
    	// parsed by whoever reads them.
    	sql="create table settings(_id integer primary key autoincrement,setname varcahr(20),setdetail varchar(40))";
    	db.execSQL(sql);
    	//插入各设置项的默认值
        sql="insert into settings(setname, setdetail) values('worktype','0')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('gotype','0')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('inputtext','让文字在指尖流光溢彩！')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('runspeed','9')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('gravityspeed','8')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('sensorSpeed','15')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('musicname','')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('heartname','')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('startcolor','-52225')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('endcolor','-13369566')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('heartvoice','8')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('musicvoice','6')";
    	db.execSQL(sql);
    	sql="insert into settings(setname, setdetail) values('buystate','0')";
    	db.execSQL(sql);
	}
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   	 db.execSQL("drop table if exists settings");
     //删除时将所有表删除
     onCreate(db);
	}
    public void checkVersionCreate(SQLiteDatabase db,int mNewVersion)
    { 
    	int oldVersion = db.getVersion(); 
    	// Version 0 marks a new database and gets onCreate; any other mismatch, even a lower
    	// target, goes to onUpgrade. The version is set inside the transaction, so a failed create
    	// rolls back and leaves it unchanged.
    	if(oldVersion != mNewVersion)
    	{ 
    		db.beginTransaction(); 
    		try
    		{ 
    			if (oldVersion == 0) 
    			{ 
    				onCreate(db); 
    			} 
    			else
    			{ 
    				this.onUpgrade(db,oldVersion,mNewVersion);
    			}
   		        db.setVersion(mNewVersion);
                db.setTransactionSuccessful(); 
    		} 
    		finally 
    		{ db.endTransaction(); } 
    	} 
    }
    public SQLiteDatabase getDatabase(SQLiteDatabase mDatabase, Context mContext, String mName, SQLiteDatabase.CursorFactory mFactory) 
    { 
    	// Reassigning the parameter does not reach the caller's variable, so callers must keep the
    	// returned database; a null name gives an in-memory database.
    	if (mDatabase == null || !mDatabase.isOpen() || mDatabase.isReadOnly()) 
    	{
    		if (mName == null) 
    		{
    			mDatabase = SQLiteDatabase.create(null); 
    		}
    		else
    		{ 
    			mDatabase = mContext.openOrCreateDatabase(mName, Context.MODE_PRIVATE, mFactory);
    		}
    	} 
    	return mDatabase; 
    }
}
