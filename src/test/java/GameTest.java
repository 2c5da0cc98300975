/*
 * Runs the applets end to end under JUnit. open builds a ShellApplet in a frame with no layout
 * manager, gives it a TestHost as its stub, calls init and takes the intro TopGame from the
 * shell's first child; ready polls painted snapshots until the intro's button shows, and book
 * clicks that button to swap in a ColoringBook. Clicks are MOUSE_PRESSED events dispatched on the
 * event thread, and after a click on the book the test joins its filler thread so pixel reads see
 * a finished fill. Assertions read pixels from offscreen paints, the host's log of sound and
 * showDocument calls, and private fields through reflection. A test that needs other parameters
 * must install its own host before open, which only creates one when none is set.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts the page's ShellApplet the way the applet container does and plays it by
// clicks, reading back what the applets paint.

public class GameTest {
	/**
	 * Colours as getRGB returns them from a TYPE_INT_RGB image, with the alpha byte always 0xff.
	 */
	static final int BLACK = 0xff000000, WHITE = 0xffffffff, YELLOW = 0xffffff00;

	/**
	 * Holds the generated page GIF; JUnit deletes the folder after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	TestHost host;
	/**
	 * Disposed after each test so no window outlives it.
	 */
	Frame frame;
	ShellApplet shell;

	@After public void tearDown() {
		if (frame != null) frame.dispose();
	}

	TopGame start() throws Exception {
		return ready(open());
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, for the pixel at (583, 365) to match the
	 * button image; on timeout it still returns, so the caller's next assertion is what fails.
	 */
	static TopGame ready(TopGame intro) throws Exception {
		int button = button();
		for (int i = 0; i < 200 && shot(intro).getRGB(583, 365) != button; i++) Thread.sleep(50);
		return intro;
	}

	/**
	 * The stub is set before init, as a container would do, so parameters and bases are readable
	 * during init; the fixed 640×480 bounds are needed because the frame has no layout manager.
	 */
	TopGame open() throws Exception {
		if (host == null) host = new TestHost();
		shell = new ShellApplet();
		shell.setStub(host);
		frame = new Frame();
		frame.setLayout(null);
		frame.add(shell);
		shell.setBounds(0, 0, 640, 480);
		frame.setSize(640, 480);
		frame.setVisible(true);
		shell.init();
		// Lets pending layout and paint events drain before the first child is read; the cast
		// expects init to have added the intro there.
		new Robot().waitForIdle();
		return (TopGame)shell.getComponent(0);
	}

	/**
	 * The log is cleared after the button click so its sound does not count in later assertions,
	 * and a fill the book may have started is joined before returning.
	 */
	ColoringBook book() throws Exception {
		click(start(), 583, 365);
		new Robot().waitForIdle();
		host.log.removeAllElements();
		ColoringBook book = (ColoringBook)shell.getComponent(0);
		if (book.filler != null) book.filler.join();
		return book;
	}

	/**
	 * The pixel at (23, 23) of the button image is what the tests compare with the intro's pixel
	 * at (583, 365).
	 */
	static int button() throws Exception {
		return ImageIO.read(new File("web/game/nextgame.gif")).getRGB(23, 23);
	}

	/**
	 * invokeAndWait returns once the press handler has run; joining filler then makes any fill
	 * started by that click finish before the caller reads pixels, and a filler that has already
	 * ended returns at once.
	 */
	void click(Component c, int x, int y) throws Exception {
		EventQueue.invokeAndWait(() -> press(c, x, y));
		if (c instanceof ColoringBook && ((ColoringBook)c).filler != null) ((ColoringBook)c).filler.join();
	}

	/**
	 * Only a press is sent, with button 1 and a click count of 1; no release or click event
	 * follows.
	 */
	static void press(Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1,
			false, MouseEvent.BUTTON1));
	}

	/**
	 * Aims 5 pixels right of and 20 below the zone's top-left corner; a zone at (560, 40) is
	 * clicked at (565, 60).
	 */
	void clickZone(ColoringBook book, int zone) throws Exception {
		Rectangle r = book.clickRectArray[zone];
		click(book, r.x + 5, r.y + 20);
	}

	/**
	 * Paints on the event thread into a fresh image, so the snapshot shows the state after queued
	 * events and does not depend on the screen.
	 */
	static BufferedImage shot(Component c) throws Exception {
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> c.paint(image.getGraphics()));
		return image;
	}

	/**
	 * Parses a parameter of '|'-separated numbers with the book's own parser and uses the first
	 * three as red, green and blue, giving the ARGB value a snapshot holds.
	 */
	int colour(String param) {
		int[] d = new ColoringBook().parseInt(host.getParameter(param), "|");
		return new Color(d[0], d[1], d[2]).getRGB();
	}

	/**
	 * Vector.lastElement throws NoSuchElementException when nothing has been logged.
	 */
	Object last() {
		return host.log.lastElement();
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not inherited ones.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	// Page art of two colours: white left and right of yellow, a black line between the left white
	// and the yellow, and the yellow touching the right white. Only the top row is black, so a
	// right white row goes on at the left white of the next row, and the last pixel is white.
	void useTwoColourPage() throws Exception {
		// A 2-bit palette of three entries, index 0 black, 1 white, 2 yellow; a new indexed image
		// starts at index 0, so row 0 and column 100 of rows 1 to 342 stay black.
		byte[] r = {0, -1, -1}, g = {0, -1, -1}, b = {0, -1, 0};
		BufferedImage page = new BufferedImage(302, 343, BufferedImage.TYPE_BYTE_INDEXED,
			new IndexColorModel(2, 3, r, g, b));
		Graphics pen = page.getGraphics();
		pen.setColor(Color.white);
		pen.fillRect(0, 1, 100, 342);
		pen.fillRect(200, 1, 102, 342);
		pen.setColor(Color.yellow);
		pen.fillRect(101, 1, 99, 342);
		File file = tmp.newFile("page.gif");
		ImageIO.write(page, "gif", file);
		// A fresh host is created so the override lands in the parameters the next open will read;
		// artGraphic1 holds the GIF's path relative to web/game.
		host = new TestHost();
		host.params.put("artGraphic1",
			new File("web/game").getAbsoluteFile().toPath().relativize(file.toPath()).toString());
	}

	@Test public void startShowsTheIntroThenItsButtonOnceTheBookHasLoaded() throws Exception {
		assertEquals(button(), shot(start()).getRGB(583, 365));
	}

	@Test public void introButtonStopsTheAnimationAndSwapsInTheBook() throws Exception {
		host = new TestHost();
		TopGame intro;
		Thread animation;
		synchronized (host.params) { // the shell cannot read mainapplet, so the book is still loading
			intro = open();
			animation = (Thread)field(intro, "thread");
			click(intro, 583, 365);
		}
		// A click made while the shell still waits on the parameters is expected to be ignored:
		// nothing is logged and the animation keeps running.
		assertTrue(animation.isAlive());
		assertTrue(host.log.isEmpty());
		ready(intro);
		click(intro, 583, 365);
		assertEquals("play MENUSEL.AU", last());
		animation.join(2000);
		assertFalse(animation.isAlive());
		assertEquals(1, shell.getComponentCount());
		ColoringBook book = (ColoringBook)shell.getComponent(0);
		assertTrue(book.initFlag);
		assertNotNull(book.filler);
	}

	@Test public void introStopZoneStopsTheAnimationAndMissesDoNothing() throws Exception {
		TopGame intro = start();
		Thread animation = (Thread)field(intro, "thread");
		// (10, 10) lies in no zone, which checkClick reports as 3 in a later test.
		click(intro, 10, 10);
		assertTrue(host.log.isEmpty());
		assertTrue(animation.isAlive());
		click(intro, 200, 300);
		assertEquals("play STOP.AU", last());
		animation.join(2000);
		assertFalse(animation.isAlive());
		assertTrue(shell.getComponent(0) instanceof TopGame);
	}

	@Test public void pickingAPotMovesTheRingAndSetsTheFillColour() throws Exception {
		ColoringBook book = book();
		BufferedImage s = shot(book);
		// Each of the 14 pots is expected to show page 1's colour k+1 at 27 pixels right of and 20
		// below its zone's corner.
		for (int k = 0; k < 14; k++) {
			Rectangle pot = book.clickRectArray[k];
			assertEquals("pot " + k, colour("page1color" + (k + 1)), s.getRGB(pot.x + 27, pot.y + 20));
		}
		Rectangle pot = book.clickRectArray[9];
		clickZone(book, 9);
		assertEquals("play PERC.AU", last());
		// The ring image's pixel at (0, 20) is expected at the chosen pot's (x, y + 20) once the
		// ring has moved there.
		int ring = ImageIO.read(new File("web/game/ring.gif")).getRGB(0, 20);
		assertEquals(ring, shot(book).getRGB(pot.x, pot.y + 20));
		click(book, 100, 100);
		assertEquals(colour("page1color10"), shot(book).getRGB(100, 100));
	}

	@Test public void fillColoursEveryAreaOfTheClickedOriginalColour() throws Exception {
		useTwoColourPage();
		ColoringBook book = book();
		// The page's last pixel is white, and no fill may run before a click.
		assertEquals(WHITE, shot(book).getRGB(300, 300));
		click(book, 100, 100);
		assertEquals("play SQUISH.AU", last());
		BufferedImage s = shot(book);
		int blue = colour("page1color2");
		assertEquals(blue, s.getRGB(100, 100));
		assertEquals(blue, s.getRGB(300, 300));
		assertEquals(WHITE, s.getRGB(200, 100));
		assertEquals(BLACK, s.getRGB(150, 100));

		clickZone(book, 2);
		click(book, 200, 100);
		s = shot(book);
		assertEquals(colour("page1color3"), s.getRGB(200, 100));
		assertEquals(blue, s.getRGB(100, 100));

		Thread filler = book.filler;
		// A click on the black line is expected to play the wrong-place sound, start no new filler
		// and leave the pixel black.
		click(book, 150, 100);
		assertEquals("play WRNGPLC.AU", last());
		assertSame(filler, book.filler);
		assertEquals(BLACK, shot(book).getRGB(150, 100));

		// Holding the book's lock keeps the first fill waiting, as a long fill would; the second click,
		// with another pot, must not change what the first one fills.
		clickZone(book, 4);
		synchronized (book) {
			EventQueue.invokeAndWait(() -> press(book, 100, 100));
			filler = book.filler;
			Rectangle pot = book.clickRectArray[5];
			EventQueue.invokeLater(() -> { press(book, pot.x + 5, pot.y + 20); press(book, 200, 100); });
			// Polls up to 20 times at 50 ms for the queued second press to replace book.filler
			// while the first fill is held.
			for (int i = 0; i < 20 && book.filler == filler; i++) Thread.sleep(50);
		}
		// An empty task, queued after the invokeLater task, returns only once that task has run,
		// so both presses are done before the joins.
		EventQueue.invokeAndWait(() -> { });
		filler.join();
		book.filler.join();
		s = shot(book);
		// Each area is expected to keep the pot chosen when it was clicked: colour 5 for the first
		// click, colour 6 for the second.
		assertEquals(colour("page1color5"), s.getRGB(100, 100));
		assertEquals(colour("page1color6"), s.getRGB(200, 100));
	}

	@Test public void resetBringsBackTheCleanOutlinePage() throws Exception {
		useTwoColourPage();
		ColoringBook book = book();
		click(book, 100, 100);
		clickZone(book, 14);
		assertEquals("play RESET.AU", last());
		BufferedImage s = shot(book);
		assertEquals(WHITE, s.getRGB(100, 100));
		assertEquals(BLACK, s.getRGB(150, 100));
	}

	@Test public void nextPageShowsTheOtherPageAndCyclesBackToTheColouredOne() throws Exception {
		ColoringBook book = book();
		clickZone(book, 9);
		click(book, 100, 100);
		// (340, 385) is where the next-page arrow is clicked.
		click(book, 340, 385);
		assertEquals("play ARROW.AU", last());
		BufferedImage s = shot(book);
		assertEquals(WHITE, s.getRGB(100, 100));
		Rectangle pot = book.clickRectArray[0];
		assertEquals(colour("page2color1"), s.getRGB(pot.x + 27, pot.y + 20));
		click(book, 100, 100);
		assertEquals(colour("page2color10"), shot(book).getRGB(100, 100));

		// A second arrow click returns to page 1, which is expected to keep its earlier fill and
		// its own pot colours.
		click(book, 340, 385);
		s = shot(book);
		assertEquals(colour("page1color10"), s.getRGB(100, 100));
		assertEquals(colour("page1color1"), s.getRGB(pot.x + 27, pot.y + 20));
	}

	@Test public void soundZoneAndEndZone() throws Exception {
		ColoringBook book = book();
		clickZone(book, 16);
		assertEquals("play ARROW.AU", last());
		clickZone(book, 15);
		// The end zone is expected to stop the sound and then show the document base, which the
		// host sets to the web folder's URI.
		assertEquals(Arrays.asList("play ARROW.AU", "play STOP.AU", "show " + new File("web").toURI()), host.log);
	}

	@Test public void registryPlaysStopsAndLoopsTheClipUnderItsName() throws Exception {
		host = new TestHost();
		AudioClipRegistry acr = new AudioClipRegistry(null);
		acr.registerAudioClip("A.AU", host.clip("first"));
		acr.playAudioClip("A.AU");
		acr.stopAudioClip("A.AU");
		acr.loopAudioClip("A.AU");
		// An unregistered name is expected to log nothing; registering again under the same name
		// replaces the clip.
		acr.playAudioClip("NONE.AU");
		acr.registerAudioClip("A.AU", host.clip("second"));
		acr.playAudioClip("A.AU");
		assertEquals(Arrays.asList("play first", "stop first", "loop first", "play second"), host.log);
		assertTrue(acr.audioLoaded("A.AU"));
		assertFalse(acr.audioLoaded("NONE.AU"));
	}

	@Test public void parseIntSkipsEmptyFields() {
		assertArrayEquals(new int[] {1, 2}, new ColoringBook().parseInt("1||2", "|"));
		assertArrayEquals(new int[] {1, 2}, new TopGame().parseInt("1||2", "|"));
	}

	@Test public void checkClickGivesTheFirstMatchOrTheLengthOnAMiss() throws Exception {
		TopGame intro = start();
		// 3 is the intro's result for a miss; the book's miss result below is 19.
		assertEquals(3, intro.checkClick(10, 10));
		click(intro, 583, 365);
		ColoringBook book = (ColoringBook)shell.getComponent(0);
		// This point lies in zone 15 and is expected to lie in a later zone too, so the assertion
		// checks that the first match wins.
		Rectangle shared = book.clickRectArray[15];
		assertEquals(15, book.checkClick(shared.x + 5, shared.y + 5));
		assertEquals(19, book.checkClick(10, 470));
	}

	@Test public void preProcessEndsRunsAtBlackAtAColourChangeAndAtTheRowEnd() throws Exception {
		useTwoColourPage();
		Vector lines = (Vector)field(book(), "lineList");
		// Each of the 342 rows below the black top row splits into three runs: at the black column
		// and where yellow meets white. In row 1 these are white 0 to 99 (100 pixels), yellow 101
		// to 199 (99) and white 200 to 301 (102).
		assertEquals(342 * 3, lines.size());
		int[][] row1 = {{WHITE, 0, 100}, {YELLOW, 101, 99}, {WHITE, 200, 102}};
		for (int i = 0; i < 3; i++) {
			ColorLineObj line = (ColorLineObj)lines.elementAt(i);
			assertArrayEquals(row1[i], new int[] {line.color, line.x, line.length});
			assertEquals(1, line.y);
		}
	}
}
