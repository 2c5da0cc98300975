import java.applet.Applet;
import java.net.URL;

// loads one audio clip and registers it with the registry

class AudioClipLoader {
	Applet applet;
	AudioClipRegistry acr;
	URL url;
	String filename;

	/**
	 * All work happens here. On any exception the clip stays unregistered, so playing it does
	 * nothing.
	 */
	public AudioClipLoader(Applet applet, AudioClipRegistry registry, URL url, String filename) {
		try {
			registry.registerAudioClip(filename, applet.getAudioClip(url, filename));
		} catch (Exception e) {
			System.out.println("What Happened to the AudioClip? " + e);
			e.printStackTrace();
		}
	}
}
