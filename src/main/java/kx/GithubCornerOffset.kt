package kx

object GithubCornerOffset : (String) -> Int {
    // Position right after the first closing div following the search bar
    override fun invoke(text: String): Int {
        // 18 is the length of the search string, so ofs points just past it.
        val ofs = text.lastIndexOf(""""searchBar"></div>""") + 18
        return text.indexOf("</div>", ofs) + 6
    }
}
