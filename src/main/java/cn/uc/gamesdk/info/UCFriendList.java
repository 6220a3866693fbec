/*
 * One page of friends. total is the server's overall count, and the friends list starts empty.
 * Callers fill the list through getFriends(), which returns the live list rather than a copy.
 * Friend pairs a ucid with a nickname.
 */
package cn.uc.gamesdk.info;

import java.util.ArrayList;
import java.util.List;

/** One page of the user's UC zone friends, as the server answers it. */
public class UCFriendList {
	private int total;
	/**
	 * Never null, so callers can add to it directly.
	 */
	private List<Friend> friends = new ArrayList<Friend>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Friend> getFriends() {
		return friends;
	}

	public static class Friend {
		private String ucid;
		private String nickName;

		public Friend(String ucid, String nickName) {
			this.ucid = ucid;
			this.nickName = nickName;
		}

		public String getUcid() {
			return ucid;
		}

		public String getNickName() {
			return nickName;
		}
	}
}
