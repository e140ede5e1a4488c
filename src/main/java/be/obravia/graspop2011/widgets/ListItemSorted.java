/*
 * A Kuix list item that turns two key codes into frame messages instead of normal list handling.
 * Key code 4 or 8, with event type 10 or 12, sends leftKeyAction or rightKeyAction to the top
 * frame via onMessage and consumes the key; every other key goes on to ListItem.
 */
package be.obravia.graspop2011.widgets;

import be.obravia.graspop2011.MainFrame;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.ListItem;

public class ListItemSorted extends ListItem {

	private String leftKeyAction = "exhibitorLeft";
	private String rightKeyAction = "exhibitorRight";

	public ListItemSorted(String name, String leftKeyAction,
			String rightKeyAction) {
		super(name);
		this.leftKeyAction = leftKeyAction;
		this.rightKeyAction = rightKeyAction;
	}

	public boolean processKeyEvent(byte keyEventType, int keyCode) {
		if (keyCode == 4 && (keyEventType == 10 || keyEventType == 12)) {
			// The top frame is cast to MainFrame, so this item only works while a MainFrame is on
			// top; otherwise the cast throws ClassCastException.
			MainFrame frame = (MainFrame) Kuix.getFrameHandler()
					.getTopFrame();
			frame.onMessage(leftKeyAction, null);
			return true;
		} else if (keyCode == 8 && (keyEventType == 10 || keyEventType == 12)) {
			MainFrame frame = (MainFrame) Kuix.getFrameHandler()
					.getTopFrame();
			frame.onMessage(rightKeyAction, null);
			return true;
		}

		return super.processKeyEvent(keyEventType, keyCode);
	}

	public String getLeftKeyAction() {
		return leftKeyAction;
	}

	public void setLeftKeyAction(String leftKeyAction) {
		this.leftKeyAction = leftKeyAction;
	}

	public String getRightKeyAction() {
		return rightKeyAction;
	}

	public void setRightKeyAction(String rightKeyAction) {
		this.rightKeyAction = rightKeyAction;
	}
}
