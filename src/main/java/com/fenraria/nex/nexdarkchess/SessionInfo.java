/*
 * Plain data holder for one session row, read by SessionListAdapter. The constructor sizes
 * players, playerLevels and seatStates for two seats and observers for ten slots, matching the
 * adapter's loops. Observer id 0 means an empty slot. password and info start as empty strings,
 * which the adapter treats as absent.
 */
package com.fenraria.nex.nexdarkchess;

class SessionInfo
{
    public int tableNumber;
    public int sessionNumber;
    public int speedMode;
    public int gameMode;
    public int seatCount;
    public int maxObservers;
    public int rank;
    public int sessionState;
    public int waitingCount;
    public String password;
    public String info;
    public boolean superChariot;
    public boolean showPrisoner;
    public boolean observable;
    public boolean isFull;
    public boolean isLocked;
    public boolean visible;
    public boolean banned;
    public long[] players;
    public int[] playerLevels;
    public int[] seatStates;
    public long[] observers;
    final LobbyActivity owner;
    
    SessionInfo(final LobbyActivity owner) {
        super();
        this.owner = owner;
        this.players = new long[2];
        this.playerLevels = new int[2];
        this.seatStates = new int[2];
        this.observers = new long[10];
        this.password = "";
        this.info = "";
    }
}
