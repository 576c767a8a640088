/*
 * Holds at most one MediaPlayer. play releases the current player first, then prepares the file
 * synchronously and starts it. On any failure the new player is released as well.
 */
package app.dialogs;

import android.media.MediaPlayer;

/**
 * Plays a recorded voice file; one clip at a time.
 */
public final class AudioPlayer {
	private MediaPlayer player;

	public void play(String path) {
		releasePlayers(null);
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			releasePlayers(null);
		}
	}

	/** Stops and releases the given player and the one playing now. */
	public void releasePlayers(MediaPlayer other) {
		// stop() can throw on a player that never started. It is caught so release() still runs,
		// and player is then nulled so a second call leaves it alone.
		for (MediaPlayer p : new MediaPlayer[]{other, player}) {
			if (p != null) {
				try {
					p.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				p.release();
			}
		}
		player = null;
	}
}
