/*
 * Holds the data rebuilt from stored analytics rows for sending: a parameter string plus a list of
 * RecordDetail groups. Each group splits its entries into event, error, performance, DNS and patch
 * lists of EventDetail. The nested classes are inner, not static, so instances must be created
 * through an existing Record, as in record.new EventDetail(). The accessors do no validation or
 * copying, so lists are shared by reference and stay null until set.
 */
package cn.prirator.analytics.model;

import java.util.List;

public class Record {
    private String param;
    private List<RecordDetail> recordDetailList;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public List<RecordDetail> getRecordDetailList() {
        return recordDetailList;
    }

    public void setRecordDetailList(List<RecordDetail> recordDetailList) {
        this.recordDetailList = recordDetailList;
    }

    /**
     * Each of the five lists is independent and null until its setter is called, so readers must
     * check every list before iterating.
     */
    public class RecordDetail{
        private List<EventDetail> eventRecordList;
        private List<EventDetail> errorRecordList;
        private List<EventDetail> performanceRecordList;
        private List<EventDetail> dnsList;
        private List<EventDetail> patchList;

        public List<EventDetail> getEventRecordList() {
            return eventRecordList;
        }

        public void setEventRecordList(List<EventDetail> eventRecordList) {
            this.eventRecordList = eventRecordList;
        }

        public List<EventDetail> getErrorRecordList() {
            return errorRecordList;
        }

        public void setErrorRecordList(List<EventDetail> errorRecordList) {
            this.errorRecordList = errorRecordList;
        }

        public List<EventDetail> getPerformanceRecordList() {
            return performanceRecordList;
        }

        public void setPerformanceRecordList(List<EventDetail> performanceRecordList) {
            this.performanceRecordList = performanceRecordList;
        }

        public List<EventDetail> getDnsList() {
            return dnsList;
        }

        public void setDnsList(List<EventDetail> dnsList) {
            this.dnsList = dnsList;
        }

        public List<EventDetail> getPatchList() {
            return patchList;
        }

        public void setPatchList(List<EventDetail> patchList) {
            this.patchList = patchList;
        }
    }

    /**
     * Identifies one stored entry by device id, session id and time. All three are strings,
     * matching the TEXT columns; rows migrated from version one carry time '-1'.
     */
    public class EventDetail{
        private String udid;
        private String sid;
        private String time;

        public String getUdid() {
            return udid;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
