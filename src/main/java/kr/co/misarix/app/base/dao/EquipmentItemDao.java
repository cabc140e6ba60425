/*
 * Holds one piece of equipment's code, sale date, GPS details, body number, organization name and
 * yes/no status strings, plus an isOpen flag that starts false.
 */
package kr.co.misarix.app.base.dao;

public class EquipmentItemDao {

    public boolean isOpen = false;

    public String codeId;
    public String saledate;
    public String gpsRemark;
    public String gpsOpenDate;
    public String gpsOpenYn;
    public String gpsType;
    public String gpsNo;
    public String bodyNo;
    public String orgNmKor;
    public String capUseYn;
    public String sarYn;
    public String sarStatus;
}
