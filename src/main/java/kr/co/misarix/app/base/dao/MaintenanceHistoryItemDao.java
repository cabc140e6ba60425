/*
 * Holds one maintenance history record's paper, slip, date, total, customer, organization and
 * schedule fields as strings. Only paperid starts empty; every other field starts null.
 */
package kr.co.misarix.app.base.dao;

public class MaintenanceHistoryItemDao {
    public String paperid = "";
    public String ipdateid;
    public String totalmoney;
    public String slipno;
    public String dateid;
    public String lifetime;
    public String capcount;

    public String customerId;
    public String ipcase;
    public String phoneNo;

    public String orgCd;
    public String orgNmKor;
    public String capYn;
    public String area;
    public String schedule;
}
