package com.model;

/**
 * An album from the list ordered by rating.
 */
public class AlbumByRatingModel extends AlbumModel {

	public AlbumByRatingModel(String album_id, String name, String picture, String year, String band_id, String band_name, String rating) {
		super(album_id, name, picture, year, band_id, band_name, rating);
	}
}
