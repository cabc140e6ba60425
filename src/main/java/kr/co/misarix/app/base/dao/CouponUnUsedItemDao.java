/*
 * Describes one coupon that is not yet used: its management and coupon sequence numbers, its name,
 * and its issue and usable dates. It implements Serializable, and toString lists all five fields.
 */
package kr.co.misarix.app.base.dao;

import java.io.Serializable;

public class CouponUnUsedItemDao implements Serializable {

    public String manageSeq;
    public String couponSeq;
    public String couponName;
    public String issueDt;
    public String usableDt;

    @Override
    public String toString() {
        return "CouponUnUsedItemDao{" +
                "manageSeq='" + manageSeq + '\'' +
                ", couponSeq='" + couponSeq + '\'' +
                ", couponName='" + couponName + '\'' +
                ", issueDt='" + issueDt + '\'' +
                ", usableDt='" + usableDt + '\'' +
                '}';
    }
}
