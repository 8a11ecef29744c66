package com.utils;

import android.os.Handler;

import com.model.SongListModel;

import java.util.ArrayList;

public class PlayerConstants {
	// List Of all Songs is ArrayList of SongsList
	public static ArrayList<SongListModel> SONGS_LIST = new ArrayList<SongListModel>();
	// Index of the current song in SONGS_LIST
	public static int SONG_NUMBER = -1;

	/**
	 * Null until assigned. SONG_CHANGE_HANDLER must be set before next or previous runs.
	 */
	public static Handler PLAY_PAUSE_HANDLER, SONG_CHANGE_HANDLER,
            PROGRESSBAR_HANDLER;

	/**
	 * Starts true because nothing plays at launch.
	 */
	public static boolean SONG_PAUSED = true;
	public static boolean SONG_CHANGED = false;
}
