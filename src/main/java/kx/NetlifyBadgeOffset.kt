package kx

object NetlifyBadgeOffset : (String) -> Int {
    // Position right after the last closing span
    override fun invoke(text: String): Int {
        // 7 is the length of "</span>". If no span exists, the result is 6.
        return text.lastIndexOf("</span>") + 7
    }
}
