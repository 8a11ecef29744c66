package com.model;

/**
 * An album of the band picked on the search screen.
 */
public class SearchSelectedListModel extends AlbumModel {

	public SearchSelectedListModel(String album_id, String name, String picture, String year, String band_id, String band_name, String rating) {
		super(album_id, name, picture, year, band_id, band_name, rating);
	}

	public String getBandid() {
		return band_id;
	}

	public String getBandname() {
		return band_name;
	}
}
