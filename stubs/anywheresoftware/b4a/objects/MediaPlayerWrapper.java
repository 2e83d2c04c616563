/* Stand-in for the B4A runtime's MediaPlayer, over Android's MediaPlayer. Play before the media is ready plays once it is. */
package anywheresoftware.b4a.objects;

import android.media.MediaPlayer;

import java.io.File;

import anywheresoftware.b4a.BA;

public class MediaPlayerWrapper {
	protected MediaPlayer mp;
	protected boolean prepared, playWhenReady;

	public void Initialize2(BA ba, String eventName) {
		// eventName is ignored, so this stub raises no EVENT_Complete when playback ends, unlike
		// B4A's MediaPlayer.
		mp = new MediaPlayer();
	}

	public void Load(String dir, String fileName) throws Exception {
		mp.reset();
		mp.setDataSource(new File(dir, fileName).getPath());
		mp.prepare();
		prepared = true;
		playWhenReady = false;
	}

	public void Play() {
		playWhenReady = true;
		if (prepared)
			mp.start();
	}

	public void Pause() {
		playWhenReady = false;
		if (prepared)
			mp.pause();
	}

	public void Stop() {
		playWhenReady = false;
		if (prepared)
			mp.stop();
		prepared = false;
	}

	public boolean IsPlaying() {
		return prepared && mp.isPlaying();
	}

	public int getPosition() {
		return mp.getCurrentPosition();
	}

	public int getDuration() {
		return mp.getDuration();
	}

	public void setPosition(int ms) {
		mp.seekTo(ms);
	}
}
