/*
 * Holds list filter settings: a model name plus start and end bounds for year and for price. Each
 * bound is kept twice, once as a selector position and once as the value itself.
 */
package kr.co.misarix.app.base.dao;

public class FilterDao {
    public String modelName = "전체";

    /**
     * Every position and value field starts at 0.
     */
    public int sYearPosition = 0;
    public int eYearPosition = 0;

    public int sYear = 0;
    public int eYear = 0;

    public int sPricePosition = 0;
    public int ePricePosition = 0;

    /**
     * Prices are long, so amounts beyond the int range still fit.
     */
    public long sPrice = 0;
    public long ePrice = 0;

    @Override
    public String toString() {
        return "FilterDao{" +
                "modelName='" + modelName + '\'' +
                ", sYearPosition=" + sYearPosition +
                ", eYearPosition=" + eYearPosition +
                ", sYear=" + sYear +
                ", eYear=" + eYear +
                ", sPricePosition=" + sPricePosition +
                ", ePricePosition=" + ePricePosition +
                ", sPrice=" + sPrice +
                ", ePrice=" + ePrice +
                '}';
    }
}
