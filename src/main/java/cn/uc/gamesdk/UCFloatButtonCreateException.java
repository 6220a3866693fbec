/*
 * Checked exception that only passes its message on to Exception.
 */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
	private static final long serialVersionUID = 1L;

	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
