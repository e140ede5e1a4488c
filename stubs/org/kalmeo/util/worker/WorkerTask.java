/*
 * Stand-in for the Kuix toolkit: a task run by the Worker.
 */
package org.kalmeo.util.worker;

public abstract class WorkerTask {

	public abstract boolean run();
}
