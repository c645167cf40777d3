/*
 * Keeps one player's long-valued statistics. Each counter has plain accessors: setters overwrite,
 * add methods accumulate a delta, and increment methods add one. No value is bounded or checked,
 * so negative deltas are accepted and long arithmetic wraps silently past Long.MAX_VALUE.
 * Instances carry no shared state, and GameState owns the three that the app shares. Field
 * initializers and the constructor together leave every counter at zero.
 */
package app.evtenia;

import android.text.format.Time;

import model.GameRecord;

/**
 * Statistics record. It extends GameRecord so GameState.setPlayer can cast a record back to this
 * type. The single-play statistics are named after the Record_* preference keys they are saved
 * under (Record_TotalWinPoint, Record_CWinRounds, Record_RequestDrawTimes, ...).
 */
public class GameStats extends GameRecord {
   public Time clock = new Time();
   /**
    * GameState's static block raises this to 1 for its three shared instances, so those never
    * start at zero.
    */
   public long totalWinPoint = 0L;
   public long totalLosePoint = 0L;
   public long pauseMillis = 0L;
   public long totalPauses = 0L;
   public long lastTick = 0L;
   public long sessionCount = 0L;
   public long playCount = 0L;
   public long playTime = 0L;
   public boolean isTicking = false;
   public long maxTime;
   public long tickCount;
   public long minTime;
   public long wins;
   public long losses;
   public long draws;
   public long requestDrawTimes;
   public long requestLoseTimes;
   public long hints;
   public long undos;
   public long flips;
   public long skips;
   public long resets;
   public long bestScore;
   public long lastScore;
   public long totalScore;

   /**
    * Resets the counters to zero. The pause, session, play count and play time fields keep their
    * declared zeros.
    */
   public GameStats() {
      this.totalWinPoint = 0L;
      this.totalLosePoint = 0L;
      this.maxTime = 0L;
      this.tickCount = 0L;
      this.minTime = 0L;
      this.wins = 0L;
      this.losses = 0L;
      this.draws = 0L;
      this.requestDrawTimes = 0L;
      this.requestLoseTimes = 0L;
      this.hints = 0L;
      this.undos = 0L;
      this.flips = 0L;
      this.skips = 0L;
      this.resets = 0L;
      this.bestScore = 0L;
      this.lastScore = 0L;
      this.totalScore = 0L;
   }

   public long getTotalWinPoint() {
      return this.totalWinPoint;
   }

   public void setTotalWinPoint(long value) {
      this.totalWinPoint = value;
   }

   public void setTags(String[] tags) {
   }

   public long getTotalLosePoint() {
      return this.totalLosePoint;
   }

   /**
    * Adds the delta to the running total. From 1, adding 5 gives 6, and adding -2 would give -1,
    * since the sign is not checked.
    */
   public void addTotalWinPoint(long value) {
      this.totalWinPoint += value;
   }

   public long getPlayCount() {
      return this.playCount;
   }

   public void setTotalLosePoint(long value) {
      this.totalLosePoint = value;
   }

   /**
    * Adds one per call. Calling setPlayCount replaces the count outright rather than adding to it.
    */
   public void incrementPlayCount() {
      ++this.playCount;
   }

   /**
    * Works like addTotalWinPoint but on the lose total. The two totals are kept apart, and nothing
    * here nets them against each other.
    */
   public void addTotalLosePoint(long value) {
      this.totalLosePoint += value;
   }

   public long getPlayTime() {
      return this.playTime;
   }

   public void setPlayCount(long value) {
      this.playCount = value;
   }

   public long getWins() {
      return this.wins;
   }

   public void setPlayTime(long value) {
      this.playTime = value;
   }

   /**
    * Wins, losses and draws are counted separately, and the increment methods never touch
    * playCount.
    */
   public void incrementWins() {
      ++this.wins;
   }

   /**
    * Accumulates onto playTime in whatever unit the caller passes. setPlayTime overwrites the
    * value instead.
    */
   public void addPlayTime(long value) {
      this.playTime += value;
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

   public void setRequestDrawTimes(long value) {
      this.requestDrawTimes = value;
   }

   public long getRequestDrawTimes() {
      return this.requestDrawTimes;
   }

   public void setRequestLoseTimes(long value) {
      this.requestLoseTimes = value;
   }

   public void incrementRequestDrawTimes() {
      ++this.requestDrawTimes;
   }

   public long getRequestLoseTimes() {
      return this.requestLoseTimes;
   }

   public void incrementRequestLoseTimes() {
      ++this.requestLoseTimes;
   }
}
