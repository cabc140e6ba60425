/*
 * Holds one branch entry's agent, owner, phone, organization, area, customer and image fields,
 * plus open, top and bottom flags for display.
 */
package kr.co.misarix.app.base.dao;

public class BranchItemDao {

    public boolean isopen;

    /**
     * 특정 섹션만 TOP으로 하기 위한 property
     */
    public boolean istop;
    public boolean isbottom;

    /**
     * Every string field here starts empty rather than null.
     */
    public String agent = "";
    public String owner = "";
    public String cell = "";
    public String orgCd = "";
    public String orgNmKor = "";
    public String areaNm = "";

    public String customerId = "";
    public String phoneNo = "";

    public String imgPath = "";

    public String orgTel = "";
    public String orgTel2 = "";
    public String orgTel3 = "";
}
