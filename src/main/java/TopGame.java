/*
 * Intro screen that runs while the shell loads the main applet. It draws a background image over a
 * parameter colour, animates a sprite from a vertical filmstrip on its own thread every 150 ms,
 * and shows a next-game button once finishedLoading is called; clicking that button starts the
 * main applet. init calls init2 for arrays and buffers, loads images and audio, then starts the
 * thread. update redraws only the union of the previous and current sprite boxes through an
 * offscreen buffer. activeAnim picks one of two animations, each with its own frame count, size
 * and per-frame x positions.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.net.URL;
import java.util.StringTokenizer;

public class TopGame extends Applet implements IntroApplet, Runnable {
    private boolean nextGameReady = false;
    private Image[] images;
    private String[] imageFiles;
    public AudioClip[] audioClips;
    public String[] audioFiles;
    private ShellApplet shellApplet;
    private AudioClipRegistry acr;
    private int width, height;
    private int arrayLength;
    private Rectangle[] clickRectArray;
    private Thread thread;
    private Rectangle nextGameReadyRect1, nextGameReadyRect2;
    private Image offScreenImage, elmoImage, backGroundImage;
    private Graphics realScreenGraphics, offScreenGraphics;
    private Color backGroundColor;
    private int gameReadyCounter, currentDrawFrame;
    private Rectangle prevRect;
    private boolean nextGameReadyScreenUpdated = false, playAnim = true;
    String localGameDir;

    private int[] animWidth = {114, 114};
    private int[] animHeight = {145, 180};
    private int[] numFrames = {24, 9};
    private int activeAnim;

    /**
     * One row per animation and one x per frame; the row lengths, 24 and 9, match numFrames, and
     * incFrameLoop's modulo keeps currentDrawFrame inside them.
     */
    private int[][] animXPos = {{37,70,130,170,200,250,290,310,350,390,430,450,430,400,370,340,310,270,257,220,190,150,100,37},
				{450,450,450,450,450,450,450,450,450}
    };
    private int[] animYPos = {220,200};
    
    public void init2() {
        localGameDir = getParameter("loadGameDir");
	thread = new Thread(this);
	
	// Ye max picture size...hehe...
	width = 640;
	height = 480;

	images = new Image[5];
	imageFiles = new String[5];
	imageFiles[0] = "topback.gif";
	imageFiles[1] = "skip2.gif";
	imageFiles[2] = "jumpstrp.gif";
	imageFiles[3] = "nextgame.gif";
	imageFiles[4] = "stop.gif";

	audioClips = new AudioClip[2];
	
	audioFiles = new String[2];
	audioFiles[0] = "MENUSEL.AU";
	audioFiles[1] = "STOP.AU";
	
	resize(new Dimension(width, height));
	
	// Each click-rectangle has a value, which is like an action code
	clickRectArray = new Rectangle[3];
	// Indexes 0 and 1 share their boxes with nextGameReadyRect1 and nextGameReadyRect2 and start
	// the main applet in mouseDown; index 2 only stops the animation.
	clickRectArray[0] = new Rectangle(560, 342, 47, 47);
	clickRectArray[1] = new Rectangle(391, 294, 47, 47);
	clickRectArray[2] = new Rectangle(192, 296, 47, 47);

	nextGameReadyRect1 = new Rectangle(560, 342, 47, 47);
	nextGameReadyRect2 = new Rectangle(391, 294, 47, 47);

	offScreenImage = createImage(width, height);
	backGroundImage = createImage(width, height);

	// The first update unions with this zero rectangle at the origin, so its clip stretches from
	// (0, 0) to the first sprite's far corner.
	prevRect = new Rectangle(0,0,0,0);
    }

    private void loadImages() {
	MediaTracker mt = new MediaTracker(this);
	String currentImage;
	// Waits on the tracker after adding each image, so images load one at a time; a null entry in
	// imageFiles is skipped and its slot stays null.
	for (int i=0; i<imageFiles.length; i++) {
	    currentImage = imageFiles[i];
	    if (currentImage == null) continue;

	    // Images resolve against the document base, while the audio in init resolves against the
	    // code base.
	    Image newImage = getImage(getDocumentBase(), localGameDir + currentImage);

	    mt.addImage(newImage, i);

	    try {
		mt.waitForAll();
	    } catch (InterruptedException e) {}

	    if (newImage == null) {
		System.out.println("newImage is null!");
	    }
	    images[i] = newImage;
	}
    }

    public void init() {
	// init2 must run first: it fills the file arrays and creates the offscreen images used below.
	init2();
	loadImages();
	
	// Now load the audio
	acr = new AudioClipRegistry(this);	
	for (int i=0; i<audioFiles.length; i++) {
	    // A clip that fails only prints Whoops; the loop goes on with the next file.
	    try {
		URL url = new URL(getCodeBase(), localGameDir);
		acr.loadAudioClip(url, audioFiles[i]);
	    } catch (Exception e) {
		System.out.println("Whoops");
	    }
	}
	
	MediaTracker mt = new MediaTracker(this);
	CropImageFilter f;
	
	// crop dynamic image(s)
	f = new CropImageFilter(0, 720, 114, 180);
	// The region starts at y 720, which is 4 * 180, so it is frame 4 of the 180-high strip that
	// animation 1 draws from images[2].
	elmoImage = createImage(new FilteredImageSource(images[2].getSource(), f));
	mt.addImage(elmoImage, 10);
	try {
	    mt.waitForAll();
	} catch (InterruptedException e) {}

	// setup graphics
	// The parameter must hold at least three '|'-separated integers, each 0-255. Otherwise
	// indexing fails or Color throws IllegalArgumentException.
	int[] bgColorArray = parseInt(getParameter("loadbackgroundColor"), "|");
	backGroundColor = new Color(bgColorArray[0], bgColorArray[1], bgColorArray[2]);

	// Create background image
	Graphics offScreenGraphics = offScreenImage.getGraphics();
	offScreenGraphics.setColor(backGroundColor);
	offScreenGraphics.fillRect(0, 0, width, height);
	offScreenGraphics.drawImage(images[0], 0, 0, this);
	offScreenGraphics.dispose();

	Graphics backGroundGraphics = backGroundImage.getGraphics();
	backGroundGraphics.setColor(backGroundColor);
	backGroundGraphics.fillRect(0, 0, width, height);
	backGroundGraphics.drawImage(images[0], 0, 0, this);
	backGroundGraphics.dispose();

	setForeground(backGroundColor);
	setBackground(backGroundColor);
	// Since nextGameReady is still false, this puts the Loading text up before the animation
	// thread starts.
	paint(getGraphics());

	thread.start();
    }

    /**
     * Splits on any of the delimiter characters and drops empty tokens, so "10|20|30" gives {10,
     * 20, 30}; a non-numeric token throws NumberFormatException.
     */
    int[] parseInt(String stringtoParse, String delimeters) {
	StringTokenizer st = new StringTokenizer(stringtoParse, delimeters);
	int[] tReturn = new int[st.countTokens()];
    
	for(int i=0;i<tReturn.length;i++)
	    tReturn[i] = Integer.parseInt(st.nextToken());

	return tReturn;
    }

    /**
     * Rebuilds the whole buffer from backGroundImage, which wipes the sprite until the next
     * update; it also disposes the Graphics it was handed.
     */
    public void paint(Graphics realScreenGraphics) {
	Graphics offScreenGraphics = offScreenImage.getGraphics();

	offScreenGraphics.drawImage(backGroundImage, 0, 0, this);

	if (nextGameReady) {
	    offScreenGraphics.drawImage(images[3], nextGameReadyRect1.x, 
					nextGameReadyRect1.y,
					this);
	    realScreenGraphics.drawImage(offScreenImage, 0, 0, this);
	} else {
	    realScreenGraphics.drawImage(offScreenImage, 0, 0, this);

	    Font f = new Font("TimesRoman", Font.BOLD, 32);
	    realScreenGraphics.setColor(Color.black);
	    realScreenGraphics.setFont(f);
	    realScreenGraphics.drawImage(offScreenImage, 0, 0, this);
	    realScreenGraphics.drawString("Loading......", 320, 400);
	}
	offScreenGraphics.dispose();
	realScreenGraphics.dispose();
    } 

    public void reset() {
    }

    /**
     * Draws at once on the calling thread instead of queuing a repaint; update ignores the
     * Graphics passed here and fetches its own at the end.
     */
    public void repaint() {
	update(getGraphics());
    }

    public synchronized void update(Graphics realScreenGraphics) {
	Rectangle rect;

	// Animation 1 has 9 frames and never reaches 12, so once the switch happens, at frame 12 of
	// the walk, it stays on animation 1.
	if (nextGameReady && (currentDrawFrame == 12)) {
	    activeAnim = 1;
	    currentDrawFrame = 0;
	}
	Graphics offScreenGraphics = offScreenImage.getGraphics();

	// Clip prevRect & nextGameReady rect
	Rectangle finalClipRect;
	Rectangle currentAreaRect = prevRect;

	rect = new Rectangle(animXPos[activeAnim][currentDrawFrame], 
			     animYPos[activeAnim],
			     animWidth[activeAnim], 
			     animHeight[activeAnim]);
	// The dirty area covers where the sprite was last drawn and where it goes now: frames at x 37
	// and 70, width 114, give x 37 through 184.
	finalClipRect = rect.union(currentAreaRect);
	// currentareaRect is now dirty, so it's reused as temp
	if (nextGameReady) {
	    // Once ready, the clip also takes in the button and a 161x30 strip at (320, 400), the
	    // point where paint writes Loading.
	    currentAreaRect = new Rectangle(nextGameReadyRect1.x, nextGameReadyRect1.y, 48, 70);
	    currentAreaRect = currentAreaRect.union(finalClipRect);
	    currentAreaRect = new Rectangle(320, 400, 161, 30).union(currentAreaRect);
	    finalClipRect = currentAreaRect;
	}
	offScreenGraphics.clipRect(finalClipRect.x, 
				   finalClipRect.y, 
				   finalClipRect.width, 
				   finalClipRect.height);
	offScreenGraphics.drawImage(backGroundImage, 0, 0, this);

	if (nextGameReady) {
	    offScreenGraphics.drawImage(images[3], 
					nextGameReadyRect1.x, 
					nextGameReadyRect1.y,
					this);
	    nextGameReadyScreenUpdated = true;
	}

	// A second clipRect intersects with the first, so the sprite can only paint inside its own
	// box.
	offScreenGraphics.clipRect(animXPos[activeAnim][currentDrawFrame], 
				   animYPos[activeAnim],
				   animWidth[activeAnim], 
				   animHeight[activeAnim]);

	// Frames are stacked vertically, so shifting the strip up by frame times height lands frame n
	// in the box: frame 3 of animation 0 draws the strip at y 220 - 435 = -215.
	offScreenGraphics.drawImage(images[activeAnim + 1], 
				    animXPos[activeAnim][currentDrawFrame], 
				    -currentDrawFrame * animHeight[activeAnim] 
				    + animYPos[activeAnim],
				    this);
 
	// Drawing the button again after the sprite keeps it on top where the two boxes overlap.
	if (nextGameReady) {
	    offScreenGraphics.drawImage(images[3], 
					nextGameReadyRect1.x, 
					nextGameReadyRect1.y,
					this);
	    nextGameReadyScreenUpdated = true;
	}

	realScreenGraphics = getGraphics();
	
	if (realScreenGraphics != null) {
	    realScreenGraphics.clipRect(finalClipRect.x, 
					finalClipRect.y, 
					finalClipRect.width, 
					finalClipRect.height);
	    realScreenGraphics.drawImage(offScreenImage, 0, 0, this);
	    // prevRect advances only when there was a screen to draw on, so a skipped frame's area is
	    // still erased next time.
	    prevRect = rect;
	    realScreenGraphics.dispose();
	} 
	offScreenGraphics.dispose();
    }

    public void playDefaultSound() {
   	acr.playAudioClip(audioFiles[0]);
    }

   
    public void playStopSound() {
	acr.playAudioClip(audioFiles[1]);
    }

    public void preProcess() {
    }

    public void drawRect(Graphics gc, Rectangle rect) {
	gc.drawRect(rect.x, rect.y, rect.width, rect.height);
    }
    
    public void showNextGameReady() {
	repaint();
    }

    /**
     * The last matching rectangle wins. A miss returns clickRectArray.length, which is 3 and
     * mouseDown ignores.
     */
    public int checkClick(int x, int y) {
	int found = clickRectArray.length;

	for (int i=0; i<clickRectArray.length; i++) {
	    if (clickRectArray[i].inside(x, y)) found = i;
	}
	return found;
    }
    
    public synchronized void incFrameLoop() {
	currentDrawFrame++;
	// Frame 23 of animation 0 wraps to 0; after the switch to animation 1 the modulo is 9.
	currentDrawFrame %= numFrames[activeAnim];
    }

    public void kill() {
	thread.stop();
    }

    /**
     * Each pass redraws, sleeps 150 ms and advances one frame; the loop ends only when kill stops
     * this thread.
     */
    public void run() {
	repaint();
	while(true) {
	    repaint();
	    try {
		Thread.sleep(150);
	    } catch (InterruptedException e) {}
	    incFrameLoop();
	}
    }
    
    public boolean mouseDown(Event evt, int posX, int posY) {
	int clickCode = checkClick(posX, posY);

	if (clickCode == clickRectArray.length) return true;
	// The next-game zones wait for the main applet to finish loading.
	if (clickCode < 2 && shellApplet == null) return true;
	// Cases 0 and 1 play the default sound a second time below.
	playDefaultSound();

	switch (clickCode) {
	case 0:
	    playDefaultSound();
	    // The animation thread is stopped before the shell swaps in the main applet.
	    kill();
	    shellApplet.startMainApplet();
	    break;
	case 1:
	    playDefaultSound();
	    kill();
	    shellApplet.startMainApplet();
	    break;
	case 2:
	    playStopSound();
	    kill();
	    break;
	default:
	    break;
	}
	return true;
    }

    /**
     * This is called on the shell's loader thread, so the repaint below draws on that thread; update
     * and incFrameLoop are synchronized against the animation thread.
     */
    public void finishedLoading(ShellApplet shellApplet) {
	// A non-null shellApplet is what lets mouseDown act on zones 0 and 1.
	this.shellApplet = shellApplet;
	nextGameReady = true;
	repaint();
    }
    
}
