/*
 * Holds the game's shared state as public static fields, so any class can read or change it
 * without an instance; nothing here locks, so callers have to coordinate access themselves. A
 * static block seeds the three shared GameStats objects before any other code can use them. The
 * helpers read or rewrite these same fields: seat numbers are mapped against NexApp.mySeat, a
 * before/after value sets inDangerZone, and the shared bitmaps are released here. After
 * resetState, NexApp.mySeat is 255 until it is assigned again.
 */
package app.evtenia;

import android.graphics.Bitmap;

import com.fenraria.nex.NexApp;

import java.util.ArrayList;
import java.util.List;

import model.GameRecord;

public class GameState {
   public static int mode = 1;
   public static int scoreRed = 0;
   public static int scoreBlack = 0;
   public static boolean hintsEnabled = true;
   public static int turnCount = 0;
   public static boolean inDangerZone = false;
   public static boolean gameOver = false;
   public static boolean animationsEnabled = false;
   public static int turnColour = 0;
   public static GameStats player = new GameStats();
   public static GameStats secondPlayer = new GameStats();
   public static GameStats timerC = new GameStats();
   public static SlotBank table = new SlotBank(2);
   public static EvteNiaMatch currentPuzzle = null;
   public static int undoCount = 0;
   public static boolean isLoading2 = false;
   public static boolean isReplaying = false;
   public static boolean isSaving = false;
   public static boolean isSetup = false;
   public static boolean isConnected = false;
   public static boolean isHost = false;
   public static boolean isRunning = false;
   public static boolean isWaiting = false;
   public static boolean isLocked = false;
   public static boolean showHelp = false;
   public static boolean showGrid = false;
   public static int moveStep = 0;
   public static int redCount = 0;
   public static int blackCount = 0;
   public static int flipCount = 0;
   public static String playerName = "";
   public static String playerId = "";
   public static List<Integer> redPieces = new ArrayList<>();
   public static List<Integer> blackPieces = new ArrayList<>();
   public static int maxLevel = 10;
   public static int totalMoves = 0;
   public static int lostRed = 0;
   public static int lostBlack = 0;
   public static int hintCount = 0;
   public static int bonusCount = 0;
   public static int streak = 0;
   public static int level = 0;
   public static boolean isNewRecord = false;
   public static int roundCount = 0;
   public static int minMoves = 0;
   public static int maxMoves = 0;
   public static boolean needsRefresh = false;
   public static int elapsed = 0;
   public static boolean muted = false;
   public static boolean firstGame = false;
   public static int cooldown = 0;
   public static int lastX = 0;
   public static int lastY = 0;
   public static int volume = 0;
   public static int capturedCount = 0;
   public static int speedLevel = 0;
   // Time of the latest classic game ("lastclassictime"); Xa_h saves it as LastClassicTime.
   public static String lastUrl = "";
   public static int dragStartX = 0;
   public static int dragStartY = 0;
   public static int pendingCount = 0;
   public static int waitTicks = 0;
   public static int idleTicks = 0;
   public static int scoreLimit = 100000;
   public static boolean adsShown = false;
   public static boolean isDemo = false;
   public static int secondPlayerId = 2;
   public static int firstSeat = 0;
   public static int secondSeat = 1;
   public static String statusText = "";
   public static ArrayList<PendingMove> pendingMoves = new ArrayList<>();
   public static PendingMove currentMove = null;
   public static Bitmap boardBitmap = null;
   public static Bitmap frameBitmap = null;
   public static Bitmap gridBitmap = null;
   public static Bitmap pieceBitmap = null;
   public static Bitmap selectBitmap = null;
   public static Bitmap[] numberBitmaps = null;

   static {
      // Each shared stats object starts with a win point of 1, not the 0 its constructor sets. A
      // GameStats made later with newTimer or new GameStats() still starts at 0.
      timerC.setTotalWinPoint(1L);
      player.setTotalWinPoint(1L);
      secondPlayer.setTotalWinPoint(1L);
   }

   public static int normalizeSide(int side) {
      // In normal play, a side is rewritten relative to the local seat: NexApp.mySeat becomes 0
      // and every other value becomes 1. In demo mode, or when animationsEnabled is set, the side
      // is passed through unchanged. After resetState sets mySeat to 255, any real seat maps to 1.
      return !isDemo && !animationsEnabled?(side == NexApp.mySeat?0:1):side;
   }

   /**
    * Each bitmap is recycled and then set to null, so a second call skips it and drawing code must
    * reload it before use. numberBitmaps must therefore have at least 29 entries.
    */
   public static void recycleBitmaps() {
      if(boardBitmap != null) {
         boardBitmap.recycle();
         boardBitmap = null;
      }

      if(frameBitmap != null) {
         frameBitmap.recycle();
         frameBitmap = null;
      }

      if(gridBitmap != null) {
         gridBitmap.recycle();
         gridBitmap = null;
      }

      if(pieceBitmap != null) {
         pieceBitmap.recycle();
         pieceBitmap = null;
      }

      if(selectBitmap != null) {
         selectBitmap.recycle();
         selectBitmap = null;
      }

      if(numberBitmaps != null) {
         // Entries 1 through 28 are released, the same range that LikeListPanel.setPlayerSlot
         // clamps levels to before indexing this array.
         for(int index = 1; index <= 28; ++index) {
            if(numberBitmaps[index] != null) {
               numberBitmaps[index].recycle();
               numberBitmaps[index] = null;
            }
         }
      }

   }

   // Set when the value moves from below to at or above one of the thresholds.
   public static void updateDanger(int previous, int current) {
      // Cleared first, so any call that crosses no threshold leaves the flag false. For example, 9
      // to 10 crosses 10 and sets it, 10 to 12 crosses nothing, and a falling value such as 16 to
      // 3 never sets it. A jump from 3 to 16 stops at the first crossing, threshold 4.
      inDangerZone = false;
      int[] thresholds = new int[]{4, 10, 13, 16};
      int count = thresholds.length;
      int index = 0;

      while(index < count) {
         int threshold = thresholds[index];
         if(previous < threshold && current >= threshold) {
            inDangerZone = true;
            break;
         }

         ++index;
      }

   }

   public static void setPlayer(GameRecord record) {
      // The cast throws ClassCastException unless the record really is a GameStats, because the
      // static field is typed as GameStats.
      player = (GameStats)record;
   }

   // Zero or within 0xFFFFFF00..0xFFFFFFFF.
   public static boolean isValidId(long id) {
      // The range holds 256 values, so for example 1 or 4294967039 returns false.
      return id == 0L || id >= 4294967040L && id <= 4294967295L;
   }

   public static GameStats newTimer() {
      // The new object's win point stays 0, because only the static block seeds the shared
      // instances with 1.
      return new GameStats();
   }

   public static void resetState() {
      // Only the session flags and counters listed here are cleared. Scores, mode, turn fields,
      // piece lists, the stats objects and the bitmaps keep their values, and maxMoves is not
      // reset although minMoves is.
      NexApp.mySeat = 255;
      gameOver = false;
      undoCount = 0;
      isLoading2 = false;
      isReplaying = false;
      isSaving = false;
      isSetup = false;
      isConnected = false;
      isHost = false;
      isRunning = false;
      isWaiting = false;
      totalMoves = 0;
      lostRed = 0;
      roundCount = 0;
      lostBlack = 0;
      minMoves = 0;
      hintCount = 0;
      bonusCount = 0;
      streak = 0;
   }
}
