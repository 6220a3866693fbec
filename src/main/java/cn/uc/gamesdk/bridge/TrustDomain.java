package cn.uc.gamesdk.bridge;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Hosts whose pages may call the bridge, as system.config names them; local files always may. */
public class TrustDomain {
	public static List<String> trustDomainList = new ArrayList<String>();

	public static boolean isTrusted(String url) {
		if (url == null) {
			return false;
		}
		// Uri.getHost() gives null for a URL with no host, such as a javascript: URL, and
		// contains(null) is false unless null was added to the list.
		return url.startsWith("file://") || trustDomainList.contains(Uri.parse(url).getHost());
	}
}
