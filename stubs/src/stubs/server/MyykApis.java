/*
 * Stand-in server paths of the signed-in screens: equipment, history, coupons and service centers (data: stubs/data/myyk.json).
 */
package stubs.server;

class MyykApis {

    static void register(StubServer s) {
    }
}
