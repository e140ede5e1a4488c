/*
 * Wraps another exception for the database layer. It logs the cause's type and message to standard
 * error when built, and printStackTrace prints both its own trace and the cause's.
 */
package be.obravia.graspop2011.database;

public class DatabaseException extends Exception {
	private Exception cause;

	public DatabaseException(Exception cause) {
		System.err.println("Type: " + cause.toString() + " - Message: "
				+ cause.getMessage());
		this.cause = cause;
	}

	public Exception getWrappedException() {
		return cause;
	}
	
	public void printStackTrace() {
		System.err.print("\n-------------DatabaseException------------");
		super.printStackTrace();
		System.err.print("Caused by: ");
		cause.printStackTrace();
	}
	
}
