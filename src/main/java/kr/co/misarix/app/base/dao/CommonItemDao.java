/*
 * Holds a position index, which starts at 0, and a type string for a generic list item.
 */
package kr.co.misarix.app.base.dao;

public class CommonItemDao {

    public int position;

    public String type;

    public CommonItemDao() {
        position = 0;
    }
}
