/*
 * Holds the code and message strings shared by a response body.
 */
package kr.co.misarix.app.base.dao;

public class HttpBaseData {

    public String code;
    public String message;
}
