package app.evtenia;

import android.text.format.Time;

import model.GameRecord;

/**
 * Statistics record. It extends GameRecord so GameState.setTimer can cast a record back to this
 * type.
 */
public class GameStats extends GameRecord {
   public Time clock = new Time();
   public long elapsedMillis = 0L;
   public long startMillis = 0L;
   public long pauseMillis = 0L;
   public long totalPauses = 0L;
   public long lastTick = 0L;
   public long sessionCount = 0L;
   public long hitCount = 0L;
   public long idleTime = 0L;
   public boolean isTicking = false;
   public long maxTime;
   public long tickCount;
   public long minTime;
   public long wins;
   public long losses;
   public long draws;
   public long captures;
   public long moves;
   public long hints;
   public long undos;
   public long flips;
   public long skips;
   public long resets;
   public long bestScore;
   public long lastScore;
   public long totalScore;

   /**
    * Resets the counters to zero. The pause, session, hit and idle fields keep their declared
    * zeros.
    */
   public GameStats() {
      this.elapsedMillis = 0L;
      this.startMillis = 0L;
      this.maxTime = 0L;
      this.tickCount = 0L;
      this.minTime = 0L;
      this.wins = 0L;
      this.losses = 0L;
      this.draws = 0L;
      this.captures = 0L;
      this.moves = 0L;
      this.hints = 0L;
      this.undos = 0L;
      this.flips = 0L;
      this.skips = 0L;
      this.resets = 0L;
      this.bestScore = 0L;
      this.lastScore = 0L;
      this.totalScore = 0L;
   }

   public long getElapsedMillis() {
      return this.elapsedMillis;
   }

   public void setElapsedMillis(long value) {
      this.elapsedMillis = value;
   }

   /**
    * Tags are discarded and nothing is stored.
    */
   public void setTags(String[] tags) {
   }

   public long getStartMillis() {
      return this.startMillis;
   }

   /**
    * The add methods accumulate, so a negative value lowers the total. The set methods replace the
    * value.
    */
   public void addElapsedMillis(long value) {
      this.elapsedMillis += value;
   }

   public long getHitCount() {
      return this.hitCount;
   }

   public void setStartMillis(long value) {
      this.startMillis = value;
   }

   public void incrementHitCount() {
      ++this.hitCount;
   }

   public void addStartMillis(long value) {
      this.startMillis += value;
   }

   public long getIdleTime() {
      return this.idleTime;
   }

   public void setHitCount(long value) {
      this.hitCount = value;
   }

   public long getWins() {
      return this.wins;
   }

   public void setIdleTime(long value) {
      this.idleTime = value;
   }

   public void incrementWins() {
      ++this.wins;
   }

   public void addIdleTime(long value) {
      this.idleTime += value;
   }

   public long getLosses() {
      return this.losses;
   }

   public void setWins(long value) {
      this.wins = value;
   }

   public void incrementLosses() {
      ++this.losses;
   }

   public void setLosses(long value) {
      this.losses = value;
   }

   public long getDraws() {
      return this.draws;
   }

   public void setDraws(long value) {
      this.draws = value;
   }

   public void incrementDraws() {
      ++this.draws;
   }

   public void setCaptures(long value) {
      this.captures = value;
   }

   public long getCaptures() {
      return this.captures;
   }

   public void setMoves(long value) {
      this.moves = value;
   }

   public void incrementCaptures() {
      ++this.captures;
   }

   public long getMoves() {
      return this.moves;
   }

   public void incrementMoves() {
      ++this.moves;
   }
}
