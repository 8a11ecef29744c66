/*
 * Stores and reads favourite albums in the tbl_heart table of a SQLite file opened through
 * SQLiteOpenHelper. DBHelper and db are static, so each new DBAdapter replaces the shared helper
 * and every instance uses the connection opened last. Rows are written with insert, while reads
 * and deletes go through rawQuery, and select_id and both delete methods call open() before the
 * query and close() after it.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.model.FavouriteSelectedModel;

import java.util.ArrayList;

public class DBAdapter {

	/**
	 * Raising this runs onUpgrade on existing files, and onUpgrade only calls onCreate.
	 */
	private static final int DATABASE_VERSION = 25;

	// Field values for DataBase Files
	private static final String DATABASE_NAME = "JallaVia.sql";

	private final Context context;
	private static DatabaseHelper DBHelper;
	/**
	 * Shared by all instances; each method reassigns it before using it.
	 */
	static SQLiteDatabase db;

	
	// DataBase Detail
	private static final String TABLE_HEART_DETAIL = "tbl_heart";
	/**
	 * Reused by every Get_HeartSelectedData call, which clears and refills it, so a list returned
	 * earlier changes on the next call.
	 */
	private final ArrayList<FavouriteSelectedModel> heart_list = new ArrayList<FavouriteSelectedModel>();

	// constructor
	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	// open the database
	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// close the database
	public void close() {
		DBHelper.close();
	}

	// Insert data for the Heart
	public void insert_heartdata(String tbl_name, String album_id, String name, String picture, String year,
			String band_id, String band_name, String rating) {
		// Fetches a writable database itself, so open() does not have to be called first; the keys
		// must match the tbl_heart column names.
		db = DBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("album_id", album_id);
		values.put("name", name);
		values.put("picture", picture);
		values.put("year", year);
		values.put("band_id", band_id);
		values.put("band_name", band_name);
		values.put("rating", rating);
		db.insert(tbl_name, null, values);
	}

	// Select data by id
	public Cursor select_id(String tablename, String id) {
		open();
		// The id is bound as a parameter while the table name is concatenated into the SQL;
		// moveToFirst puts the cursor on the first match, if there is one.
		Cursor selectcursor = db.rawQuery("select * FROM " + tablename + " where id=?",
				new String[] { String.valueOf(id) });
		if (selectcursor != null) {
			selectcursor.moveToFirst();
		}
		close();
		return selectcursor;

	}

	// Get data for Offline Heart
	public ArrayList<FavouriteSelectedModel> Get_HeartSelectedData() {
		try {
			heart_list.clear();

			// Select All Query
			String selectQuery = "SELECT * FROM " + TABLE_HEART_DETAIL;

			db = DBHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				// Columns are read by index, so the table must keep this order: id, album_id,
				// name, picture, year, band_id, band_name, rating.
				do {

					FavouriteSelectedModel heartdatamodel = new FavouriteSelectedModel();
					heartdatamodel.setId(cursor.getString(0));
					heartdatamodel.setAlbum_id(cursor.getString(1));
					heartdatamodel.setName(cursor.getString(2));
					heartdatamodel.setPicture(cursor.getString(3));
					heartdatamodel.setYear(cursor.getString(4));
					heartdatamodel.setBand_id(cursor.getString(5));
					heartdatamodel.setBand_name(cursor.getString(6));
					heartdatamodel.setRating(cursor.getString(7));
				
					// Adding data's to list
					heart_list.add(heartdatamodel);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (NumberFormatException e) {

			e.printStackTrace();

		}

		// return data list
		return heart_list;
	}

	// Delete a favourite album by album id; the delete runs when the cursor is counted
	public Cursor delete_favalbumfromalbumlist(String tbl_name, String album_id){
		open();
		// The cursor is closed before it is returned.
		Cursor mCursor = db.rawQuery("delete FROM " + tbl_name + " where album_id=?",
				new String[] { String.valueOf(album_id) });
		if (mCursor != null && mCursor.getCount()>0) {
			mCursor.moveToFirst();
		}
		mCursor.close();
		close();
		return mCursor;		
			
	}
	
	// Delete a favourite row by id; the delete runs when the cursor is counted
		public Cursor delete_favalbumfromfavlistadapter(String tbl_name, String album_id){
			open();
			// Matches the id column rather than album_id, so the album_id parameter carries a row
			// id here.
			Cursor mCursor = db.rawQuery("delete FROM " + tbl_name + " where id=?",
					new String[] { String.valueOf(album_id) });
			if (mCursor != null && mCursor.getCount()>0) {
				mCursor.moveToFirst();
			}
			mCursor.close();
			close();
			return mCursor;		
				
		}


	
	/**
	 * onCreate creates no tables and onUpgrade only calls it, so this helper never creates
	 * tbl_heart itself.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}
		



		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			onCreate(db);
		}
	}
}
