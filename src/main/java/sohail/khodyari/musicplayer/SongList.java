package sohail.khodyari.musicplayer;

/**
 * Only the type of a field in TestingActivity.
 */
public class SongList {
}
