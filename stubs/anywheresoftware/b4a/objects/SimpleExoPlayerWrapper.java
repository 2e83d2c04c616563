/* Stand-in for the B4A ExoPlayer library: streams a URI over Android's MediaPlayer, prepared in the background. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class SimpleExoPlayerWrapper extends MediaPlayerWrapper {
	public void Initialize(BA ba, String eventName) {
		Initialize2(ba, eventName);
	}

	public Object CreateUriSource(String uri) {
		// Gives back the URI string itself, not a media source object.
		return uri;
	}

	public void Prepare(Object source) throws Exception {
		mp.reset();
		prepared = false;
		mp.setDataSource((String) source);
		mp.setOnPreparedListener(m -> {
			prepared = true;
			if (playWhenReady)
				m.start();
		});
		mp.prepareAsync();
	}

	public boolean getIsPlaying() {
		return IsPlaying();
	}
}
