/*
 * Deprecated choice between two UI styles, standard and simple.
 */
package cn.uc.gamesdk;

@Deprecated
public enum UCUIStyle {
	STANDARD, SIMPLE
}
