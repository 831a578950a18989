/*
 * Shows a logo and then a splash image, then a black menu backdrop with a prompt. A background
 * thread polls key presses, drives repaints, runs the resume countdown and performs the hand-off
 * when play starts. Option settings are read from a one-byte record and written back from two
 * option forms. Navigation runs through List and Form screens: entries are recognised by comparing
 * their text with text resources, and menuState decides where Back returns. Picking a mode and
 * level sets playing, which paint turns into showingText and exiting. One second after the start,
 * the loop passes mode, level, menuChoice and flags to a new ResultScreen and stops.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

public class MainScreen extends BaseCanvas implements CommandListener,
        Runnable {

    /**
     * Set when play starts. Paint turns it into showingText and exiting, and the run loop clears
     * it again.
     */
    public boolean playing = false;
    public boolean running = true;
    public boolean animating = true;
    /**
     * Set to 1, 3 or 5 by the chosen mode entry, and passed on to ResultScreen.
     */
    private int gameMode;
    public boolean exiting = false;
    /**
     * Preset to 2 on the direct-start path; the difficulty list sets 1, 3 or 4 instead.
     */
    private int level;
    public boolean loaded = false;

    public boolean showingInfo = false;
    public boolean showingSplash = true;
    public boolean splashDone = false;
    public MainMidlet midlet;
    private long startTime;

    /**
     * Base time for the splash phases in run; it stays -1 until the thread sets it.
     */
    private long splashStartTime = -1;
    private int menuState; // 0 = main menu, 1 = options form, 2 = submenu, 3 = difficulty menu
    private Command exitCommand;
    private Command optionsCommand;
    private static final Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
            Font.SIZE_MEDIUM);

    private Command backCommand;
    private Command soundCommand;

    private Image logoImage;
    public Image splashImage;
    public Image[] menuImages;

    public boolean showingText = false;
    /**
     * These command fields call TextResources while the object is built, so loadTexts must already
     * have run.
     */
    private Command primaryCommand = new Command(
            TextResources.getText(28), Command.OK, 1);
    private Command secondaryCommand = new Command(
            TextResources.getText(27), Command.OK, 1);

    private Command tertiaryCommand = new Command(
            TextResources.getText(29), Command.OK, 1);
    private Command quaternaryCommand = new Command(
            TextResources.getText(26), Command.OK, 1);
    /**
     * The only command added to the canvas itself; outside play it opens the main menu list.
     */
    public Command menuCommand = new Command(" Menu ", Command.OK, 0);
    private RecordStore recordStore;
    private ChoiceGroup optionGroup;
    private volatile Thread thread;
    public boolean autoStart;
    public boolean ready = false;

    /**
     * Static and set by each construction: 1 for day, 0 for night.
     */
    public static int daytime;

    public MainScreen(MainMidlet midlet, boolean auto) {
        autoStart = auto;
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 5 through 19 inclusive count as day, so 19:59 gives 1 while 20:00 and 04:59 give
        // 0.
        if (hours <= 19 && hours >= 5) {
            daytime = 1;
        } else {
            daytime = 0;
        }
        try {
            checkImages();
        } catch (Exception e) {
        }
        this.midlet = midlet;

        try {
            // If any load below throws, the images after it stay null; paint checks only
            // splashImage and menuImages for null.
            System.gc();
            menuImages = new Image[1];
            logoImage = Image.createImage("/brand_logo.png");
            menuImages[0] = Image.createImage("/menu0.png");
            System.gc();

            splashImage = Image.createImage("/splash0.png");
            System.gc();
            spacerImage = Image.createImage(1, 1);
            System.gc();
            blankImage = Image.createImage(1, 1);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setting ready lets paint draw the menu backdrop, and the loop thread starts last so
        // every field above is set before it runs.
        addCommand(menuCommand);
        setCommandListener(this);
        ready = true;
        thread = new Thread(this);
        thread.start();
    }

    public int flag64;
    public int fadeStep = 0;

    private Image spacerImage;
    private Image blankImage;

    /**
     * Decodes the image only to see whether it loads; the result is discarded, and any exception
     * goes to the caller, which ignores it.
     */
    private void checkImages() throws Exception {
        System.gc();
        Image.createImage("/coloricons.png");
    }

    /**
     * Runs on the thread started by the constructor. It loads the settings, starts the splash
     * timing and music, then loops about every 20 ms until running turns false. Each pass handles
     * keys, repaints, the countdown, the exit hand-off and the splash phases.
     */
    public void run() {
        try {
            try {

                // These defaults turn every option on and remain in place if the store cannot be
                // opened or read.
                flag1 = 1;
                flag4 = 4;
                flag2 = 2;
                flag8 = 8;
                flag16 = 16;
                flag32 = 32;
                flag64 = 64;

                // settings are persisted as bit flags in the first record
                savedFlags = -1;
                recordStore = RecordStore.openRecordStore(
                        TextResources.getText(32), true);

                // A new store gets one byte of -1 (all bits set), so all options start enabled.
                // Bits 1 to 64 map to the flag fields of the same value.
                if (recordStore.getNumRecords() < 1) {
                    byte data[] = new byte[1];
                    data[0] = -1;
                    savedFlags = data[0];
                    recordStore.addRecord(data, 0, data.length);
                } else {
                    // Record 1 holds the byte; for example, a stored 11 (1+2+8) gives flag1=1,
                    // flag2=2 and flag8=8, and every other flag 0.
                    savedFlags = recordStore.getRecord(1)[0];
                    if (((savedFlags) & 1) == 1) {
                        flag1 = 1;
                    } else {
                        flag1 = 0;
                    }
                    if (((savedFlags) & 4) == 4) {
                        flag4 = 4;
                    } else {
                        flag4 = 0;
                    }

                    if (((savedFlags) & 2) == 2) {
                        flag2 = 2;
                    } else {
                        flag2 = 0;
                    }
                    if (((savedFlags) & 8) == 8) {
                        flag8 = 8;
                    } else {
                        flag8 = 0;
                    }
                    if (((savedFlags) & 16) == 16) {
                        flag16 = 16;
                    } else {
                        flag16 = 0;
                    }
                    if (((savedFlags) & 32) == 32) {
                        flag32 = 32;
                    } else {
                        flag32 = 0;
                    }
                    if (((savedFlags) & 64) == 64) {
                        flag64 = 64;
                    } else {
                        flag64 = 0;
                    }
                }
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }

            // With autoStart the splash timing starts now. Otherwise the start is pushed 12 s
            // ahead, which makes the elapsed time negative so the splash checks below cannot fire,
            // and the screen goes straight to the backdrop.
            if (autoStart) {
                splashStartTime = System.currentTimeMillis();
                showLogo = true;
            } else {
                splashStartTime = System.currentTimeMillis() + 12000;
                splashDone = true;
                showingSplash = false;
                playing = false;
            }
            // Track 0 plays at start only while flag2 is set.
            if (flag2 != 0) {
                MusicPlayer.play(0, 0);
            }
            repaint();
            serviceRepaints();

            while (running) {
                // keyPressed only raises keyPending, and the list is opened here on the loop
                // thread. That happens only with no alert, text or play active, the splash done,
                // and menuReady showing that no list is already up.
                if (keyPending) {
                    keyPending = false;

                    if ((!alertShowing && splashDone && !showingText
                            && !playing && menuReady)) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                        }
                        // Clearing drawn skips the repaint on this pass, right after the list
                        // replaces the canvas; it is set true again just below.
                        drawn = false;
                        Display.getDisplay(midlet).setCurrent(buildMainMenu());
                    }
                }

                if (animating && drawn) {

                    repaint();
                    serviceRepaints();
                }

                drawn = true;
                // countdown starts at 0, so the first pass makes it -1 and it only reaches 0 after
                // startApp resets it to 10. Ten passes later, at least about 200 ms, track 0
                // restarts once.
                MainMidlet.countdown--;
                if (MainMidlet.countdown == 0 && timerExpired == false) {
                    timerExpired = true;
                    MusicPlayer.play(0, 0);
                }

                // Paint sets exiting once play starts. playing is cleared at once, but the
                // hand-off waits until more than 1000 ms after startTime, so the centred text
                // stays up for that second.
                if (exiting) {

                    playing = false;
                    minX = -101;
                    maxX = 100 + 1;
                    lastX = -100 - 1;

                    if ((System.currentTimeMillis() - startTime) > 1000) {
                        // Music is stopped and the images released and collected before the
                        // ResultScreen is built, so their memory can be reclaimed first.
                        MusicPlayer.stopMusic(0);
                        menuImages[0] = null;
                        menuImages = null;
                        splashImage = null;

                        logoImage = null;
                        System.gc();
                        // Only menuChoice 3 sends flagsAlt; every other choice sends the stored
                        // settings byte.
                        if (menuChoice != 3) {
                            flagsForResult = savedFlags;
                        } else {
                            flagsForResult = flagsAlt;
                        }
                        removeCommand(menuCommand);
                        new ResultScreen(midlet, gameMode,
                                level, menuChoice, score, bonusOne, bonusTwo,
                                flagsForResult, playerName);
                        // Ends this loop; ResultScreen has taken over the display.
                        running = false;
                        exiting = false;
                    }

                }

                // Timed from splashStartTime: after 1750 ms the logo is dropped and the splash
                // image shows, and after 3500 ms the splash ends and its image is freed. The first
                // check repeats on each pass between those times, so it keeps repainting.
                if ((System.currentTimeMillis() - splashStartTime) > (1500 + 250) && showingSplash) {
                    showLogo = false;
                    logoImage = null;
                    repaint();
                    serviceRepaints();
                }
                if ((System.currentTimeMillis() - splashStartTime) > (1500 + 2000) && showingSplash) {
                    splashDone = true;
                    repaint();
                    serviceRepaints();

                    showingSplash = false;
                    splashImage = null;
                    System.gc();
                }
                try {
                    // This 20 ms sleep sets the loop pace that the countdown and the repaint rate
                    // follow.
                    Thread.sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleared while the main menu list is up so key presses cannot rebuild it. It is set true
     * again when Back returns to the canvas or an option form is saved.
     */
    public boolean menuReady = true;

    public int frameIndex;

    public byte flagsAlt;
    /**
     * Static so that MainMidlet.startApp can re-arm it together with countdown.
     */
    public static boolean timerExpired;
    public boolean showLogo = false;

    /**
     * Draws in layers, each on top of the last: logo or splash until splashDone, then the black
     * menu backdrop, then the centred text while showingText.
     */
    public void paint(Graphics g) {

        if (!splashDone) {

            if (showLogo) {
                g.setColor(0xffffff);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, g.HCENTER
                        | g.VCENTER);
            } else {
                g.setColor(0xffffff);
                g.fillRect(0, 0, getWidth(), getHeight());
                if (splashImage != null) {
                    g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, g.HCENTER
                            | g.VCENTER);
                }
            }

        }

        if (ready && !showingText && splashDone && !showingInfo) {
            g.setColor(0x000000);

            g.fillRect(0, 0, getWidth(), getHeight());

            // Each paint steps both counters through 14 values: blinkCounter from 13 down to 0,
            // and frameIndex from 0 up to 13.
            if (blinkCounter > 0) {
                blinkCounter--;
            } else {
                blinkCounter = 13;
            }
            if (frameIndex < 13) {
                frameIndex++;
            } else {
                frameIndex = 0;
            }

            if (menuImages != null && !playing && !showingText) {
                // A top anchor at half the height minus half the image height centres the image
                // vertically.
                g.drawImage(menuImages[0], getWidth() / 2, getHeight() / 2 - menuImages[0].getHeight() / 2,
                        g.HCENTER | g.TOP);

                int textX = getWidth() >> 1;
                int textY = getHeight();
                g.setColor(0x000000);
                // The prompt is anchored at the bottom edge, one pixel up, and centred
                // horizontally.
                ResultScreen.drawText(g, TextResources.getText(50), textX, textY - 1,
                        g.HCENTER | g.BOTTOM, 0, 0xffffff);
            }
        }

        if (playing) {
            // Within the first 3 s after play starts, paint switches to the text phase and raises
            // exiting for the run loop.
            if ((System.currentTimeMillis() - startTime) < 3000) {
                showingText = true;
                exiting = true;
            }
        }

        if (showingText) {

            // fadeStep counts up only on paints where the millisecond clock is even, and stops at
            // 30.
            if (fadeStep < 30) {
                if (System.currentTimeMillis() % 2 == 0) {
                    fadeStep++;
                }
            }

            g.setColor(0xffffff);

            Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
                    Font.SIZE_LARGE);
            g.setFont(boldFont);

            // A top anchor at half the height minus half the font height centres the line
            // vertically.
            ResultScreen.drawText(g, TextResources.getText(25), getWidth() >> 1,
                    (getHeight() >> 1) - boldFont.getHeight() / 2,
                    g.HCENTER | g.TOP, 0, 0xffffff);

        }

    }

    /**
     * Clears menuReady so the loop will not reopen the list, and sets menuState 0 so Back from
     * here returns to the canvas. The caller must make the returned list current. Each entry's
     * text must match a branch in commandAction, since entries are recognised there by text.
     */
    public Displayable buildMainMenu() {
        menuReady = false;
        menuState = 0;
        String stringItems[] = new String[7];
        stringItems[0] = TextResources.getText(23);
        stringItems[1] = TextResources.getText(21);
        stringItems[2] = TextResources.getText(32);
        stringItems[3] = TextResources.getText(20);
        stringItems[4] = TextResources.getText(17);
        stringItems[5] = TextResources.getText(18);
        stringItems[6] = TextResources.getText(15);
        menuList = new List(TextResources.getText(13), Choice.IMPLICIT, stringItems,
                null);

        menuList.setCommandListener(this);

        return menuList;

    }

    /**
     * Mode list whose last entry (text 22) is the back entry; menuState 2 sends it to the main
     * menu.
     */
    public void buildModeMenu() {
        menuState = 2;
        String stringItems[] = new String[4];

        stringItems[0] = TextResources.getText(14);
        stringItems[1] = TextResources.getText(12);
        stringItems[2] = TextResources.getText(11);
        stringItems[3] = TextResources.getText(22);

        menuList = new List(TextResources.getText(13), Choice.IMPLICIT, stringItems,
                null);
        menuList.setCommandListener(this);

        Display.getDisplay(midlet).setCurrent(menuList);
    }

    /**
     * Back here is a command rather than a list entry. level is preset to 2, and the single entry
     * leads to the mode list just like the direct-start entry.
     */
    public void buildTextMenu() {
        menuState = 2;
        level = 2;
        String stringItems[] = new String[1];

        stringItems[0] = TextResources.getText(10);

        menuList = new List(TextResources.getText(13), Choice.IMPLICIT, stringItems,
                null);
        backCommand = new Command(TextResources.getText(22), Command.BACK, 1);
        menuList.addCommand(backCommand);

        menuList.setCommandListener(this);

        Display.getDisplay(midlet).setCurrent(menuList);
    }

    /**
     * menuState 3 makes Back return to the mode menu.
     */
    public void buildDifficultyMenu() {
        // In commandAction each entry here sets level 1, 3 or 4 and starts play at once.
        menuState = 3;
        String stringItems[] = new String[4];

        stringItems[0] = TextResources.getText(7);
        stringItems[1] = TextResources.getText(5);
        stringItems[2] = TextResources.getText(3);
        stringItems[3] = TextResources.getText(22);

        menuList = new List(TextResources.getText(13), Choice.IMPLICIT, stringItems,
                null);
        menuList.setCommandListener(this);

        Display.getDisplay(midlet).setCurrent(menuList);
    }

    /**
     * Runs whenever the canvas becomes visible, for example when returning from a list. It keeps
     * the music in line with flag2, but only outside the splash, text and play phases.
     */
    public void showNotify() {
        if (flag2 != 0 && !showingSplash && !showingText && !playing) {
            MusicPlayer.play(0, 0);
        } else if (flag2 == 0 && !showingSplash && !showingText && !playing) {
            MusicPlayer.stopMusic(0);
        }
    }

    /**
     * Set on the UI thread by keyPressed, then read and cleared by the loop thread.
     */
    public boolean keyPending;
    public boolean drawn;

    /**
     * Any key counts the same; the key code is not checked.
     */
    public void keyPressed(int keyCode) {
        keyPending = true;
    }

    /**
     * The last byte read from or written to the store. It is -1 on a fresh store and at most 127
     * after a save, because the flags cover only bits 1 to 64.
     */
    public byte savedFlags;
    public byte flagsForResult;
    public int menuChoice;

    /**
     * A single checkbox driving both flag1 and flag2; checked if either is set.
     */
    private void showSoundOptions() {
        try {
            // menuState 1 marks an option form; its own Back command saves and returns.
            menuState = 1;
            String out[] = new String[1];
            out[0] = TextResources.getText(37);

            Item items[] = new Item[1];

            optionGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE, out,
                    null);

            if (flag1 == 1 || flag2 == 2) {
                optionGroup.setSelectedIndex(0, true);

            }

            items[0] = optionGroup;
            Form form = new Form(TextResources.getText(32), items);
            soundCommand = new Command(TextResources.getText(30), Command.BACK, 1);
            form.addCommand(soundCommand);

            form.setCommandListener(this);
            Display.getDisplay(midlet).setCurrent(form);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checkbox i reflects the flag worth 8 shifted left by i, so boxes 0 to 3 map to flag8,
     * flag16, flag32 and flag64.
     */
    private void showMusicOptions() {
        try {
            menuState = 1;
            String out[] = new String[4];
            out[0] = TextResources.getText(2);
            out[1] = TextResources.getText(48);
            out[2] = TextResources.getText(47);
            out[3] = TextResources.getText(45);

            Item items[] = new Item[1];

            optionGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE, out,
                    null);

            if (flag8 == 8) {
                optionGroup.setSelectedIndex(0, true);

            }
            if (flag16 == 16) {
                optionGroup.setSelectedIndex(1, true);

            }
            if (flag32 == 32) {
                optionGroup.setSelectedIndex(2, true);

            }
            if (flag64 == 64) {
                optionGroup.setSelectedIndex(3, true);

            }
            items[0] = optionGroup;

            Form form = new Form(TextResources.getText(32), items);
            optionsCommand = new Command(TextResources.getText(30), Command.BACK, 1);
            form.addCommand(optionsCommand);

            form.setCommandListener(this);
            Display.getDisplay(midlet).setCurrent(form);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHelp() {
        try {
            menuState = 2;
            Form form = new Form(TextResources.getText(43));
            backCommand = new Command(TextResources.getText(22), Command.BACK, 1);

            StringItem item;

            item = new StringItem("", TextResources.getText(41));
            form.append(item);

            form.addCommand(backCommand);
            form.setCommandListener(this);
            Display.getDisplay(midlet).setCurrent(form);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAbout() {
        try {
            menuState = 2;
            Form form = new Form(TextResources.getText(24));
            backCommand = new Command(TextResources.getText(22), Command.BACK, 1);

            StringItem item;

            item = new StringItem("", TextResources.getText(39));
            form.append(item);

            form.addCommand(backCommand);
            form.setCommandListener(this);
            Display.getDisplay(midlet).setCurrent(form);
        } catch (Exception e) {
            // If building the form fails, an alert shows the exception for one second and the
            // display then returns to this canvas.
            Alert alert = new Alert("Exception", e.toString(), null,
                    AlertType.CONFIRMATION);
            alert.setTimeout(1000);
            Display.getDisplay(midlet).setCurrent(alert, showGame());
        }
    }

    /**
     * Returns this canvas after marking the splash done and clearing the alert and info states, so
     * the loop and paint treat it as the menu backdrop.
     */
    public Displayable showGame() {

        alertShowing = false;
        splashDone = true;
        showingInfo = false;
        return this;
    }

    /**
     * menuChoice 1 continues to the difficulty list, menuChoice 2 starts play now with the level 2
     * set earlier, and any other value does nothing.
     */
    public void startSelected() {
        if (menuChoice == 1) {
            buildDifficultyMenu();
        } else if (menuChoice == 2) {

            playing = true;
            animating = true;

            startTime = System.currentTimeMillis();
            Display.getDisplay(midlet).setCurrent(showGame());
        }

    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            midlet.destroyApp(true);
        }

        // All navigation below is ignored while showingText or playing is set.
        if (!showingText && !playing) {
            if (command == menuCommand) {

                drawn = false;
                Display.getDisplay(midlet).setCurrent(buildMainMenu());

            } else if (command == List.SELECT_COMMAND) {
                // Entries are recognised by comparing their text with text resources. A back entry
                // is first routed by menuState, and its text is then also checked against the
                // chain below.
                String selected = menuList.getString(menuList.getSelectedIndex());

                if (selected.equals(TextResources.getText(22))) {

                    if (menuState == 0) {
                        menuReady = true;
                        showingInfo = false;
                        Display.getDisplay(midlet).setCurrent(showGame());

                    } else if (menuState == 2) {
                        Display.getDisplay(midlet).setCurrent(buildMainMenu());

                    } else if (menuState == 3) {

                        buildModeMenu();
                    } else if (menuState == 4) {

                        buildTextMenu();
                    }
                }

                if (selected.equals(TextResources.getText(32))) {
                    showSoundOptions();

                } else if (selected.equals(TextResources.getText(18))) {
                    showHelp();

                } else if (selected.equals(TextResources.getText(20))) {
                    showMusicOptions();

                } else if (selected.equals(TextResources.getText(17))) {
                    showAbout();

                } else if (selected.equals(TextResources.getText(23))) {
                    // Path with menuChoice 1: main list, then mode list, then difficulty list,
                    // then level 1, 3 or 4.
                    menuChoice = 1;
                    buildModeMenu();

                } else if (selected.equals(TextResources.getText(21))) {
                    // Path with menuChoice 2: main list, then mode list, and play starts as soon
                    // as a mode is picked, at level 2.
                    menuChoice = 2;
                    level = 2;
                    buildModeMenu();

                } else if (selected.equals(TextResources.getText(10))) {
                    menuChoice = 2;
                    level = 2;
                    buildModeMenu();

                } else if (selected.equals(TextResources.getText(12))) {
                    // Mode entries map text 14 to gameMode 1, text 12 to 3 and text 11 to 5, and
                    // then go through startSelected.
                    gameMode = 3;
                    startSelected();

                } else if (selected.equals(TextResources.getText(14))) {
                    gameMode = 1;
                    startSelected();

                } else if (selected.equals(TextResources.getText(11))) {
                    gameMode = 5;
                    startSelected();

                } else if (selected.equals(TextResources.getText(7))) {
                    // Each difficulty entry sets its level and starts play the same way: startTime
                    // is stamped and the canvas shown again, so paint can enter the text phase.
                    level = 1;
                    playing = true;
                    animating = true;
                    startTime = System.currentTimeMillis();
                    Display.getDisplay(midlet).setCurrent(showGame());

                } else if (selected.equals(TextResources.getText(5))) {
                    level = 3;
                    playing = true;
                    animating = true;
                    startTime = System.currentTimeMillis();
                    Display.getDisplay(midlet).setCurrent(showGame());

                } else if (selected.equals(TextResources.getText(3))) {
                    level = 4;
                    playing = true;
                    animating = true;
                    startTime = System.currentTimeMillis();
                    Display.getDisplay(midlet).setCurrent(showGame());

                } else if (selected.equals(TextResources.getText(15))) {
                    midlet.destroyApp(true);
                }
            }

            // Saving the music form: each box sets or clears its flag, then every flag is OR-ed
            // into record 1. flag4 has no checkbox and keeps the value loaded at start.
            if (command == optionsCommand) {

                menuReady = true;
                try {
                    if (optionGroup.isSelected(0)) {
                        flag8 = 8;
                    } else {
                        flag8 = 0;
                    }
                    if (optionGroup.isSelected(1)) {
                        flag16 = 16;
                    } else {
                        flag16 = 0;
                    }
                    if (optionGroup.isSelected(2)) {
                        flag32 = 32;
                    } else {
                        flag32 = 0;
                    }
                    if (optionGroup.isSelected(3)) {
                        flag64 = 64;
                    } else {
                        flag64 = 0;
                    }

                    recordStore = RecordStore.openRecordStore(
                            TextResources.getText(32), true);
                    byte[] data = new byte[1];
                    // With every option on, the byte is 1|2|4|8|16|32|64 = 127.
                    data[0] = (byte) (flag2 | flag8 | flag4 | flag1 | flag16 | flag32 | flag64);
                    recordStore.setRecord(1, data, 0, data.length);

                    savedFlags = data[0];
                    recordStore.closeRecordStore();

                    menuState = 0;

                    Display.getDisplay(midlet).setCurrent(buildMainMenu());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The single box sets or clears both flag1 and flag2 and is saved like the music form.
            // Music is started or stopped here, because the display goes to the main list next
            // rather than to this canvas, so showNotify does not run.
            if (command == soundCommand) {
                try {
                    if (optionGroup.isSelected(0)) {
                        flag1 = 1;
                        flag2 = 2;
                    } else {
                        flag2 = 0;
                        flag1 = 0;
                    }

                    recordStore = RecordStore.openRecordStore(
                            TextResources.getText(32), true);
                    byte[] data = new byte[1];
                    data[0] = (byte) (flag2 | flag8 | flag4 | flag1 | flag16 | flag32 | flag64);
                    recordStore.setRecord(1, data, 0, data.length);
                    recordStore.closeRecordStore();

                    savedFlags = data[0];

                    menuState = 0;

                    if (flag2 != 0 && !showingSplash && !showingText && !playing) {
                        MusicPlayer.play(0, 0);
                    } else if (flag2 == 0 && !showingSplash && !showingText && !playing) {
                        MusicPlayer.stopMusic(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Display.getDisplay(midlet).setCurrent(buildMainMenu());
                menuReady = true;

            }

            // Mirrors the back list entry: menuState chooses the screen to return to.
            if (command == backCommand) {
                if (menuState == 0) {
                    menuReady = true;
                    showingInfo = false;
                    Display.getDisplay(midlet).setCurrent(showGame());

                } else if (menuState == 2) {
                    Display.getDisplay(midlet).setCurrent(buildMainMenu());

                } else if (menuState == 3) {

                    buildModeMenu();
                } else if (menuState == 4) {

                    buildTextMenu();
                }
            }
        }
    }

    public int bonusOne;
    public int bonusTwo;

    public boolean alertShowing = false;
    public boolean pendingExit = false;
    public boolean pausedByUser = false;
    public int flag16;
    public int flag32;
    public int blinkCounter;
    public int flag1;
    public int flag8;
    public int flag4;

    private int minX = -100 - 1;

    private int lastX = minX;

    private int maxX = 100 + 1;

    public int flag2;
    public String playerName;
    public String nameBuffer = "";
    private long score = 0;
    private List menuList;

}
