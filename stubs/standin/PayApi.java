// Stand-in backend: Jinmi coins, in-store payments, travel stations and nearby merchants.
package standin;

class PayApi {

    static void register(final StandInServer s) {
    }
}
