package com.fenraria.nex;

import app.evtenia.GameState;
import model.GameRecord;
import net.SocketClient;

public class StatsReporter {

	public static GameRecord getItem(int i) {
		if(i == NexApp.selfIndex) {
			return GameState.player;
		} else {
			return NexApp.findRecord(GameState.table.getSlot(i));
		}
	}

	/** Reports the result of the current game. */
	public static void sendReport() {
		StringBuilder sb = new StringBuilder(128);
		if(NexApp.online) {
			sb.append(SocketClient.encodeBase95(1017L)).append('\u001f').append(NexApp.userId).append('\u0001').append(NexApp.matchResult);
			if(NexApp.connection != null) {
				NexApp.sendMessage(sb.toString());
				NexApp.flushOutput();
			}
		} else {
			if(NexApp.eventId == 0) {
				sb.append(SocketClient.encodeBase95(1002L)).append('\u001f');
			} else {
				sb.append(SocketClient.encodeBase95(1016L)).append('\u001f').append(NexApp.eventId).append('\u0002');
			}

			sb.append("8").append('\u0002')
			.append("00000000-0000-0000-0000-000000000000").append('\u0002')
			.append(GameState.player.getNickname()).append('\u0002')
			.append(NexApp.countryCode).append('\u0002')
			.append(32).append('\u0002')
			.append(NexApp.gameData());

			NexApp.sendMessage(sb.toString());
			NexApp.flushOutput();
		}
	}
}
