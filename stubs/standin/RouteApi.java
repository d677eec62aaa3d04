// Stand-in backend: index/* for the home tab, travel routes and destinations; favourites and footprints of routes.
package standin;

class RouteApi {

    static void register(final StandInServer s) {
    }
}
