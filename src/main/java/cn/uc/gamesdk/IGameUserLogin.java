/*
 * Game-side check that AccountApi uses when an account's type is 1.
 */
package cn.uc.gamesdk;

/**
 * Implemented by a game that lets its own accounts log in: checks the account and answers the
 * game's sid, or null when it refuses.
 */
public interface IGameUserLogin {
	String process(String account, String password);
}
