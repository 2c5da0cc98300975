import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

// The stub of each applet that the shell creates: every call is handed on to the shell.

public class ProxyAppletStub implements AppletStub {
	ShellApplet shell;

	public ProxyAppletStub(ShellApplet shell) {
		this.shell = shell;
	}

	public boolean isActive() {
		return shell.isActive();
	}

	public URL getDocumentBase() {
		return shell.getDocumentBase();
	}

	public URL getCodeBase() {
		return shell.getCodeBase();
	}

	public String getParameter(String name) {
		return shell.getParameter(name);
	}

	public AppletContext getAppletContext() {
		return shell.getAppletContext();
	}

	public void appletResize(int width, int height) {
		shell.resize(width, height);
	}
}
