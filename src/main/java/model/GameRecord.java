/*
 * Plain mutable holder of a player's account and session values; every field is public and starts
 * with a default, so an object can be used before any setter runs.
 */
package model;

/**
 * A player's record: the logged-in user (GameState.player, a GameStats) and the players NexApp
 * looks up by uid. Level is the 1..28 badge index into GameState.numberBitmaps.
 */
public class GameRecord {
   /**
    * There is no setter for uid; code writes the public field directly.
    */
   public long uid = 0L;
   public String account = "";
   public String nickname = "";
   public long point = 0L;
   /**
    * Defaults to 1, not 0, so a new record already holds a level from the valid range.
    */
   public int level = 1;
   public long icon = 0L;
   public int activeSessionId = 0;
   public long startTime = 0L;
   public long endTime = 0L;
   public long serverTime = 0L;
   public boolean animationsOn = false;
   public long requiredPoints = 0L;
   public long stamp = 0L;
   public int mode = 0;
   public long lastPing = 0L;

   public long getUid() {
      return this.uid;
   }

   public String getAccount() {
      return this.account;
   }

   public void setAccount(String account) {
      this.account = account;
   }

   public String getNickname() {
      return this.nickname;
   }

   public void setNickname(String nickname) {
      this.nickname = nickname;
   }

   public long getPoint() {
      return this.point;
   }

   public void setPoint(long point) {
      this.point = point;
   }

   public int getLevel() {
      return this.level;
   }

   public void setLevel(int level) {
      this.level = level;
   }

   // Icon type: 1 frame, 2 grid, 100/101 a downloaded picture.
   public long getIconType() {
      return this.icon;
   }

   public void setIcon(long icon) {
      this.icon = icon;
   }

   /**
    * requiredPoints, stamp, mode and lastPing have setters but no getters here, so readers use the
    * public fields.
    */
   public void setRequiredPoints(long requiredPoints) {
      this.requiredPoints = requiredPoints;
   }

   public void setStamp(long stamp) {
      this.stamp = stamp;
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public void setLastPing(long lastPing) {
      this.lastPing = lastPing;
   }
}
