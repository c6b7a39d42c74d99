/*
 * Stores analytics rows in one SQLite table, "analytics", through a lazily created process-wide
 * singleton, and turns those rows into upload payloads. Each row has a type (device, status,
 * events, errors, performance, dnsdata, patch), a session id, and a post_status flag that starts
 * at "0". reconstructAllSessions reads unposted rows session by session into a JSON text plus a
 * Record that lists the (session, time, udid) key of every row it used. modifyPostStatus and
 * removeRecord later take that Record with a session id list and flag or delete exactly those
 * rows, pairing list position i with detail i. All methods share one cached SQLiteDatabase field
 * that closeDB leaves open, and errors are logged and swallowed, so callers see false, null, empty
 * results or no change instead of exceptions.
 */
package cn.prirator.analytics.core.db;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.text.TextUtils;

import cn.prirator.analytics.core.IAppAnalyticsConst.IPolicy;
import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.model.Record;
import cn.yohoutils.Logger;
import cn.yohoutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Instances come only from getInstance, because the constructor is private; the one instance holds
 * the helper and the cached connection for the life of the process.
 */
public class YohoDAOImpl implements IYohoDAO {

    private final String TAG = "YohoDAOImpl";

    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed instance and not a partly written reference.
     */
    private static volatile YohoDAOImpl sYohoDAO = null;
    /**
     * Opens or creates the database file; it is built once in the constructor and is used only by
     * getDB.
     */
    private DBHelper mDBHelper;
    /**
     * Connection shared by every method. Each method reassigns it from getDB, and only ReleaseDB
     * closes it and sets it back to null.
     */
    private SQLiteDatabase db;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private YohoDAOImpl(Context context) {
        mDBHelper = new DBHelper(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDBHelper.setWriteAheadLoggingEnabled(true);
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance. The
     * application context is stored so that an Activity passed in is not retained; a null context
     * throws.
     */
    public static YohoDAOImpl getInstance(Context context) {
        if (null == sYohoDAO) {
            synchronized (YohoDAOImpl.class) {
                if (null == sYohoDAO) {
                    sYohoDAO = new YohoDAOImpl(context.getApplicationContext());
                }
            }
        }
        return sYohoDAO;
    }

    /**
     * Opens a connection only while none is cached. After that the cached connection is returned
     * for either value of read, so the first caller decides which kind is opened. If opening
     * throws, the error is logged and null is returned, which is why every caller checks for null.
     */
    @Override
    public SQLiteDatabase getDB(boolean read) {
        try {
            if (db == null) {
                if (read) {
                    db = mDBHelper.getReadableDatabase();
                } else {
                    db = mDBHelper.getWritableDatabase();
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "getDB error");
        }
        return db;
    }

    /**
     * Inserts one unposted row and returns true only when the insert succeeds. Performance rows
     * whose JSON "type" is IMG_LOAD are deduplicated by image URL. For example, two such rows with
     * param.url U: the first is stored with url U, and for the second the lookup finds one match
     * and the method returns false without inserting. Every other row is stored with url "0".
     */
    @Override
    public boolean addValue(String udid, String app_key, String session_id,
                            String type, String content, String time) {
        boolean result = false;
        try {
            db = getDB(false);
            if (db != null) {
                String imgUrl = "0";
                // The URL check runs only for performance rows with non-null content; every other
                // type goes straight to the insert.
                if (TextUtils.equals("performance", type) && content != null) {
                    // Any JSON or query failure here is swallowed and the row is still inserted.
                    // If the failure happens before param.url is read, the row keeps url "0".
                    try {
                        JSONObject content_json = new JSONObject(content);
                        if (TextUtils.equals(content_json.getString("type"), "IMG_LOAD")) {
                            JSONObject param_json = content_json.getJSONObject("param");
                            imgUrl = param_json.getString("url");
                            Cursor cursor_url = db.query("analytics", new String[]{"url"}, "type=? And url=?", new String[]{"performance", imgUrl}, null, null, null);
                            cursor_url.moveToFirst();
                            int i = cursor_url.getCount();
                            if (i > 0) {
                                closeCursor(cursor_url);
                                // The early return still passes through finally, and closeDB there
                                // leaves the connection open.
                                return false;
                            }
                            closeCursor(cursor_url);
                        }
                    } catch (Throwable e) {

                    }
                }
                ContentValues cv = new ContentValues();
                cv.put("udid", udid);
                cv.put("app_key", app_key);
                cv.put("session_id", session_id);
                cv.put("type", type);
                cv.put("content", content);
                cv.put("time", time);
                // New rows start as "0", the only post_status value that reconstructAllSessions
                // collects.
                cv.put("post_status", "0");
                cv.put("url", imgUrl);

                long k = db.insert("analytics", null, cv);
                // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise.
                result = k == -1 ? false : true;

                if (result) {
                    Logger.d(TAG, "add value" + " sessionid:" + session_id + " type:" + type);
                }
            }
            return result;
        } catch (Throwable e) {
            Logger.e(TAG, "add value error");
            return false;
        } finally {
            closeDB();
        }
    }

    /**
     * True when at least one row of type device exists. A failure to query is logged and yields
     * false.
     */
    @Override
    public boolean existDeviceType() {
        Cursor cursor = null;
        try {
            db = getDB(true);
            if (db != null) {
                cursor = db.query("analytics", new String[]{"type"}, "type=?", new String[]{"device"}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    return cursor.getCount() > 0 ? true : false;
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "search all session error");
        } finally {
            closeCursor(cursor);
            closeDB();
        }
        return false;
    }

    /**
     * Overwrites every device row with the given values, including the type column itself, and
     * resets post_status and url to "0". update reports a count of matched rows, so a table with
     * no device row still gives true here; existDeviceType is the call that tells whether a device
     * row exists.
     */
    @Override
    public boolean updateDevice(String udid, String app_key, String session_id,
                                String type, String content, String time) {
        boolean result = false;
        try {
            db = getDB(false);
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("udid", udid);
                cv.put("app_key", app_key);
                cv.put("session_id", session_id);
                cv.put("type", type);
                cv.put("content", content);
                cv.put("time", time);
                cv.put("post_status", "0");
                cv.put("url", "0");

                int k = db.update("analytics", cv, "type=?", new String[]{"device"});
                result = k == -1 ? false : true;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "update device error");
        } finally {
            closeDB();
        }
        return result;
    }

    /**
     * Replaces only the content of every row that matches both the session and the type, and
     * leaves post_status and the other columns unchanged.
     */
    @Override
    public boolean updateValue(String session_id, String type, String content) {
        boolean result = false;
        try {
            db = getDB(false);
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("content", content);

                int k = db.update("analytics", cv, "session_id=? And type=?", new String[]{
                        session_id, type});
                result = k == -1 ? false : true;

                if (result) {
                    Logger.d(TAG, "update status");
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "update value error");
        } finally {
            closeDB();
        }
        return result;
    }

    /**
     * Returns one id for each session that has a status row, ordered by _id ascending, and skips
     * empty ids. reconstructAllSessions runs the same query, so position j here lines up with
     * detail j of the Record it builds, as long as the table does not change in between.
     */
    @Override
    public List<String> searchSessionIds() {
        List<String> sessionlist = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = getDB(true);
            if (db != null) {
                cursor = db.query("analytics", new String[]{"session_id"}, "type=?", new String[]{"status"}, "session_id", null, "_id ASC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String sessionID = cursor
                                .getString(cursor
                                        .getColumnIndex("session_id"));
                        if (!StringUtil.isEmpty(sessionID)) {
                            sessionlist.add(sessionID);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "search all session error");
        } finally {
            closeCursor(cursor);
            closeDB();
        }
        return sessionlist;
    }

    /**
     * All three callbacks are empty, so this listener only serves as the argument for starting the
     * transactions below.
     */
    SQLiteTransactionListener transactionListener = new SQLiteTransactionListener() {
        @Override
        public void onRollback() {

        }

        @Override
        public void onCommit() {

        }

        @Override
        public void onBegin() {

        }
    };

    /**
     * Deletes the listed sessions in one transaction and never deletes device rows. Outside the
     * REPORT_LAUNCH policy, the last listed session, or the only one, also keeps its status rows,
     * while earlier sessions lose them. Example with [A, B, C]: A and B lose every non-device row,
     * and C loses everything except its device and status rows, so C is still returned by
     * searchSessionIds. Under REPORT_LAUNCH every listed session loses all non-device rows.
     */
    @Override
    public void removeSessions(List<String> list) {
        try {
            db = getDB(false);
            if (db != null) {
                // Every delete below commits together, or none of them does.
                db.beginTransactionWithListener(transactionListener);
                // A null list still reaches setTransactionSuccessful and commits an empty
                // transaction.
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        String sessionId = list.get(i);
                        if (YohoAppAgent.getCurrentPolicy() != IPolicy.REPORT_LAUNCH) {
                            if (size > 1) {
                                if (i == size - 1) {
                                    db.delete("analytics",
                                            "session_id=? And type!=? And type!=?",
                                            new String[]{sessionId,
                                                    "device",
                                                    "status"});
                                } else {
                                    db.delete("analytics",
                                            "session_id=? And type!=?",
                                            new String[]{sessionId,
                                                    "device"});
                                }
                            } else {
                                db.delete("analytics",
                                        "session_id=? And type!=? And type!=?",
                                        new String[]{sessionId,
                                                "device",
                                                "status"});
                            }
                        } else {
                            db.delete("analytics",
                                    "session_id=? And type!=?",
                                    new String[]{sessionId,
                                            "device"});
                        }
                    }
                }
                // This is skipped when a delete throws, so endTransaction then rolls back all
                // deletes made so far.
                db.setTransactionSuccessful();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "remove sessions error");
        } finally {
            // Runs even when no transaction was begun. endTransaction guards against a null
            // connection and logs any state error it hits.
            endTransaction();
            closeDB();
        }
    }

    /**
     * Removes every non-device row of one session without a transaction and without any check of
     * the current policy.
     */
    @Override
    public void removeSessionById(String sessionId) {
        try {
            db = getDB(false);
            if (db != null) {
                db.delete("analytics",
                        "session_id=? And type!=?",
                        new String[]{sessionId,
                                "device"});
            }
        } catch (Throwable e) {
            Logger.e(TAG, "remove sessions error");
        } finally {
            closeDB();
        }
    }

    /**
     * Sets post_status on exactly the rows that a reconstructAllSessions Record lists. Session
     * list[i] is paired with detail i, so the list must be in the same order and no longer than
     * the detail list. Otherwise the index error is caught and the whole transaction rolls back.
     * Example: a detail with two events and one error for session S runs three updates, each keyed
     * on S, the type, the time and the udid.
     */
    @Override
    public void modifyPostStatus(List<String> list, Record record,
                                 String postStatus) {
        try {
            db = getDB(false);
            if (db != null) {
                db.beginTransactionWithListener(transactionListener);
                // Here setTransactionSuccessful sits inside the null check, so a null list ends in
                // a rollback of an empty transaction.
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        String sessionId = list.get(i);
                        // A null record, or a detail list shorter than the session list, throws
                        // here; the outer catch logs it and no update from this call is kept.
                        Record.RecordDetail rd = record.getRecordDetailList().get(i);
                        List<Record.EventDetail> eventList = rd.getEventRecordList();
                        List<Record.EventDetail> errorList = rd.getErrorRecordList();
                        List<Record.EventDetail> performanceList = rd.getPerformanceRecordList();
                        List<Record.EventDetail> dnsList = rd.getDnsList();
                        List<Record.EventDetail> patchList = rd.getPatchList();

                        int eventListSize = eventList.size();
                        int errorListSize = errorList.size();
                        int performanceListSize = performanceList.size();
                        int dnsSize = dnsList.size();
                        int patchSize = patchList.size();

                        // The same values are reused for every update in this session. Rows that
                        // share all four key columns are updated together.
                        ContentValues cv = new ContentValues();
                        cv.put("post_status", postStatus);

                        for (int j = 0; j < eventListSize; j++) {
                            db.update("analytics",
                                    cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId,
                                            "events",
                                            eventList.get(j).getTime(),
                                            eventList.get(j).getUdid()});
                        }

                        for (int m = 0; m < errorListSize; m++) {
                            db.update("analytics",
                                    cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId,
                                            "errors",
                                            errorList.get(m).getTime(),
                                            errorList.get(m).getUdid()});
                        }

                        for (int n = 0; n < performanceListSize; n++) {
                            db.update("analytics",
                                    cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId,
                                            "performance",
                                            performanceList.get(n).getTime(),
                                            performanceList.get(n).getUdid()});
                        }
                        for (int k = 0; k < dnsSize; k++) {
                            db.update("analytics",
                                    cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId,
                                            "dnsdata",
                                            dnsList.get(k).getTime(),
                                            dnsList.get(k).getUdid()});
                        }
                        for (int p = 0; p < patchSize; p++) {
                            db.update("analytics",
                                    cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId,
                                            "patch",
                                            patchList.get(p).getTime(),
                                            patchList.get(p).getUdid()});
                        }
                    }
                    db.setTransactionSuccessful();
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "modifyPostStatus error");
        } finally {
            endTransaction();
            closeDB();
        }
    }

    /**
     * Builds the upload text {"device":…,"status":[…],…} from unposted rows, and picks the types
     * by url. The error report URL takes errors only, the DNS report URL takes dnsdata, the patch
     * report URL takes patch, and any other url takes events, plus performance when
     * needPerformance is set. When needlastSession is true, the last session in status order is
     * left out. The returned Record holds one detail per processed session, with the key of each
     * row used, for modifyPostStatus and removeRecord.
     */
    @Override
    public Record reconstructAllSessions(String url, boolean needlastSession,
                                         boolean needPerformance) {
        // {"device":{...},"status":[{...},{...},{...}]}
        StringBuilder sb = new StringBuilder().append("{");
        Cursor cursor_device = null;
        Cursor cursor_status = null;
        Cursor cursor_event = null;
        Cursor cursor_performance = null;
        Cursor cursor_error = null;
        Cursor cursor_dns = null;
        Cursor cursor_patch = null;

        Record.RecordDetail recordDetail = null;
        List<Record.EventDetail> eventList = null;
        List<Record.EventDetail> errorList = null;
        List<Record.EventDetail> performanceList = null;
        List<Record.EventDetail> dnsList = null;
        List<Record.EventDetail> patchList = null;

        Record record = new Record();
        // One entry is added for each processed session, even when all its lists are empty, so
        // index j keeps matching session position j.
        List<Record.RecordDetail> recordDetailList = new ArrayList<Record.RecordDetail>();
        try {
            db = getDB(false);
            if (db == null) {
                record.setParam(sb.toString());
                record.setRecordDetailList(recordDetailList);
                return record;
            }
            // Holds the reads and any REPORT_LAUNCH deletes below in one transaction, so the
            // deletes commit only when the payload build finishes.
            db.beginTransactionWithListener(transactionListener);
            cursor_device = db.query("analytics", new String[]{"content"},
                    "type=?", new String[]{"device"},
                    null,
                    null, null);

            // Same selection, grouping and order as searchSessionIds, which keeps the detail
            // indexes aligned with that method's ids.
            cursor_status = db.query("analytics",
                    new String[]{"content", "session_id"},
                    "type=?", new String[]{"status"},
                    "session_id", null, "_id ASC");
            // The loop reads the current status row and advances at its end, so the cursor has to
            // start on the first row.
            cursor_status.moveToFirst();
            int i = cursor_status.getCount();

            // device
            sb.append("\"device\":");
            // Each device row's content is appended with no separator, so a single device row
            // yields a single JSON value after "device":.
            while (cursor_device.moveToNext()) {
                sb.append(cursor_device.getString(cursor_device
                        .getColumnIndex("content")));
            }
            sb.append(",");

            // status
            sb.append("\"status\":[");
            StringBuilder sb_event = new StringBuilder();
            StringBuilder sb_performance = new StringBuilder();
            StringBuilder sb_error = new StringBuilder();
            StringBuilder sb_dns = new StringBuilder();
            StringBuilder sb_patch = new StringBuilder();
            // The _isX flags record whether any session contributed rows of type X, and they
            // decide which sections are written at the end. The _isStatusItemX flags track only
            // the current session and are reset after a session that contributed something.
            // _isStatus notes that at least one status content was appended.
            boolean _isStatus = false;
            boolean _isEvent = false;
            boolean _isPerformance = false;
            boolean _isError = false;
            boolean _isDNS = false;
            boolean _isPatch = false;
            boolean _isStatusItemEvent = false;
            boolean _isStatusItemPerformance = false;
            boolean _isStatusItemError = false;
            boolean _isStatusItemDNS = false;
            boolean _isStatusItemPatch = false;

            // Example: three status sessions with needlastSession true gives i = 2. Sessions 0 and
            // 1 are processed, and the third gets no detail and no status entry.
            if (needlastSession) {
                i = i - 1;
            }

            for (int j = 0; j < i; j++) {
                recordDetail = record.new RecordDetail();
                eventList = new ArrayList<Record.EventDetail>();
                errorList = new ArrayList<Record.EventDetail>();
                performanceList = new ArrayList<Record.EventDetail>();
                dnsList = new ArrayList<Record.EventDetail>();
                patchList = new ArrayList<Record.EventDetail>();

                Logger.d(TAG,
                        "cursor_status sid:"
                                + cursor_status.getString(cursor_status
                                .getColumnIndex("session_id")));

                // All cursors are opened for every session even though only one branch reads them.
                // When needPerformance is false, cursor_performance is not reopened, and
                // closeCursor skips it because it is null or already closed.
                cursor_event = db.query("analytics",
                        null,
                        "type=? AND session_id=? AND post_status=?",
                        new String[]{"events", cursor_status.getString(cursor_status
                                .getColumnIndex("session_id")), "0"}, null, null, null);

                if (needPerformance) {
                    cursor_performance = db.query("analytics",
                            null,
                            "type=? AND session_id=? AND post_status=?",
                            new String[]{
                                    "performance",
                                    cursor_status
                                            .getString(cursor_status
                                                    .getColumnIndex("session_id")),
                                    "0"}, null, null, null);
                }

                cursor_error = db.query("analytics",
                        null,
                        "type=? AND session_id=? AND post_status=?",
                        new String[]{"errors", cursor_status.getString(cursor_status
                                .getColumnIndex("session_id")), "0"}, null, null, null);

                cursor_dns = db.query("analytics",
                        null,
                        "type=? AND session_id=? AND post_status=?",
                        new String[]{"dnsdata", cursor_status.getString(cursor_status
                                .getColumnIndex("session_id")), "0"}, null, null, null);

                cursor_patch = db.query("analytics",
                        null,
                        "type=? AND session_id=? AND post_status=?",
                        new String[]{"patch", cursor_status.getString(cursor_status
                                .getColumnIndex("session_id")), "0"}, null, null, null);

                // Picks the branch from an exact string match on url; any url other than the three
                // report addresses falls to the events branch.
                if (TextUtils.equals("http://error-report.example/android_report.do", url)) {
                    while (cursor_error.moveToNext()) {
                        // The flags are set before the tec check, so a session whose errors are
                        // all skipped still counts as having items.
                        _isError = true;
                        _isStatusItemError = true;
                        String content = cursor_error
                                .getString(cursor_error
                                        .getColumnIndex("content"));
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject content_json = new JSONObject(content);
                            if (content_json != null) {
                                String et = content_json.optString("et");
                                // NETWORK and IMAGELOAD errors whose param has an empty tec are
                                // skipped. They go neither into the payload nor into errorList, so
                                // later status updates and deletes leave them untouched with
                                // post_status "0".
                                if (TextUtils.equals(et, "NETWORK") || TextUtils.equals(et, "IMAGELOAD")) {
                                    JSONObject param_json = content_json.optJSONObject("param");
                                    String tec = param_json.optString("tec");
                                    if (TextUtils.isEmpty(tec)) {
                                        continue;
                                    }
                                }
                            }
                        }
                        // Each content is followed by a comma; the last comma is cut off when the
                        // section is written.
                        sb_error.append(content + ",");

                        // Session, udid and time, together with the type, form the key that
                        // modifyPostStatus and deleteRecord match on later.
                        Record.EventDetail detail = record.new EventDetail();
                        detail.setSid(cursor_error
                                .getString(cursor_error
                                        .getColumnIndex("session_id")));
                        detail.setUdid(cursor_error
                                .getString(cursor_error
                                        .getColumnIndex("udid")));
                        detail.setTime(cursor_error
                                .getString(cursor_error
                                        .getColumnIndex("time")));
                        errorList.add(detail);
                    }
                } else if (TextUtils.equals("http://error-report.example/android_dns_report.do", url)) {
                    while (cursor_dns.moveToNext()) {
                        _isDNS = true;
                        _isStatusItemDNS = true;
                        String content = cursor_dns
                                .getString(cursor_dns
                                        .getColumnIndex("content"));
                        sb_dns.append(content + ",");

                        Record.EventDetail detail = record.new EventDetail();
                        detail.setSid(cursor_dns
                                .getString(cursor_dns
                                        .getColumnIndex("session_id")));
                        detail.setUdid(cursor_dns
                                .getString(cursor_dns
                                        .getColumnIndex("udid")));
                        detail.setTime(cursor_dns
                                .getString(cursor_dns
                                        .getColumnIndex("time")));
                        dnsList.add(detail);
                    }
                } else if (TextUtils.equals("http://error-report.example/android_patch_report.do", url)) {
                    while (cursor_patch.moveToNext()) {
                        _isPatch = true;
                        _isStatusItemPatch = true;
                        String content = cursor_patch
                                .getString(cursor_patch
                                        .getColumnIndex("content"));
                        sb_patch.append(content + ",");

                        Record.EventDetail detail = record.new EventDetail();
                        detail.setSid(cursor_patch
                                .getString(cursor_patch
                                        .getColumnIndex("session_id")));
                        detail.setUdid(cursor_patch
                                .getString(cursor_patch
                                        .getColumnIndex("udid")));
                        detail.setTime(cursor_patch
                                .getString(cursor_patch
                                        .getColumnIndex("time")));
                        patchList.add(detail);
                    }
                } else {
                    // Events are always read in this branch, and performance rows are added only
                    // when needPerformance is set.
                    while (cursor_event.moveToNext()) {
                        _isEvent = true;
                        _isStatusItemEvent = true;
                        String content = cursor_event.getString(cursor_event.getColumnIndex("content"));
                        sb_event.append(content + ",");

                        Record.EventDetail detail = record.new EventDetail();
                        detail.setSid(cursor_event
                                .getString(cursor_event
                                        .getColumnIndex("session_id")));
                        detail.setUdid(cursor_event
                                .getString(cursor_event
                                        .getColumnIndex("udid")));
                        detail.setTime(cursor_event
                                .getString(cursor_event
                                        .getColumnIndex("time")));
                        eventList.add(detail);
                    }

                    if (needPerformance) {
                        while (cursor_performance.moveToNext()) {
                            _isPerformance = true;
                            _isStatusItemPerformance = true;
                            String content = cursor_performance
                                    .getString(cursor_performance
                                            .getColumnIndex("content"));
                            sb_performance.append(content + ",");

                            Record.EventDetail detail = record.new EventDetail();
                            detail.setSid(cursor_performance
                                    .getString(cursor_performance
                                            .getColumnIndex("session_id")));
                            detail.setUdid(cursor_performance
                                    .getString(cursor_performance
                                            .getColumnIndex("udid")));
                            detail.setTime(cursor_performance
                                    .getString(cursor_performance
                                            .getColumnIndex("time")));
                            performanceList.add(detail);
                        }
                    }
                }

                // All five lists are attached even when empty, so every detail exposes non-null
                // lists to its later users.
                recordDetail.setEventRecordList(eventList);
                recordDetail.setErrorRecordList(errorList);
                recordDetail.setPerformanceRecordList(performanceList);
                recordDetail.setDnsList(dnsList);
                recordDetail.setPatchList(patchList);
                recordDetailList.add(recordDetail);
                Logger.d(TAG,
                        "reconstructAllSessions event size:"
                                + eventList.size());
                Logger.d(TAG,
                        "reconstructAllSessions performance size:"
                                + performanceList.size());
                Logger.d(TAG,
                        "reconstructAllSessions error size:"
                                + errorList.size());
                Logger.d(TAG,
                        "reconstructAllSessions recordDetailList size:"
                                + recordDetailList.size());
                Logger.d(TAG,
                        "reconstructAllSessions dnsList size:"
                                + dnsList.size());

                // A session that contributed no rows is left out of the status array. Under
                // REPORT_LAUNCH, all its non-device rows, status included, are also deleted inside
                // this transaction. A session with rows has its status content appended, and its
                // per-session flags are cleared for the next session.
                if (!_isStatusItemEvent && !_isStatusItemError && !_isStatusItemPerformance && !_isStatusItemDNS && !_isStatusItemPatch) {
                    if (YohoAppAgent.getCurrentPolicy() == IPolicy.REPORT_LAUNCH) {
                        db.delete("analytics",
                                "session_id=? And type!=?",
                                new String[]{cursor_status
                                        .getString(cursor_status
                                                .getColumnIndex("session_id")), "device"});
                        Logger.d(TAG, "analytics delete");
                    }
                } else {
                    _isStatusItemEvent = false;
                    _isStatusItemPerformance = false;
                    _isStatusItemError = false;
                    _isStatusItemDNS = false;
                    _isStatusItemPatch = false;
                    _isStatus = true;
                    sb.append(cursor_status.getString(cursor_status.getColumnIndex("content")) + ",");
                }
                // This session's cursors are closed before the next iteration opens new ones, so
                // at most one set stays open at a time.
                closeCursor(cursor_event, cursor_performance, cursor_error, cursor_dns, cursor_patch);
                // On the last iteration this moves past the end, which is harmless because the
                // loop stops there.
                cursor_status.moveToNext();
            }

            Logger.d(TAG, "status builder:" + sb.toString());
            Logger.d(TAG, "event:" + sb_event.toString());
            // If no section gathered any content, the else branch commits, which keeps any
            // REPORT_LAUNCH deletes, and returns a Record with param set to the empty string and
            // no detail list set.
            if (!TextUtils.isEmpty(sb_event) || !TextUtils.isEmpty(sb_performance) || !TextUtils.isEmpty(sb_error) ||
                    !TextUtils.isEmpty(sb_dns) || !TextUtils.isEmpty(sb_patch)) {
                // {"device":{...},"status":[{...},{...},{...}]}
                if (_isStatus) {
                    // Cuts the comma after the last status content. Example: "{a},{b}," becomes
                    // "{a},{b}" before "]" is appended.
                    sb.replace(sb.length() - 1, sb.length(), "");
                }
                sb.append("]");
                if (_isEvent) {
                    sb.append(",\"events\":[");
                    sb.append(sb_event);
                    // The same trailing-comma cut is applied to each section after its contents
                    // are appended.
                    sb.replace(sb.length() - 1, sb.length(), "");
                    sb.append("]");
                }
                if (_isPerformance) {
                    sb.append(",\"performance\":[");
                    sb.append(sb_performance);
                    sb.replace(sb.length() - 1, sb.length(), "");
                    sb.append("]");
                }
                if (_isError) {
                    sb.append(",\"errors\":[");
                    try {
                        // The regex matches a backslash followed by n, and the replacement writes
                        // a real line-feed character. So the two-character escape \n inside error
                        // contents turns into an actual newline. If this throws, the section is
                        // closed without the contents.
                        sb.append(sb_error.toString().replaceAll("\\\\n",
                                "\\\n"));
                        sb.replace(sb.length() - 1, sb.length(), "");
                    } catch (Throwable e) {
                    }
                    sb.append("]");
                }
                if (_isDNS) {
                    sb.append(",\"dnsdata\":[");
                    sb.append(sb_dns);
                    sb.replace(sb.length() - 1, sb.length(), "");
                    sb.append("]");
                }
                if (_isPatch) {
                    sb.append(",\"patch\":[");
                    sb.append(sb_patch);
                    sb.replace(sb.length() - 1, sb.length(), "");
                    sb.append("]");
                }
                sb.append("}");
                // Commits the transaction so that any REPORT_LAUNCH deletes are kept along with
                // the built text.
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
                record.setParam("");
                return record;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "reconstruct All Sessions error");
        } finally {
            // The transaction ends first, committing or rolling back, and then every cursor is
            // closed whatever point the build reached.
            endTransaction();
            closeCursor(cursor_device, cursor_status, cursor_event, cursor_performance, cursor_error, cursor_dns, cursor_patch);
            closeDB();
        }
        // Also reached after an exception, in which case param holds whatever text had been built
        // so far.
        record.setParam(sb.toString());
        record.setRecordDetailList(recordDetailList);
        return record;
    }

    /**
     * Returns at once, so the cached connection stays open between calls and each method reuses it
     * through getDB.
     */
    @Override
    public void closeDB() {
        return;
    }

    /**
     * Closes the cached connection and clears the field, so the next getDB call opens a new
     * connection. Exceptions from closing are ignored.
     */
    public void ReleaseDB() {
        try {
            if (db != null && db.isOpen()) {
                db.close();
                db = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Commits when setTransactionSuccessful was called in this transaction and rolls back
     * otherwise. Errors, such as having no transaction open, are logged and swallowed.
     */
    private void endTransaction() {
        try {
            if (db != null) {
                db.endTransaction();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "end transaction error");
        }
    }

    /**
     * Accepts any mix of null and already-closed cursors and closes only the open ones. A failure
     * is logged and stops the rest of the batch.
     */
    private void closeCursor(Cursor... cursor) {
        try {
            if (cursor == null || cursor.length <= 0)
                return;
            int size = cursor.length;
            for (int i = 0; i < size; i++) {
                if (cursor[i] != null && !cursor[i].isClosed()) {
                    cursor[i].close();
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "close cursor error");
        }
    }

    /**
     * Works like removeSessions, except that outside REPORT_LAUNCH the last or only listed session
     * loses only the rows its detail in record lists. Example with [A, B]: A loses every
     * non-device row, and B loses only detail 1's rows, so its status row and any rows added after
     * the payload was built remain for the next upload.
     */
    @Override
    public void removeRecord(List<String> list, Record record) {
        try {
            db = getDB(false);
            if (db != null) {
                db.beginTransactionWithListener(transactionListener);
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        String sessionId = list.get(i);
                        if (YohoAppAgent.getCurrentPolicy() != IPolicy.REPORT_LAUNCH) {
                            if (size > 1) {
                                if (i == size - 1) {
                                    Logger.d(TAG, "removeRecord deleteRecord i == size - 1");
                                    // Position i in the list picks detail i, the same pairing that
                                    // reconstructAllSessions set up.
                                    deleteRecord(db, record, sessionId, i);
                                } else {
                                    db.delete("analytics",
                                            "session_id=? And type!=?",
                                            new String[]{sessionId,
                                                    "device"});
                                }
                            } else {
                                Logger.d(TAG, "removeRecord deleteRecord size<=1");
                                deleteRecord(db, record, sessionId, i);
                            }
                        } else {
                            db.delete("analytics",
                                    "session_id=? And type!=?",
                                    new String[]{sessionId,
                                            "device"});
                        }
                    }
                }
                // Commits even if deleteRecord failed partway, because deleteRecord swallows its
                // own errors.
                db.setTransactionSuccessful();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "remove sessions error");
        } finally {
            endTransaction();
            closeDB();
        }
    }

    /**
     * Deletes each listed row by session, type, time and udid inside the caller's transaction. Any
     * error, such as index i past the detail list, is caught here, so the deletes made before it
     * still commit with the outer transaction.
     */
    private void deleteRecord(SQLiteDatabase db, Record record, String sessionId, int i) {
        try {
            Record.RecordDetail rd = record.getRecordDetailList().get(i);
            List<Record.EventDetail> eventDetailList = rd.getEventRecordList();
            List<Record.EventDetail> errorDetailList = rd.getErrorRecordList();
            List<Record.EventDetail> performaceDetailList = rd.getPerformanceRecordList();
            List<Record.EventDetail> dnsList = rd.getDnsList();
            List<Record.EventDetail> patchList = rd.getPatchList();
            int eventSize = eventDetailList.size();
            int errorSize = errorDetailList.size();
            int performaceSize = performaceDetailList.size();
            int dnsSize = dnsList.size();
            int patchSize = patchList.size();

            int row;
            // row is the number of rows deleted, which is 0 when the keyed row no longer exists,
            // and is only logged.
            for (int j = 0; j < eventSize; j++) {
                row = db.delete("analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "events",
                                eventDetailList.get(j).getTime(),
                                eventDetailList.get(j).getUdid()});
                Logger.d(TAG, "deleteRecord row "
                        + row + " sid " + sessionId + " time "
                        + eventDetailList.get(j).getTime() +
                        " udid " + eventDetailList.get(j).getUdid() + " type event");
            }

            for (int m = 0; m < errorSize; m++) {
                row = db.delete("analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "errors",
                                errorDetailList.get(m).getTime(),
                                errorDetailList.get(m).getUdid()});
                Logger.d(TAG, "deleteRecord row "
                        + row + " sid " + sessionId + " time "
                        + errorDetailList.get(m).getTime() +
                        " udid " + errorDetailList.get(m).getUdid() + " type error");
            }

            for (int n = 0; n < performaceSize; n++) {
                row = db.delete("analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "performance",
                                performaceDetailList.get(n).getTime(),
                                performaceDetailList.get(n).getUdid()});
                Logger.d(TAG, "deleteRecord row "
                        + row + " sid " + sessionId + " time "
                        + performaceDetailList.get(n).getTime() +
                        " udid " + performaceDetailList.get(n).getUdid() + " type performance");
            }

            for (int k = 0; k < dnsSize; k++) {
                row = db.delete("analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "dnsdata",
                                dnsList.get(k).getTime(),
                                dnsList.get(k).getUdid()});
                Logger.d(TAG, "deleteRecord row "
                        + row + " sid " + sessionId + " time "
                        + dnsList.get(k).getTime() +
                        " udid " + dnsList.get(k).getUdid() + " type dns");
            }

            for (int q = 0; q < patchSize; q++) {
                row = db.delete("analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "patch",
                                patchList.get(q).getTime(),
                                patchList.get(q).getUdid()});
                Logger.d(TAG, "deleteRecord row "
                        + row + " sid " + sessionId + " time "
                        + patchList.get(q).getTime() +
                        " udid " + patchList.get(q).getUdid() + " type patch");
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Replaces the content of every row that matches the full four-column key, without a
     * transaction.
     */
    @Override
    public void modifyErrorTec(String content, String sessionId, String type,
                               String time, String udid) {
        try {
            db = getDB(false);
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("content", content);
                db.update("analytics",
                        cv,
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                type,
                                time,
                                udid});
            }
        } catch (Throwable e) {
            Logger.e(TAG, "modifyErrorTec error");
        } finally {
            closeDB();
        }
    }

    /**
     * Returns the first non-empty content among the device rows. If every one is empty, the last
     * value read is returned. If there is no device row or the query fails, the result is null.
     */
    @Override
    public String getDeviceContent() {
        String result = null;
        Cursor cursor = null;
        try {
            db = getDB(true);
            if (db != null) {
                cursor = db.query("analytics", new String[]{"content"}, "type=?", new String[]{"device"}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        result = cursor.getString(cursor.getColumnIndex("content"));
                        if (TextUtils.isEmpty(result)) {
                            continue;
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "getDeviceContent error");
        } finally {
            closeCursor(cursor);
            closeDB();
        }
        return result;
    }
}
