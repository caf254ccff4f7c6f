/*
 * Manages the yogam SQLite database, whose contents come from a file of the same name in the app
 * assets. prepareDatabase makes the helper create the database file and then overwrites it with
 * the asset copy. openDatabase finds the file's path through a second helper and opens it
 * read-write into the database field. Every query method reads that field, so openDatabase has to
 * run first, and close shuts both the field's database and the helper.
 */
package com.belsanix.astroguide;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class YogamDatabase extends SQLiteOpenHelper{
	
    private final Context context;
    private SQLiteDatabase database;
    
	public YogamDatabase(Context con){
		super(con, "yogam", null, 1);
		this.context = con;
	}
	
	
    /**
     * Copies the asset byte for byte in 1024-byte chunks until read returns 0 or less, overwriting
     * any existing file at the path.
     */
    private void copyDatabaseFromAssets() throws IOException{
    	
    	InputStream in = context.getAssets().open("yogam");
    	String p=context.getDatabasePath("yogam").toString();
    	OutputStream out = new FileOutputStream(p);
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = in.read(buffer))>0){
    	out.write(buffer, 0,length);
    	}
    	out.flush();
    	out.close();
    	in.close();
    }
    
    /**
     * The returned cursor is already moved to the first row matching both Nak and Pada, and the
     * caller has to close it.
     */
    public Cursor getKalachakra(int n,int p){
		Cursor r=database.rawQuery("SELECT * FROM `tblKalachakra` WHERE `Nak`='"+n+"' AND `Pada`='"+p+"'", null);
		r.moveToFirst();
		return r;
	}
    
    /**
     * Matches a city starting with the query or a country equal to it; for example, Ko matches
     * location_city LIKE 'Ko%' or location_country = 'Ko'. The cursor is not moved to its first
     * row.
     */
    public Cursor findLocations(String query){
		Cursor c = database.rawQuery("SELECT * FROM `tblLocation` WHERE location_city LIKE ? OR location_country=?", new String[]{query + "%", String.valueOf(query)});
		return c;
	}
    
    public void prepareDatabase(){
    	try{
	    	// Opening and closing first makes the databases directory and file exist before
	    	// FileOutputStream writes to that path; an IOException from the copy becomes an Error.
	    	getReadableDatabase();
	    	close();
	        copyDatabaseFromAssets( );
	        		}catch (IOException e){
	          throw new Error("Error copying database");
	        }
	}
    
    public Cursor getLocation(int rowid){
		Cursor c = database.rawQuery("SELECT * FROM `tblLocation` WHERE rowid=?", new String[]{String.valueOf(rowid)});
		c.moveToFirst();
		return c;
	}
    
    public Cursor getAllLocations(){
		Cursor c = database.rawQuery("SELECT * FROM `tblLocation`",null);
		return c;
	}
    
    public Cursor getKalachakraResearch(int n, int p){
		Cursor r=database.rawQuery("SELECT * FROM `tblKalachakraresearch` WHERE `Nak`='"+n+"' AND `Pada`='"+p+"'", null);
		r.moveToFirst(); 
		return r;
	}
    
    public Cursor getAshtavarga(int id,int num){
		String n;
		// A num of 2, 1 or 0 selects the Kethu, Rahu or Lagna table respectively.
		if(num==2) n="tblAshtavargaKethu";
		else if(num==1) n="tblAshtavargaRahu";
		else if(num==0) n="tblAshtavargaLagna";
		else n=null;
		Cursor r=database.rawQuery("SELECT * FROM `"+n+"` WHERE _id='"+id+"'", null);
		r.moveToFirst(); 
		return r;
		}
	
	public void openDatabase(){
		
		YogamOpenHelper helper = new YogamOpenHelper(context);
		// The helper's database is opened only to learn the file path and is closed before the
		// separate read-write open.
		String path = helper.getReadableDatabase().getPath();
		helper.close();
		database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	@Override
	public synchronized void close(){
		 if(database != null)
             database.close();
     super.close();
	}

	/**
	 * No tables are created here; the tables come from the asset copy in prepareDatabase.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}

	class YogamOpenHelper extends SQLiteOpenHelper{

		YogamOpenHelper(Context con) {
			super(con, "yogam", null, 1);
		}
		
		@Override
		public void onCreate(SQLiteDatabase arg0) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		}
	}	

}
