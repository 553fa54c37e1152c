package testing.zare.github;

/**
 * One song of the media library, as the picker lists it.
 */
public class Music {
	public final long id;
	public final String title;
	public final String artist;
	public final String album;
	public final long duration;
	public final String path;

	public Music(long id, String title, String artist, String album, long duration, String path) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.duration = duration;
		this.path = path;
	}
}
