/*
 * True when RexProjDao finds a row whose proj_key equals the given address.
 */
package cn.uc.gamesdk.ctrl.config;

import cn.uc.gamesdk.db.DaoFactory;

/** 下载的资源项目：数据库中是否已保存该地址的项目 */
public class RexProjectStore {
	public static boolean hasProject(String appUrl) {
		return DaoFactory.getRexProjDao().findRexProj(appUrl) != null;
	}
}
