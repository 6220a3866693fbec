/*
 * Finds the active UI resource project and builds a static map from client API names and node
 * numbers to the page URLs they open. The project is the one recorded in the database for the
 * current app URL, or otherwise the one described by the bundled XML asset. loadRexProj fills that
 * map under mapLock and sets currentRexProjUrl, rexProjDir and rexProjNbr. getEntryUrl reads the
 * map, and openFileInRexProj and readFileInRexProj resolve relative files against the same state,
 * so they give meaningful results only after a successful load. The XML asset is chosen by screen
 * orientation and by the stored config option, which setConfigOption validates and persists.
 */
package cn.uc.gamesdk.nav.config;

import android.os.Environment;

import cn.uc.gamesdk.core.AppContext;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.db.DaoFactory;
import cn.uc.gamesdk.db.dao.RexNodeDao;
import cn.uc.gamesdk.db.dao.RexProjDao;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.model.rex.RexNode;
import cn.uc.gamesdk.model.rex.RexProj;
import cn.uc.gamesdk.nav.vo.ClientApiConf;
import cn.uc.gamesdk.prefs.AccountPrefs;
import cn.uc.gamesdk.util.ContextInitializer;
import cn.uc.gamesdk.util.IoUtil;
import cn.uc.gamesdk.util.MapUtil;
import cn.uc.gamesdk.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *    资源模块-ui配置：加载资源项目（数据库或assets下的init_rexproj.xml / init_rexproj_landscape.xml），
 *    并建立客户端api与界面入口url之间的映射关系。
 */
public class RexProjConfig {
	/**日志打印标志位*/
	private static final String LOG_TAG = "UIRexCtrlConf";
	/**默认资源配置文件路径-纵向*/
	private static final String INIT_REXPROJ_PATH = "ucgamesdk/config/init_rexproj.xml";
	/**默认资源配置文件路径-横向*/
	private static final String INIT_REXPROJ_LANDSCAPE_PATH = "ucgamesdk/config/init_rexproj_landscape.xml";
	/**项目标签*/
	private static final String PROJECT_TAG = "project";
	/**节点标签*/
	private static final String NODE_TAG = "node";
	/**客户端访问api标签*/
	private static final String CLIENT_API_TAG = "clientapi";
	/**内部根据API得到完整的请求URL标签*/
	private static final String CLIENT_API_FOR_URL_TAG = "clientapiForUrl";
	/**根目录名称*/
	private static final String ROOT_DIR_NAME = "ucgamesdk";
	/**UI目录名称*/
	private static final String UI_DIR_NAME = "ui";
	/**UI缓存文件目录名称*/
	private static final String UI_TEMP_DIR_NAME = "uitemp";
	/**html文件后缀.htm*/
	private static final String HTM_SUFFIX = ".htm";
	/**html文件后缀.html*/
	private static final String HTML_SUFFIX = ".html";
	/**http请求前缀*/
	private static final String HTTP_PREFIX = "http://";
	/**加密的http请求前缀*/
	private static final String HTTPS_PREFIX = "https://";
	/** 本地文件访问前缀 */
	private static final String FILE_PREFIX = "file://";
	/**HashMap的初始容量*/
	private static final int MAP_INITIAL_CAPACITY = 10;
	/**客户端请求操作码所映射的界面*/
	private static HashMap<String, String> clientApiUrlMap = new HashMap<String, String>(
			MAP_INITIAL_CAPACITY);
	/**当前项目所在URL*/
	public static String currentRexProjUrl = "";
	/**当前项目所在绝对路径*/
	private static String rexProjDir = "";
	/**当前项目编号*/
	private static String rexProjNbr = "";
	/**map锁对象*/
	private static Object mapLock = new Object();
	
	/**
	 * 获取当前项目URL
	 * 
	 * @return 当前项目路径
	 */
	public static String getCurrentRexProjUrl() {
		Logger.debug(LOG_TAG, "getCurrentRexProjUrl", "url = "
				+ currentRexProjUrl);
		return currentRexProjUrl;
	}

	/**
	 * 获取api对应的界面地址
	 * 
	 * @param h5EntryKey 操作码
	 * @return 界面所在url
	 */
	public static synchronized String getEntryUrl(String h5EntryKey) {
		// Returns null, not the empty string, when the key was never mapped, because the map
		// lookup replaces this initial value; taking mapLock keeps readers from seeing the map
		// while loadRexProj has it cleared and half-filled.
		String url = "";
		synchronized (mapLock) {
			url = clientApiUrlMap.get(h5EntryKey);
		}
		return url;
	}
	
	/**
	 * 设置资源包配置内容，可选值有：dev,test,beta,""以及null，当指定的内容不在此枚举内时，调试模式取"beta"，否则取""。
	 * 取已有内容和指定内容比较，不同则重置（让当前资源包无效）。
	 * @param option 指定的资源包配置内容
	 */
	public static void setConfigOption(String option){
		// An invalid option falls back by build mode: for example "prod" becomes "beta" in debug
		// mode and "" otherwise.
		if(!isValidOption(option)){
			if(SdkConfig.debugMode){
				option = "beta";
			}else{
				option = "";
			}
		}
		// A changed option can select a different asset XML, so the business registry is reset
		// before the new value is stored; the reset is skipped while no context is set.
		if (!StringUtil.isEqual(AccountPrefs.getRexConfigOption(), option)) {
			Logger.debug(LOG_TAG, "setRexConfigOption", "资源配置选项改变，对资源进行重置。(新option="+ option + ")vs(旧option="+ AccountPrefs.getRexConfigOption() + ")");
			if(SdkConfig.context != null){
				BusinessRegistry.reset(false);
			}
		}
		// Stored even when unchanged, so getInitRexProjXmlPath always sees the normalised value.
		AccountPrefs.setRexConfigOption(option);
	}
	
	/**
	 * 读取项目内部文件
	 * @param posFilePath 文件在项目内部相对路径
	 * @return InputStream
	 */
	public static InputStream openFileInRexProj(String posFilePath) throws IOException {
		InputStream in = null;
		String path = "";
		// 如果使用assets的资源，则获取assets的路径
		if (currentRexProjUrl.startsWith("file:///android_asset")) {
			// For example, project number P1 and "js/a.js" give the asset path
			// ucgamesdk/ui/P1/js/a.js.
			path = getAssetRexProjPath(rexProjNbr) + File.separator + posFilePath;
			Logger.debug(LOG_TAG, "getFileInCurrentRexProj", "path = assets目录路径：" + path);
			in = AppContext.openAsset(path);

		} else {
			// For a database project rexProjDir is the absolute install directory; before any load
			// it is "", so the path becomes the separator followed by the relative path. The
			// caller owns the returned stream and must close it.
			path = rexProjDir + File.separator + posFilePath;
			Logger.debug(LOG_TAG, "getFileInCurrentRexProj", "path = " + path);
			File file = new File(path);
			in = new FileInputStream(file);
		}
		
		return in;
		
	}
	
	/**
	 * 读取项目内部文件
	 * @param posFilePath 文件在项目内部相对路径
	 * @return 字符串数据
	 */
	public static String readFileInRexProj(String posFilePath) throws IOException	{
		InputStream in = null;
		// The stream is closed in finally even when reading throws; a failure to open propagates
		// as IOException with nothing left to close.
		try {
			in = openFileInRexProj(posFilePath);
			String contents = IoUtil.readString(in);
			return contents;
		}
		finally {
			IoUtil.closeQuietly(in);
		}
		
	}
	
	/**
	 * 获取项目所在绝对路径
	 * 
	 * @param rexProjNbr
	 *            项目编号
	 * @param isUsingSD
	 *            是否使用sd卡存储
	 * @return 项目绝对路径
	 */
	public static String buildRexProjPath(String rexProjNbr, boolean isUsingSD) {
		// For example, a files directory of /data/data/app/files and project P1 give
		// /data/data/app/files/ucgamesdk/ui/P1.
		return getRexProjRootPath(isUsingSD) + File.separator + rexProjNbr;
	}

	/**
	 * 获取资源所在根目录
	 * 
	 * @param isUsingSD
	 *            是否使用sd卡存储（当前总是使用本地目录）
	 * @return 资源所在根目录
	 */
	public static String getRexProjRootPath(boolean isUsingSD) {
		String rexProjAbsPath = null;
		// The flag is overwritten here, so the result is always built from the context's files
		// directory, and SdkConfig.context must be set before this call.
		isUsingSD = false;
		if (isUsingSD) {
			rexProjAbsPath = ContextInitializer.getExternalRootPath() + File.separator
					+ ROOT_DIR_NAME + SdkConfig.gameParams.getGameId()+File.separator + UI_DIR_NAME;
		} else {
			rexProjAbsPath = SdkConfig.context.getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ ROOT_DIR_NAME
					+ File.separator
					+ UI_DIR_NAME;
		}
		return rexProjAbsPath;

	}

	/**
	 * 根据项目编号得到assets下的资源路径
	 * 
	 * @param rexProjNbr
	 *            项目编号
	 * @return assets资源路径
	 */
	public static String getAssetRexProjPath(String rexProjNbr) {
		return ROOT_DIR_NAME + File.separator + UI_DIR_NAME + File.separator
				+ rexProjNbr;
	}
	
	/**
	 * 获取节点缓存目录。SD卡存在且可写时，目录为：
	 * [SD卡]/ucgamesdk/[游戏ID]/uitemp/[节点代码]<br>
	 * 否则使用本地目录：
	 * [应用files目录]/ucgamesdk/uitemp/[节点代码]
	 * 
	 * @param rexNode
	 *            节点
	 * @return String 绝对路径；节点代码为空时返回null
	 */
	public static String getRexNodeTempPath(RexNode rexNode) {
		File sdcard = Environment.getExternalStorageDirectory();
		String filePath = null;
		// An empty node code returns null before storage is checked, so callers must handle a null
		// path.
		if(StringUtil.isEmpty(rexNode.getNodeCode())){
			return filePath;
		}
		// A writable external storage root gives a per-game directory there; otherwise the node
		// directory goes under the app's private files directory without the game ID.
		if (sdcard != null && sdcard.canWrite()) {// 存在有写权限的sdcard
			filePath = sdcard.getAbsolutePath() + File.separator
					+ ROOT_DIR_NAME + File.separator + SdkConfig.gameParams.getGameId()
					+ File.separator + UI_TEMP_DIR_NAME + File.separator
					+ rexNode.getNodeCode();
		} else {// 使用内存
			filePath = AppContext.getContext().getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ ROOT_DIR_NAME
					+ File.separator
					+ UI_TEMP_DIR_NAME
					+ File.separator
					+ rexNode.getNodeCode();
		}
		return filePath;
	}
	
	/**
	 * 从资源配置xml中加载clientapiForUrl标签定义的api与url的映射关系
	 * 注意：该映射关系表与数据库中的节点代码与资源项目无关
	 */
	private static void initClientApiForUrl() {
		InputStream clientApiUrlInput = null;
		try {
			// apiName=url映射结构的xml解析:推荐使用取得XmlPullParserFactory的方法
			XmlPullParserFactory clientApiUrlFactory = XmlPullParserFactory
					.newInstance();
			clientApiUrlFactory.setValidating(false);
			XmlPullParser clientApiUrlParser = clientApiUrlFactory
					.newPullParser();

			clientApiUrlInput = AppContext
					.openAsset(getInitRexProjXmlPath());
			// A null encoding lets the parser detect the encoding from the document.
			clientApiUrlParser.setInput(clientApiUrlInput, null);
			int cliEventType;
			while ((cliEventType = clientApiUrlParser.next()) != XmlPullParser.END_DOCUMENT) {
				// 开始标签
				if (cliEventType == XmlPullParser.START_TAG) {
					if (CLIENT_API_FOR_URL_TAG.equals(clientApiUrlParser.getName())) {
						// Attributes are read by position, so the API name must be the first
						// attribute and the URL the second; attribute names are not checked.
						String apiName = clientApiUrlParser.getAttributeValue(0);
						String url = clientApiUrlParser.getAttributeValue(1);
						// Writes straight into clientApiUrlMap without taking mapLock itself, so
						// it relies on being called from loadRexProj inside the lock; it
						// overwrites any mapping built earlier for the same key.
						clientApiUrlMap.put(apiName, url);
					}
				}
			}

		} catch (XmlPullParserException e) {
			Logger.error(LOG_TAG, "initClientApiForUrl", "resource manager error",
					"解析xml文件错误", e);
		} catch (IOException e) {
			Logger.error(LOG_TAG, "initClientApiForUrl", "resource manager error",
					"解析xml文件错误", e);
		} finally {
			IoUtil.closeQuietly(clientApiUrlInput);
		}
	}

	/**
	 * 加载项目
	 * @return 返回true=成功  false=失败
	 */
	public static  synchronized boolean loadRexProj() {

		synchronized(mapLock) {
			// Cleared first; if the method returns false below, the map stays empty while the
			// earlier project URL, directory and number remain.
			RexProjConfig.clientApiUrlMap.clear();
			// 从数据库读取项目
			RexProjDao rexProjDao = DaoFactory.getRexProjDao();
			RexProj rexProjInDB = rexProjDao.findRexProj(BusinessRegistry.getAppUrl());
			// 映射列表
			HashMap<String, ClientApiConf> clientApiNodeMap = null;
			// 节点列表
			ArrayList<RexNode> rexNodeList = null;
			
			// A project recorded for this app URL takes priority; its nodes come from the
			// database, but the API-to-node mapping still comes from the asset XML.
			if (rexProjInDB != null) {
				RexNodeDao rexNodeDao = DaoFactory.getRexNodeDao();
				rexNodeList = rexNodeDao.findRexNodes(rexProjInDB);

				// 客户端api与节点的映射关系从assets下的资源配置xml读取
				clientApiNodeMap = getAssetsClientApiNodeMap();

				// 更新项目路径
				rexProjDir = buildRexProjPath(rexProjInDB.getProjNbr(),
						rexProjInDB.isUsingSD());
				currentRexProjUrl = FILE_PREFIX + rexProjDir;
				rexProjNbr = rexProjInDB.getProjNbr();

			} else {// rexProjInDB == null，使用assets下的项目
				RexProj rexProjInXml = getAssetsRexProj();
				if (null == rexProjInXml) {
					Logger.info(LOG_TAG, "initUIHtmlEntryConf",
							"资源模块－初始化界面配置-失败，初始化资源项目为空");
					return false;
				}
				rexProjNbr = rexProjInXml.getProjNbr();
				rexNodeList = rexProjInXml.getRexNodeList();
				clientApiNodeMap = rexProjInXml.getClientApiNodeMap();
				currentRexProjUrl = "file:///android_asset/"
						+ getAssetRexProjPath(rexProjInXml.getProjNbr());
				// Emptied so that openFileInRexProj uses no stale directory; for this project it
				// takes the asset branch instead.
				rexProjDir = "";
			}

			// 节点编号->入口地址映射
			HashMap<String, String> nodeNbrEntryMap = new HashMap<String, String>();
			if (rexNodeList != null) {
				Iterator<RexNode> rexNodeIterator = rexNodeList.iterator();
				while (rexNodeIterator.hasNext()) {
					RexNode rexNode = rexNodeIterator.next();
					String entry = rexNode.getEntry();
					String rexNodeNbr = rexNode.getNodeNbr();
					// A later node with the same number replaces an earlier one's entry.
					nodeNbrEntryMap.put(rexNodeNbr, entry);
				}
			}

			/*
			 * 遍历clientApi，通过其对应的节点编号得到最终的clientApi与url的映射关系。
			 */
			Iterator<String> keyIter = clientApiNodeMap.keySet().iterator();
			while (keyIter.hasNext()) {
				String clientApiName = keyIter.next(); // 客户端提供的api
				ClientApiConf apiConfVo = clientApiNodeMap.get(clientApiName);
				String entryNodeNbr = apiConfVo.getNodeNbr(); // api所对应的界面编号
				String nodeEntry = nodeNbrEntryMap.get(entryNodeNbr); // 用界面编号得到url地址
				String hash = apiConfVo.getHash();
				// 入口
				if (StringUtil.isEmpty(nodeEntry)) {
					continue;
				}
				// Only the prefix test ignores case; the stored URL keeps the entry's original
				// case.
				String nodeEntryStr = nodeEntry.toLowerCase();
				if (nodeEntryStr.startsWith(HTTP_PREFIX) || nodeEntryStr.startsWith(HTTPS_PREFIX) || nodeEntryStr.startsWith(FILE_PREFIX)) {
					clientApiUrlMap.put(clientApiName, nodeEntry+hash);
				}else{
					// Every "./" in the entry is removed, not just a leading one; for example
					// "./index.html" becomes "index.html".
					if(nodeEntry!=null && nodeEntry.startsWith("./")){
						nodeEntry=nodeEntry.replace("./", "");
					}
					clientApiUrlMap.put(clientApiName, currentRexProjUrl+File.separator+entryNodeNbr + File.separator
							+ nodeEntry +  hash);
				}

			}// end while
			// 再读取资源配置xml中的clientapiForUrl映射进行补充
			initClientApiForUrl();
			// 将尚未映射的节点入口补充进clientApiUrlMap里面
			if (rexNodeList != null) {
				Iterator<RexNode> ri = rexNodeList.iterator();
				while (ri.hasNext()) {
					RexNode node = ri.next();
					String rexNodeNbr = node.getNodeNbr();
					String entry = node.getEntry();
					// Node numbers also become keys, but only when no API of that name was already
					// mapped and the entry is non-empty; unlike the API pass, no hash is appended
					// and "./" is kept.
					if (!clientApiUrlMap.containsKey(rexNodeNbr) && StringUtil.isNotEmpty(entry)) {
						String url = "";
						String entryStr = entry.toLowerCase();
						if(!entryStr.startsWith(HTTP_PREFIX) && !entryStr.startsWith(HTTPS_PREFIX) && !entryStr.startsWith(FILE_PREFIX)) {
							url = currentRexProjUrl + File.separator + rexNodeNbr + File.separator + entry;
						}
						else {
							url = entry;
						}
						clientApiUrlMap.put(rexNodeNbr, url);
					}
				}
			}
		}// end mapLock
		Logger.info(LOG_TAG, "initUIHtmlEntryConf",
				"资源模块－初始化界面配置-api到界面html的映射："
						+ MapUtil.mapToString(clientApiUrlMap));
		return true;
	}
	
	/**
	 * 直接从init_rexproj.xml或init_rexproj_landscape.xml中取得对象
	 * @return 资源项目；解析失败时返回null
	 */
	public static RexProj getAssetsRexProj() {
		// Returns null on any parse or read failure, and loadRexProj treats that as a failed load.
		RexProj resourceProj = null;
		HashMap<String, ClientApiConf> initClientApiNodeMap = new HashMap<String, ClientApiConf>();
		ArrayList<RexNode> initRexNodeList = new ArrayList<RexNode>();
		InputStream input = null;
		try {
			// apiName=url映射结构的xml解析:推荐使用取得XmlPullParserFactory的方法
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setValidating(false);
			XmlPullParser xmlParser = factory.newPullParser();

			input = AppContext.openAsset(getInitRexProjXmlPath());
			xmlParser.setInput(input, null);
			resourceProj = new RexProj();
			int eventType;
			while ((eventType = xmlParser.next()) != XmlPullParser.END_DOCUMENT) {
				// 开始标签
				if (eventType == XmlPullParser.START_TAG) {
					if (PROJECT_TAG.equals(xmlParser.getName())) {
						// Project attributes are positional: the first is the number and the third
						// the version, while the second is not read.
						resourceProj.setProjNbr(xmlParser.getAttributeValue(0));
						resourceProj.setProjVersion(xmlParser.getAttributeValue(2));
					}
					if (NODE_TAG.equals(xmlParser.getName())) {
						RexNode rexNode = new RexNode();
						// Node attributes must come in the order code, entry, number.
						rexNode.setNodeCode(xmlParser.getAttributeValue(0));
						rexNode.setEntry(xmlParser.getAttributeValue(1));
						rexNode.setNodeNbr(xmlParser.getAttributeValue(2));
						initRexNodeList.add(rexNode);
					}
					if (CLIENT_API_TAG.equals(xmlParser.getName())) {
						String apiName = xmlParser.getAttributeValue(0);
						ClientApiConf apiConfVo = new ClientApiConf();
						apiConfVo.setApiName(apiName);
						apiConfVo.setNodeNbr(xmlParser.getAttributeValue(1));
						apiConfVo.setHash(xmlParser.getAttributeValue(2));
						// A repeated API name keeps its last definition.
						initClientApiNodeMap.put(apiName, apiConfVo);
					}
				}
			}// end while
			// 文件中读取的结果放入项目对象中（使两种读取结果兼容相同的访问方式）
			resourceProj.setRexNodeList(initRexNodeList);
			resourceProj.setClientApiNodeMap(initClientApiNodeMap);
			return resourceProj;
		} catch (XmlPullParserException e) {
			Logger.error(LOG_TAG, "getAssetsRexProj", "resource manager error",
					"解析xml文件错误", e);
			return null;
		} catch (IOException e) {
			Logger.error(LOG_TAG, "getAssetsRexProj", "resource manager error",
					"解析xml文件错误", e);
			return null;
		} finally {
			IoUtil.closeQuietly(input);
		}
	}
	
	/**
	 * 从init_rexproj.xml或init_rexproj_landscape.xml中读取客户端api与界面节点的映射关系
	 * @return 客户端api与界面节点的映射关系。HashMap的key值为客户端api名称；value值为ClientApiConf，包括节点编号和hash串等。
	 */
	public static HashMap<String, ClientApiConf> getAssetsClientApiNodeMap() {
		
		HashMap<String, ClientApiConf> initClientApiNodeMap = new HashMap<String, ClientApiConf>();
		InputStream input = null;
		try {
			// apiName=url映射结构的xml解析:推荐使用取得XmlPullParserFactory的方法
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setValidating(false);
			XmlPullParser xmlParser = factory.newPullParser();

			input = AppContext.openAsset(getInitRexProjXmlPath());
			xmlParser.setInput(input, null);
			int eventType;
			while ((eventType = xmlParser.next()) != XmlPullParser.END_DOCUMENT) {
				// 开始标签
				if (eventType == XmlPullParser.START_TAG) {
					if (CLIENT_API_TAG.equals(xmlParser.getName())) {
						String apiName = xmlParser.getAttributeValue(0);
						ClientApiConf apiConfVo = new ClientApiConf();
						apiConfVo.setApiName(apiName);
						apiConfVo.setNodeNbr(xmlParser.getAttributeValue(1));
						apiConfVo.setHash(xmlParser.getAttributeValue(2));
						initClientApiNodeMap.put(apiName, apiConfVo);
					}
				}
			}// end while
		} catch (XmlPullParserException e) {
			Logger.error(LOG_TAG, "getAssetsClientApiNodeMap", "resource manager error",
					"解析xml文件错误", e);
		} catch (IOException e) {
			Logger.error(LOG_TAG, "getAssetsClientApiNodeMap", "resource manager error",
					"解析xml文件错误", e);
		} finally {
			IoUtil.closeQuietly(input);
		}		
		return initClientApiNodeMap;
	}
	
	/**
	 * 校验rexNodeList是否满足客户端api的节点映射：
	 * 1>客户端api中出现的节点编号（不以"file://"或"https://"打头的）须全部包含在rexNodeList的节点编号中；
	 * 2>这些节点的入口不能为空，且须以"http://"或"https://"打头，或以".htm"、".html"结尾。
	 * @param rexNodeList 资源配置信息（node列表）
	 * @return boolean true表示满足，可以更新；false表示不满足，不更新。
	 */
	public static boolean isRexNodesFitClientApi(ArrayList<RexNode> rexNodeList) {
		HashMap<String, ClientApiConf> map = getAssetsClientApiNodeMap();
		Iterator<String> keyIter = map.keySet().iterator();
		String key;
		String entryNodeNbr;
		ClientApiConf vo;
		HashSet<String> clientApiNodeNbrSet = new HashSet<String>();
		while(keyIter.hasNext()){			
			key = keyIter.next();
			vo = map.get(key);
			entryNodeNbr = vo.getNodeNbr();
			if(entryNodeNbr.startsWith(FILE_PREFIX) || entryNodeNbr.startsWith(HTTPS_PREFIX)){
				continue;
			}
			clientApiNodeNbrSet.add(entryNodeNbr);
		}
		
		int rexNodelistSize = rexNodeList.size();
		
		HashSet<String> rexNodeNbrSet = new HashSet<String>(rexNodelistSize);
		HashMap<String, RexNode> rexNodeMap = new HashMap<String, RexNode>(rexNodelistSize);
		String nodeNbr;
		for(Iterator<RexNode> listIter = rexNodeList.iterator(); listIter.hasNext();){
			RexNode rn = listIter.next();
			nodeNbr = rn.getNodeNbr();
			rexNodeNbrSet.add(rn.getNodeNbr());
			rexNodeMap.put(nodeNbr, rn);
		}
		
		// Every remaining number must belong to some node, which also guarantees that the map
		// lookup below finds a node.
		if(!rexNodeNbrSet.containsAll(clientApiNodeNbrSet)){
			Logger.debug(LOG_TAG, "isRexNodesFitClientApi", "资源更新－客户端api资源节点映射关系校验－如果进行更新，将导致节点缺失");
			return false;
		}
		
		String rexNodeEntry;
		
		for(Iterator<String> caNbrIter = clientApiNodeNbrSet.iterator(); caNbrIter.hasNext();){
			String caNbr = caNbrIter.next();
			rexNodeEntry = rexNodeMap.get(caNbr).getEntry();
			// A null entry fails here; an empty string passes this test but fails the next one.
			if(rexNodeEntry == null){
				Logger.debug(LOG_TAG, "isRexNodesFitClientApi", "资源更新－客户端api资源节点映射关系校验－节点代码＝("+ caNbr +")入口不能为空");
				return false;
			}
			if(!(rexNodeEntry.startsWith(HTTP_PREFIX) 
					|| rexNodeEntry.startsWith(HTTPS_PREFIX) 
					|| rexNodeEntry.endsWith(HTML_SUFFIX) 
					|| rexNodeEntry.endsWith(HTM_SUFFIX))){
				Logger.debug(LOG_TAG, "isRexNodesFitClientApi", "资源更新－客户端api资源节点映射关系校验－节点代码＝("+ caNbr +")入口文件必须以html，htm结尾");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 获取xml配置文件的基础路径（横屏时使用横屏配置）
	 * @return String xml文件的路径
	 */
	private static String getInitRexProjPath(){
		String initPath = INIT_REXPROJ_PATH;
        // Orientation is read on every call, so a later load can pick a different file.
        if (AppContext.isLandscape()){
        	initPath = INIT_REXPROJ_LANDSCAPE_PATH;
        }
        return initPath;
	}
	
	/**
	 * 取得xml文件的路径；设置了资源包配置且对应文件存在时，使用带配置后缀的文件
	 * @return String xml文件路径
	 */
	private static String getInitRexProjXmlPath(){
		String basePath = getInitRexProjPath();
		String resultPath = basePath;
		// With option "beta" in landscape, the candidate is
		// ucgamesdk/config/init_rexproj_landscape.xml.beta; it is used only if it opens, otherwise
		// the base path is kept.
		if (!StringUtil.isEmpty(AccountPrefs.getRexConfigOption())) {
			resultPath += "." + AccountPrefs.getRexConfigOption();
			InputStream input = null;
			try {
				// Opened only to test that the asset exists, and closed right away in finally.
				input = AppContext.openAsset(resultPath);
			} catch (IOException e) {
				Logger.debug(LOG_TAG, "getInitRexProjXmlPath", "读取资源配置文件失败，asset path=" + resultPath);
				resultPath = basePath;
			} finally {
				IoUtil.closeQuietly(input);
			}
		}
		Logger.info(LOG_TAG, "getInitRexProjXmlPath", "加载资源配置文件，asset path=" + resultPath);
		return resultPath;
	}
	
	/**
	 * 判断指定的资源包配置是否合法。当前合法的资源包配置为：""、"dev"、"test"和"beta"。
	 * @param option 指定的资源包配置
	 * @return boolean true-合法；false-非法。
	 */
	private static boolean isValidOption(String option){
		// Compared through StringUtil so the empty option counts as valid; any value other than
		// the three names below is rejected.
		if(StringUtil.isEqual(option, "")){
			return true;
		}
		if( "beta".equals(option)
				|| "test".equals(option)
				|| "dev".equals(option)){
			return true;
		}
		return false;
	}
}
