package b.g

/**
 * A [Sequence] of the ranges between the matches found by [getNextMatch].
 */
internal class DelimitedRangesSequence(
        private val input: CharSequence,
        /** Index to start from; clamped to the bounds of [input]. */
        private val startIndex: Int,
        /** Maximum number of ranges when positive; no limit otherwise. */
        private val limit: Int,
        /** Function that returns a [Pair] of (start index, length) of the next match,
         * or `null` if there are no more matches. */
        private val getNextMatch: (input: CharSequence, startIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    /**
     * Each call builds a fresh iterator with its own state, so the sequence can be iterated more
     * than once.
     */
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        // Range to be returned by the next call to next().
        private var nextItem: IntRange? = null
        // Number of ranges computed so far, counted only when a limit is set.
        private var counter: Int = 0
        // -1: not computed yet, 0: no more ranges, 1: a range is ready.
        private var nextState: Int = -1
        // Start of the range currently being built.
        private var currentStartIndex = this@DelimitedRangesSequence.startIndex.coerceIn(0, input.length)
        // Index to search the next match from, or -1 when the input is exhausted.
        private var nextSearchIndex = currentStartIndex

        override fun next(): IntRange {return nextRange()}
        
        private fun calcNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                // Once the limit is reached, or an empty match at the end moved the search past
                // the input, the rest becomes the final range. With a limit of 2, the second range
                // is everything after the first match.
                if (this@DelimitedRangesSequence.limit > 0 && ++counter >= this@DelimitedRangesSequence.limit || nextSearchIndex > input.length) {
                    // When the start has reached the end, this is an empty range; for length 5 and
                    // start 5 it is 5..4.
                    nextItem = IntRange(currentStartIndex, input.lastIndex)
                    nextSearchIndex = -1
                } else {
                    val match = getNextMatch(input, nextSearchIndex)
                    if (match == null) {
                        nextItem = IntRange(currentStartIndex, input.lastIndex)
                        nextSearchIndex = -1
                    } else {
                        val (index, length) = match
                        // The match itself is left out; for "a,b" with match (1, 1) this gives
                        // 0..0, and the next range starts at 2.
                        nextItem = currentStartIndex until index
                        // The next range starts right after the match. For an empty match, the
                        // search start below moves one further so the same match isn't found
                        // forever.
                        currentStartIndex = index + length
                        // Next search start is moved if the match was empty.
                        nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
                    }
                }

                nextState = 1
            }
        }

        fun nextRange(): IntRange {
            if (nextState == -1) {
                calcNext()
            }

            if (nextState == 0) {
                // The state stays 0 after this, so every later call also throws.
                throw NoSuchElementException()
            }
            // State 1 is only set after nextItem has been assigned, so this cast does not fail.
            val result = nextItem as IntRange
            // Clear the stored range once it has been returned.
            nextItem = null
            // Forces the next call to compute a fresh range, so next() also works without
            // hasNext().
            nextState = -1
            return result
        }

        // Repeated calls compute at most once per element and never skip one.
        override fun hasNext(): Boolean {
            if (nextState == -1) {
                calcNext()
            }
            return nextState == 1
        }
    }
}
