// Stand-in backend: favourites, footprints and evaluations lists.
package standin;

class CollectApi {

    static void register(final StandInServer s) {
    }
}
