/*
 * Shows an intro applet, named by the loadapplet parameter, in its center while a background
 * thread instantiates the applet named by mainapplet. When that load ends, the intro is told
 * through finishedLoading and can call startMainApplet to swap itself out for the main applet.
 * Both child applets get a ProxyAppletStub built on this shell. dofloat and dounfloat move the
 * shell into a separate Frame and back, restoring the size recorded in init.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

public class ShellApplet extends Applet implements Runnable {
    private boolean floating = false;
    private Container floatOriginalParent;
    private Dimension floatOriginalSize;
    private Frame floatFrame;
    private Applet mainApplet, loadApplet;
    private Thread thread;

    /**
     * Returns null, after printing the exception, if the class is missing, can't be instantiated
     * or its constructor is not accessible.
     */
    Applet loadApplet(String code) {
	Applet a = null;
	
	try {
	    Class mainclass = Class.forName(code);
	    a = (Applet)mainclass.newInstance();
	    ProxyAppletStub stub = new ProxyAppletStub(this);
	    a.setStub(stub);
	    return a;
	} catch (ClassNotFoundException e1) {
	    System.err.println(e1.toString());
	} catch (InstantiationException e2) {
	    System.err.println(e2.toString());
	} catch (IllegalAccessException e3) {
	    System.err.println(e3.toString());
	}
	return null;
    }

    public void init() {
	loadApplet = loadApplet(getParameter("loadapplet"));
	setLayout(new BorderLayout());
	add("Center", loadApplet);
	loadApplet.init();
	// Recorded here so dounfloat can resize back after the floating frame has changed the size.
	floatOriginalSize = size();

	new Thread(this).start();
    }

    void dofloat() {
	if(floating) return;
	floatOriginalParent = getParent();
	floatOriginalParent.remove(this);
	floatFrame = new Frame("float");
	floatFrame.resize(size());
	floatFrame.setLayout(new BorderLayout());
	floatFrame.add("Center", this);
	floatFrame.show();
	floating = true;
    }

    void dounfloat() {
	if(!floating) return;
	floatFrame.remove(this);
	floatOriginalParent.add("Center", this);
	floatFrame.hide();
	floatFrame.dispose();
	floatFrame = null;
	resize(floatOriginalSize);
	floating = false;
    }

    public void run() {
	String code = getParameter("mainapplet");
	System.out.println("Starting background load of " + code);
	mainApplet = loadApplet(code);
	System.out.println("Finished loading.");
	((IntroApplet)loadApplet).finishedLoading(this);
	System.out.println("loader informed");
    }

    public void startMainApplet() {
	// The intro is removed and stopped before the main applet is added, and layout() then sizes
	// the new child before it starts.
	remove(loadApplet);
	loadApplet.stop();
	loadApplet = null;
	add("Center", mainApplet);
	mainApplet.init();
	layout();
	mainApplet.start();
    }
}
