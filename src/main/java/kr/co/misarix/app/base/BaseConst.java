/*
 * Holds the app's fixed values (debug flag, action names, preference keys, request codes and
 * server paths) plus getURL, which turns a known path constant into a full address. Each URL_ path
 * starts with a slash, and getURL joins it to URL_HOST, so the path constants are meant to go
 * through getURL rather than be used alone. A new path must be declared here and also given a
 * branch in getURL, or getURL yields null for it.
 */
package kr.co.misarix.app.base;

/**
 * All members are static, so they are read as BaseConst.NAME. URL_HOST is fixed when the class is
 * first initialised, so setting misarix.host after that has no effect.
 */
public class BaseConst {

	/** 디버그 모드 **/
	public static final boolean ISDEBUG = true;

	/** Action static final String **/

	// 홈 화면 열기
	public static final String ACTION_OPEN_HOME = "ACTION_OPEN_HOME";
	// 메뉴 열기
	public static final String ACTION_OPEN_MENU = "ACTION_OPEN_MENU";
	// 메뉴 닫기
	public static final String ACTION_CLOSE_MENU = "ACTION_CLOSE_MENU";
	// 메뉴 Lock
	public static final String ACTION_LOCK_MENU = "ACTION_LOCK_MENU";
	// 메뉴 UnLock
	public static final String ACTION_UNLOCK_MENU = "ACTION_UNLOCK_MENU";

	// 주의 기종 (카메라 X)
	public static String[] SKIP_CAMERA = { "SHV-E330K" };

	/** Shared preference static final String **/
	public static final String SPC_PUSH_TOKEN = "SPC_PUSH_TOKEN";
	/**
	 * These keys and SPC_PUSH_TOKEN above name shared-preference entries, and each string equals
	 * its constant's name. A key must keep its text once values are stored under it, or entries
	 * saved earlier are no longer found.
	 */
	public static final String SPC_CUSTOMER_ID = "SPC_CUSTOMER_ID";
	public static final String SPC_CUSTOMER_NAME = "SPC_CUSTOMER_NAME";
	public static final String SPC_CUSTOMER_PHONE = "SPC_CUSTOMER_PHONE";


	/**
	 * Prefix for every path below. It has no trailing slash because each path starts with one:
	 * URL_HOST + "/auth/login" gives a single slash between host and path. The system property
	 * misarix.host points the app at another server, such as the stand-in in stubs/.
	 */
	public static final String URL_HOST = System.getProperty("misarix.host", "https://app.vendor.example");

	/** URL 경로 **/

	// URL 권한체크
	public static final String URL_AUTH_PERMISSION = "/auth/permission";
	/**
	 * URL_AUTH_PERMISSION and this path have no branch in getURL, so getURL returns null for both,
	 * and a full address for them has to be built as URL_HOST plus the path.
	 */
	public static final String URL_AUTH_LOGIN = "/auth/login";

	public static final String URL_MAIN_MAKER_LIST = "/api/main/maker/list";

	public static final String URL_MAIN_PRODUCT_LIST = "/api/main/product/list";
	public static final String URL_MAIN_PRODUCT_DETAIL = "/api/main/product/detail";

	public static final String URL_MAIN_USEDPRODUCT_LIST ="/api/main/used/product/list";
	public static final String URL_MAIN_USEDPRODUCT_DETAIL ="/api/main/used/product/detail";

	public static final String URL_MAIN_NOTICE_LIST = "/api/main/notice/list";
	public static final String URL_MAIN_NOTICE_VIEW = "/api/main/notice/detail";
	public static final String URL_MAIN_NOTICE_POPUP = "/api/main/notice/popup";

	public static final String URL_MAIN_YKNETWORK = "/api/main/yknetwork/list";
	public static final String URL_MAIN_JOBMASTER = "/api/main/jobmaster/list";
	public static final String URL_MAIN_JOBMASTER_INFO ="/api/main/jobmaster/info";
	// 주소검색
	public static final String URL_MAIN_AREA = "/api/main/area/subAreaList";

	// URL 회원가입 리스트
	public static final String URL_CERTIFICATE_TERMS ="/api/lnb/clause/list";

	// URL 회원가입(인증번호요청)
	public static final String URL_CERTIFICATE_SENDSMS ="/api/lnb/certificate/sendSms";
	// URL 회원가입
	public static final String URL_CERTIFICATE_REGIST ="/api/lnb/certificate/regist";
	// URL 로그인
	public static final String URL_CERTIFICATE_LOGIN ="/api/lnb/certificate/login";



	public static final String URL_MACHINE_LIST = "/api/lnb/machine/list";

	public static final String URL_JOBREPORT_LIST ="/api/lnb/jobreport/list";
	// URL 서비스센터리스트
	public static final String URL_CENTER_LIST = "/api/lnb/org/list";
	// URL 서비스센터 상세
	public static final String URL_CENTER_INFO = "/api/lnb/org/info";
	// URL 입출고내역 조회
	public static final String URL_INOUT_LIST = "/api/lnb/inout/list";
	// URL 입출고 상세내역조회
	public static final String URL_INOUT_DETAIL ="/api/lnb/inout/detail";

	public static final String URL_COUPON_LIST = "/api/lnb/coupon/list";
	// 기기점검 신청
	public static final String URL_ADJUST_ARS = "/api/lnb/adjust/ars";
	// 위성기기 소재위치 신청
	public static final String URL_GPS_REGIST = "/api/lnb/gps/sarRequest";
	// 상품리스트 필터링 모델명 LIST
	public static final String URL_MODEL_LIST_FILTER = "/api/main/used/product/modelNmList";
	// 사용가능 쿠폰리스트
	public static final String URL_UNUSED_COUPON_LIST = "/api/lnb/coupon/usableList";
	// 사용완료 쿠폰리스트
	public static final String URL_USED_COUPON_LIST = "/api/lnb/coupon/usedList";
	// 다운가능 쿠폰리스트
	public static final String URL_DOWN_COUPON_LIST = "/api/lnb/coupon/downList";
	// 쿠폰다운로드
	public static final String URL_DOWN_COUPON = "/api/lnb/coupon/downCoupon";
	// 온라인 문의하기
	public static final String URL_MAIN_INQUIRY = "/api/main/inquiry/regist";
	// 앱정보
	public static final String URL_APP_INFO = "/api/lnb/app/info";
	// 프로모션 신청
	public static final String URL_APPLY_EVENT = "/api/main/event/regist";
	// 개인정보처리방침 내용
	public static final String URL_PRIVACY_INFO = "/api/lnb/privacy/list";

	/** Permission System finals **/
	public static final int PERMISSION_PHOTO_REQUEST_CODE = 0x10;
	public static final int PERMISSION_LOCATION_REQUEST_CODE = 17;
	public static final int PERMISSION_STORAGE_REQUEST_CODE = 0x10;
	public static String getURL(String path){

		// The path constants are all different strings, so at most one branch matches and the
		// order of the checks never changes the result. Each branch that matches returns the same
		// value as URL_HOST + path.
		if(path.equals(URL_MAIN_MAKER_LIST)){
			return URL_HOST + URL_MAIN_MAKER_LIST;
		}else if(path.equals(URL_MAIN_PRODUCT_LIST)){
			return URL_HOST + URL_MAIN_PRODUCT_LIST;
		}else if(path.equals(URL_MAIN_PRODUCT_DETAIL)){
			return URL_HOST + URL_MAIN_PRODUCT_DETAIL;
		}else if(path.equals(URL_MAIN_USEDPRODUCT_LIST)){
			return URL_HOST + URL_MAIN_USEDPRODUCT_LIST;
		}else if(path.equals(URL_MAIN_USEDPRODUCT_DETAIL)){
			return URL_HOST + URL_MAIN_USEDPRODUCT_DETAIL;
		}else if(path.equals(URL_MAIN_NOTICE_LIST)){
			return URL_HOST + URL_MAIN_NOTICE_LIST;
		}else if(path.equals(URL_MAIN_NOTICE_VIEW)){
			return URL_HOST + URL_MAIN_NOTICE_VIEW;
		}else if(path.equals(URL_MAIN_NOTICE_POPUP)){
			return URL_HOST + URL_MAIN_NOTICE_POPUP;
		}else if(path.equals(URL_MAIN_YKNETWORK)){
			return URL_HOST + URL_MAIN_YKNETWORK;
		}else if(path.equals(URL_MAIN_JOBMASTER)){
			return URL_HOST + URL_MAIN_JOBMASTER;
		}else if(path.equals(URL_MAIN_JOBMASTER_INFO)){
			return URL_HOST + URL_MAIN_JOBMASTER_INFO;
		} else if (path.equals(URL_MAIN_AREA)) {
			return URL_HOST + URL_MAIN_AREA;
		}else if(path.equals(URL_CERTIFICATE_SENDSMS)){
			return URL_HOST + URL_CERTIFICATE_SENDSMS;
		}else if(path.equals(URL_CERTIFICATE_REGIST)){
			return URL_HOST + URL_CERTIFICATE_REGIST;
		}else if(path.equals(URL_CERTIFICATE_LOGIN)){
			return URL_HOST + URL_CERTIFICATE_LOGIN;
		}else if(path.equals(URL_CERTIFICATE_TERMS)){
			return URL_HOST + URL_CERTIFICATE_TERMS;
		}else if(path.equals(URL_MACHINE_LIST)){
			return URL_HOST + URL_MACHINE_LIST;
		}else if(path.equals(URL_JOBREPORT_LIST)){
			return URL_HOST + URL_JOBREPORT_LIST;
		}else if(path.equals(URL_CENTER_LIST)){
			return URL_HOST + URL_CENTER_LIST;
		}else if(path.equals(URL_CENTER_INFO)){
			return URL_HOST + URL_CENTER_INFO;
		}else if(path.equals(URL_INOUT_LIST)){
			return URL_HOST + URL_INOUT_LIST;
		}else if(path.equals(URL_INOUT_DETAIL)){
			return URL_HOST + URL_INOUT_DETAIL;
		}else if(path.equals(URL_COUPON_LIST)){
			return URL_HOST + URL_COUPON_LIST;
		}else if(path.equals(URL_ADJUST_ARS)){
			return URL_HOST + URL_ADJUST_ARS;
		}else if(path.equals(URL_GPS_REGIST)){
			return URL_HOST + URL_GPS_REGIST;
		}else if(path.equals(URL_MODEL_LIST_FILTER)){
			return URL_HOST + URL_MODEL_LIST_FILTER;
		}else if(path.equals(URL_UNUSED_COUPON_LIST)){
			return URL_HOST + URL_UNUSED_COUPON_LIST;
		}else if(path.equals(URL_USED_COUPON_LIST)){
			return URL_HOST + URL_USED_COUPON_LIST;
		}else if(path.equals(URL_DOWN_COUPON_LIST)){
			return URL_HOST + URL_DOWN_COUPON_LIST;
		}else if(path.equals(URL_DOWN_COUPON)){
			return URL_HOST + URL_DOWN_COUPON;
		}else if(path.equals(URL_MAIN_INQUIRY)){
			return URL_HOST + URL_MAIN_INQUIRY;
		}else if(path.equals(URL_APP_INFO)){
			return URL_HOST + URL_APP_INFO;
		}else if(path.equals(URL_APPLY_EVENT)){
			return URL_HOST + URL_APPLY_EVENT;
		}else if(path.equals(URL_PRIVACY_INFO)){
			return URL_HOST + URL_PRIVACY_INFO;
		}else {
			// Unmatched paths end here, among them both /auth/ paths, so callers need a null check
			// before using the result; concatenating it would give the text null.
			return null;
		}
	}


}
