/*
 * Stand-in server paths of the rental, rental company and branch screens (data: stubs/data/rental.json).
 */
package stubs.server;

class RentalApis {

    static void register(StubServer s) {
    }
}
