package cn.uc.gamesdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import cn.uc.gamesdk.SdkTestBase;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.dao.legacy.LegacyHistoryDao;
import cn.uc.gamesdk.db.DaoFactory;
import cn.uc.gamesdk.db.dao.GameUserHistoryDao;
import cn.uc.gamesdk.db.dao.UcidHistoryDao;
import cn.uc.gamesdk.entity.GameHistory;
import cn.uc.gamesdk.entity.GameUserHistoryEntry;
import cn.uc.gamesdk.entity.UcidHistory;
import cn.uc.gamesdk.service.LoginService;
import cn.uc.gamesdk.util.LoginHistoryMigrator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The login page's history actions on the SDK's database. */
public class LoginHistoryTest extends SdkTestBase {
	private static final String[] READS = { "getLoginHistory", "getLoginHistoryWithGame", "getLoginHistoryWithGameSync" };
	private final LoginService service = new LoginService();
	private final UcidHistoryDao ucidDao = DaoFactory.getUcidHistoryDao();
	private final GameUserHistoryDao gameDao = DaoFactory.getGameUserHistoryDao();

	@Before
	public void useDb() {
		SdkConfig.context = app;
	}

	private ServiceResult call(String action, String account, int type) throws Exception {
		return service.execute(action, new JSONObject().put("account", account).put("accountType", type), "1");
	}

	private JSONArray history(String action, int type) throws Exception {
		ServiceResult result = call(action, "", type);
		assertEquals(ServiceResult.STATUS_SUCCESS, result.getStatus());
		return (JSONArray) result.getData();
	}

	private static String accounts(JSONArray arr) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length(); i++) {
			sb.append(i > 0 ? "," : "").append(arr.getJSONObject(i).getString("account"));
		}
		return sb.toString();
	}

	private static UcidHistory uc(String account, String password, long time) {
		UcidHistory h = new UcidHistory();
		h.setAccount(account);
		h.setPassword(password);
		h.setLastLoginTime(time);
		return h;
	}

	private static GameUserHistoryEntry gameUser(String account, String password, long time) {
		GameUserHistoryEntry e = new GameUserHistoryEntry();
		e.setAccount(account);
		e.setPassword(password);
		e.setLastLoginTime(time);
		return e;
	}

	private static GameHistory game(String account, int gameId, String name, long time) {
		GameHistory g = new GameHistory();
		g.setAccount(account);
		g.setGameId(gameId);
		g.setGameName(name);
		g.setLastLoginTime(time);
		return g;
	}

	/** A row of the old login history, as an older version left it. */
	private static void legacy(final String account, final String password) {
		new LegacyHistoryDao() {
			{
				ContentValues values = new ContentValues();
				values.put("account", account);
				values.put("password", storedPassword(password));
				values.put("last_login_time", 5L);
				insertRow(values, "login_history");
			}
		};
	}

	@Test
	public void ucAccountsNewestFirstOneRowPerAccount() throws Exception {
		ucidDao.saveUcidHistory(uc("a@x", "p'w 密码", 100));
		ucidDao.saveUcidHistory(uc("b@x", "", 200));
		ucidDao.insertGameHistory(game("a@x", 1, "Old", 10), 1);
		ucidDao.insertGameHistory(game("a@x", 2, "New", 20), 1);
		for (String action : READS) {
			JSONArray arr = history(action, 0);
			assertEquals(action, "b@x,a@x", accounts(arr));
			JSONObject a = arr.getJSONObject(1);
			assertEquals("p'w 密码", a.getString("password"));
			assertEquals("New", a.getString("gameName"));
			assertEquals(2, a.getInt("gameId"));
		}
	}

	@Test
	public void gameAccountsAndWrongType() throws Exception {
		gameDao.save(gameUser("g1", "p1", 300));
		gameDao.save(gameUser("g2", "p2", 100));
		gameDao.save(gameUser("g2", "p3", 400));
		for (String action : READS) {
			JSONArray arr = history(action, 1);
			assertEquals(action, "g2,g1", accounts(arr));
			assertEquals("p3", arr.getJSONObject(0).getString("password"));
			assertEquals(ServiceResult.STATUS_ERROR, call(action, "", 2).getStatus());
		}
	}

	@Test
	public void deleteBothTypes() throws Exception {
		legacy("o'neil", "pw");
		LoginHistoryMigrator.migrate(app);
		ucidDao.saveUcidHistory(uc("keep", "k", 50));
		assertEquals("keep,o'neil", accounts(history("getLoginHistoryWithGameSync", 0)));
		assertEquals(ServiceResult.STATUS_SUCCESS, call("deleteLoginHistory", "o'neil", 0).getStatus());
		LoginHistoryMigrator.migrate(app);
		assertEquals("keep", accounts(history("getLoginHistoryWithGameSync", 0)));
		assertTrue(DaoFactory.getLegacyHistoryDao().getAll().isEmpty());

		gameDao.save(gameUser("g1", "p1", 100));
		gameDao.save(gameUser("g2", "p2", 200));
		assertEquals(ServiceResult.STATUS_SUCCESS, call("deleteLoginHistory", "g2", 1).getStatus());
		assertEquals("g1", accounts(history("getLoginHistoryWithGameSync", 1)));
	}

	@Test
	public void countLeavesOutDeleted() throws Exception {
		ucidDao.saveUcidHistory(uc("a", "1", 1));
		ucidDao.saveUcidHistory(uc("b", "2", 2));
		ucidDao.markUcidHistoryDeleted(uc("a", "", 0));
		JSONObject data = (JSONObject) call("getUCIDLoginHistoryCount", "", 0).getData();
		assertEquals(1, data.getInt("count"));
	}

	@Test
	public void randomFlagUpdatesTheAccountsRow() throws Exception {
		ucidDao.saveUcidHistory(uc("a", "1", 1));
		UcidHistory flagged = uc("a", "1", 1);
		flagged.setRandomPassword(true);
		ucidDao.updateUcidHistoryRandomFlag(flagged);
		assertTrue(ucidDao.findUcidHistoryByAccount("a").isRandomPassword());
	}

	@Test
	public void initCopiesOnlyLegacyAccountsUcidHistoryLacks() throws Exception {
		ucidDao.saveUcidHistory(uc("kept", "new", 300));
		ucidDao.saveUcidHistory(uc("gone", "x", 200));
		ucidDao.markUcidHistoryDeleted(uc("gone", "", 0));
		legacy("old", "op");
		legacy("kept", "stale");
		legacy("gone", "x");
		assertEquals(0, initSdk());
		JSONArray arr = history("getLoginHistoryWithGameSync", 0);
		assertEquals("kept,old", accounts(arr));
		assertEquals("new", arr.getJSONObject(0).getString("password"));
		assertEquals("op", arr.getJSONObject(1).getString("password"));
	}
}
