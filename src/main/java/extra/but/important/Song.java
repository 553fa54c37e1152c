/*
 * Immutable holder for one picked song: file path, song and artist ids, artist and title, set once
 * in the constructor and only read through getters.
 */
package extra.but.important;

/**
 * A song row that SongPicker picked from the media library.
 */
public class Song {
	private final String path;
	private final long songId;
	private final long artistId;
	private final String artist;
	private final String title;

	public Song(String path, long songId, long artistId, String artist, String title) {
		this.path = path;
		this.songId = songId;
		this.artistId = artistId;
		this.artist = artist;
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public long getSongId() {
		return songId;
	}

	public long getArtistId() {
		return artistId;
	}

	public String getArtist() {
		return artist;
	}

	public String getTitle() {
		return title;
	}
}
