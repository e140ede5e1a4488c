/*
 * Stand-in for the Kuix toolkit: the stack of frames that messages are sent through.
 */
package org.kalmeo.util.frame;

import java.util.Vector;

public class FrameHandler {

	private final Vector frames = new Vector();

	public void pushFrame(Frame frame) {
		frames.addElement(frame);
		frame.onAdded();
	}

	public Frame getTopFrame() {
		return frames.isEmpty() ? null : (Frame) frames.lastElement();
	}

	/** Sends the message to the frames from the top until one returns false. */
	public boolean processMessage(Object identifier, Object[] arguments) {
		for (int i = frames.size() - 1; i >= 0; i--) {
			if (!((Frame) frames.elementAt(i)).onMessage(identifier, arguments)) {
				return true;
			}
		}
		return false;
	}
}
