/*
 * Holds one product listing for display: its number, title, model, images, ten numbered field
 * pairs, and specification strings such as weight, year, price, usage time and location. It also
 * holds the registrant's details and up to eight file names. Every string starts empty and
 * imageList starts as an empty list, so a fresh object has no null members.
 */
package kr.co.misarix.app.base.dao;

import java.util.ArrayList;

public class ProductItemDao {

    /**
     * 특정 섹션만 TOP으로 하기 위한 property
     */
    public boolean istop;
    public boolean isopen;
    public boolean isbottom;

    /**
     * 아이템 번호
     */
    public String no = "";

    /**
     * 아이템 제목
     */
    public String name = "";

    /**
     * 아이템 이미지
     */
    public String imgUrl = "";

    public String modelName = "";

    public String imageNameM = "";

    public String introduce = "";

    /**
     * 이미지 리스트
     */
    public ArrayList<String> imageList = new ArrayList<>();

    /**
     * There are ten numbered pairs, from field1 and field1Val up to field10 and field10Val, and
     * each pair is matched by its number.
     */
    public String field1 = "";

    public String field1Val = "";

    public String field2 = "";

    public String field2Val = "";

    public String field3 = "";

    public String field3Val = "";

    public String field4 = "";

    public String field4Val = "";

    public String field5 = "";

    public String field5Val = "";

    public String field6 = "";

    public String field6Val = "";

    public String field7 = "";

    public String field7Val = "";

    public String field8 = "";

    public String field8Val = "";

    public String field9 = "";

    public String field9Val = "";

    public String field10 = "";

    public String field10Val = "";

    /**
     * 중량
     */
    public String weight = "";

    /**
     * 연식
     */
    public String modelYear = "";

    /**
     * 가격
     */
    public String price = "";

    /**
     * 사용시간
     */
    public String usedTime = "";

    /**
     * 위치
     */
    public String location = "";

    /**
     * 추가 설명사항
     */
    public String addExplain = "";

    public String saleCheck = "";

    /**
     * 최초 등록자
     */
    public String register = "";

    /**
     * 등록자 전화번호
     */
    public String cell = "";

    /**
     * 장비 보증여부
     */
    public String guarantee = "";

    /**
     * There are eight file name slots, fileNameM and then fileName2M through fileName8M, and each
     * starts empty.
     */
    public String fileNameM = "";
    public String fileName2M = "";
    public String fileName3M = "";
    public String fileName4M = "";
    public String fileName5M = "";
    public String fileName6M = "";
    public String fileName7M = "";
    public String fileName8M = "";
}
