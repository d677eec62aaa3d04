// Stand-in backend: my/my_information, my_agency, addresses, travellers, protocol pages.
package standin;

class MineApi {

    static void register(final StandInServer s) {
    }
}
