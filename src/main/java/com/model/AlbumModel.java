/*
 * Holds seven album fields that the constructor sets once and plain getters return; the fields are
 * protected so that subclasses can write them.
 */
package com.model;

/**
 * One album row as the catalog sends it, with every field held as a string.
 */
public class AlbumModel {
	/**
	 * Protected rather than private because FavouriteSelectedModel assigns these fields directly
	 * in its setters after building with nulls.
	 */
	protected String album_id;
	protected String name;
	protected String picture;
	protected String year;
	protected String band_id;
	protected String band_name;
	protected String rating;

	public AlbumModel(String album_id, String name, String picture, String year, String band_id, String band_name, String rating) {
		this.album_id = album_id;
		this.name = name;
		this.picture = picture;
		this.year = year;
		this.band_id = band_id;
		this.band_name = band_name;
		this.rating = rating;
	}

	public String getAlbum_id() {
		return album_id;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getYear() {
		return year;
	}

	public String getBand_id() {
		return band_id;
	}

	public String getBand_name() {
		return band_name;
	}

	public String getRating() {
		return rating;
	}
}
