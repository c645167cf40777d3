package com.fenraria.nex.nexdarkchess;

class ViewUpdateRunnable implements Runnable
{
	final ServerListTask task;

	ViewUpdateRunnable(ServerListTask task)
	{
		this.task = task;
	}

	public void run() {
		// running is set here, so clearing it before this thread starts does not stop the loop.
		task.activity.running = true;

		while (task.activity.running)
		{
			synchronized(task.activity.engineView.lock)
			{
				task.activity.engineView.updateScroll();
				task.activity.engineView.draw();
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
