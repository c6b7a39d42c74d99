package cn.prirator.analytics.core.db;

import android.database.sqlite.SQLiteDatabase;

import cn.prirator.analytics.model.Record;

import java.util.List;

/**
 * Storage operations over the analytics data held through DBHelper. Sessions are passed as lists
 * of id strings, and removeRecord and modifyPostStatus take such a list together with a Record.
 */
public interface IYohoDAO {
    public boolean addValue(String eventCode,String JSONValue,String meta_str,String session_id,String url,String postStatus);

    public boolean existDeviceType();

    public boolean updateValue(String udid,String event_code,String type);

    public boolean updateDevice(String udid,String appver,String deviceName,String osver,String channel,String history_udid);

    public String getDeviceContent();

    public Record reconstructAllSessions(String type,boolean extract,boolean latest_id);

    public List<String> searchSessionIds();

    public void removeSessions(List<String> sessions);

    public void removeSessionById(String sid);

    public void modifyErrorTec(String meta,String sid,String timestamp,String tec,String context);

    public SQLiteDatabase getDB(boolean mode);

    public void closeDB();

    public void removeRecord(List<String> sessions,Record record);

    public void modifyPostStatus(List<String> sessions,Record record,String postStatus);
}
