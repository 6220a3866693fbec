/*
 * One-argument callback that delivers a single result of type T.
 */
package cn.uc.gamesdk.core;

public interface ResultCallback<T> {
	void callback(T result);
}
