/*
 * One-method callback that CallbackDispatcher calls with a result code and data.
 */
package cn.uc.gamesdk;

/**
 * Receives the result of an SDK call: a code (0 = success) and the data of that call.
 */
public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
