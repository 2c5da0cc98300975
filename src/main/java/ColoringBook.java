import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

//Coloring Book Page Filler Java Applet
//Fills a region by drawing the precomputed lines of its color.

public class ColoringBook extends Applet implements Runnable {
 	// thread
	Thread t;
	private int numColoringPics;

	private Image offScreenImage;

	private Image bookOffScreenImage;

	private Image palletteOffScreenImage;

	private Image fullScreenImage;

	private Image paletteImage;

	private PixelGrabber pg;

	private Graphics offScreenGraphics;

	// Maximum number of colors
	public static final int MAX_COLORS = 256;

	// Red, green, and blue values of each color in the color table
	private int[] colorTable;

	private int colorTableSize;

	private Vector lineList;

	private int localGameNum;

	public static final int BLACK = 0xff000000;
	
	public static final int WHITE = 0xffffffff;
	
	private String localGameDir;	

	Rectangle[] clickRectArray;

	Rectangle nextGameReadyRect;

	// palette colors in pots.gif that get replaced by the page's colors
	private int[] origColors =
		{
			BLACK, // black
			0xff007bff, // blue
			0xffff1800, // red
			0xffffff00, // yellow
			0xff299c00, // green
			
			0xff840084,
			0xff7b5a00,
			0xff5218ff,
			0xffd60000,
			0xffd69c52,
			
			0xff007b00,
			0xffd65aff,
			0xff29ffff,
			0xffff5aff
		};
	private Image dbimage;
	public void deb(String s) {
		System.out.println(System.currentTimeMillis() + ": " + s);
	}
	///////////////////////////////////////////////////////////////////////////
	private void init2() {
		dbimage = createImage(width,height);	
		numColoringPics =
			Integer.parseInt(getParameter("numColoringPics"));
		localGameDir = getParameter("gameDir");
		// Indexed by imageNum, which runs from 1 to numColoringPics, so slot 0 stays unused.
		imageCache = new Image[numColoringPics+1];

		// Slot 0 is the page art and slot 6 the clean outline page made by preProcess for reset.
		images = new Image[7];
		imageFiles = new String[6];
		imageFiles[0] = getParameter("artGraphic1");
		imageFiles[1] = "clrbook.gif";
		imageFiles[2] = "palcup.gif";
		imageFiles[3] = "ring.gif";
		imageFiles[4] = "pots.gif";
		imageFiles[5] = "nextgame.gif";

		// Load audio files
		audioFiles = new String[6];
		audioFiles[0] = "PERC.AU";
		audioFiles[1] = "SQUISH.AU";
		audioFiles[2] = "WRNGPLC.AU";
		audioFiles[3] = "RESET.AU";
		audioFiles[4] = "ARROW.AU";
		audioFiles[5] = "STOP.AU";

		// Initialize rectangles for "hot zones" on the palette
		clickRectArray = new Rectangle[19];
		// Indices 0 to 13 are the color pots and line up with newColors and origColors; 14 to 17
		// are buttons and 18 swaps pictures. mouseDown dispatches on these indices.
		clickRectArray[0] = new Rectangle(palletteWidthOffset + 12, palletteHeightOffset + 14, 55, 40);
		clickRectArray[1] = new Rectangle(palletteWidthOffset + 12, palletteHeightOffset + 57, 55, 40);
		clickRectArray[2] = new Rectangle(palletteWidthOffset + 12, palletteHeightOffset + 100, 55, 40);
		clickRectArray[3] = new Rectangle(palletteWidthOffset + 12, palletteHeightOffset + 143, 55, 40);
		clickRectArray[4] = new Rectangle(palletteWidthOffset + 12, palletteHeightOffset + 185, 55, 40);
		clickRectArray[5] = new Rectangle(palletteWidthOffset + 12, palletteHeightOffset + 226, 55, 40);
		clickRectArray[6] = new Rectangle(palletteWidthOffset + 12, palletteHeightOffset + 268, 55, 40);
		clickRectArray[7] = new Rectangle(palletteWidthOffset + 119, palletteHeightOffset + 14, 55, 40);
		clickRectArray[8] = new Rectangle(palletteWidthOffset + 119, palletteHeightOffset + 57, 55, 40);
		clickRectArray[9] = new Rectangle(palletteWidthOffset + 119, palletteHeightOffset + 98, 55, 40);
		clickRectArray[10] = new Rectangle(palletteWidthOffset + 119, palletteHeightOffset + 140, 55, 40);
		clickRectArray[11] = new Rectangle(palletteWidthOffset + 119, palletteHeightOffset + 182, 55, 40);
		clickRectArray[12] = new Rectangle(palletteWidthOffset + 119, palletteHeightOffset + 225, 55, 40);
		clickRectArray[13] = new Rectangle(palletteWidthOffset + 119, palletteHeightOffset + 268, 55, 40);

		clickRectArray[14] = new Rectangle(palletteWidthOffset + 19, palletteHeightOffset + 354, 46, 44);
		clickRectArray[15] = new Rectangle(palletteWidthOffset + 72, palletteHeightOffset + 354, 46, 44);
		clickRectArray[16] = new Rectangle(palletteWidthOffset + 126, palletteHeightOffset + 354, 46, 44);
		clickRectArray[17] = new Rectangle(palletteWidthOffset + 72, palletteHeightOffset + 354, 46, 44);
		// swap pictures
		clickRectArray[18] = new Rectangle(329, 375, 30, 25);

		// Initialize the rectangle for the "You clicked next game" area
		nextGameReadyRect = new Rectangle(palletteWidthOffset + 126, palletteHeightOffset + 354, 51, 50);

		// Set the size of this applet
		this.resize(new Dimension(width, height));

		// Holds 14 entries, one per pot, matching origColors and clickRectArray 0 to 13.
		newColors = new int[14];
	}

	//////////////////////////////////////////////////////////////////////////
	// Method: loadImages
	// Purpose: Load image files into memory.
	//
	private void loadImages() {
		MediaTracker tr = new MediaTracker(this);
		Image newImage;
		int curFile = 0;
		// Each file is waited for before the next one. A null name leaves its images slot empty.
		for (curFile = 0; curFile < imageFiles.length; curFile++) {
			String curFileName = imageFiles[curFile];
			if (curFileName != null) {
				newImage = getImage(getDocumentBase(), localGameDir + curFileName);
				tr.addImage(newImage, curFile);
				try {
					tr.waitForAll();
				} catch (InterruptedException e) {
				}
				// Check to see if anything went wrong
				if (newImage == null) {
				System.out.println("newImage is null!");
			}
			// Put image in imageTable
			images[curFile] = newImage;
			}
		}
	}

	private int imageNum = 1;
	private Image imageCache[];
	/**
	 * Order matters: init2 builds the file lists and newColors, makePalette needs images[4], and
	 * preProcess needs images[0] and offScreenImage.
	 */
	public final void init() {
		init2();
		loadImages();
		acr = new AudioClipRegistry(this);
		for (int x=0;x<audioFiles.length;x++) {
			try {
				URL u = new URL(getCodeBase(), localGameDir);
				System.out.println("URL = " + u);
				acr.loadAudioClip(u, audioFiles[x]);
			} catch (Exception e) {
				System.out.println("Whoops");
			}
		}
		int   d[];
		String g = getParameter("backgroundColor");
		// backgroundColor must be given as r|g|b, for example 255|255|255.
		d = parseInt(g,"|");
		backgroundColor = new Color(d[0],d[1],d[2]);
		// transparent pixels get this background
		setForeground(backgroundColor);
		setBackground(backgroundColor);

		// Create the Image that will be used as the off-screen buffer.
		//this will hold just the original image from book.
		offScreenImage = createImage(imageWidth, imageHeight);

		fullScreenImage = createImage(width,height);
		Graphics g2d = fullScreenImage.getGraphics();
		g2d.setColor(backgroundColor);
		g2d.fillRect(0,0,width,height);
		g2d.dispose();


		// this holds the book and the previous offscreen image
		bookOffScreenImage = createImage(385,425);
		g2d = bookOffScreenImage.getGraphics();
		g2d.setColor(backgroundColor);
		g2d.fillRect(0,0,385,425);
		g2d.dispose();

		// this holds the palette.
		palletteOffScreenImage = createImage(192,480);
		g2d = palletteOffScreenImage.getGraphics();
		g2d.setColor(backgroundColor);
		g2d.fillRect(0,0,192,480);
		g2d.dispose();

		// Create the Image that will be used as the palletteImage
		//this will hold just the palette
		paletteImage = createImage(192,480);

		lineList = new Vector();

		colorTable = new int[MAX_COLORS];

		makePalette(); //newcolor is set here

		// was any loading missed???
		if (newColor == null) {
			// makePalette returns without setting newColor if its pixel grab is interrupted.
			newColor = new Color(newColors[1]);
		}
		preProcess(); //utility for drawing
	}

	/**
	 * Splits on any character of z. Empty fields are skipped, so "1||2" gives two values.
	 */
	public int[] parseInt(String s, String z) {
		StringTokenizer tk = new StringTokenizer(s,z);
		int d[] = new int[tk.countTokens()];
		for(int x=0;x<d.length;x++) {
			d[x] = Integer.parseInt(tk.nextToken());
		}
		return d;
	}

	/**
	 * Reads 14 colors for the current imageNum from page<N>color1 to page<N>color14, each r|g|b,
	 * then recolors pots.gif so each pot shows its page color.
	 */
	public void makePalette() {	
		int n;
		for (n=0;n<newColors.length;n++) {
			int   d[];
			String g = getParameter("page"+imageNum+"color"+(n+1));
			d = parseInt(g,"|");
			newColors[n] = new Color(d[0],d[1],d[2]).getRGB();
		}
	
		int z=0;
		// The palette is 192 by 480, and 192 * 480 = 92160 pixels.
		arrayLength=92160;
		int[] pixels2 = new int[arrayLength];
		pg = new PixelGrabber(
			images[4],
			0,
			0,
			192,
			480,
			pixels2,
			0,
			192);

		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			return;
		}
		for (z=0;z<pixels2.length;z++) {
			for(int w=0;w<14;w++) {
				if (pixels2[z] == origColors[w]) {
					pixels2[z] = newColors[w];
					break;
				}
			}
		}
		paletteImage = createImage(new MemoryImageSource(192,480,ColorModel.getRGBdefault(),pixels2,0,192));
		// Keeps the selected color in step with the new page's colors after a swap.
		newColor = new Color(newColors[colorPick]);
	}

	/**
	 * Copies into a fresh 302 by 343 image, so drawing on the copy leaves the source unchanged.
	 */
	public Image imageDup(Image source) {
		Image copy = createImage(imageWidth,imageHeight);
		Graphics g = copy.getGraphics();
		g.drawImage(source,0,0,this);
		g.dispose();
		return copy;
	}
	/**
	 * Caches the colored page before moving on, so returning to it shows the earlier coloring.
	 */
	public final void swapPic() {
		deb("Setting imageCache["+imageNum+"]");
		imageCache[imageNum] = imageDup(offScreenImage);
		deb("Created "+imageCache[imageNum]);
		// Blocks mouse clicks until paint clears it.
		loadingNextPic = true;
		imageNum++;
		// Cycles 1 to numColoringPics and skips 0. With 3 pages, 3 goes to 4 % 4 = 0, then to 1.
		imageNum %= (numColoringPics+1);
		if (imageNum == 0) { imageNum++; }
		imageFiles[0] = getParameter("artGraphic"+imageNum);
		deb("Loading next graphic = " + localGameDir+imageFiles[0]);
		images[0] = getImage(getDocumentBase(), localGameDir + imageFiles[0]);
		MediaTracker tr = new MediaTracker(this);
		tr.addImage(images[0],2);
		try {
			tr.waitForID(2);
		} catch (InterruptedException e) { }
		lineList = new Vector();
		colorTable = new int[MAX_COLORS];
		deb("Preprocess!");
		// Runs on the freshly loaded art, so lineList and mapPixels come from the uncolored page
		// even when a cached copy is shown next.
		preProcess();
		deb("using cache: "+imageCache[imageNum]);
		// The cached page replaces the fresh art for display; preProcess skipped copying into
		// offScreenImage in this case.
		if (imageCache[imageNum] != null) {
			images[0] = imageCache[imageNum];
			offScreenImage = imageDup(images[0]);
		}
		makePalette();
		deb("made palette");
		repaint();
		deb("repainted");
		deb("done swap");
	}
	//adds one entry to vector that describes one line that will get drawn
	public final void LineEnded(int end, int count, int color) {
		int x,y;
		x = (end-count) % imageWidth;
		y = ((end-count)-x) / imageWidth;
		lineList.addElement(new ColorLineObj(color,x,y,count));

	}

	/**
	 * Returns the lowest index whose rectangle holds the point, or the array length when none
	 * does.
	 */
	public final int checkClick(int x, int y) {
		int l = clickRectArray.length;
		for (int r=0;r<l;r++) {
			if (clickRectArray[r].inside(x,y)) {
				l = r;
			}
		}
		return l;
	}

	////////////////////////////////////////////////////////////////////////////////
	public final void preProcess() {
		//// Deal with first graphic.
		// Flood fill helper vars...
		arrayLength=imageWidth*imageHeight;
		// Local, so the fill's colorInt stays the clicked color and not the page's last pixel.
		int colorInt;
		mapPixels = new int[arrayLength];
		//this is the image that is given to us by the webserver
		workPixels = new int[arrayLength];
		backupPixels = new int[arrayLength];

		// Parse out lines of one color from the picture and store the info in lineList.
			pg = new PixelGrabber(images[0], 0, 0, imageWidth, imageHeight,mapPixels,0,imageWidth);
	
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			return;
		}
		//workpixels is a clean slate that we draw the whole thing on and then reload from workpixels.
		System.arraycopy(mapPixels,0,workPixels,0,arrayLength);
		lineList.setSize(0);
		int z = 0;
		int count = 0;
		// Leading black pixels are outline and start no run.
		while (z < arrayLength) {
			if (mapPixels[z] != BLACK) {
				break;
			}
			workPixels[z] = BLACK;
			z++;
		}
		int last = mapPixels[z];
		// Splits pixels in scan order into runs of one non-black color. Black ends a run, and a
		// new color or a new row starts a run with count 1.
		while (z < arrayLength) {
			colorInt = mapPixels[z];
			if (last == BLACK) { last = colorInt; }
			if (colorInt != BLACK) 	{
				workPixels[z] = WHITE;
				if (colorInt != last || (z % imageWidth == 0 && count > 0))	{
					LineEnded(z,count,last);
					count = 1;
					last = colorInt;
				} else {
					count++;
				}
			} else {
				workPixels[z] = BLACK;
				if (count > 0) {
					LineEnded(z,count,last);
					count = 0;
					last = BLACK;
				}
			}
			z++;
		}
		// Closes a run that reaches the last pixel.
		if (count > 0) {
			LineEnded(z,count,last);
		}

		//Anything that isnt black becomes white; black is the outline
		for (z=0;z<arrayLength;z++) {
			// Rewrites every pixel, so workPixels ends as black outline on white whatever the run
			// loop set.
			colorInt = mapPixels[z];
			if (colorInt != BLACK)	{
				workPixels[z] = WHITE;
			} else 	{
				workPixels[z] = BLACK;
			}
		}
				
		MemoryImageSource mi = new MemoryImageSource(imageWidth, imageHeight,ColorModel.getRGBdefault(),
			workPixels, 0, imageWidth);
		// images[6] keeps this clean page for reset.
		images[0] = images[6] = createImage(mi); //create a clean version for the (reset button...)

		//if was loaded from cache, the offscreenImage contains just the graphic,
		//  if not, put it there. 
		if (imageCache[imageNum] == null) {
			deb("Copying images[0] to offscreenimage, imageNum="+imageNum);
			offScreenImage.getGraphics().drawImage(images[0],0,0,this);
		}
		// backupPixels is what reset restores into workPixels.
		System.arraycopy(workPixels,0,backupPixels,0,arrayLength);
		mi = null;
		lineList.trimToSize();
		initFlag = true;
	}

	public void processImage() {
		arrayLength=163625;
		int[] pixels = new int[arrayLength];
		pg = new PixelGrabber(
			images[1],
			0,
			0,
			width,
			height,
			pixels,
			0,
			width);

		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			return;
		}
		MemoryImageSource mi = new MemoryImageSource(385, 425,ColorModel.getRGBdefault(),
			pixels, 0, 385);
		images[1] = createImage(mi);


		/////// Deal with second graphic.
		// Flood fill helper vars...
		arrayLength=92160;
		int[] pixels2 = new int[arrayLength];
		pg = new PixelGrabber(
			images[2],
			0,
			0,
			width,
			height,
			pixels2,
			0,
			width);

		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			return;
		}
		mi = new MemoryImageSource(192, 480,ColorModel.getRGBdefault(),
			pixels2, 0, 192);
		images[2] = createImage(mi);
		mi = null;



	}

	///////////////////////////////////////////////////////////////////////////
	public final void start() {
		// start the thread
		filler = new Thread(this);
		filler.start();
	}
	///////////////////////////////////////////////////////////////////////////
	public final void stop() {
		if (filler != null) {
			filler.stop();
		}
		filler = null;
	}
	///////////////////////////////////////////////////////////////////////////
	public final void run() {
		runfill();
		filler.stop();
	}
	/**
	 * Synchronized, so fills started by separate clicks run one at a time.
	 */
	public final synchronized boolean runfill() {
			floodFill4(start_x, start_y);
		return true;
	}
	//////////////////////////////////////////////////////
	public final void showNextGameReady() {
	}

	/**
	 * Not a pixel flood: every stored run whose original color equals colorInt is drawn in
	 * newColorInt, so all areas sharing the clicked color fill together. The x and y arguments are
	 * not used.
	 */
	public final void floodFill4(int x, int y) {
		Graphics offScreenGraphics = offScreenImage.getGraphics();
		Graphics g = bookOffScreenImage.getGraphics();
		Graphics g2d = getGraphics();

		// Drawing the current page first keeps earlier fills, since images[0] becomes
		// offScreenImage below.
		offScreenGraphics.drawImage(images[0],0,0,this);
		for (int t=0;t<lineList.size();t++) {
			ColorLineObj currLine = (ColorLineObj)lineList.elementAt(t);
			if (currLine.color == colorInt) {
				offScreenGraphics.setColor(new Color(newColorInt));
				offScreenGraphics.drawLine(currLine.x,currLine.y,currLine.x + currLine.length-1,currLine.y);
			}
		}
		images[0] = offScreenImage;

		// Book frame then page go into bookOffScreenImage, which reaches the screen in one draw.
		g.drawImage(images[1],0,0,this);
		g.drawImage(images[0],imageWidthOffset,imageHeightOffset,this);

		g2d.drawImage(bookOffScreenImage,0,0,this);

		g2d.dispose();
		offScreenGraphics.dispose();
		g.dispose();
	}
	

	public final void updateImage() {
		MemoryImageSource mi = new MemoryImageSource(imageWidth, imageHeight,ColorModel.getRGBdefault(),
			workPixels, 0, imageWidth);
		images[0] = createImage(mi);
		repaint();
		mi = null;
	}

	/**
	 * Paints at once on the calling thread instead of scheduling an update.
	 */
	public void repaint() {
		Graphics g = getGraphics();
		paint(g);
		g.dispose();
	}

	/**
	 * images[6] is the clean page from preProcess; the copy keeps later fills off it.
	 */
	public final void reset() {
		playResetSound();
		images[0] = images[6];
		offScreenImage = imageDup(images[0]);
		repaint();
		System.arraycopy(backupPixels,0,workPixels,0,arrayLength);
	}

	public final void setColor(int c) {
		Graphics g = getGraphics();
		newColor = new Color(c);
		g.setColor(newColor);
		g.dispose();
	}

	public final void _update(Graphics g) {
			paint(g);
			g.drawImage(images[0], 0, 0, this);
	}
	/**
	 * Paints into dbimage first and copies it out in one draw.
	 */
	public void update(Graphics g) {
		paint(dbimage.getGraphics());
		g.drawImage(dbimage, 0, 0, this);
	}
			
	///////////////////////////////////////////////////////////////////////////
	public void paint(Graphics g) {

		// Nothing is drawn until preProcess has built the page.
		if (initFlag) {
			offScreenGraphics = fullScreenImage.getGraphics();
			
			Graphics g2d = bookOffScreenImage.getGraphics();
			g2d.drawImage(images[1],0,0,this);
			g2d.drawImage(images[0],imageWidthOffset,imageHeightOffset,this);

			Graphics g3d = palletteOffScreenImage.getGraphics();
			g3d.drawImage(images[2], 0, 0, this);
			g3d.drawImage(paletteImage, 0, 0, this);
			g3d.drawImage(images[3], box_x - palletteWidthOffset, box_y - palletteHeightOffset, this);

			offScreenGraphics.drawImage(bookOffScreenImage,0,0,this);
			offScreenGraphics.drawImage(palletteOffScreenImage,palletteWidthOffset,palletteHeightOffset,this);

			g.drawImage(fullScreenImage,0,0,this);

			g.dispose();
			offScreenGraphics.dispose();
			g2d.dispose();
			g3d.dispose();
			// Clearing this lets mouseDown accept clicks again once the new page is shown.
			if (loadingNextPic) {
			loadingNextPic = false;
		}
		}
	}
	

	public final void playPercSound() {
		acr.playAudioClip(audioFiles[0]);
	}

	public final void playSquishSound() {
		acr.playAudioClip(audioFiles[1]);
	}

	public final void playWrongSound() {
		acr.playAudioClip(audioFiles[2]);
	}

	public final void playDefaultSound() {
		acr.playAudioClip(audioFiles[4]);
	}

	public final void playResetSound() {
		acr.playAudioClip(audioFiles[3]);
	}

	public final void playStopSound() {
		acr.playAudioClip(audioFiles[5]);
	}

	public boolean keyDown(Event evt, int key) {
		repaint();
		return true;
	}

	public final boolean mouseDown(Event event, int x, int y) {
		// Clicks are ignored while swapPic loads the next page.
		if (loadingNextPic) {
  			return true;
  		}

		// If this is a click on the drawing area of this applet
		if (x > imageWidthOffset &&
			y > imageHeightOffset &&
			x < imageWidthOffset + imageWidth &&
			y < imageHeightOffset + imageHeight)
		{
			// The fill before this one reads the fields set below until it ends.
			try {
				if (filler != null) filler.join();
			} catch (InterruptedException e) { }
			// Compute the color that was clicked
			int arrayX = x - imageWidthOffset;
			int arrayY = y - imageHeightOffset;
			// mapPixels keeps the original colors, so a click selects the region by its original
			// color even after it was filled.
			arrayIndex = (arrayY * imageWidth) + arrayX;
			colorInt = mapPixels[arrayIndex];
			oldColor = new Color(colorInt);
			oldColorInt = oldColor.getRGB();

			// Black pixels are outline and cannot be filled.
			if (oldColorInt == BLACK) {
				// Clicked on the picture edge
				playWrongSound();
				return true;
			} else {
				playSquishSound();

				// Start the thread that will fill the image
				start_x = arrayX;
				start_y = arrayY;
				// The fill color is read now, so picking another color later does not change this
				// fill.
				newColorInt = newColor.getRGB();

				// Spawns a thread that runs runfill with the values set above.
				start();
				return true;
			}
		}

		// Check to see if this is a click on one of the palette "hot spots"
		int boxNum = checkClick(x, y);
		// The click hit no hot zone.
		if (boxNum == clickRectArray.length) {
		return true;
		}

		// Every palette button up to number 13 has at least one sound associated
		//   with it,
		if (boxNum < 14) {
			playPercSound();
			box_x = clickRectArray[boxNum].x;
			box_y = clickRectArray[boxNum].y;

			// colorPick lets makePalette reselect the same pot after a swap.
			colorPick = boxNum;
			setColor(newColors[boxNum]);

			repaint();
		}

		// 14 resets, 15 leaves for endURL and 18 swaps pages; 16 and 17 only play a sound.
		switch (boxNum) {
			// Reset the picture
			case 14:
				reset();
				break; //reset sound is played in reset()
			// Swap pictures
			case 18:
				playDefaultSound();
				swapPic();
				break;
			// Leave for the end page
			case 15:
				{
					playStopSound();
					try {
						// endURL is resolved against the document base, so a relative path works.
						String finishURL = getParameter("endURL");
						AppletContext browser = getAppletContext();
						URL u = new URL(getDocumentBase(), finishURL);
						browser.showDocument(u);
					} catch (MalformedURLException ex) {
						System.out.println(ex);
					}
				}
				break;
			case 16:
				playDefaultSound();
				break;
			case 17:
				playStopSound();
				break;
			default:
				break;
		}
		lastWhen = event.when; // Remember the time.
		return true;
	} //end mousedown

private boolean loadingNextPic = false;
public boolean initFlag = false;
private int width = 640;
private int height = 480;
/**
 * Page art is 302 by 343 and is drawn at (50, 15) inside the book frame; mouseDown and preProcess
 * rely on these.
 */
private int imageWidth = 302;
private int imageHeight = 343;
private int imageWidthOffset = 50;
private int imageHeightOffset = 15;
private int palletteWidthOffset = 420;
private int palletteHeightOffset = 10;
private int box_x = palletteWidthOffset + 11;
private int box_y = palletteHeightOffset + 57;
private int colorPick = 1;
private int newColorInt;
public String caption;
public String coloringBookImageName;
private Color backgroundColor;

private int[] newColors;
private int[] mapPixels;
private int[] backupPixels;
private int[] workPixels;

// ColorPicker var's:
private Image[] images;
private String[] imageFiles;
private String[] audioFiles;

private AudioClipRegistry acr;

private int arrayLength;
private int arrayIndex;
Thread filler;
private Color newColor;
private Color oldColor;
private int colorInt;
private int oldColorInt;


private int start_x;
private int start_y;
private long lastWhen;
private boolean firstPalette = true;

}
