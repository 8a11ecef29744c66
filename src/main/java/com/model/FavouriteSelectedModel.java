/*
 * The no-argument constructor passes null for all seven album fields, and the setters then write
 * them one by one, so each getter returns null until its setter has run.
 */
package com.model;

/**
 * One row of tbl_heart: a hearted album with the table's own id.
 */
public class FavouriteSelectedModel extends AlbumModel {
	/**
	 * The tbl_heart row id, kept apart from album_id: the same album inserted twice gets two
	 * different ids.
	 */
	private String id;

	public FavouriteSelectedModel() {
		super(null, null, null, null, null, null, null);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setBand_id(String band_id) {
		this.band_id = band_id;
	}

	public void setBand_name(String band_name) {
		this.band_name = band_name;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}
}
