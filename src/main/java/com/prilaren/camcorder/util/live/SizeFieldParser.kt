package com.prilaren.camcorder.util.live

class SizeFieldParser(
    private val sizePatterns: List<ByteArray>,
    private val data: ByteArray
) : (Int) -> Int {

    override fun invoke(p1: Int): Int {
        var number = 0
        // p1 is the start index of the search. Patterns are searched in list order.
        for (sp in sizePatterns) {
            val indexes = LivePhotoHelper.indexesOf(data, p1, data.size, sp)
            for (index in indexes) {
                // parse the decimal digits that follow the pattern
                var tmpIndex = index + sp.size
                number = 0
                while (true) {
                    val d = data[tmpIndex]
                    // The first non-digit byte ends the number, so a pattern with no digits after
                    // it yields 0.
                    if (d < '0'.code.toByte() || d > '9'.code.toByte()) {
                        break
                    }
                    // For the digits "12": 0 * 10 + 1 = 1, then 1 * 10 + 2 = 12.
                    number = 10 * number + (d.toInt() - '0'.code.toByte())
                    tmpIndex++
                }
                // A positive value ends the search; later occurrences and patterns are not
                // searched.
                if (number > 0) {
                    return number
                }
            }
        }
        return number
    }
}
