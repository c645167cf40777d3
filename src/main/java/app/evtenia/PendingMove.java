/*
 * Plain holder for one history entry: every text field starts as an empty string, so a value the
 * reply leaves out reads as empty, never null.
 */
package app.evtenia;

/**
 * One played game from the history list (one "replay" element of the history reply). Player
 * lists (playerId, account, point, level) hold "first,second"; score holds the 12 round scores.
 */
public class PendingMove {
   public String historyType = "";
   public String serial = "";
   public String date = "";
   public String playTime = "";
   public String turn = "";
   public String bet = "";
   public String mode = "";
   public String playerId = "";
   public String account = "";
   public String point = "";
   public String level = "";
   public String score = "";
   public String popularity = "";
   /**
    * Always created with two entries, both empty until filled.
    */
   public String[] prisoners = new String[]{"", ""};
   /**
    * These flags stay false unless the reply sets them.
    */
   public boolean superChariot = false;
   public boolean showPrisoner = false;
   public boolean observable = false;
   public boolean classic = false;
}
