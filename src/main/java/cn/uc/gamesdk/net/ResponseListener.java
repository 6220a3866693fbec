/*
 * Called synchronously by HttpRequester.request, on the requesting thread, for every response.
 */
package cn.uc.gamesdk.net;

/** Told of every answer HttpRequester receives. */
public interface ResponseListener {
	void onResponse(String service, AccountResponse response);
}
