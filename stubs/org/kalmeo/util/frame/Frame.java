/*
 * Stand-in for the Kuix toolkit (not served by any registry): written from this project's
 * callers, with only the members they use. A frame receives the UI messages.
 */
package org.kalmeo.util.frame;

public interface Frame {

	public void onAdded();

	public void onRemoved();

	/** Returns false when the message was handled, so it goes no further down the stack. */
	public boolean onMessage(Object identifier, Object[] arguments);
}
