package cn.uc.gamesdk.bridge;

import java.util.ArrayList;
import java.util.List;

/** Hosts whose pages may call the bridge, as system.config names them; local files always may. */
public class TrustDomain {
	public static List<String> trustDomainList = new ArrayList<String>();
}
