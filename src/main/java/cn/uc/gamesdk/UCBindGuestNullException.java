/*
 * Checked exception that only passes its message on to Exception.
 */
package cn.uc.gamesdk;

public class UCBindGuestNullException extends Exception {
	private static final long serialVersionUID = 1L;

	public UCBindGuestNullException(String message) {
		super(message);
	}
}
