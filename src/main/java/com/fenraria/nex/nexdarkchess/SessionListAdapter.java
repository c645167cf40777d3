/*
 * Feeds a session list view from a TreeMap of sessions keyed by integer and shows its entries in
 * ascending key order. Position lookups walk the map while synchronized on it. getView binds each
 * row: the table number, up to two seated players with placeholder avatar, level and account, ten
 * observer icons, an info line built from the session options, and one enabled button. Avatars
 * load asynchronously through NexApp.imageLoader with this adapter as the callback. onBitmapLoaded
 * hands each bitmap to an AvatarUpdateRunnable posted to the owner's uiHandler.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.evtenia.GameState;
import app.image.ImageCallback;
import app.image.ImageRequest;
import model.GameRecord;

import com.fenraria.nex.NexApp;

import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;

class SessionListAdapter extends BaseAdapter implements ImageCallback
{
    final LobbyActivity owner;
    private Context context;
    /**
     * This is the map instance the caller passed in, not a copy: its key order sets the row order,
     * and getItemId returns its keys.
     */
    private TreeMap<Integer, SessionInfo> sessions;
    
    public SessionListAdapter(final LobbyActivity o, final Context context, final TreeMap sessions) {
        super();
        this.owner = o;
        this.context = context;
        this.sessions = (TreeMap<Integer, SessionInfo>)sessions;
    }
    
    /**
     * Walks the values in ascending key order up to the given index, so each call costs time in
     * proportion to the position. It returns null past the end; for example, position 3 on a
     * two-entry map gives null.
     */
    public SessionInfo getSessionInfo(final int position) {
        // Iterating while synchronized on the map stops writers that lock the same object from
        // changing it mid-walk.
        synchronized (this.sessions) {
            final Iterator<SessionInfo> iterator = this.sessions.values().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                final SessionInfo sessionInfo = iterator.next();
                if (index == position) {
                    return sessionInfo;
                }
                ++index;
            }
            return null;
        }
    }
    
    @Override
    public void onBitmapFailed(final ImageRequest imageRequest, final Exception ex) {
    }
    
    @Override
    public void onBitmapLoaded(final ImageRequest imageRequest, final Bitmap bitmap) {
        // data holds the row's ImageView, set in getView.
        final ImageView imageView = (ImageView)imageRequest.data;
        // The view is touched only inside the posted runnable, which rechecks the tag so a
        // recycled row never shows another player's avatar.
        this.owner.uiHandler.post(new AvatarUpdateRunnable(this, imageView, imageRequest, bitmap));
    }
    
    @Override
    public int getCount() {
        return this.sessions.size();
    }
    
    @Override
    public Object getItem(final int position) {
        return this.getSessionInfo(position);
    }
    
    @Override
    public long getItemId(final int position) {
        // Returns the map key at the position, or -1 past the end; for example, keys {3, 7} give 7
        // for position 1.
        synchronized (this.sessions) {
            int index = 0;
            for (final int key : this.sessions.keySet()) {
                if (index == position) {
                    return key;
                }
                ++index;
            }
            return -1L;
        }
    }
    
    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        // sessionInfo is used below without a null check, so position must be below getCount().
        final SessionInfo sessionInfo = this.getSessionInfo(position);
        RelativeLayout relativeLayout;
        // A new row is inflated from the layout named session plus NexApp.getLayoutVariant();
        // variant 2, for example, selects session2. Whatever layout is picked must have a
        // RelativeLayout root.
        if (view == null) {
            relativeLayout = (RelativeLayout)LayoutInflater.from(this.context).inflate(NexApp.resources.getIdentifier(String.format(Locale.US, "session%d", NexApp.getLayoutVariant()), "layout", "com.fenraria.nex.nexdarkchess"), viewGroup, false);
        }
        else {
            relativeLayout = (RelativeLayout)view;
        }
        ((TextView)relativeLayout.findViewById(R.id.table)).setText(String.valueOf(sessionInfo.tableNumber));
        // Seats 1 and 2 use view ids ending in 1 and 2. A seat is shown only when NexApp.isMarked
        // accepts its id; otherwise its three views are hidden with GONE.
        for (int i = 0; i < 2; ++i) {
            final ImageView imageView = (ImageView)relativeLayout.findViewById(NexApp.resources.getIdentifier(String.format(Locale.US, "playericon%d", i + 1), "id", "com.fenraria.nex.nexdarkchess"));
            final ImageView levelView = (ImageView)relativeLayout.findViewById(NexApp.resources.getIdentifier(String.format(Locale.US, "playerlevel%d", i + 1), "id", "com.fenraria.nex.nexdarkchess"));
            final TextView accountView = (TextView)relativeLayout.findViewById(NexApp.resources.getIdentifier(String.format(Locale.US, "playeraccount%d", i + 1), "id", "com.fenraria.nex.nexdarkchess"));
            if (NexApp.isMarked(sessionInfo.players[i])) {
                // A marked id must have a record, because player is dereferenced without a null
                // check.
                final GameRecord player = NexApp.findRecord(sessionInfo.players[i]);
                // The placeholder shows until the avatar arrives. Setting it first also clears an
                // avatar left on a recycled row.
                imageView.setImageBitmap(GameState.boardBitmap);
                imageView.setVisibility(View.VISIBLE);
                imageView.setTag(player.getUid());
                // The level indexes numberBitmaps directly, so it must lie within that array's
                // bounds.
                levelView.setImageBitmap(GameState.numberBitmaps[player.getLevel()]);
                levelView.setVisibility(View.VISIBLE);
                accountView.setText(player.getAccount());
                accountView.setVisibility(View.VISIBLE);
                final ImageRequest imageRequest = new ImageRequest();
                imageRequest.uid = player.getUid();
                imageRequest.data = imageView;
                // The URL joins the first avatarUrls entry, os=2 and the uid; uid 42 ends in
                // ?os=2&uid=42.
                NexApp.imageLoader.loadBitmapAsync(String.format(Locale.US, "%s?os=%d&uid=%d", NexApp.avatarUrls[0], 2, player.getUid()), this, imageRequest);
            }
            else {
                imageView.setVisibility(View.GONE);
                levelView.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
            }
        }
        // Icons observer1 to observer10 follow the observers array: a nonzero id shows
        // observerOnBitmap and zero shows observerOffBitmap.
        for (int j = 0; j < 10; ++j) {
            final ImageView observerView = (ImageView)relativeLayout.findViewById(NexApp.resources.getIdentifier(String.format(Locale.US, "observer%d", j + 1), "id", "com.fenraria.nex.nexdarkchess"));
            if (sessionInfo.observers[j] != 0L) {
                observerView.setImageBitmap(this.owner.observerOnBitmap);
            }
            else {
                observerView.setImageBitmap(this.owner.observerOffBitmap);
            }
        }
        String speedText;
        // Values 0 to 2 select text keys with suffixes 1 to 3; speedMode 1, for example, reads
        // lobby_speed_txt_2. Values of 3 or more give empty text.
        if (sessionInfo.speedMode < 3) {
            speedText = NexApp.getText(String.format(Locale.US, "lobby_speed_txt_%d", sessionInfo.speedMode + 1));
        }
        else {
            speedText = "";
        }
        String modeText;
        // Same mapping as speed: gameMode 0 to 2 reads lobby_mode_txt_1 to lobby_mode_txt_3, and
        // anything higher is left empty.
        if (sessionInfo.gameMode < 3) {
            modeText = NexApp.getText(String.format(Locale.US, "lobby_mode_txt_%d", sessionInfo.gameMode + 1));
        }
        else {
            modeText = "";
        }
        String superChariotText;
        // Each option flag adds its label when set and an empty string otherwise, so the format
        // below always gets six arguments.
        if (sessionInfo.superChariot) {
            superChariotText = this.context.getString(R.string.lobby_superchariot_txt);
        }
        else {
            superChariotText = "";
        }
        String observableText;
        if (sessionInfo.observable) {
            observableText = this.context.getString(R.string.lobby_observable_txt);
        }
        else {
            observableText = "";
        }
        String showPrisonerText;
        if (sessionInfo.showPrisoner) {
            showPrisonerText = this.context.getString(R.string.lobby_showprisoner_txt);
        }
        else {
            showPrisonerText = "";
        }
        // The string resource's placeholders must follow this order: session number, speed, mode,
        // super chariot, observable, show prisoner.
        final String infoText = String.format(Locale.US, this.owner.getString(R.string.session_txt_info), sessionInfo.sessionNumber, speedText, modeText, superChariotText, observableText, showPrisonerText);
        final StringBuilder sb = new StringBuilder();
        // The optional second line starts with a newline. The password label comes first, and the
        // info text is joined to it with txt_comma. If there is no label, the info text follows
        // the newline directly.
        if (!"".equals(sessionInfo.password)) {
            sb.append("\n");
            sb.append(this.context.getString(R.string.lobby_password_txt));
        }
        if (!"".equals(sessionInfo.info)) {
            if (sb.length() > 0) {
                sb.append(this.context.getString(R.string.txt_comma));
            }
            else {
                sb.append("\n");
            }
            sb.append(String.format(Locale.US, NexApp.getText("session_txt_info3"), sessionInfo.info));
        }
        ((TextView)relativeLayout.findViewById(R.id.info)).setText(String.format(Locale.US, "%s%s", infoText, sb.toString()));
        // Scans both seats for an id accepted by GameState.isValidId and stops at the first one.
        int index = 0;
        boolean hasPlayer = false;
        while (index < 2) {
            if (GameState.isValidId(sessionInfo.players[index])) {
                hasPlayer = true;
                break;
            }
            ++index;
        }
        // asObserver is true exactly when the observe button is the active one.
        final boolean asObserver = !hasPlayer;
        final Button joinButton = (Button)relativeLayout.findViewById(R.id.joinbtn);
        final Button observeButton = (Button)relativeLayout.findViewById(R.id.observebtn);
        // Only one button is enabled: join when a player is seated, otherwise observe
        Button activeButton;
        if (hasPlayer) {
            joinButton.setEnabled(true);
            observeButton.setEnabled(false);
            activeButton = joinButton;
        }
        else {
            joinButton.setEnabled(false);
            observeButton.setEnabled(true);
            activeButton = observeButton;
        }
        // Only the active button gets a new listener. On a recycled row the disabled button may
        // keep an earlier listener, but a disabled button receives no clicks.
        activeButton.setOnClickListener(new JoinClickListener(this, sessionInfo, asObserver));
        return relativeLayout;
    }
}
