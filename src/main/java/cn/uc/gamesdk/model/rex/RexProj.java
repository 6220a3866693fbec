/*
 * Mutable bean whose fields stay null or false until set. BusinessRegistry.download fills projNbr,
 * projVersion and the node list from the server's answer, and applyDownloadedRex sets the key just
 * before saving.
 */
package cn.uc.gamesdk.model.rex;

import cn.uc.gamesdk.nav.vo.ClientApiConf;

import java.util.ArrayList;
import java.util.HashMap;

/** A pages project: stored under its key (the server's rex url), or read from the assets xml. */
public class RexProj {
	/**
	 * findRexProj(appUrl) finds a project only under the exact url it was saved with, orientation
	 * and option included.
	 */
	private String key;
	/**
	 * Compared together with projVersion against the stored project: when both are equal, no
	 * download happens.
	 */
	private String projNbr;
	private String projVersion;
	private boolean usingSD;
	private ArrayList<RexNode> rexNodeList;
	private HashMap<String, ClientApiConf> clientApiNodeMap;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getProjNbr() { return projNbr; }
	public void setProjNbr(String projNbr) { this.projNbr = projNbr; }
	public String getProjVersion() { return projVersion; }
	public void setProjVersion(String projVersion) { this.projVersion = projVersion; }
	public boolean isUsingSD() { return usingSD; }
	public void setUsingSD(boolean usingSD) { this.usingSD = usingSD; }
	public ArrayList<RexNode> getRexNodeList() { return rexNodeList; }
	public void setRexNodeList(ArrayList<RexNode> list) { this.rexNodeList = list; }
	public HashMap<String, ClientApiConf> getClientApiNodeMap() { return clientApiNodeMap; }
	public void setClientApiNodeMap(HashMap<String, ClientApiConf> map) { this.clientApiNodeMap = map; }
}
