/*
 * Stand-in for Realm's RealmObject (io.realm): the base class of a stored model. Realm's served
 * library needs Android native code that does not load on the JVM host.
 */
package io.realm;

public abstract class RealmObject {
}
