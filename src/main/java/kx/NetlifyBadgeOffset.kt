package kx

object NetlifyBadgeOffset : Function1<String, Int> {
    // Position right after the last closing span
    override fun invoke(it: String): Int {
        // 7 is the length of "</span>". If no span exists, the result is 6.
        return it.lastIndexOf("</span>") + 7
    }
}
