/*
 * Keeps a lazily built map from business names to entry keys, and runs the downloaded pages
 * project's life cycle. loadResources, updateRex and checkRexUpdate all lead to downloadAndApply
 * on a TaskExecutor thread. It asks the server for rex.info, compares the answer with the project
 * stored under the same url, unzips a new package, saves it through the DAOs and reloads via
 * RexProjConfig. DOWN_LOCK allows one download at a time. The class lock guards downloading,
 * downWaiters and downloadedProj together. Most results are posted to the main thread.
 */
package cn.uc.gamesdk.nav.config;

import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.core.AppContext;
import cn.uc.gamesdk.core.ResultCallback;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.core.TaskExecutor;
import cn.uc.gamesdk.db.DaoFactory;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.model.rex.RexNode;
import cn.uc.gamesdk.model.rex.RexProj;
import cn.uc.gamesdk.net.AccountResponse;
import cn.uc.gamesdk.net.HttpRequester;
import cn.uc.gamesdk.net.ServerUrls;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/** 业务名与界面入口的映射，以及资源项目：随包(assets)的，或从服务端下载的资源包 */
public class BusinessRegistry {
	private static final String TAG = "BusinessRegistry";
	/**
	 * Used for both the connect and the read timeout of the package download.
	 */
	private static final int TIMEOUT_MS = 15000;
	/** system.config是否允许下载资源包 */
	public static boolean rexInitAvailable = false;
	/** 正在进行（或最近一次）的下载所用的更新频率（分钟） */
	public static int downloadUpdateFreq = 0;
	/** system.config给出的资源更新频率（分钟） */
	private static int updateFreq = 0;
	/**
	 * Read without a lock by checkRexUpdate and isDownloading. It is cleared together with
	 * downloadedProj under the class lock.
	 */
	private static volatile boolean downloading = false;
	/** 等待当前下载结束的回调 */
	private static final ArrayList<ResultCallback> downWaiters = new ArrayList<ResultCallback>();
	/** 已下载解压、尚未保存的项目 */
	private static RexProj downloadedProj = null;
	/** 同一时间只下载一个资源包 */
	private static final Object DOWN_LOCK = new Object();
	/**
	 * ready is true only when the last reset() load succeeded; reset(boolean) leaves it unchanged.
	 */
	public static final ResourceState resourceState = new ResourceState();

	public static class ResourceState {
		private volatile boolean ready = false;

		public boolean isReady() {
			return ready;
		}

		void setReady(boolean ready) {
			this.ready = ready;
		}
	}

	/** 业务名 -> 界面入口key：资源项目的客户端api名（即入口key），以及浮标菜单的项名 */
	private static final HashMap<String, String> businessEntries = new HashMap<String, String>();

	public static boolean exists(String business) {
		return getEntryKey(business) != null;
	}

	/** 业务的界面入口key，未知业务为null */
	public static synchronized String getEntryKey(String business) {
		// Filled only while empty, under the method's lock, so later project reloads do not change
		// the map.
		if (businessEntries.isEmpty()) {
			for (String api : RexProjConfig.getAssetsClientApiNodeMap().keySet()) {
				// Each client api name maps to itself.
				businessEntries.put(api, api);
			}
			// Put after the loop, so it wins over a client api with the same name.
			businessEntries.put("个人中心", "userCenter");
		}
		return businessEntries.get(business);
	}

	/** A debug config from the game: the channel (resource option) that the next init uses. */
	public static void loadConfig(JSONObject config) {
		// A missing "channel" key keeps the current value.
		SdkConfig.channel = config.optString("channel", SdkConfig.channel);
	}

	/** 加载资源项目（assets 或已下载的）的入口映射，成功则资源就绪 */
	public static void reset() {
		resourceState.setReady(RexProjConfig.loadRexProj());
	}

	/** 删除下载的资源项目（数据库记录和文件），回到assets下的项目 */
	public static synchronized void reset(boolean keepFiles) {
		// Both tables are emptied even when keepFiles is true; keepFiles only decides whether the
		// unzipped files stay on disk.
		DaoFactory.getRexProjDao().deleteAll();
		DaoFactory.getRexNodeDao().deleteAll();
		if (!keepFiles) {
			deleteFile(new File(RexProjConfig.getRexProjRootPath(false)));
		}
		clearDownloadState();
		RexProjConfig.loadRexProj();
	}

	/** 服务端的资源地址（带屏幕方向和资源配置选项），也是下载项目在数据库中的key */
	public static String getAppUrl() {
		// With a rex url of U, a landscape screen and option "a", this gives
		// U?orientation=L&option=a. An unset option gives "&option=" with nothing after it.
		// Changing orientation or option changes the key, so a project saved under the old one is
		// no longer found.
		return ServerUrls.getUrl("rex") + "?orientation=" + (AppContext.isLandscape() ? "L" : "P") + "&option="
				+ AccountPrefs.getRexConfigOption();
	}

	/** 初始化资源：到了更新时间则检测、下载并保存资源包，然后加载项目（后台执行，完成后回调） */
	public static void loadResources(final String appUrl, final int updateFreq, final ResultCallback<String> callback) {
		// Kept for later checkRexUpdate and updateRex calls, which pass it to isUpdateDue and
		// downloadAndApply.
		BusinessRegistry.updateFreq = updateFreq;
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Whether a download ran, succeeded or failed, the project is reloaded and the
				// callback runs. The callback runs on this worker thread and is not posted.
				if (isUpdateDue(updateFreq)) {
					downloadAndApply(appUrl, updateFreq);
				}
				reset();
				callback.callback(appUrl);
			}
		});
	}

	/** 进入界面时检测更新：允许下载且到了更新时间才检测，否则直接回调 */
	public static void checkRexUpdate(String appUrl, ResultCallback callback) {
		// In each skip case the callback runs at once on the caller's thread with the url.
		if (!rexInitAvailable || downloading || !isUpdateDue(updateFreq)) {
			callback.callback(appUrl);
			return;
		}
		updateRex(false, appUrl, callback);
	}

	/** 更新资源包（后台执行，结果在主线程回调）；init时更新后完成资源初始化 */
	public static void updateRex(final boolean init, final String appUrl, final ResultCallback callback) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// There is no isUpdateDue check here, so every call downloads.
				downloadAndApply(appUrl, updateFreq);
				if (init) {
					reset();
				}
				postResult(callback, appUrl);
			}
		});
	}

	/** 等待当前下载结束，回调是否有下载好的项目 */
	public static synchronized void waitForRexDown(ResultCallback callback) {
		// Shares the class lock with the publishing step in downloadAndApply, so a callback is
		// either queued before the result is published or sees it. Once downloadAndApply has
		// finished, downloadedProj is already cleared and this answers false.
		if (downloading) {
			downWaiters.add(callback);
		} else {
			postResult(callback, downloadedProj != null);
		}
	}

	public static boolean isDownloading() {
		return downloading;
	}

	/** 保存下载好的项目及节点，并重新加载项目 */
	public static synchronized void applyDownloadedRex(String appUrl) {
		// With nothing pending, nothing is saved or reloaded.
		if (downloadedProj == null) {
			return;
		}
		// Saved under the url it was requested with, which is what download looks up with
		// findRexProj next time.
		downloadedProj.setKey(appUrl);
		DaoFactory.getRexProjDao().saveRexProj(downloadedProj);
		DaoFactory.getRexNodeDao().saveRexNodes(downloadedProj, downloadedProj.getRexNodeList());
		RexProjConfig.loadRexProj();
	}

	public static synchronized void clearDownloadState() {
		downloadedProj = null;
	}

	private static boolean isUpdateDue(int freq) {
		// Defaults to -1 when nothing has been recorded, and it is recorded only when the server
		// answers rex.info, so a failed request is retried on the next check.
		long last = AccountPrefs.getLastRequestTime();
		// For example, freq 30 needs 1,800,000 ms to have passed, and freq 0 is always due.
		return last < 0 || System.currentTimeMillis() - last >= freq * 60000L;
	}

	private static void downloadAndApply(String appUrl, int freq) {
		// A second caller blocks here until the first finishes, then makes its own request.
		// download then answers null if that version is already stored.
		synchronized (DOWN_LOCK) {
			downloading = true;
			downloadUpdateFreq = freq;
			RexProj proj = null;
			// Network, JSON and unzip failures alike end as a null project.
			try {
				proj = download(appUrl);
			} catch (Exception e) {
				Logger.error(TAG, "download", "资源包下载失败", e);
			}
			ArrayList<ResultCallback> waiters;
			// The result and the waiter list change under one lock, so waitForRexDown cannot miss
			// both.
			synchronized (BusinessRegistry.class) {
				downloadedProj = proj;
				downloading = false;
				waiters = new ArrayList<ResultCallback>(downWaiters);
				downWaiters.clear();
			}
			// Waiters are posted to the main thread before applyDownloadedRex runs here, so a
			// waiter can run before the project is saved.
			for (ResultCallback waiter : waiters) {
				postResult(waiter, proj != null);
			}
			// This saves and reloads only when a project was downloaded; the next line then drops
			// the pending one.
			applyDownloadedRex(appUrl);
			clearDownloadState();
		}
	}

	/**
	 * 询问服务器当前的资源包；与本地保存的不同且节点满足客户端api时，下载并解压到项目目录。
	 * @return 下载好的项目；无需更新或不可用时返回null
	 */
	private static RexProj download(String appUrl) throws Exception {
		// request does not throw: failures come back as a non-success response and end here with
		// null.
		AccountResponse resp = HttpRequester.request(appUrl, "rex.info", new JSONObject());
		if (!resp.isSuccess()) {
			return null;
		}
		// Recorded once the server answers, even when no update follows.
		AccountPrefs.setLastRequestTime(System.currentTimeMillis());
		JSONObject data = resp.getData();
		RexProj proj = new RexProj();
		// A missing key throws JSONException, which downloadAndApply catches.
		proj.setProjNbr(data.getString("projNbr"));
		proj.setProjVersion(data.getString("version"));
		ArrayList<RexNode> nodes = new ArrayList<RexNode>();
		JSONArray nodeArr = data.getJSONArray("nodes");
		for (int i = 0; i < nodeArr.length(); i++) {
			JSONObject n = nodeArr.getJSONObject(i);
			RexNode node = new RexNode();
			node.setNodeCode(n.getString("code"));
			node.setNodeNbr(n.getString("nbr"));
			node.setEntry(n.getString("entry"));
			nodes.add(node);
		}
		proj.setRexNodeList(nodes);
		RexProj stored = DaoFactory.getRexProjDao().findRexProj(appUrl);
		// When the number and version match the project stored under this url, there is nothing to
		// fetch.
		if (stored != null && proj.getProjNbr().equals(stored.getProjNbr())
				&& proj.getProjVersion().equals(stored.getProjVersion())) {
			return null;
		}
		if (!RexProjConfig.isRexNodesFitClientApi(nodes)) {
			Logger.info(TAG, "download", "资源包节点不满足客户端api，不更新");
			return null;
		}
		// Files are written into the project's directory over any files with the same names. The
		// project is returned only after the whole archive has been read.
		unzip(data.getString("zipUrl"), RexProjConfig.buildRexProjPath(proj.getProjNbr(), false));
		return proj;
	}

	private static void unzip(String zipUrl, String dir) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(zipUrl).openConnection();
		ZipInputStream zip = null;
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			zip = new ZipInputStream(conn.getInputStream());
			byte[] buf = new byte[4096];
			int files = 0;
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Only file entries count, so an archive of directories alone is treated as empty.
				files++;
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int n;
					while ((n = zip.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					// Each file is closed before the next entry is read.
					IoUtil.closeQuietly(out);
				}
			}
			// 不是zip（如返回了错误网页）时读不到文件：算下载失败，继续用现在的页面
			if (files == 0) {
				throw new IOException("资源包中没有文件: " + zipUrl);
			}
		} finally {
			IoUtil.closeQuietly(zip);
			conn.disconnect();
		}
	}

	private static void deleteFile(File file) {
		// Depth-first: listFiles is null for a plain file or a missing path, which ends the
		// recursion. The result of delete is not checked.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/** 在主线程回调 */
	private static void postResult(final ResultCallback callback, final Object result) {
		// A new Handler on the main looper per call. The callback receives the result as an Object
		// through the raw ResultCallback.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.callback(result);
			}
		});
	}
}
