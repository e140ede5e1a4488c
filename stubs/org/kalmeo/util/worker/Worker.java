/*
 * Stand-in for the Kuix toolkit: runs pushed tasks, in order, on one worker thread.
 */
package org.kalmeo.util.worker;

import java.util.Vector;

public class Worker implements Runnable {

	public static final Worker instance = new Worker();

	private final Vector tasks = new Vector();
	private Thread thread;

	public synchronized void pushTask(WorkerTask task) {
		tasks.addElement(task);
		if (thread == null) {
			thread = new Thread(this, "Kuix worker");
			thread.setDaemon(true);
			thread.start();
		}
		notifyAll();
	}

	public void run() {
		while (true) {
			WorkerTask task;
			synchronized (this) {
				while (tasks.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				task = (WorkerTask) tasks.elementAt(0);
				tasks.removeElementAt(0);
			}
			try {
				// Runs each task once, its result ignored; Kuix reruns tasks that return false.
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
