/*
 * Pairs a sub-area code with its name.
 */
package kr.co.misarix.app.base.dao;

public class SubAreaItemDao {

    public String subAreaCd;
    public String subAreaNm;

}
