/*
 * Holds the title and body of a popup box and up to two menu buttons, each with a title and an
 * action. getUserDefinedValue maps property names to the getters, so values changed through the
 * setters show up the next time a property is read. The two-argument constructor leaves all menu
 * fields null, which hides the menu. Any name it does not handle goes to DataProvider.
 */
package be.obravia.graspop2011.providers;

import org.kalmeo.kuix.core.model.DataProvider;

public class PopupBoxProvider extends DataProvider {
	public final static String TITLE_PROPERTY = "title";
	private String title;

	public final static String BODY_PROPERTY = "body";
	private String body;

	public final static String FIRST_MENU_TITLE = "firstMenuTitle";
	public final static String FIRST_MENU_ACTION = "firstMenuAction";
	private String firstMenuTitle;
	private String firstMenuAction;

	public final static String SECOND_MENU_TITLE = "secondMenuTitle";
	public final static String SECOND_MENU_ACTION = "secondMenuAction";
	private String secondMenuTitle;
	private String secondMenuAction;

	public final static String MENU_VISIBLE = "menuVisible";

	public PopupBoxProvider(String title, String body) {
		this.title = title;
		this.body = body;
	}

	public PopupBoxProvider(String title, String body, String firstMenuTitle,
			String firstMenuAction, String secondMenuTitle,
			String secondMenuAction) {
		this.title = title;
		this.body = body;

		this.firstMenuTitle = firstMenuTitle;
		this.firstMenuAction = firstMenuAction;
		this.secondMenuTitle = secondMenuTitle;
		this.secondMenuAction = secondMenuAction;
	}

	protected Object getUserDefinedValue(String property) {
		if (TITLE_PROPERTY.equals(property)) {
			return getTitle();
		}

		if (BODY_PROPERTY.equals(property)) {
			return getBody();
		}

		if (MENU_VISIBLE.equals(property)) {
			// The menu is shown only when all four menu fields are non-null. Empty strings still
			// count as set, and one null field hides both buttons.
			if (getFirstMenuAction() == null
					|| getSecondMenuAction() == null
					|| getFirstMenuTitle() == null
					|| getSecondMenuTitle() == null) {
				return "false";
			}
			return "true";
		}

		if (FIRST_MENU_TITLE.equals(property)) {
			return getFirstMenuTitle();
		}

		if (FIRST_MENU_ACTION.equals(property)) {
			return getFirstMenuAction();
		}
		if (SECOND_MENU_TITLE.equals(property)) {
			return getSecondMenuTitle();
		}

		if (SECOND_MENU_ACTION.equals(property)) {
			return getSecondMenuAction();
		}

		return super.getUserDefinedValue(property);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFirstMenuTitle() {
		return firstMenuTitle;
	}

	public void setFirstMenuTitle(String firstMenuTitle) {
		this.firstMenuTitle = firstMenuTitle;
	}

	public String getFirstMenuAction() {
		return firstMenuAction;
	}

	public void setFirstMenuAction(String firstMenuAction) {
		this.firstMenuAction = firstMenuAction;
	}

	public String getSecondMenuTitle() {
		return secondMenuTitle;
	}

	public void setSecondMenuTitle(String secondMenuTitle) {
		this.secondMenuTitle = secondMenuTitle;
	}

	public String getSecondMenuAction() {
		return secondMenuAction;
	}

	public void setSecondMenuAction(String secondMenuAction) {
		this.secondMenuAction = secondMenuAction;
	}
}
