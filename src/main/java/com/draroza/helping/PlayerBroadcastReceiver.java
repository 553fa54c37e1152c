/*
 * Copies artist, album, track, play state, duration and position from each received broadcast into
 * static fields, so the latest values outlive the short-lived receiver instance.
 */
package com.draroza.helping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlayerBroadcastReceiver extends BroadcastReceiver
{
	private static String sAlbum;
	private static boolean sPlaying;
	private static long sPosition;
	private static long sDuration;
	private static String sArtistName;
	private static String sTrack;
	@Override
	public void onReceive(Context packageContext, Intent broadcastIntent)
	{
		String artist = broadcastIntent.getStringExtra("artist");
		String album = broadcastIntent.getStringExtra("album");
		String track = broadcastIntent.getStringExtra("track");
		boolean playing = broadcastIntent.getBooleanExtra("playing",false);
		// Absent extras fall back to 3000 for duration and 1000 for position.
		long duration = broadcastIntent.getLongExtra("duration", 3000);
		long position = broadcastIntent.getLongExtra("position", 1000);
		
		// Seeds the stored track on the first broadcast, so the change check below does not fire
		// for it.
		if(sTrack == null)
			sTrack = track;
		if(sTrack != null && !sTrack.equals(track))
		{
			// the track has changed
		}
		
		sArtistName = artist;
		sAlbum = album;
		sTrack = track;
		sPlaying = playing;
		sDuration = duration;
		sPosition = position;
	}

}
