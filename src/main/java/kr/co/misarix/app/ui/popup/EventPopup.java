/*
 * Declares an empty EventPopup class with no fields or methods.
 */
package kr.co.misarix.app.ui.popup;

public class EventPopup {
}
