// Stand-in for the network SDK's cache class whose b() clears its HTTP cache on logout.
package anetwork.channel.cache;

/**
 * The network SDK's cache.
 */
public class a {
    /** Clears the cache. This stand-in keeps no cache, so there is nothing to clear. */
    public static void b() {
    }
}
