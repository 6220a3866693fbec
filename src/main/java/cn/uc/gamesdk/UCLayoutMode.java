/*
 * Deprecated layout choice with two values, vertical and horizontal.
 */
package cn.uc.gamesdk;

@Deprecated
public enum UCLayoutMode {
	VERTICAL, HORIZONTAL
}
