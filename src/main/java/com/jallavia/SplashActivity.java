package com.jallavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.database.DBAdapter;
import com.database.importdatabase;
import com.share.Share;

import java.io.File;
import java.io.InputStream;

/**
 * Splash screen that copies the bundled database on first run, then opens HomeActivtiy about one
 * second after the task finishes.
 */
public class SplashActivity extends Activity {
	Context context;
	/**
	 * Static because it is set just before importdatabase.copyDataBase(), which takes no
	 * arguments.
	 */
	public static InputStream databaseInputStream1;
	final DBAdapter dba = new DBAdapter(this);
	private Handler guiThread;
	private Runnable updatetask;
	public static Typeface HelveticaNeue, HelveticaNeue_Bold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Share.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Share.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		HelveticaNeue = Typeface.createFromAsset(getAssets(), "HelveticaNeue.ttf");
		HelveticaNeue_Bold = Typeface.createFromAsset(getAssets(), "HelveticaNeue-Bold.ttf");
		// Started once per screen: a pause and resume before Home opens does not open it twice.
		new InsertTask().execute("");
	}

	public class InsertTask extends AsyncTask<String, Void, Boolean> {

		/*
		 * Before executing the task: copy the bundled database if it is not there yet
		 */
		@SuppressLint("SdCardPath")
		@Override
		protected void onPreExecute() {
			try {
				File f = new File("/data/data/com.jallavia/databases/JallaVia.sql");
				Log.e("File Of Local DataBAse", "f  : " + f);
				// Copy only when the database file is missing; an existing one is never
				// overwritten.
				if (!f.exists()) {
					try {
						dba.open();
						dba.close();
						System.out.println("DAtabase Is copying.....");
						databaseInputStream1 = getAssets().open("JallaVia.sql");
						// onPreExecute runs on the UI thread, so the splash stays frozen until
						// this copy returns.
						importdatabase.copyDataBase();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/*
		 * Inside the generic function executing the task
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			Boolean success = false;

			try {

				success = true;

			} catch (Exception e) {
				e.printStackTrace();
			}

			return success;

		}

		/*
		 * after executing the task
		 */

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			Call();

		}

		private void Call() {

			context = getApplicationContext();
			InitThreading(); // Initialize threading objects
			// HomeActivtiy starts about 1000 ms after onPostExecute.
			guiThread.postDelayed(updatetask, 1000); // Run task after 1 second

		}

		// This function initializes threading objects
		private void InitThreading() {
			// Create a handler on GUI thread
			guiThread = new Handler();
			updatetask = new Runnable() {
				@Override
				public void run() {
					ChangeActivity(); // Call ChangeActivity function
				}
			};
		}

		/*
		 * Change activity
		 */

		protected void ChangeActivity() {

			// create intent object
			Intent intent = new Intent(SplashActivity.this, HomeActivtiy.class);
			startActivity(intent);
			// finish() removes the splash from the back stack, so Back from home does not return
			// here.
			finish();
		}
	}
}
