package be.obravia.graspop2011.widgets;

import org.kalmeo.kuix.widget.FocusableWidget;

/**
 * The main menu's button, the layout tag pictureButton. Its look comes from its style class; it
 * takes the focus and sends its action.
 */
public class PictureButton extends FocusableWidget {

	public static final String TAG = "pictureButton";

	public PictureButton() {
		super(TAG);
	}
}
