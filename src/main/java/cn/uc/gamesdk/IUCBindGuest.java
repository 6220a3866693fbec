/*
 * Game-side hook that binds a guest, stored in GuestBindState.
 */
package cn.uc.gamesdk;

/** Implemented by the game: binds its guest to the UC account whose sid is given. */
public interface IUCBindGuest {
	UCBindGuestResult bind(String sid);
}
