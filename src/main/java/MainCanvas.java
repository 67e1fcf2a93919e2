/*
 * Runs a canvas archery game. The screenState field picks which screen paint draws and how
 * keyPressed and pointerPressed react. The constructor starts a timer that schedules a
 * GameTimerTask every 50 ms. In the game screen, paint itself moves the arrow and the bouncing
 * target, detects hits with pixel-level sprite collision, and adds to the score. Menu choices and
 * the end of a game pass through screen 11, which shows a full-screen ad; advertisementsCallBack
 * then moves on to the screen stored in pendingScreen. The best score is read and written through
 * Configuration as a decimal string.
 */
import com.sm.adslib.Configuration;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import smapps.Advertisements;
import smapps.AdvertisementsListner;

/**
 * Also listens for its own BACK command and for the ad library's callbacks. Each screen draws its
 * own content first and calls drawAdds last, so ads are painted on top.
 */
public class MainCanvas extends Canvas implements CommandListener, AdvertisementsListner {
    /**
     * Holds one of the state values below or the literal 11, which is the full-screen ad screen.
     * It starts at 0, equal to stateStart, so the menu shows first.
     */
    private int screenState = 0;  
    private int stateStart = 0;
    private int stateHelp = 2;
    private int stateGameOver = 1;

    /**
     * Reached only from advertisementsCallBack, after a game has ended and the ad screen has
     * finished.
     */
    private int stateScoreScreen = 7;

    private int stateTargetInfo = 3;
    private int stateAbout = 4;
    private int stateGame = 5;
    /**
     * Draws only the background; the -7 key leads from it back to the menu.
     */
    private int stateBlank = 8;
    /**
     * All three sprites get their position from fields on every game frame. Both target sprites
     * sit at targetX/targetY, and only target2Sprite is tested for collision.
     */
    private Sprite arrowSprite,  target1Sprite,  target2Sprite;
       /**
        * Top-left corner of the target, because a Sprite's reference pixel defaults to (0,0);
        * targetY bounces between about 0 and 63% of the screen height.
        */
       private int targetX, targetY;

   /**
    * Position of the flying arrow; paint adds 20 to arrowX on each game frame while the arrow is
    * fired.
    */
   private int arrowX, arrowY;
   /**
    * Where the stuck-arrow image is drawn after a hit; paint shifts arrowStuckY by the target's
    * speed so it rides along with the target.
    */
   private int arrowStuckX, arrowStuckY;  
   private int menu1X, menu1Y, menu3X, menu3Y, menu2X, menu2Y, menu4X, menu4Y, menu5X, menu5Y;
   private int target1RefX, target1RefY, target2RefX, target2RefY;

   /**
    * The spot where the loaded arrow image is drawn every game frame; it is reset together with
    * arrowX/arrowY.
    */
   private int arrowStartX, arrowStartY;
   private int privacyButtonX, privacyButtonY;

  /**
   * True while targetY is decreased each frame (the target rises on screen), false while it is
   * increased.
   */
  private boolean targetGoingDown;
  /**
   * Anchor of the "+points" text; each hit moves it to the hit point and Update makes it drift up
   * and left.
   */
  private int popupX = -10;
  private int popupY = -10;
  /**
   * paint moves the arrow and registers a hit only while resetting is false.
   */
  private boolean arrowFired,  resetting;
    /**
     * Pixels the target moves per frame; randam(3, 15) gives a value from 3 to 14.
     */
    private int targetSpeed = 0;

    private Image menuImages[];
private    Image backgroundImage;
    private Image arrowImage;
    private Image arrowStuckImage;
    private Image target1Image;
    private Image target2Image;
    private Image backImage;
 private Image privacyPolicyImage;
  private Image selectImages[];

  private Image gameOverImage, gameComeImage;
   /**
    * Loaded by GetScore from Configuration; it keeps its old value (0 at first) when the stored
    * string is empty.
    */
   private int bestScore;
  private Command backCommand;
    /**
     * 5 here sizes menuSelected; the constructor may lower it to 4 afterwards, but the array keeps
     * length 5.
     */
    private int menuCount = 5;
    /**
     * One entry per menu row, used as an index into selectImages: the highlighted row holds 1 and
     * is drawn with selectImages[1], the others hold 0.
     */
    private int menuSelected[] = new int[menuCount];
    /**
     * Points from the latest hit, 10 or 20; it keeps the previous value when the arrow centre
     * falls outside the scoring zones.
     */
    private int lastPoints;
    /**
     * Decremented only when the arrow collides with the target, not when it flies off the right
     * edge; refilled to 10 when a game ends.
     */
    private int arrowsLeft = 10;

   
private int screenWidth, screenHeight;
 private int backButtonX, backButtonY;


    private Advertisements advertisements;


    private int score = 0;

  /**
   * Set by a hit; Update clears it after the popup has been moved 31 times.
   */
  private boolean stuckVisible;
private boolean hitChecked;
 private int popupFrames;
  /**
   * Highlighted menu row, clamped by keyPressed to 0..menuCount-1.
   */
  private int menuIndex; 

    /**
     * Lays everything out as percentages of the screen size; on a 240x320 screen, for example,
     * menu1 lands at (88, 57). It then loads and scales the images, builds the sprites and starts
     * the timer.
     */
    public MainCanvas(GameMidlet gameMidlet) {
 
        super();
        // Switched on before reading getWidth/getHeight so the layout uses the full-screen canvas
        // size.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // These starting values are replaced further down by the screen-relative positions.
        targetX = 170;  
         targetY = 20;

         arrowX = -20;   
         arrowY = 50;
     
         // Row 0 (Play) starts highlighted, matching menuIndex 0.
         menuSelected[0] = 1;
        
        advertisements = Advertisements.getInstanse(gameMidlet, screenWidth, screenHeight, this, this, GameMidlet.isRFWP);

        targetSpeed = randam(3, 15);  // random speed for target

        // All menu rows share x at 37% of the width; their y values step through 18, 31, 43, 56
        // and 68% of the height.
        menu1X = screenWidth * 37 / 100;
        menu1Y = screenHeight * 18 / 100;

        menu3X = screenWidth * 37 / 100;
        menu3Y = screenHeight * 43 / 100;

        menu4X = screenWidth * 37 / 100;
        menu4Y = screenHeight * 56 / 100;

        menu2X = screenWidth * 37 / 100;
        menu2Y = screenHeight * 31 / 100;

        menu5X = screenWidth * 37 / 100;
        menu5Y = screenHeight * 68 / 100;

        backButtonX = screenWidth * 70 / 100;
        backButtonY = screenHeight * 90 / 100;

        privacyButtonX = screenWidth * 12 / 100;
        privacyButtonY = screenHeight * 56 / 100;

        targetX = target1RefX = screenWidth * 70 / 100;
        targetY = target1RefY = screenHeight * 6 / 100;

        target2RefX = screenWidth * 70 / 100;
        target2RefY = screenHeight * 6 / 100;

        // -8% of the width puts the arrow partly off the left edge; on a 240-wide screen arrowX is
        // -19.
        arrowX = -(screenWidth * 8 / 100);   // Start from left
        arrowY = screenHeight * 15 / 100;
        arrowStartX = arrowX;
        arrowStartY = arrowY;

        menuImages = new Image[5];
        // If one image load throws IOException, the rest of this block is skipped and the later
        // image fields stay null.
        try {
            menuImages[0] = Image.createImage("/menu/1.png");
            menuImages[0] = CommanFunctions.scale(menuImages[0], screenWidth * 50 / 100, screenHeight * 7 / 100);
            menuImages[1] = Image.createImage("/menu/2.png");
            menuImages[1] = CommanFunctions.scale(menuImages[1], screenWidth * 50 / 100, screenHeight * 10 / 100);
           menuImages[2] = Image.createImage("/menu/3.png");
            menuImages[2] = CommanFunctions.scale(menuImages[2], screenWidth * 50 / 100, screenHeight * 7 / 100);

            menuImages[3] = Image.createImage("/menu/4.png");
            menuImages[3] = CommanFunctions.scale(menuImages[3], screenWidth * 50 / 100, screenHeight * 7 / 100);

            menuImages[4] = Image.createImage("/menu/5.png");
            menuImages[4] = CommanFunctions.scale(menuImages[4], screenWidth * 50 / 100, screenHeight * 7 / 100);

            selectImages = new Image[2];
            selectImages[0] = Image.createImage("/menu/select.png");
            // Selection bars span the full width and are drawn centred behind each menu row.
            selectImages[0] = CommanFunctions.scale(selectImages[0], screenWidth * 100 / 100, screenHeight * 12 / 100);
            selectImages[1] = Image.createImage("/menu/unselect.png");
            selectImages[1] = CommanFunctions.scale(selectImages[1], screenWidth * 100 / 100, screenHeight * 12 / 100);

            backgroundImage = Image.createImage("/menu/bg.png");
            backgroundImage = CommanFunctions.scale(backgroundImage, screenWidth, screenHeight);

            backImage = Image.createImage("/menu/back.png");
            backImage = CommanFunctions.scale(backImage, screenWidth * 31 / 100, screenHeight * 9 / 100);

            privacyPolicyImage = Image.createImage("/menu/privacyPolicy.png");
            privacyPolicyImage = CommanFunctions.scale(privacyPolicyImage, screenWidth * 62 / 100, screenHeight * 7 / 100);

            arrowImage = Image.createImage("/menu/arrow.png");
            // The flying and stuck arrow images are scaled to the same size, so drawing one in
            // place of the other doesn't shift the arrow.
            arrowImage = CommanFunctions.scale(arrowImage, screenWidth * 41 / 100, screenHeight * 27 / 100);

            arrowStuckImage = Image.createImage("/menu/arrow1.png");
            arrowStuckImage = CommanFunctions.scale(arrowStuckImage, screenWidth * 41 / 100, screenHeight * 27 / 100);

            target1Image = Image.createImage("/menu/target1.png");
            // Both target images share one size, and target1Image's height sets the scoring
            // quarters in paint.
            target1Image = CommanFunctions.scale(target1Image, screenWidth * 25 / 100, screenHeight * 27 / 100);

            target2Image = Image.createImage("/menu/target2.png");
            target2Image = CommanFunctions.scale(target2Image, screenWidth * 25 / 100, screenHeight * 27 / 100);

            gameOverImage = Image.createImage("/menu/gameOver.png");
            gameOverImage = CommanFunctions.scale(gameOverImage, screenWidth * 83 / 100, screenHeight * 18 / 100);

            gameComeImage = Image.createImage("/menu/gameCome.png");
            gameComeImage = CommanFunctions.scale(gameComeImage, screenWidth * 83 / 100, screenHeight * 18 / 100);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The sprites are built from the scaled images; setRefPixelPosition below places each
        // one's top-left corner.
        arrowSprite = new Sprite(arrowImage);
        target1Sprite = new Sprite(target1Image);
        target2Sprite = new Sprite(target2Image);
        target1Sprite.setRefPixelPosition(target1RefX, target1RefY);
        target2Sprite.setRefPixelPosition(target2RefX, target2RefY);
          arrowSprite.setRefPixelPosition(arrowStartX, arrowStartY);
        startTimer();

        // The BACK command, which goes to commandAction, is added only when
        // GameMidlet.isNokiaAsha501() is true.
        if (GameMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }

        // Lowering menuCount to 4 keeps key navigation off the Exit row, which paint also skips
        // under the same test.
        if (GameMidlet.isNokiaAsha501()) {
            menuCount = 4;
        } else {
            menuCount = 5;
        }

    }
  /**
   * Returns a value from min to max-1. It makes a new Random on each call and folds nextInt into
   * the range with abs and modulo; for example, randam(3, 15) gives 3 plus a value from 0 to 11.
   */
  public static int randam(int min, int max) {   //   this method give a  Random  number between the two parameters .
        return min + (Math.abs(new Random().nextInt()) % (max - min));
    }
     /**
      * Besides drawing, the game branch advances the arrow and target and does the scoring, so
      * game speed follows how often paint runs. The listener is registered again on each call.
      */
     protected void paint(Graphics g) {
        advertisements.setAdvertisementsListner(this);

        if (screenState == stateStart) {
            g.drawImage(backgroundImage, 0, 0, 0);
            //  Play menu       
            g.drawImage(selectImages[menuSelected[0]], screenWidth / 2, menu1Y, Graphics.HCENTER | Graphics.TOP);
            // Each menu label is drawn 8% of the width left of its menuNX position (Help is 12%
            // left), on top of its selection bar.
            g.drawImage(menuImages[0], menu1X - (screenWidth * 8) / 100, menu1Y, 0);  //  Play menu

            //  Help
            g.drawImage(selectImages[menuSelected[1]], screenWidth / 2, menu2Y, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(menuImages[1], menu2X - (screenWidth * 12) / 100, menu2Y, 0);

            //  Info
            g.drawImage(selectImages[menuSelected[2]], screenWidth / 2, menu3Y + 2, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(menuImages[2], menu3X - (screenWidth * 8) / 100, menu3Y, 0);

            //  About
            g.drawImage(selectImages[menuSelected[3]], screenWidth / 2, menu4Y, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(menuImages[3], menu4X - (screenWidth * 8) / 100, menu4Y, 0);

            // The Exit row is drawn only when GameMidlet.isNokiaAsha501() is false.
            if (!GameMidlet.isNokiaAsha501()) {
                //  Exit
                g.drawImage(selectImages[menuSelected[4]], screenWidth / 2, menu5Y, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(menuImages[4], menu5X - (screenWidth * 8) / 100, menu5Y, 0);
            }

             // Every screen except screen 11 turns full-screen ad mode off before drawing the
             // banner ads.
             advertisements.setShowFullScreenAdd(false);
             advertisements.drawAdds(g, 0, 0);
        } else if (screenState == stateScoreScreen) {
            //scoreScreen
            g.drawImage(backgroundImage, 0, 0, 0);
            // Drawn at a fixed pixel offset, not a screen-relative one.
            g.drawImage(gameComeImage, 20, 50, 0);

            g.setColor(0x00000000);
            // An anchor of 0 is treated by MIDP as TOP | LEFT. The score shown is the game that
            // just ended; bestScore was refreshed by GetScore before this screen was entered.
            g.drawString("Score", 110, screenHeight / 3, 0x00);
            g.drawString("" + score, 110, (screenHeight / 3) + 30, 0x00);
            g.drawString("Best Score", 110, screenHeight / 2, 0x00);
            g.drawString("" + bestScore, 110, (screenHeight / 2) + 30, 0x00);
              advertisements.setShowFullScreenAdd(false);
             advertisements.drawAdds(g, 0, 0);

            if (!GameMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, backButtonX, backButtonY, 0);
            }
        } else if (screenState == stateGameOver) {
            //   gameOverScreen
            g.drawImage(backgroundImage, 0, 0, 0);       //  Back ground
            g.drawImage(gameOverImage, (screenWidth * 16) / 100, (screenHeight * 50) / 100, 0);
             advertisements.setShowFullScreenAdd(false);
             advertisements.drawAdds(g, 0, 0);
             if (!GameMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, backButtonX, backButtonY, 0);
            }
        } else if (screenState == stateHelp) {
            //help        
            g.drawImage(backgroundImage, 0, 0, 0);
            g.setColor(255, 0, 0);
            g.drawString("This Game is ", (screenWidth * 16) / 100, (screenHeight * 21) / 100, 0);  
              g.drawString("Developed by" , (screenWidth * 16) / 100, (screenHeight * 29) / 100, 0);
              g.drawString(" " + ConfigValue.VenderName, (screenWidth * 16) / 100, (screenHeight * 37) / 100, 0);
               advertisements.setShowFullScreenAdd(false);
             advertisements.drawAdds(g, 0, 0);
              if (!GameMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, backButtonX, backButtonY, 0);
            }
        } else if (screenState == stateTargetInfo) {
            //Target info
            g.drawImage(backgroundImage, 0, 0, 0);
            g.setColor(255, 0, 0);
               g.drawString("Target on the Dart", (screenWidth * 16) / 100, (screenHeight * 21) / 100, 0);   
            g.drawString(" by Arrow" , (screenWidth * 16) / 100, (screenHeight * 29) / 100, 0);
         advertisements.setShowFullScreenAdd(false);
             advertisements.drawAdds(g, 0, 0);
             if (!GameMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, backButtonX, backButtonY, 0);
            }
        } else if (screenState == stateAbout) {
            //About
            g.drawImage(backgroundImage, 0, 0, 0);
            g.setColor(255, 0, 0);
            g.drawString(" " + ConfigValue.AppNAme, (screenWidth * 16) / 100, (screenHeight * 21) / 100, 0);
             g.drawString("version 1.0", (screenWidth * 16) / 100, (screenHeight * 29) / 100, 0);  
             g.drawString("Developed by" , (screenWidth * 16) / 100, (screenHeight * 37) / 100, 0); 
            g.drawString(" " + ConfigValue.VenderName, (screenWidth * 16) / 100, (screenHeight * 45) / 100, 0);  
   advertisements.setShowFullScreenAdd(false);
             advertisements.drawAdds(g, 0, 0);
             if (!GameMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, backButtonX, backButtonY, 0);
            }
        } else if (screenState == stateGame) {
            //game
            g.drawImage(backgroundImage, 0, 0, 0);

            g.setColor(0x00000000);
            // The score and arrow count are placed 3 px below the height of the top ad, so the
            // banner doesn't cover them.
            g.drawString("Score:" + score, 5, advertisements.getTopAddHeight() + 3, Graphics.LEFT | Graphics.TOP);
            g.drawString("Arrow:" + arrowsLeft, screenWidth - 10, advertisements.getTopAddHeight() + 3, Graphics.RIGHT | Graphics.TOP);
           
           
            // The popup text is right-anchored 30 px to the right of popupX.
            g.drawString(lastPoints + "+", popupX + 30, popupY + 20, Graphics.RIGHT | Graphics.TOP);
            
            // The loaded arrow stays drawn at the start spot throughout, separate from the flying
            // sprite.
            g.drawImage(arrowImage, arrowStartX, arrowStartY, 0); 

            
       // The sprite is placed before arrowX grows, so collision below uses this frame's position
       // and the +20 shows on the next paint.
       arrowSprite.setRefPixelPosition(arrowX, arrowY);
          
              if (arrowFired && !resetting) {            // Move only if fired
                arrowX += 20;                                           // Speed of arrow
            }
        
             // Paint order sets the layering: target1, then the flying arrow, then the stuck
             // arrow, then target2 on top of them all.
             target1Sprite.setRefPixelPosition(targetX, targetY);
           target1Sprite.paint(g);
           arrowSprite.paint(g);
               
             
            if (stuckVisible) {
                g.drawImage(arrowStuckImage, arrowStuckX, arrowStuckY, 0);
            }
       
             // target2Sprite gets its position before targetY moves below, so its collision box is
             // this frame's drawn position.
             target2Sprite.setRefPixelPosition(targetX, targetY);
            target2Sprite.paint(g);

              // On a 320-high screen bottomY is 201.
              int bottomY = screenHeight * 63 / 100;  // lowest point of the target's path

            // Trace with bottomY 201 and speed 10: targetY 195 becomes 205. On the next frame no
            // movement happens; targetGoingDown flips and a new speed is picked. targetY then
            // falls each frame until it is 0 or less, for example -3. On that frame the else
            // branch flips the flag back and picks a new speed. The target can therefore pass
            // either bound by up to speed-1 pixels.
            if (targetY <= bottomY && !targetGoingDown) {
                targetY += targetSpeed;
                                                              
                // Keeps the stuck arrow moving by the same amount as the target so it stays
                // embedded.
                if (stuckVisible) {
                    arrowStuckY += targetSpeed;  //    arrow with target
                }
            }
            else if (!targetGoingDown) {
                targetGoingDown = true;
                targetSpeed = randam(3, 15); // random speed for target
            } else if ((targetY >= bottomY && targetGoingDown) || (targetGoingDown && targetY > 0)) {
                targetY -= targetSpeed;
            
                if (stuckVisible) {
                    arrowStuckY -= targetSpeed;  //    arrow with target
                }
            } else {
                targetGoingDown = false;
                targetSpeed = randam(3, 15); // random speed for target
            }

            
            // Pixel-level test: the sprites must overlap on opaque pixels, not just bounding
            // boxes.
            if (arrowSprite.collidesWith(this.target2Sprite, true)) {

                // The stuck arrow, scoring and popup happen only outside a reset. The arrow is
                // sent back to its start in either case.
                if (!resetting) {
                    stuckVisible = true;
              hitChecked = true;

                    // Zones by arrow centre, with a target 80 high (quarterHeight 20) at targetY 100:
                    // 101..119 scores 10, 120..160 scores 20, 161..179 scores 10. A centre on the
                    // outer edges or outside them scores nothing, yet an arrow is still used.
                    int quarterHeight = target1Image.getHeight() / 4;  //     a quarter of the target's height
                    // arrowY is the arrow's top edge, so half the image height gives the vertical
                    // centre that the zones are tested against.
                    int arrowCentreY = arrowY + arrowImage.getHeight() / 2;

                    // hitChecked was just set to true, so this block runs on every collision frame
                    // that isn't a reset.
                    if (hitChecked) {  
                        // Debug output of the values used for the zone test.
                        System.out.println("arrowy" + arrowY);
                        System.out.println("darty" + targetY);
                        System.out.println("dp" + quarterHeight);
                        if (arrowCentreY > targetY && arrowCentreY < targetY + quarterHeight) {
                            score += 10;      
                      lastPoints = 10;
                        } else if (arrowCentreY >= targetY + quarterHeight && arrowCentreY <= targetY + 3 * quarterHeight) {
                            score += 20;
                           lastPoints = 20;
                        } else if (arrowCentreY > targetY + 3 * quarterHeight && arrowCentreY < targetY + 4 * quarterHeight) {
                            score += 10;
                            lastPoints = 10;
                        }
                        arrowsLeft--;
                    }

                    if (hitChecked) {
                        // The stuck arrow and the popup both start where the flying arrow was when
                        // it hit.
                        popupX = arrowStuckX = arrowX;   // arrow get stuck at its X position
                        popupY = arrowStuckY = arrowY;   // arrow get stuck at its y position
                     hitChecked = false;
                    }
                }

                // Sending the arrow back to its start right away removes the overlap; without it
                // the next frame would collide again and score again.
                arrowX =  -(screenWidth * 8 / 100);
                arrowY = screenHeight * 15 / 100;
                arrowStartX = arrowX;
                arrowStartY = arrowY;
                arrowSprite.setRefPixelPosition(arrowStartX, arrowStartY);
                arrowFired = false;
            }


            // The game ends by going to ad screen 11 with pendingScreen stateGame, so
            // advertisementsCallBack opens the score screen. SetScore stores the score if it beats
            // the saved best. The score itself is cleared only when the score screen is left.
            if (arrowsLeft <= 0) {
                System.out.println("gameOverScreen---------------------");
                screenState = 11;   // full-screen ad, then pendingScreen
                pendingScreen = stateGame;
                arrowsLeft = 10;
                SetScore();
            }

            advertisements.setShowFullScreenAdd(false);
            advertisements.drawAdds(g, 0, 0);
            if (!GameMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, backButtonX, backButtonY, 0);
            }   
        } else if (screenState == stateBlank) {
            g.drawImage(backgroundImage, 0, 0, 0);
        } else if (screenState == 11) {
            // If drawFullScreenAdd returns false, the callback is run directly with skipAddCode so
            // the pending screen still opens.
            advertisements.setShowFullScreenAdd(true);
            if (!advertisements.drawFullScreenAdd(g)) {
                advertisementsCallBack(Advertisements.skipAddCode);
            }
        }
            
    }


    /**
     * Puts the arrow back at its start, unfired, and picks a new target speed; targetX/targetY
     * keep their values.
     */
    private void resetArrow() {
       resetting = true;
        resetting = false;
        arrowX = -(screenWidth * 8 / 100);
        arrowY = screenHeight * 15 / 100;
        arrowStartX = arrowX;
        arrowStartY = arrowY;
        arrowSprite.setRefPixelPosition(arrowStartX, arrowStartY);
        arrowFired = false;
       targetSpeed = randam(3, 15);  // random speed for target
    }

    /**
     * Handles the parts of the game that paint leaves alone: a miss off the right edge and the
     * popup drift.
     */
    public void Update() {
        
        if (arrowFired) {
            // An arrow that passes the right edge is stopped and moved to -20 without using up an
            // arrow.
            if (arrowX >= getWidth()) {
                arrowFired = false;
            
                    arrowX = -20;
            }
        }

        if (stuckVisible) {
            // Each call moves the popup 3 px up and 1 px left. popupFrames counts to 31, and the
            // call after that hides the stuck arrow and popup.
            if (popupFrames > 30) {
                stuckVisible = false;
                popupFrames = 0;
            } else {
                popupY -= 3;
                popupX--;
                popupFrames++;
            }
        }

    }

    /**
     * -1 and -2 move the ad selection and the menu highlight, -5 selects or fires, -7 returns to
     * the menu; keys go to the ads last and a repaint is asked for.
     */
    protected void keyPressed(int keyCode) {
        if (keyCode == -1) {
            advertisements.selectAdds(false, false);
            advertisements.selectAdds(true, false);
        } else if (keyCode == -2) {
            advertisements.selectAdds(false, false);
            advertisements.selectAdds(false, true);
        }
        if (screenState == stateStart) {
            if (keyCode == -1) {
                // menuIndex stops at 0. Moving from row 2 to row 1, for example, sets
                // menuSelected[1] = 1 and menuSelected[2] = 0; the loop then turns any other non-1
                // value to 0.
                if (menuIndex > 0) {
                    menuIndex--;
                }

                menuSelected[menuIndex] = 1;
                menuSelected[menuIndex + 1] = 0;
                for (int i = 0; i < menuCount; i++) {
                    if (menuSelected[i] != 1) {
                        menuSelected[i] = 0;
                    }
                }
            } else if (keyCode == -2) {
                // menuIndex stops at menuCount-1, so when menuCount is 4 keys can't reach the Exit
                // row.
                if (menuIndex < menuCount - 1) {
                    menuIndex++;
                }

                menuSelected[menuIndex] = 1;
                menuSelected[menuIndex - 1] = 0;
                for (int i = 0; i < menuCount; i++) {
                    if (menuSelected[i] != 1) {
                        menuSelected[i] = 0;
                    }
                }
            } else if (keyCode == -5) {
                if (menuIndex == 0) {
                    screenState = stateGame;
                } else if (menuIndex == 1) {
                    screenState = 11;
                    pendingScreen = stateHelp;
                } else if (menuIndex == 2) {
                    screenState = 11;
                    pendingScreen = stateTargetInfo;
                } else if (menuIndex == 3) {
                    screenState = 11;
                    pendingScreen = stateAbout;
                } else if (menuIndex == 4) {
                    // Exit stops the MIDlet only when GameMidlet.isNokiaAsha501() is false.
                    if (!GameMidlet.isNokiaAsha501()) {
                        GameMidlet.gm.midpStop();
                    }
                }
            }
        } else if (screenState == stateGame) {
            // Fire starts the arrow; paint moves it from the next frame on.
            if (keyCode == -5) {
                arrowFired = true;
             
            }
        }
        // Returns to the menu from the listed screens, clearing the score when leaving the score
        // screen. Unlike the touch back button, this path doesn't call resetArrow, so arrow and
        // target keep their positions.
        if (keyCode == -7) {
            if (screenState == stateGame || screenState == stateHelp || screenState == stateTargetInfo || screenState == stateAbout || screenState == stateBlank || screenState == stateScoreScreen) {
                if (screenState == stateScoreScreen) {
                    score = 0;
                }
                screenState = stateStart;
            }
        }
        advertisements.keyPressed(keyCode);
        repaint();
    }

    /**
     * Each tap marks touch as supported, updates the state, asks for a repaint and then passes the
     * tap on to the ads.
     */
    protected void pointerPressed(int x, int y) {
        Advertisements.setIsTouchSupport(true);
        if (screenState == stateStart) {
          
            // Hit boxes start at menuNX/menuNY and span the label image's size; the bounds are
            // exclusive, so a tap exactly on an edge misses.
            if (x > menu1X && x < menu1X + menuImages[0].getWidth() && y > menu1Y && y < menu1Y + menuImages[0].getHeight()) {
                screenState = stateGame;

            } else if (x > menu2X && x < menu2X + menuImages[1].getWidth() && y > menu2Y && y < menu2Y + menuImages[1].getHeight()) {
                screenState = 11;
                pendingScreen = stateHelp;
            } else if (x > menu3X && x < menu3X + menuImages[2].getWidth() && y > menu3Y && y < menu3Y + menuImages[2].getHeight()) {
                screenState = 11;
                pendingScreen = stateTargetInfo;
            } else if (x > menu4X && x < menu4X + menuImages[3].getWidth() && y > menu4Y && y < menu4Y + menuImages[3].getHeight()) {
                screenState = 11;
                pendingScreen = stateAbout;
            } else if (x > menu5X && x < menu5X + menuImages[3].getWidth() && y > menu5Y && y < menu5Y + menuImages[3].getHeight()) {
                if (!GameMidlet.isNokiaAsha501()) {
                    GameMidlet.gm.midpStop();
                }
            }

    

        } else if (screenState == stateGameOver) {
            // The back button is tested only when GameMidlet.isNokiaAsha501() is false, since it
            // is drawn only then.
            if (!GameMidlet.isNokiaAsha501()) {
                if (x > backButtonX && x < backButtonX + backImage.getWidth() && y > backButtonY && y < backButtonY + backImage.getHeight()) {

                    screenState = stateStart;
                    resetArrow();
                }
            }
        } else if (screenState == stateScoreScreen) {
            if (!GameMidlet.isNokiaAsha501()) {
                if (x > backButtonX && x < backButtonX + backImage.getWidth() && y > backButtonY && y < backButtonY + backImage.getHeight()) {

                    // Back from the score screen starts a fresh game: score cleared, arrow reset.
                    screenState = stateGame;
                    score = 0;
                    resetArrow();
                }
            }
        } else if (screenState == stateGame) {
            // The back button is tested first so a tap on it doesn't also fire. When
            // GameMidlet.isNokiaAsha501() is true, a tap there does nothing.
            if (x > backButtonX && x < backButtonX + backImage.getWidth() && y > backButtonY && y < backButtonY + backImage.getHeight()) {
                if (!GameMidlet.isNokiaAsha501()) {
                    screenState = stateStart;
                    resetArrow();
                }
            } else if (x > 0 && x < screenWidth && y > 0 && y < screenHeight) {
                arrowFired = true;
                System.out.println("++++++++++++");
            }

        } else if (screenState == stateTargetInfo) {
            if (!GameMidlet.isNokiaAsha501()) {
                if (x > backButtonX && x < backButtonX + backImage.getWidth() && y > backButtonY && y < backButtonY + backImage.getHeight()) {
                    screenState = stateStart;
                }
            }
        } else if (screenState == stateHelp) {
            if (!GameMidlet.isNokiaAsha501()) {
                if (x > backButtonX && x < backButtonX + backImage.getWidth() && y > backButtonY && y < backButtonY + backImage.getHeight()) {
                    screenState = stateStart;
                }
            }
        } else if (screenState == stateAbout) {
            if (x > privacyButtonX && x < privacyButtonX + privacyPolicyImage.getWidth() && y > privacyButtonY && y < privacyButtonY + privacyPolicyImage.getHeight()) {
                 
            }
            if (!GameMidlet.isNokiaAsha501()) {
                if (x > backButtonX && x < backButtonX + backImage.getWidth() && y > backButtonY && y < backButtonY + backImage.getHeight()) {
                    screenState = stateStart;
                }
            }
        }

        repaint();
        advertisements.pointerPressed(x, y);
    }
    private Timer timer;

    /**
     * The Timer is created once; each call schedules another task with no delay and a 50 ms
     * period. The constructor calls it once.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new GameTimerTask(this, this), 0, 50);
    }

    /**
     * The screen that ad screen 11 leads to; stateGame here means a game just ended and the score
     * screen comes next.
     */
    private int pendingScreen;

    /**
     * Leaves bestScore as it is when the stored string is empty; a non-numeric string makes
     * parseInt throw NumberFormatException.
     */
    public void GetScore() {
        String storedBest = Configuration.Get(null);
        if (storedBest.length() > 0) {
            bestScore = Integer.parseInt(storedBest);
        }
    }

    /**
     * Refreshes bestScore from storage and saves score only if it is higher. Example: score 150
     * over a stored 100 saves "150", and the GetScore in advertisementsCallBack then shows Best
     * Score 150.
     */
    public void SetScore() {
        GetScore();
        if (bestScore < score) {
            Configuration.Set(null, "" + score);
        }
    }

    /**
     * Ignores returnValue and picks the next screen from pendingScreen. pendingScreen is not
     * cleared, and a value matching none of these cases leaves the ad screen up.
     */
    public void advertisementsCallBack(int returnValue) {
        if (pendingScreen == stateHelp) {
            screenState = stateHelp;  
        } else if (pendingScreen == stateTargetInfo) {     
            screenState = stateTargetInfo;
        } else if (pendingScreen == stateAbout) {
            screenState = stateAbout;
        } else if (pendingScreen == stateGame) {
            GetScore();
            screenState = stateScoreScreen;
        }
        repaint();
    } 

    public void doRepaint() {
        repaint();
    }

    /**
     * BACK on the menu stops the MIDlet; on any other screen it acts like the -7 key.
     */
    public void commandAction(Command c, Displayable d) {  
        if (c == backCommand) {
            if (screenState != stateStart) {
                keyPressed(-7);
            } else {
                GameMidlet.gm.midpStop();
            }
        }
    }

}
