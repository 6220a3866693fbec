/*
 * Four log levels; ExampleGame passes WARN to initSDK.
 */
package cn.uc.gamesdk;

/** Log levels, from the most to the least verbose. */
public enum UCLogLevel {
	DEBUG, INFO, WARN, ERROR
}
