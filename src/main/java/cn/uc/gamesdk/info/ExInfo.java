package cn.uc.gamesdk.info;

/** Extra information a game hands to the user center along with its GameParamInfo. */
public class ExInfo {
}
