package com.model;

/**
 * An album from the list ordered by views, with its view count.
 */
public class AlbumByViewsModel extends AlbumModel {
	private String views;

	public AlbumByViewsModel(String album_id, String name, String picture, String year, String band_id, String band_name, String rating, String views) {
		super(album_id, name, picture, year, band_id, band_name, rating);
		this.views = views;
	}
}
