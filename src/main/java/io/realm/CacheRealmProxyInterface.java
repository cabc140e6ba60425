/*
 * Declares a getter and a setter for each of four String values: memberEmail, phoneNumber,
 * customId and pushToken.
 */
package io.realm;

public interface CacheRealmProxyInterface {
    public String realmGet$memberEmail();
    public void realmSet$memberEmail(String value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$customId();
    public void realmSet$customId(String value);
    public String realmGet$pushToken();
    public void realmSet$pushToken(String value);
}
