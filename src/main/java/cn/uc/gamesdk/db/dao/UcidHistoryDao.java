/*
 * Stores and reads UC account login history and per-game play history in two SQLite tables,
 * ucid_history and ucid_game, through the insertRow, updateRows and lock helpers inherited from
 * BaseDao. Account rows are written from UcidHistory objects via toUcidHistoryValues, which
 * scrambles the password, and they are read back through one shared join query that undoes that
 * step. Every read takes DB_LOCK and picks the read or write database from a dbType flag, where 0
 * means read and anything else means write. Deletion is soft: status "D" hides a row from the
 * joined query and from the count. Game rows are upserted from the global SdkConfig state.
 */
package cn.uc.gamesdk.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import cn.uc.gamesdk.core.SdkConfig;
import cn.uc.gamesdk.db.BaseDao;
import cn.uc.gamesdk.db.SqlEscaper;
import cn.uc.gamesdk.entity.GameHistory;
import cn.uc.gamesdk.entity.UcidHistory;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.util.ContextInitializer;
import cn.uc.gamesdk.util.StringUtil;
import cn.uc.gamesdk.util.codec.CipherUtil;
import cn.uc.gamesdk.util.codec.PasswordCodec;

import java.util.ArrayList;

public class UcidHistoryDao extends BaseDao {
    private static final String TAG = "UcidHistoryDao";
    private static final String TABLE_UCID_HISTORY = "ucid_history";
    private static final String TABLE_UCID_GAME = "ucid_game";
    /**
     * Alias for ucid_game.last_login_time in the join, so the cursor's "last_login_time" column
     * can only mean the ucid_history value.
     */
    private static final String LAST_LOGIN_ALIAS = "ucgameidlastlogin";

    /** 支持多游戏的ucid查询sql */
    private String queryUcidSql;
    {
        // Built once per instance. For example, the first column becomes "ucid_history.account
        // account". Both tables have account and last_login_time columns, so every reference is
        // table-qualified.
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append(ucidHistoryColumn("account")).append(",");
        sb.append(ucidHistoryColumn("password")).append(",");
        sb.append(ucidHistoryColumn("last_login_time")).append(",");
        sb.append(ucidHistoryColumn("is_random_password")).append(",");
        sb.append(ucidHistoryColumn("status")).append(",");
        sb.append(ucidGameColumn("game_id")).append(",");
        sb.append(ucidGameColumn("game_name")).append(",");
        sb.append(ucidGameColumnAs("last_login_time", LAST_LOGIN_ALIAS));
        sb.append(" from ").append(TABLE_UCID_HISTORY);
        // Left join keeps accounts that have no game rows; their game_id and game_name come back
        // as SQL NULL.
        sb.append(" left join ").append(TABLE_UCID_GAME);
        sb.append(" on ").append(ucidGameQualified("account"));
        sb.append(" = ").append(ucidHistoryQualified("account"));
        // 状态为D的ucid不显示给客户端
        sb.append(" where ").append(ucidHistoryQualified("status")).append(" <> 'D'");
        // Placeholder replaced by queryUcidHistoriesWhere with an extra " and ..." clause or with
        // nothing; a filter must start with " and " because a where clause already precedes it.
        sb.append(" {where}");
        // Most recent account first, then, within one account, its most recently played game
        // first; findUcidHistoryByAccount relies on this to pick the latest game.
        sb.append(" order by ").append(ucidHistoryQualified("last_login_time")).append(" desc");
        sb.append(", ").append(ucidGameQualified("last_login_time")).append(" desc");
        queryUcidSql = sb.toString();
    }

    /**
     * Column list handed to queryUcidHistories; the columns actually fetched are fixed by
     * queryUcidSql.
     */
    private static String[] HISTORY_PROJECTION = new String[] {
                                                               LoginHistoryColumns.ACCOUNT,
                                                               LoginHistoryColumns.PASSWORD,
                                                               LoginHistoryColumns.LAST_LOGIN_TIME,
                                                               LoginHistoryColumns.IS_RANDOM_PASSWORD,
                                                               GameHistoryColumns.GAME_ID,
                                                               GameHistoryColumns.GAME_NAME };

    /**
     * Columns read by listGameHistories from ucid_game.
     */
    private static String[] GAME_PROJECTION = new String[] {
                                                            GameHistoryColumns.ACCOUNT,
                                                            GameHistoryColumns.GAME_ID,
                                                            GameHistoryColumns.GAME_NAME,
                                                            GameHistoryColumns.LAST_LOGIN_TIME };

    /**
     * Columns read by listLoginHistories; unlike the joined query it includes status so callers
     * can see "D" rows.
     */
    private static String[] LOGIN_PROJECTION = new String[] {
                                                              LoginHistoryColumns.ACCOUNT,
                                                              LoginHistoryColumns.PASSWORD,
                                                              LoginHistoryColumns.LAST_LOGIN_TIME,
                                                              LoginHistoryColumns.IS_RANDOM_PASSWORD,
                                                              LoginHistoryColumns.STATUS };

    /**
     * Writes every field produced by toUcidHistoryValues, including an empty password and a time
     * of 0 when the history lacks them; the outcome is whatever BaseDao.insertRow reports.
     */
    public boolean insertUcidHistory(UcidHistory history, int dbType) {
        ContentValues values = toUcidHistoryValues(history);
        return insertRow(values, TABLE_UCID_HISTORY, dbType);
    }

    /**
     * Shorthand that always targets the write database (dbType 1).
     */
    public boolean saveUcidHistory(UcidHistory history) {
        return insertUcidHistory(history, 1);
    }

    /**
     * Rewrites the whole account row, not only the flag, because values carries every column from
     * toUcidHistoryValues.
     */
    public void updateUcidHistoryRandomFlag(UcidHistory history) {
        ContentValues values = toUcidHistoryValues(history);
        if (history.isRandomPassword())
            values.put(LoginHistoryColumns.IS_RANDOM_PASSWORD, 1);
        else
            values.put(LoginHistoryColumns.IS_RANDOM_PASSWORD, 0);
        // Matches the account with a bound "?" argument, on the write database.
        updateRows(values, LoginHistoryColumns.ACCOUNT + "=?", new String[] { history.getAccount() }, TABLE_UCID_HISTORY, 1);
    }

    /**
     * Returns 0 without touching the database when the account is null or empty, since that would
     * leave no row to match.
     */
    public int updateUcidHistoryByAccount(UcidHistory history, int dbType) {
        String account = history.getAccount();
        if (account == null || account.length() == 0)
            return 0;
        // Unset password, time and status are written as "", 0 and the current status, so an
        // update with a partly filled history overwrites those columns.
        ContentValues values = toUcidHistoryValues(history);
        // Account embedded as a quoted literal after SqlEscaper.escape, rather than bound as an
        // argument.
        String where = LoginHistoryColumns.ACCOUNT + "='"
                + SqlEscaper.escape(history.getAccount()) + "'";
        return updateRows(values, where, TABLE_UCID_HISTORY,dbType);
    }

    public int updateUcidHistory(UcidHistory history) {
        return updateUcidHistoryByAccount(history, 1);
    }

    /**
     * Returns the newest joined row for a non-deleted account, carrying its most recently played
     * game, or null when none match.
     */
    public UcidHistory findUcidHistoryByAccount(String account){
        // Produces "... where ucid_history.status <> 'D' and ucid_history.account=? order by ...",
        // and the account is bound to the single "?".
        String where = " and "+ucidHistoryQualified("account")+"=?";
        ArrayList<UcidHistory> list = queryUcidHistoriesWhere(HISTORY_PROJECTION, where, null, 1, account);
        if(list.size()>0){
            return list.get(0);
        }else{
            return null;
        }
    }

    /**
     * Same guard and full-row rewrite as updateUcidHistoryByAccount, but the flag comes from the
     * randomPassword argument and the update uses BaseDao's default database choice.
     */
    public int updateRandomPasswordFlag(UcidHistory history, boolean randomPassword) {
        String account = history.getAccount();
        if (account == null || account.length() == 0)
            return 0;
        // The flag set by toUcidHistoryValues is overwritten just below with the explicit
        // argument.
        ContentValues values = toUcidHistoryValues(history);
        if (randomPassword)
            values.put(LoginHistoryColumns.IS_RANDOM_PASSWORD, 1);
        else
            values.put(LoginHistoryColumns.IS_RANDOM_PASSWORD, 0);
        String where = LoginHistoryColumns.ACCOUNT + "='"
                + SqlEscaper.escape(history.getAccount()) + "'";
        return updateRows(values, where, TABLE_UCID_HISTORY );
    }

    /**
     * Soft delete: the row stays in the table, and the queries that filter on status then leave it
     * out.
     */
    public int markUcidHistoryDeleted(UcidHistory history) {
        if (history.getAccount() == null || history.getAccount().length() == 0)
            return 0;
        String where = LoginHistoryColumns.ACCOUNT + "='" + SqlEscaper.escape(history.getAccount()) + "'";
        ContentValues values = new ContentValues();
        // "D" is the value excluded by queryUcidSql and countUcidLoginHistory.
        values.put(LoginHistoryColumns.STATUS, "D");
        // Stamps the deletion time into last_login_time, which also moves the row within the
        // last_login_time ordering.
        values.put(LoginHistoryColumns.LAST_LOGIN_TIME, System.currentTimeMillis());
        return updateRows(values, where, TABLE_UCID_HISTORY);
    }

    /**
     * 查询ucid列表
     * 
     * @param dbType
     * @return ArrayList<UcidHistory>
     */
    public ArrayList<UcidHistory> listUcidHistories(int dbType) {
        // Rows come back in the order fixed inside queryUcidSql, and the list may begin with a
        // synthesized SdkConfig.ucid entry.
        String sortOrder = LoginHistoryColumns.LAST_LOGIN_TIME + " DESC";
        return queryUcidHistories(HISTORY_PROJECTION, sortOrder, dbType);
    }

    /**
     * Write-database variant of listUcidHistories.
     */
    public ArrayList<UcidHistory> getUcidHistories(){
        return listUcidHistories(1);
    }


    /**
     * Reads ucid_history alone, with no join, no status filter and no ordering, so soft-deleted
     * rows are included and the order is whatever SQLite returns.
     */
    public ArrayList<UcidHistory> listLoginHistories(int dbType) {
        SQLiteDatabase db = null;
        Cursor resultCursor = null;
        ArrayList<UcidHistory> accountList = new ArrayList<UcidHistory>();
        synchronized (DB_LOCK) {
            try {
                // Same database choice as every reader here: 0 selects the read database, any
                // other value the write database.
                if (dbType == 0) {
                    db = getReadDb();
                } else {
                    db = getWriteDb();
                }

                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables(TABLE_UCID_HISTORY);
                resultCursor = qb.query(db, LOGIN_PROJECTION, null, null, null, null, null);
                while (resultCursor.moveToNext()) {
                    UcidHistory lh = new UcidHistory();
                    lh.setAccount(resultCursor.getString(resultCursor.getColumnIndex(LoginHistoryColumns.ACCOUNT)));
                    String pwd = resultCursor.getString(resultCursor.getColumnIndex(LoginHistoryColumns.PASSWORD));
                    // Reverses toUcidHistoryValues, applying PasswordCodec.decode after
                    // CipherUtil.cipher; an empty or NULL stored password reads as "".
                    if (pwd != null && pwd.length() > 0) {
                        lh.setPassword(PasswordCodec.decode(CipherUtil.cipher(pwd)));
                    } else {
                        lh.setPassword("");
                    }
                    lh.setLastLoginTime(resultCursor.getLong(resultCursor.getColumnIndex(LoginHistoryColumns.LAST_LOGIN_TIME)));
                    boolean isRandomPwd = false;
                    // Only the stored value 1 counts as true; 0 or any other value gives false.
                    if (resultCursor.getInt(resultCursor.getColumnIndex(LoginHistoryColumns.IS_RANDOM_PASSWORD)) == 1) {
                        isRandomPwd = true;
                    }
                    lh.setRandomPassword(isRandomPwd);
                    String status = resultCursor.getString(resultCursor.getColumnIndex(LoginHistoryColumns.STATUS));
                    lh.setStatus(status);
                    accountList.add(lh);
                }
            } catch (Exception e) {
                Logger.error(TAG, "query", "DB operation problem", "查询操作异常@UcidHistoryDao", e);
                e.printStackTrace();
            } finally {
                if (resultCursor != null) {
                    resultCursor.close();
                }
            }
        }
        return accountList;
    }

    /**
     * Shared by insert and update. The account column is omitted when the account is empty, but
     * the password, time, flag and status columns are always present.
     */
    private ContentValues toUcidHistoryValues(UcidHistory history) {
        ContentValues values = new ContentValues();
        if (history.getAccount() != null && history.getAccount().length() > 0) {
            values.put(LoginHistoryColumns.ACCOUNT, history.getAccount());
        }
        if (history.getPassword() != null && history.getPassword().length() > 0) {
            String pwd = history.getPassword();
            // Stored form is cipher(encode(password)); both readers apply the steps in the reverse
            // order.
            pwd = CipherUtil.cipher(PasswordCodec.encode(pwd));
            values.put(LoginHistoryColumns.PASSWORD, pwd);
        } else {
            values.put(LoginHistoryColumns.PASSWORD, "");
        }

        // A zero or negative time is stored as 0.
        if (history.getLastLoginTime() > 0) {
            values.put(LoginHistoryColumns.LAST_LOGIN_TIME, history.getLastLoginTime());
        } else {
            values.put(LoginHistoryColumns.LAST_LOGIN_TIME, 0);
        }
        values.put(LoginHistoryColumns.IS_RANDOM_PASSWORD, history.isRandomPassword() ? 1 : 0);
        // Status is copied as is, so a null status writes SQL NULL.
        values.put(LoginHistoryColumns.STATUS, history.getStatus());
        return values;
    }

    /**
     * Unfiltered form: a null where makes queryUcidHistoriesWhere strip the placeholder and run
     * without bind arguments, and the empty account enables the default-ucid insertion.
     */
    private ArrayList<UcidHistory> queryUcidHistories(String[] projection, String sortOrder,int dbType) {
        return queryUcidHistoriesWhere(projection, null, sortOrder, dbType,"");
    }

    /**
     * Runs queryUcidSql with an optional extra clause. When where is non-null it must contain
     * exactly one "?", bound to String.valueOf(account). Errors are logged, and whatever rows were
     * read before the failure are returned.
     */
    private ArrayList<UcidHistory> queryUcidHistoriesWhere(String[] projection, 
            String where, String sortOrder, int dbType,String account) {
        SQLiteDatabase db = null;
        Cursor resultCursor = null;
        ArrayList<UcidHistory> accountList = new ArrayList<UcidHistory>();
        // Records whether SdkConfig.ucid was found among the rows, which decides whether a
        // placeholder entry is added at the end.
        boolean defaultUcidAdded = false;
        synchronized (DB_LOCK) {
            try {
                if (dbType == 0) {
                    db = getReadDb();
                } else {
                    db = getWriteDb();
                }
                // Copies the template, because String.replace returns a new string and
                // queryUcidSql must keep its "{where}" for later calls.
                String sql = queryUcidSql;
                if (where != null){
                    sql = sql.replace("{where}", where);
                    resultCursor = db.rawQuery(sql, new String[]{String.valueOf(account)});
                }else{
                    sql = sql.replace("{where}", "");
                    resultCursor = db.rawQuery(sql, null);
                }
                while (resultCursor.moveToNext()) {
                    UcidHistory lh = new UcidHistory();
                    String ucAccount = resultCursor.getString(resultCursor.getColumnIndex(LoginHistoryColumns.ACCOUNT));
                    lh.setAccount(ucAccount);

                    String pwd = resultCursor.getString(resultCursor.getColumnIndex(LoginHistoryColumns.PASSWORD));
                    if (pwd != null && pwd.length() > 0) {
                        lh.setPassword(PasswordCodec.decode(CipherUtil.cipher(pwd)));
                    } else {
                        lh.setPassword("");
                    }

                    lh.setLastLoginTime(resultCursor.getLong(resultCursor.getColumnIndex(LoginHistoryColumns.LAST_LOGIN_TIME)));

                    boolean isRandomPwd = false;
                    if (resultCursor.getInt(resultCursor.getColumnIndex(LoginHistoryColumns.IS_RANDOM_PASSWORD)) == 1) {
                        isRandomPwd = true;
                    }
                    lh.setRandomPassword(isRandomPwd);

                    // For accounts without a game row the left join yields NULL here, and the
                    // result of getInt for that depends on the Cursor implementation.
                    int gameId = resultCursor.getInt(resultCursor.getColumnIndex(GameHistoryColumns.GAME_ID));
                    lh.setGameId(gameId);

                    String gameName = resultCursor.getString(resultCursor.getColumnIndex(GameHistoryColumns.GAME_NAME));
                    // Normalizes a missing game name from the left join to "".
                    if (gameName == null) {
                        gameName = "";
                    }
                    lh.setGameName(gameName);

                    String status = resultCursor.getString(resultCursor.getColumnIndex(LoginHistoryColumns.STATUS));
                    lh.setStatus(status);

                    // Whether several game rows of one account collapse into one entry depends on
                    // UcidHistory.equals.
                    if (!accountList.contains(lh)) {
                        // Each row for the configured default ucid is put at index 0, ahead of
                        // every other account, and the other rows keep the query order.
                        if (SdkConfig.ucid != null && SdkConfig.ucid.length() > 0 && ucAccount.equals(SdkConfig.ucid)) {
                            accountList.add(0, lh);
                            defaultUcidAdded = true;
                        }else{
                            accountList.add(lh);
                        }
                    }
                }
                // Applies only to unfiltered listing (empty account). When the configured ucid has
                // no non-deleted local row, an entry holding just that account and the current
                // time becomes the first item.
                if (StringUtil.isNotEmpty(SdkConfig.ucid) && !defaultUcidAdded
                        && StringUtil.isEmpty(account)) {
                    //默认ucid为传递过来的，而本地ucid列表中没有此ucid时，将默认ucid作为本地第一条登录历史返回给客户端
                    UcidHistory topHistory = new UcidHistory();
                    topHistory.setAccount(SdkConfig.ucid);
                    topHistory.setLastLoginTime(System.currentTimeMillis());
                    accountList.add(0, topHistory);
                }
            } catch (Exception e) {
                Logger.error(TAG, "query", "DB operation problem", "查询操作异常@UcidHistoryDao", e);
                e.printStackTrace();
            } finally {
                if (resultCursor != null) {
                    resultCursor.close();
                }
            }
        }
        return accountList;
    }

    /**
     * 支持多游戏的ucid查询sql
     **/
    private static String ucidHistoryColumnAs(String column, String alias) {
        // Yields "table.column alias", e.g. ucidHistoryColumnAs("status","status") gives
        // "ucid_history.status status".
        return TABLE_UCID_HISTORY + "." + column + " " + alias;
    }

    /**
     * Aliases a column to its own name, so the cursor exposes it unqualified, as
     * getColumnIndex("account") expects.
     */
    private static String ucidHistoryColumn(String column) {
        return ucidHistoryColumnAs(column, column);
    }

    /**
     * Qualified name without an alias, for use in join, where and order by clauses.
     */
    private static String ucidHistoryQualified(String column) {
        return TABLE_UCID_HISTORY + "." + column;
    }


    /**
     * ucid_game variant; ("last_login_time", LAST_LOGIN_ALIAS) gives "ucid_game.last_login_time
     * ucgameidlastlogin".
     */
    private static String ucidGameColumnAs(String column, String alias) {
        return TABLE_UCID_GAME + "." + column + " " + alias;
    }

    private static String ucidGameColumn(String column) {
        return ucidGameColumnAs(column, column);
    }

    /**
     * Qualified ucid_game name for the join condition and the secondary sort key.
     */
    private static String ucidGameQualified(String column) {
        return TABLE_UCID_GAME + "." + column;
    }

    /****************************************************** 游戏历史记录 ****************************************************************/
    public boolean saveCurrentGameHistory() {
        // Upsert of the current account's play record for the current game. It returns false when
        // the SdkConfig state is incomplete (null values) or when the insert fails, and true when
        // an existing row was updated.
        ContentValues values = buildCurrentGameValues();
        boolean ret = false;
        if (values != null) {
            // Row key is account plus game id; the numeric id is written without quotes, e.g.
            // "account='abc' and game_id=42".
            String where = new StringBuilder()
                .append(GameHistoryColumns.ACCOUNT).append("='").append(SqlEscaper.escape(SdkConfig.account)).append("'")
                .append(" and ")
                .append(GameHistoryColumns.GAME_ID).append("=").append(String.valueOf(SdkConfig.gameParams.getGameId()))
                .toString();
            // A result of 0 means no row exists for this account and game, so the same values are
            // inserted instead.
            int result = updateRows(values, where, TABLE_UCID_GAME );
            // 更新0行表示插入
            if (result == 0) {
                ret = insertRow(values, TABLE_UCID_GAME );
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 插入游戏历史
     * 
     * @param gameHistory
     * @param dbType
     */
    public boolean insertGameHistory(GameHistory gameHistory, int dbType) {
        // Inserts every field of gameHistory as given, with no check for an existing row under the
        // same account and game id.
        ContentValues values = toGameHistoryValues(gameHistory);
        return insertRow(values, TABLE_UCID_GAME, dbType);
    }

    /**
     * 更新游戏历史
     * 
     * @param gameHistory
     * @param dbType
     */
    public int updateGameHistory(GameHistory gameHistory, int dbType) {
        // Returns 0 for an empty account; otherwise the return value is the result of updateRows
        // for the matching account and game_id row.
        String account = gameHistory.getAccount();
        int gameId = gameHistory.getGameId();
        if (account == null || account.length() == 0) {
            return 0;
        }
        ContentValues values = toGameHistoryValues(gameHistory);
        String where = new StringBuilder()
            .append(GameHistoryColumns.ACCOUNT).append("='").append(SqlEscaper.escape(account)).append("'")
            .append(" and ")
            .append(GameHistoryColumns.GAME_ID).append("=").append(gameId)
            .toString();
        return updateRows(values, where, TABLE_UCID_GAME, dbType);
    }

    /**
     * Reads every ucid_game row, unordered and unfiltered, using the same dbType rule; on error it
     * returns the rows read so far.
     */
    public ArrayList<GameHistory> listGameHistories( int dbType) {
        SQLiteDatabase db = null;
        Cursor resultCursor = null;
        ArrayList<GameHistory> accountList = new ArrayList<GameHistory>();
        synchronized (DB_LOCK) {
            try {
                if (dbType == 0) {
                    db = getReadDb();
                } else {
                    db = getWriteDb();
                }

                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                qb.setTables(TABLE_UCID_GAME);

                resultCursor = qb.query(db, GAME_PROJECTION, null, null, null, null, null);

                while (resultCursor.moveToNext()) {
                    GameHistory history = new GameHistory();
                    history.setAccount(resultCursor.getString(resultCursor.getColumnIndex(GameHistoryColumns.ACCOUNT)));
                    history.setGameId(resultCursor.getInt(resultCursor.getColumnIndex(GameHistoryColumns.GAME_ID)));
                    history.setGameName(resultCursor.getString(resultCursor
                        .getColumnIndex(GameHistoryColumns.GAME_NAME)));
                    history.setLastLoginTime(resultCursor.getLong(resultCursor
                        .getColumnIndex(GameHistoryColumns.LAST_LOGIN_TIME)));
                    accountList.add(history);
                }
            } catch (Exception e) {
                Logger.error(TAG, "getUcidGameidHistories", "DB operation problem",
                    "查询操作异常@UcidHistoryDao", e);
                e.printStackTrace();
            } finally {
                if (resultCursor != null) {
                    resultCursor.close();
                }
            }
        }
        return accountList;
    }

    /**
     * 游戏历史是否有效
     */
    private boolean isGameHistoryValid() {
        // All five conditions must hold before a game row is written: account, ucid, game params,
        // a non-zero game id and a game name.
        if (StringUtil.isEmpty(SdkConfig.account)) {
            return false;
        }
        if (SdkConfig.ucid.length() == 0) {
            return false;
        }

        if (SdkConfig.gameParams == null) {
            return false;
        }
        if (SdkConfig.gameParams.getGameId() == 0) {
            return false;
        }
        if (SdkConfig.gameName == null || SdkConfig.gameName.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Takes every value from SdkConfig and stamps the current time, returning null when
     * isGameHistoryValid rejects the state.
     */
    private ContentValues buildCurrentGameValues() {
        if (isGameHistoryValid()) {
            ContentValues values = new ContentValues();
            // ucid
            values.put(GameHistoryColumns.ACCOUNT, SdkConfig.account);
            // gameid
            values.put(GameHistoryColumns.GAME_ID, SdkConfig.gameParams.getGameId());
            // game name
            values.put(GameHistoryColumns.GAME_NAME, SdkConfig.gameName);
            // current time
            values.put(GameHistoryColumns.LAST_LOGIN_TIME, System.currentTimeMillis());
            return values;
        }
        return null;
    }

    /**
     * 将游戏历史记录转换成ContentValues
     * 
     * @param history
     */
    private ContentValues toGameHistoryValues(GameHistory history) {
        // A null history gives null instead of an empty ContentValues.
        if (history != null) {
            ContentValues values = new ContentValues();
            // ucid
            values.put(GameHistoryColumns.ACCOUNT, history.getAccount());
            // gameid
            values.put(GameHistoryColumns.GAME_ID, history.getGameId());
            // game name
            values.put(GameHistoryColumns.GAME_NAME, history.getGameName());
            values.put(GameHistoryColumns.LAST_LOGIN_TIME, history.getLastLoginTime());
            return values;
        }
        return null;
    }
    
    
    /**
     * Counts ucid_history rows whose status is not "D". It returns -1 if rawQuery yields no
     * cursor, and 0 when there are no rows or an exception is caught.
     */
    public int countUcidLoginHistory( ) {
        SQLiteDatabase db = null;
        Cursor resultCursor = null;
        int total = 0;
        synchronized (DB_LOCK) {
            try {
                // The database is chosen from the ContextInitializer state rather than a dbType
                // argument: read database before initialization, write database afterwards.
                if(!ContextInitializer.isInitialized()){
                	db = getReadDb();
                }else{
                	db = getWriteDb();
                }
              
                // The extra " " only doubles a space; the unqualified status column is unambiguous
                // because there is no join here.
                String sql = "select count(*) from " + " " + TABLE_UCID_HISTORY + " where status <> 'D'";
                resultCursor = db.rawQuery(sql,null);

                if (resultCursor == null) {
                    total = -1;
                } else if (resultCursor.moveToFirst()) {
                        total = resultCursor.getInt(0);
                }
            } catch (Exception e) {
                Logger.error(TAG, "getUcidLoginHistoryCount", "DB operation problem", "查询操作异常@UcidHistoryDao", e);
                e.printStackTrace();
            } finally {
                if (resultCursor != null) {
                    resultCursor.close();
                }
            }
        }
        return total;
    }


    /**
     * Column names of ucid_history. Implementing BaseColumns also brings in the _ID and _COUNT
     * names, and the private constructor keeps the class from being instantiated.
     */
    public static final class LoginHistoryColumns implements BaseColumns {
        private LoginHistoryColumns() {
        }

        public static final String ACCOUNT = "account";
        public static final String PASSWORD = "password";
        public static final String LAST_LOGIN_TIME = "last_login_time";
        public static final String IS_RANDOM_PASSWORD = "is_random_password";
        public static final String STATUS = "status";
    }

    /**
     * Column names of ucid_game; ACCOUNT and LAST_LOGIN_TIME match those in LoginHistoryColumns,
     * which is why the join qualifies and aliases them.
     */
    public static final class GameHistoryColumns implements BaseColumns {
        private GameHistoryColumns() {
        }

        public static final String ACCOUNT = "account";
        public static final String GAME_ID = "game_id";
        public static final String GAME_NAME = "game_name";
        public static final String LAST_LOGIN_TIME = "last_login_time";
    }
}
