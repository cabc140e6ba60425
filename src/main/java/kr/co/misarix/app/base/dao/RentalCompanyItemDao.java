/*
 * Holds one rental company's name, CEO name, phone number, maker and product details and area
 * names; every field starts null.
 */
package kr.co.misarix.app.base.dao;

public class RentalCompanyItemDao {

    public String idx;
    public String compNm;
    public String ceoNm;
    public String tel;
    public String makerCd;
    public String codeId;
    public String makerNm;
    public String productNo;
    public String areaNm;
    public String subAreaNm;
}
