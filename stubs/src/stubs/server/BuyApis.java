/*
 * Stand-in server paths of the buying screens: new, used and direct products (data: stubs/data/buy.json).
 */
package stubs.server;

class BuyApis {

    static void register(StubServer s) {
    }
}
