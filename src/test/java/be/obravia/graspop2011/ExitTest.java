/*
 * Starts the phone, checks the MIDlet has a context in MicroEmulator, then sends nine and checks
 * the context is gone.
 */
package be.obravia.graspop2011;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.microemu.MIDletBridge;

/** The message nine ends the MIDlet. */
public class ExitTest {

	@Test
	public void nineEndsTheMidlet() {
		Phone.start();
		assertNotNull(MIDletBridge.getMIDletContext(KuixMIDlet.getDefault()));

		Phone.send("nine");

		assertNull(MIDletBridge.getMIDletContext(KuixMIDlet.getDefault()));
	}
}
