/*
 * Handles the confirm press of a nickname dialog by reading and trimming the text in its nickname
 * field. An empty entry is replaced by a generated name built from the current time. The result is
 * compared with four strings decrypted from NexApp keys; each match changes a font style or the
 * channel instead of saving a nickname. Any other name becomes NexApp.nickname and is written to
 * the app's private preferences.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;

import com.fenraria.nex.NexApp;

import other.StringTableD;
import other.StringTableE;
import other.StringTableK;
import other.StringTableL;

class NicknameConfirmListener implements DialogInterface.OnClickListener {
  final Xa_sgl activity;
  private final View view;
  private final Context context;

  NicknameConfirmListener(Xa_sgl activity, View view, Context context) {
    this.activity = activity;
    this.view = view;
    this.context = context;
  }

  public void onClick(DialogInterface dialog, int which) {
    EditText editText = view.findViewById(R.id.nickname);
    String nickname = editText.getText().toString().trim();

    if (nickname == null || nickname.length() == 0) {
      Time time = new Time();
      time.setToNow();
      // The generated name is N followed by twelve digits: two each for year, month, day, hour,
      // minute and second.
      nickname = "N" + time.format("%y%m%d%H%M%S");
    }

    // Certain hidden codes entered as nickname change settings instead of being stored
    if (nickname.equals(new StringTableD().decrypt(NexApp.encKeyA, NexApp.encKeyB))) {
      // Sets font style 0 and reapplies the font to the field at size 32.
      NexApp.setFontStyle(context, 0);
      NexApp.applyFont(context, editText, 32.0f);
    } else if (nickname.equals(new StringTableE().decrypt(NexApp.encKeyA, NexApp.encKeyB))) {
      NexApp.setFontStyle(context, 1);
      NexApp.applyFont(context, editText, 32.0f);
    } else if (nickname.equals(new StringTableK().decrypt(NexApp.encKeyA, NexApp.encKeyB))) {
      // Concatenation gives the channel the string "91"; the nickname is left unchanged.
      NexApp.channel = "9" + "1";
    } else if (nickname.equals(new StringTableL().decrypt(NexApp.encKeyA, NexApp.encKeyB))) {
      NexApp.channel = "1" + "28";
    } else {
      // Only names that matched none of the codes reach here; the in-memory value is set before
      // the write, so it stays set even if the write throws.
      NexApp.nickname = nickname;

      try {
        SharedPreferences settings = activity.getSharedPreferences("Fenraria.NexEvteNia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("SingleNickname", NexApp.nickname);
        // commit writes synchronously under the key SingleNickname.
        editor.commit();
      } catch (ClassCastException ex) {
        NexApp.logException(ex);
      }
    }
  }
}
