// Stand-in for RxHttp's CacheMode: the modes this app uses.
package rxhttp.wrapper.cache

enum class CacheMode {
    /** Always ask the network; nothing is read from the cache. */
    ONLY_NETWORK,

    /** Ask the network; when it cannot be reached, use the last good body for the same request. */
    REQUEST_NETWORK_FAILED_READ_CACHE,
}
