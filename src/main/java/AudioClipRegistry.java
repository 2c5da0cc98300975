/*
 * Keeps audio clips in a Hashtable keyed by file name: loadAudioClip has an AudioClipLoader fetch
 * the clip through the applet and store it back via registerAudioClip, and the play, stop, loop
 * and loaded checks look clips up by that same name.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;
import java.util.Hashtable;

public class AudioClipRegistry extends Hashtable {
	Applet applet;

	public AudioClipRegistry(Applet applet) {
		this.applet = applet;
	}

	public void loadAudioClip(URL url, String s) {
		System.out.println("URL = " + url + " filename = " + s);
		new AudioClipLoader(applet, this, url, s);
	}

	public void registerAudioClip(String s, AudioClip clip) {
		put(s,clip);	
	}

	public void playAudioClip(String s) {
		AudioClip clip;
		// A name never registered, or one whose load failed, gives null here, so the call silently
		// does nothing.
		clip = (AudioClip)get(s);
		if (clip != null) {
			clip.play();
		}
	}

	public void stopAudioClip(String s) {
		AudioClip clip;
		clip = (AudioClip)get(s);
		if (clip != null) {
			clip.stop();
		}
	}

	public void loopAudioClip(String s) {
		AudioClip clip;
		clip = (AudioClip)get(s);
		if (clip != null) {
			clip.loop();
		}
	}

	public boolean audioLoaded(String s) {
		AudioClip clip;
		clip = (AudioClip)get(s);
		System.out.println("AudioClip[3] = " + clip);
		if (clip != null) {
			return true;
		} else {
			return false;
		}
	}
}
