/*
 * Holds one detail row's name, price, quantity and amount, all as strings.
 */
package kr.co.misarix.app.base.dao;

public class InoutDetailItemDao {

    public String nameid;
    public String priceid;
    public String qtyid;
    public String amount;
}
