package com.fenraria.nex;

import net.SocketClient;

class MessagePumpTask implements Runnable {

	@Override
	public void run() {
		String msg; 
		String[] fields;
		// pumpActive stays true until the loop ends, including while blocked waiting.
		NexApp.pumpActive = true;
		while(NexApp.pumpRunning) {
			synchronized(NexApp.inboundQueue) {
				msg = NexApp.inboundQueue.poll();
				while(msg == null) {
					try {
						NexApp.inboundQueue.wait();
					} catch (InterruptedException ignore) {
					}
					if(NexApp.pumpRunning) {
						msg = NexApp.inboundQueue.poll();
					} else {
						break;
					}
				}
			}
			
			// Needed before split: msg is null when the wait loop broke on shutdown.
			if(NexApp.pumpRunning == false) {
				break;
			}
			
			fields = msg.split("\u001f", -1);
			final int opcode = (int)SocketClient.decodeBase95(fields[0]);
			// Checked highest first: 3501 and up go to roomQueue, 3001–3500 (the board's) and
			// 2001–3000 (the lobby's) to messageQueue, lower ones run on this thread.
			if(opcode >= 3501) {
				synchronized(NexApp.roomQueue) {
					NexApp.roomQueue.addLast(fields);
					NexApp.roomQueue.notify(); // wake the waiting thread.
				}
			} else if(opcode >= 3001) {
				synchronized(NexApp.messageQueue) {
					NexApp.messageQueue.addLast(fields);
					NexApp.messageQueue.notify(); // wake the waiting thread.
				}
			} else if(opcode >= 2001) {
				synchronized(NexApp.messageQueue) {
					NexApp.messageQueue.addLast(fields);
					NexApp.messageQueue.notify(); // wake the waiting thread.
				}
			} else {
				NexApp.handleMessage(opcode, fields); // these are executed in context of msgPump Thread.
			}
		}

		NexApp.pumpActive = false;
	}
}
