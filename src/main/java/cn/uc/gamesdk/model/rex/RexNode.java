/*
 * Mutable bean with no constructor logic; every field stays null until set.
 * BusinessRegistry.download fills them from a node's "code", "nbr" and "entry".
 */
package cn.uc.gamesdk.model.rex;

/** A node (page group) of a pages project: its code, number and entry page. */
public class RexNode {
	private String nodeCode;
	private String nodeNbr;
	private String entry;

	public String getNodeCode() { return nodeCode; }
	public void setNodeCode(String nodeCode) { this.nodeCode = nodeCode; }
	public String getNodeNbr() { return nodeNbr; }
	public void setNodeNbr(String nodeNbr) { this.nodeNbr = nodeNbr; }
	public String getEntry() { return entry; }
	public void setEntry(String entry) { this.entry = entry; }
}
