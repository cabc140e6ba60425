package kr.co.misarix.app.base.dao;

/**
 * Notice row. Like the branch row it carries open, top and bottom flags, and its strings start
 * empty.
 */
public class NoticeItemDao {

    public boolean isopen;

    /**
     * 특정 섹션만 TOP으로 하기 위한 property
     */
    public boolean istop;
    public boolean isbottom;

    public String message = "";
    /**
     * 공지사항 고유 값
     */
    public String nIdx = "";
    /**
     * 공지사항 상단 고정 여부
     */
    public String nFixYn = "";
    public String nNm = "";
    public String nContent = "";

    public String nCreateTime = "";

    public String customerId = "";
    public String phoneNo = "";
}
