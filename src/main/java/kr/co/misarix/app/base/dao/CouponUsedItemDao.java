/*
 * Describes one used coupon with its sequence numbers, name, use date, use date id, slip number
 * and organization name.
 */
package kr.co.misarix.app.base.dao;

public class CouponUsedItemDao {

    public String manageSeq;
    public String couponSeq;
    public String couponName;
    public String useDt;
    public String useDateid;
    public String useSlipno;
    public String orgNmKor;

    public String dateid;

    /**
     * toString lists every field except dateid.
     */
    @Override
    public String toString() {
        return "CouponUsedItemDao{" +
                "manageSeq='" + manageSeq + '\'' +
                ", couponSeq='" + couponSeq + '\'' +
                ", couponName='" + couponName + '\'' +
                ", useDt='" + useDt + '\'' +
                ", useDateid='" + useDateid + '\'' +
                ", useSlipno='" + useSlipno + '\'' +
                ", orgNmKor='" + orgNmKor + '\'' +
                '}';
    }
}
