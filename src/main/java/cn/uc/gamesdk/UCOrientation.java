/*
 * Orientation stored in SdkConfig.orientation; AppContext.isLandscape tests it for LANDSCAPE.
 */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
