/*
 * Plays two looping audio tracks, a song and a heartbeat sound, each on its own MediaPlayer,
 * driven only by start intents. onStartCommand reads an int "cmd" and dispatches it: -1 and 0 stop
 * the song, 1 restarts it from "path", 2 toggles pause, 11 restarts the heartbeat from
 * "heartPath", 12 stops it, and 21 and 22 set the song or heartbeat volume from "value". Each
 * player has flags recording whether it is playing and whether it has been released, and stop,
 * pause and the volume methods check these flags before touching a player. onDestroy stops both
 * players.
 */
package wst.playService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

public class PlayerService extends Service {
	private boolean isPlaying = false;//歌曲是否正在播放
	private boolean isPause = false;//歌曲是否暂停
	private boolean isReleased = false;//mediaplay是否已经释放
	private MediaPlayer mediaPlayer = null;
	private String MusicPath = null;
	
	private MediaPlayer heartPlayer = null;
	private boolean ishPlaying = false;//心跳声音是否正在播放
	private boolean ishReleased = false;//心跳声音mediaplay是否已经释放
	private String heartPath =null;

	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart after the process was killed brings no intent and so no command.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		int cmd = intent.getIntExtra("cmd", 0);
		// Both paths are overwritten on every command, so a command sent without them clears the
		// stored values; only play and playHeart read them.
		MusicPath = intent.getStringExtra("path");
		heartPath =intent.getStringExtra("heartPath");
		switch (cmd) {
		case -1:
			stop();
			break;
		case 0:
			stop();
			break;
		case 1:
			// Stopping first releases any current song player before a new one replaces the
			// reference.
			stop();
			play();
			break;
		case 2:
			pause();
			break;
		case 11:
			stopHeart();
			playHeart();
			break;
		case 12:
			stopHeart();
			break;
		case 21://设置音乐音量
			// Defaults to 7; the volume methods treat the value as a step out of 15.
			int musicValue=intent.getIntExtra("value", 7);
			musicvalue(musicValue);
			break;
		case 22:
			int heartValue=intent.getIntExtra("value", 9);
			heartvalue(heartValue);
			break;
		}
		return super.onStartCommand(intent, flags, startId);
	}
	public void onDestroy() {
		super.onDestroy();
		stop();
		stopHeart();
	}
	
	
	//播放歌曲
	private void play() {
			mediaPlayer = MediaPlayer.create(this, Uri.parse("file://"+MusicPath));
			// No player when the file is missing or cannot be played.
			if (mediaPlayer == null) {
				return;
			}
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
			isPlaying = true;
			isPause = false;
			isReleased = false;
	}
	//重新播放歌曲
	private void restart() {
		if (MusicPath != null){
			
			mediaPlayer.start();
		}
	}
	//暂停歌曲
	private void pause() {
		// Toggles: the first call pauses and the next resumes. isPlaying stays true while paused,
		// so stop still releases a paused player.
		if (mediaPlayer != null && !isReleased) {
			if (!isPause) {
				mediaPlayer.pause();
				isPause = true;
				isPlaying = true;
			}
			else {
				mediaPlayer.start();
				isPause = false;
			 }	
		}
	}
	//停止歌曲
	private void stop() {
		// The reference is kept after release, so isReleased rather than a null check marks the
		// player as unusable; a player that is not playing is left as it is.
		if (mediaPlayer != null) {
			if (isPlaying) {
				if (!isReleased) {
				   mediaPlayer.stop();
				   mediaPlayer.release();
				   this.isReleased=true;
				}
				isPlaying = false;
			}
		}
		
	}
	//设置音量
	private void musicvalue(int volume) {
		if (mediaPlayer == null)
		 {
			 return;
		 }
		// Only a live, playing player is adjusted; setVolume changes this player's own gain, not
		// the device's stream volume.
		if (mediaPlayer != null && isPlaying && !this.isReleased) {
			 AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		        // 最大音量
		     int maxVolume = audioManager
		                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		        
		        // The bar's 0..15 becomes a step of the stream, truncated (7 with a stream max of 10
		        // gives 70/15 = 4), and setVolume takes that step as a share of the max (0.4).
		        mediaPlayer.setVolume((float) (volume * maxVolume / 15) / maxVolume,
		        		(float) (volume * maxVolume / 15) / maxVolume);
		       
		}


	}
	private void heartvalue(int volume) {
		if (heartPlayer == null)
		 {
			 return;
		 }
		if (heartPlayer != null && ishPlaying && !this.ishReleased) {
			 AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		        // 最大音量
		     int maxVolume = audioManager
		                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		        
		     // Same scaling as the song: the default 9 with a stream max of 15 gives 135/15 = 9,
		     // then 9/15 = 0.6.
		     heartPlayer.setVolume((float) (volume * maxVolume / 15) / maxVolume,
		        		(float) (volume * maxVolume / 15) / maxVolume);
		       
		}



	}
	private void playHeart() {
		heartPlayer = MediaPlayer.create(this, Uri.parse("file://"+heartPath));
		if (heartPlayer == null) {
			return;
		}
		heartPlayer.setLooping(true);
		heartPlayer.start();
		ishPlaying = true;
		ishReleased = false;
	}
	private void stopHeart() {
		if (heartPlayer!=null) {
			if(ishPlaying){
				if (!this.ishReleased) {
					heartPlayer.stop();
					heartPlayer.release();
					ishReleased=true;
				}
				ishPlaying = false;
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
