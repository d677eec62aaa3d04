// Stand-in backend: shop/* goods, shops, cart and goods orders.
package standin;

class MallApi {

    static void register(final StandInServer s) {
    }
}
