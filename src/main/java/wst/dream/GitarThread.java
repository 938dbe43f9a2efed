/*
 * Keeps a list of `MediaPlayer`s indexed by string number. `play` restarts a sound that is already
 * playing by seeking it to 1 ms, or starts it if it is idle. `moveplay` only starts idle ones. The
 * list starts empty, so it must be filled before any index is played.
 */
package wst.dream;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * 用于同时建立吉他
 */
class GitarThread implements Runnable {
	ArrayList<MediaPlayer> playerList = null;
	MediaPlayer player = null;
	boolean[] isPlay = new boolean[6];
	Context context;

	public GitarThread(Context context) {
		this.context = context;
		playerList = new ArrayList<MediaPlayer>();
	}

	public void play(int i) {
		
		if (playerList.get(i).isPlaying()) {
			playerList.get(i).seekTo(1);
		} else {
			playerList.get(i).start();
		}

	}

	public void moveplay(int i) {
		if (!playerList.get(i).isPlaying()) {
			playerList.get(i).start();
		}
	}

	public void run() {
	}

}
