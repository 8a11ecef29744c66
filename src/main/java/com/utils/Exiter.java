package com.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started in a new, cleared task on exit; finishing at once leaves the app with no screen.
 */
public class Exiter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
