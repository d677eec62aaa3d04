// Stand-in backend: booking a route and travel orders.
package standin;

class TripApi {

    static void register(final StandInServer s) {
    }
}
