/*
 * Pairs a name string with a BaseActivity instance.
 */
package kr.co.misarix.app.base.dao;

import kr.co.misarix.app.base.BaseActivity;

public class ActivityItemDao {
    public String name;
    public BaseActivity activity;
}
