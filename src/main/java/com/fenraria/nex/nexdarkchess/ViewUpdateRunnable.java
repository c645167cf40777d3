package com.fenraria.nex.nexdarkchess;

class ViewUpdateRunnable implements Runnable
{
	final ServerListTask task;

	ViewUpdateRunnable(ServerListTask task)
	{
		this.task = task;
	}

	public void run() {
		// running is set before this thread starts, so clearing it at any time stops the loop.
		while (task.activity.running)
		{
			synchronized(task.activity.serverListView.lock)
			{
				task.activity.serverListView.updateScroll();
				task.activity.serverListView.drawFrame();
			}

			try
			{
				// Pauses about 30 ms per frame. An interrupt is only logged and the loop
				// continues.
				Thread.sleep(30);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
