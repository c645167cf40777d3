/*
 * List adapter that renders each PendingMove of a game history as a row whose layout and
 * background are picked by screen density and result. Every inflated row gets 32 ImageViews with
 * ids 0 to 31, created once and reused when convertView is recycled. getView fills the text
 * fields, hides all 32 slots, then shows one per captured piece using the parent Xa_h's
 * pieceBitmaps. It also binds a fresh ReplayClickListener for that row's entry.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.evtenia.PendingMove;

import com.fenraria.nex.NexApp;

import java.util.ArrayList;
import java.util.Locale;

class HistoryAdapter extends BaseAdapter {
    final Xa_h parent;

    private Context context;
    private ArrayList<PendingMove> entries;

    /**
     * The list is kept by reference, not copied, so later changes to it show up in getCount and
     * the rows.
     */
    public HistoryAdapter(Xa_h activity, Context context, ArrayList entries) {
        this.parent = activity;
        this.context = context;
        this.entries = entries;
    }

    public PendingMove getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView piece;
        TextView text;
        // This NexApp.screenDensity value builds resource names such as history320 and picks the
        // captured-piece geometry in the switch below.
        int dp = NexApp.screenDensity();
        PendingMove entry = getEntry(position);
        RelativeLayout v = null;
        if (null == convertView) {
            v = (RelativeLayout) LayoutInflater.from(context).inflate(NexApp.resources.getIdentifier(String.format(Locale.US, "history%d", dp), "layout", "com.fenraria.nex.nexdarkchess"), parent, false);

            // Slots are created once per inflated row and later found by these ids, so 32 is the
            // most captured pieces a row can show.
            for (int i = 0; i < 32; ++i) {
                piece = new ImageView(context);
                piece.setId(i);
                v.addView(piece);
            }
        } else {
            v = (RelativeLayout) convertView;
        }

        // historyType is parsed and clamped above 2, so 0, 1 and 2 each get their own background
        // and anything larger shares the 2 image; e.g. 5 at dp 320 loads history_320_2.
        int win = Integer.parseInt(entry.historyType);
        if (win > 2) {
            win = 2;
        }

        v.setBackgroundResource(NexApp.resources.getIdentifier(String.format(Locale.US, "history_%d_%d", dp, win), "drawable", "com.fenraria.nex.nexdarkchess"));

        text = (TextView) v.findViewById(R.id.date);
        text.setText(entry.date);

        text = (TextView) v.findViewById(R.id.playtime);
        text.setText(entry.playTime);
        // playTime is read as seconds: e.g. 3725 gives 3725/3600 = 1 hour, (3725 % 3600)/60 = 2
        // minutes and 3725 % 60 = 5 seconds; a non-numeric value makes parseInt throw.
        int playtime = Integer.parseInt(entry.playTime);
        int hours = playtime / 3600;
        int minutes = (playtime % 3600) / 60;
        int seconds = playtime % 60;
        text = (TextView) v.findViewById(R.id.playtime);
        text.setText(String.format(Locale.US, context.getString(R.string.history_txt_playtime), hours, minutes, seconds));

        text = (TextView) v.findViewById(R.id.turncount);
        text.setText(String.format(Locale.US, context.getString(R.string.history_txt_turncount), entry.turn));

        text = (TextView) v.findViewById(R.id.mode);
        // mode is zero-based but the text keys start at 1, so mode 0 reads lobby_mode_txt_1.
        text.setText(NexApp.getText(String.format(Locale.US, "lobby_mode_txt_%d", Integer.parseInt(entry.mode) + 1)));

        text = (TextView) v.findViewById(R.id.superchariot);
        text.setText(entry.superChariot ? context.getString(R.string.opensession_txt_superchariot) : "");

        // account must hold both names separated by a comma; the -1 limit keeps empty trailing
        // fields, so "a," still yields two elements, while a value with no comma yields one and
        // players[1] throws.
        String[] players = entry.account.split(",", -1);
        text = (TextView) v.findViewById(R.id.account1);
        text.setText(players[0]);
        text = (TextView) v.findViewById(R.id.account2);
        text.setText(players[1]);

        text = (TextView) v.findViewById(R.id.popularity);
        text.setText(entry.popularity);

        // Default geometry for any density the switch doesn't match; each case replaces the
        // starting left, starting top, and the width and height of one piece image.
        int x0 = NexApp.dp(245);
        int y0 = NexApp.dp(87);
        int width = NexApp.dp(45);
        int height = NexApp.dp(51);
        switch (dp) {
        case 320:
            x0 = NexApp.dp(6);
            y0 = NexApp.dp(83);
            width = NexApp.dp(13);
            height = NexApp.dp(15);
            break;
        case 480:
            x0 = NexApp.dp(4);
            y0 = NexApp.dp(58);
            width = NexApp.dp(20);
            height = NexApp.dp(23);
            break;
        case 640:
            x0 = NexApp.dp(2);
            y0 = NexApp.dp(76);
            width = NexApp.dp(27);
            height = NexApp.dp(30);
            break;
        case 960:
            x0 = NexApp.dp(189);
            y0 = NexApp.dp(80);
            width = NexApp.dp(33);
            height = NexApp.dp(37);
            break;
        }

        int x = x0;
        int y = y0;
        int index = 0;
        // All slots are hidden first because a recycled row can still show pieces from the entry
        // it displayed before.
        for (int i = 0; i < 32; ++i) {
            piece = (ImageView) v.findViewById(i);
            piece.setVisibility(View.GONE);
        }

        // One row per prisoners list; y moves down one piece height after each k, even for an
        // empty list, so the second row keeps its place.
        for (int k = 0; k < 2; ++k) {
            if (entry.prisoners[k].length() > 0) {
                String[] pieceIds = entry.prisoners[k].split(",", -1);
                x = x0;
                // x restarts at x0 for each row but index keeps counting across both, e.g. 3
                // pieces then 2 use slots 0-2 and 3-4; more than 32 in total finds no view.
                for (int i = 0; i < pieceIds.length; ++i, ++index, x += width) {
                    piece = (ImageView) v.findViewById(index);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    params.leftMargin = x;
                    params.topMargin = y;
                    piece.setScaleType(ImageView.ScaleType.FIT_XY);
                    piece.setLayoutParams(params);
                    // Each comma-separated value is an index into the parent's pieceBitmaps array.
                    piece.setImageBitmap(this.parent.pieceBitmaps[Integer.parseInt(pieceIds[i])]);
                    piece.setVisibility(View.VISIBLE);
                }
            }
            y += height;
        }

        Button b = (Button) v.findViewById(R.id.replaybtn);
        // A new listener is attached on every bind, so a recycled row's button replays the entry
        // it now shows.
        b.setOnClickListener(new ReplayClickListener(this, entry));

        return v;
    }
}
