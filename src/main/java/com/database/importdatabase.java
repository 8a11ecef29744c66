package com.database;

import com.jallavia.SplashActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class importdatabase {

	/**
	 * Copies SplashActivity.databaseInputStream1 over the database file that DBAdapter opened
	 * last, so DBAdapter.open() must have run first.
	 */
	public static void copyDataBase() throws IOException {
		InputStream in = SplashActivity.databaseInputStream1;
		OutputStream out = new FileOutputStream(DBAdapter.db.getPath());
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.flush();
		out.close();
		in.close();
	}
}
