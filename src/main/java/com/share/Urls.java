/*
 * Collects the endpoints and file prefixes the app builds requests from. Those ending in "?id="
 * expect an id appended, while the image and song prefixes end in a slash for a file name.
 * SONGS_URL and SONG_LIST_URL hold the same text.
 */
package com.share;

public class Urls {

    public static final String IMAGE_URL = "http://audiostore.example/images/albums/";

    public static final String SONGS_URL = "http://www.audiostore.example/api/songs.php?id=";

    public static final String ALBUMSFROMBAND_URL = "http://www.audiostore.example/api/albumsFromBand.php?id=";

    public static final String BAND_URL = "http://www.audiostore.example/api/bands.php";

    public static final String ALBUMS_URL = "http://www.audiostore.example/api/albums.php";

    public static final String ALBUMSBYVIEWS_URL = "http://www.audiostore.example/api/albumsByViews.php";

    public static final String ALBUMSBYRATING_URL = "http://www.audiostore.example/api/albumsByRating.php";

    public static final String SONG_LIST_URL = "http://www.audiostore.example/api/songs.php?id=";

    public static final String SONG_URL = "http://www.audiostore.example/songs/";
}
