/*
 * Carries an integer event type and an untyped payload object; APP_UPDATE_CART_BADGE is the only
 * type constant defined here.
 */
package kr.co.misarix.app.base.app;

public class AppEvent {
    public static final int APP_UPDATE_CART_BADGE = 1;

    public int type;
    public Object data;

    public AppEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
