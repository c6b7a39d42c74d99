/*
 * Declares the data-access operations over the analytics table. They store and update rows keyed
 * by session and type, and read the stored device content. They also rebuild stored sessions into
 * a Record for sending, then remove those sessions or change their post status. getDB and closeDB
 * expose the underlying database handle.
 */
package cn.prirator.analytics.core.db;

import android.database.sqlite.SQLiteDatabase;

import cn.prirator.analytics.model.Record;

import java.util.List;

public interface IYohoDAO {
    public boolean addValue(String udid,String app_key,String session_id,String type,String content,String time);

    public boolean existDeviceType();

    public boolean updateValue(String session_id,String type,String content);

    public boolean updateDevice(String udid,String app_key,String session_id,String type,String content,String time);

    public String getDeviceContent();

    public Record reconstructAllSessions(String url,boolean needlastSession,boolean needPerformance);

    public List<String> searchSessionIds();

    public void removeSessions(List<String> sessions);

    public void removeSessionById(String sid);

    public void modifyErrorTec(String content,String sessionId,String type,String time,String udid);

    public SQLiteDatabase getDB(boolean mode);

    public void closeDB();

    /**
     * Takes both the session ids and the Record that was built from them, as returned by
     * reconstructAllSessions.
     */
    public void removeRecord(List<String> sessions,Record record);

    public void modifyPostStatus(List<String> sessions,Record record,String postStatus);
}
