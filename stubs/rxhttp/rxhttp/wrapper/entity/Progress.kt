// Stand-in for RxHttp's Progress: how far a download is. progress is a percentage (0-100);
// totalSize is -1 when the server does not say.
package rxhttp.wrapper.entity

class Progress(val progress: Int, val currentSize: Long, val totalSize: Long)
