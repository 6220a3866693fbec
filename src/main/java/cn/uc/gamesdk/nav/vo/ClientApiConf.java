/*
 * Mutable bean with three string fields that stay null until set. The api name, node number and
 * hash are only stored and returned; nothing here checks or combines them.
 */
package cn.uc.gamesdk.nav.vo;

/** A client api of the pages project: the node that serves it and the hash appended to its url. */
public class ClientApiConf {
	private String apiName;
	private String nodeNbr;
	private String hash;

	public String getApiName() { return apiName; }
	public void setApiName(String apiName) { this.apiName = apiName; }
	public String getNodeNbr() { return nodeNbr; }
	public void setNodeNbr(String nodeNbr) { this.nodeNbr = nodeNbr; }
	public String getHash() { return hash; }
	public void setHash(String hash) { this.hash = hash; }
}
