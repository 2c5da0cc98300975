/*
 * Stands in for the applet container during the tests, acting as both the stub and the context.
 * Parameters are taken from the param tags of web/coloringbook.jnlp, and the document and code
 * bases are both the web folder. Audio clips and showDocument calls only append lines to a shared
 * log that the tests check. Images are loaded through the default toolkit.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Plays the applet container for the tests: the page's parameters come from web/coloringbook.jnlp,
// the bases are the web/ folder, and sounds and showDocument are recorded instead of played.

public class TestHost implements AppletStub, AppletContext {
	/**
	 * Hashtable methods lock this table, so a test holding its monitor stalls every getParameter
	 * call until it lets go.
	 */
	Hashtable params = new Hashtable();
	/**
	 * Gets 'play X', 'stop X', 'loop X' and 'show URL' entries in call order.
	 */
	Vector log = new Vector();
	URL base;

	public TestHost() throws Exception {
		File web = new File("web");
		base = web.toURI().toURL();
		String jnlp = new String(Files.readAllBytes(new File(web, "coloringbook.jnlp").toPath()), "UTF-8");
		// Only self-closing param tags with name before value, in exactly this spacing and
		// quoting, are matched; other tags are skipped.
		Matcher m = Pattern.compile("<param name=\"([^\"]+)\" value=\"([^\"]*)\"/>").matcher(jnlp);
		while (m.find()) {
			params.put(m.group(1), m.group(2));
		}
	}

	AudioClip clip(final String name) {
		return new AudioClip() {
			public void play() { log.addElement("play " + name); }
			public void stop() { log.addElement("stop " + name); }
			public void loop() { log.addElement("loop " + name); }
		};
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return (String)params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	/**
	 * Keeps only the part after the last slash, so a clip for a path ending in /MENUSEL.AU logs as
	 * 'play MENUSEL.AU'.
	 */
	public AudioClip getAudioClip(URL url) {
		String path = url.getPath();
		return clip(path.substring(path.lastIndexOf('/') + 1));
	}
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { return new Vector().elements(); }
	public void showDocument(URL url) { log.addElement("show " + url); }
	/**
	 * The target is dropped, so both overloads log the same entry.
	 */
	public void showDocument(URL url, String target) { showDocument(url); }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return new Vector().iterator(); }
}
