package b.g

/**
 * A [Sequence] of the ranges between the matches found by [getNextMatch].
 */
internal class prn(
        private val input: CharSequence,
        /** Index to start from; clamped to the bounds of [input]. */
        private val if_: Int,
        /** Maximum number of ranges when positive; no limit otherwise. */
        private val for_: Int,
        /** Function that returns a [Pair] of (start index, length) of the next match,
         * or `null` if there are no more matches. */
        private val getNextMatch: (input: CharSequence, startIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        // Range to be returned by the next call to next().
        private var new_: IntRange? = null
        // Number of ranges computed so far, counted only when a limit is set.
        private var try_: Int = 0
        // -1: not computed yet, 0: no more ranges, 1: a range is ready.
        private var if_: Int = -1
        // Start of the range currently being built.
        private var for_ = this@prn.if_.coerceIn(0, input.length)
        // Index to search the next match from, or -1 when the input is exhausted.
        private var int_ = for_

        override fun next(): IntRange {return do_()}
        
        private fun if_() {
            if (int_ < 0) {
                if_ = 0
                new_ = null
            } else {
                // Once the limit is reached, or an empty match at the end moved the search past
                // the input, the rest becomes the final range. With a limit of 2, the second range
                // is everything after the first match.
                if (this@prn.for_ > 0 && ++try_ >= this@prn.for_ || int_ > input.length) {
                    new_ = IntRange(for_, input.lastIndex)
                    int_ = -1
                } else {
                    val match = getNextMatch(input, int_)
                    if (match == null) {
                        new_ = IntRange(for_, input.lastIndex)
                        int_ = -1
                    } else {
                        val (index, length) = match
                        new_ = for_ until index
                        // The next range starts right after the match. For an empty match, the
                        // search start below moves one further so the same match isn't found
                        // forever.
                        for_ = index + length
                        // Next search start is moved if the match was empty.
                        int_ = for_ + if (length == 0) 1 else 0
                    }
                }

                if_ = 1
            }
        }

        fun do_(): IntRange {
            if (if_ == -1) {
                if_()
            }

            if (if_ == 0) {
                // The state stays 0 after this, so every later call also throws.
                throw NoSuchElementException()
            }
            val result = new_ as IntRange
            // Clear the stored range once it has been returned.
            new_ = null
            // Forces the next call to compute a fresh range, so next() also works without
            // hasNext().
            if_ = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (if_ == -1) {
                if_()
            }
            return if_ == 1
        }
    }
}
