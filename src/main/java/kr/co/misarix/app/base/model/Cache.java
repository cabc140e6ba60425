package kr.co.misarix.app.base.model;

import io.realm.RealmObject;

/**
 * The cached member record kept in Realm.
 */
public class Cache extends RealmObject {
    public String memberEmail;
    public String phoneNumber;
    public String customId;
    public String pushToken;
}
