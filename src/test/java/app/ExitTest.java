/*
 * Moving up from Play wraps to Exit, and selecting it must end the MIDlet.
 */
package app;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitEndsTheMidlet() {
		Emulator.start();
		Emulator.display().keyPressed(-1);
		Emulator.display().keyPressed(-5);
		Emulator.until("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Emulator.midlet);
	}
}
