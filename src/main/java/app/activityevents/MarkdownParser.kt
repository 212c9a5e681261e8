/*
 * Splits text into runs tagged bold_italic, bold, italic, strikethrough or normal. parse asks
 * findEarliestMatch for the earliest rule hit in the remaining text, emits any plain text before
 * it, then the hit's inner text with its tag, and resumes after the hit. Text with no further hits
 * becomes one final normal run.
 */
package app.activityevents

import app.logging.AppLogger as Logger
class MarkdownParser {
    /**
     * Order matters: at equal start positions the first rule wins, so ***x*** is read as
     * bold_italic even though the bold rule also matches at 0.
     */
    private val rules: List<MarkupRule> = listOf(
        MarkupRule(regex = "\\*\\*\\*(.*?)\\*\\*\\*", tag = "bold_italic"),
        MarkupRule(regex = "\\*\\*(.*?)\\*\\*", tag = "bold"),
        MarkupRule(regex = "\\*(.*?)\\*", tag = "italic"),
        MarkupRule(regex = "~~(.*?)~~", tag = "strikethrough")
    )

    // Returns the rule match that starts earliest in the text; ties go to the earlier rule.
    private fun findEarliestMatch(text: String): ParsedMatch? {
        Logger.logCall()
        val matchResults = rules.mapNotNull { rule ->
            Regex(rule.regex).find(text)?.let {
                ParsedMatch(
                    fullMatch = it.value,
                    tag = rule.tag,
                    content = it.groupValues[1],
                    startIndex = it.range.first
                )
            }
        }
        return matchResults.minByOrNull { it.index }
    }

    fun parse(input: String): List<Pair<String, String>> {
        Logger.logCall()
        val results = mutableListOf<Pair<String, String>>()
        var currentText = input

        while (currentText.isNotEmpty()) {
            val match = findEarliestMatch(currentText)

            if (match == null) {
                results.add(Pair(currentText, "normal"))
                break
            }

            val matchText = match.fullMatch
            val tag = match.tag
            val content = match.content
            val startIndex = match.startIndex

            if (startIndex > 0) {
                results.add(Pair(currentText.substring(0, startIndex), "normal"))
            }

            if (content.isNotEmpty()) {
                results.add(Pair(content, tag))
            } else {
                // An empty pair such as **** is kept verbatim as normal text, so no characters are
                // dropped.
                results.add(Pair(matchText, "normal"))
            }

            // Each regex needs at least two characters, so every pass shortens the text. Example:
            // for "a **b** c" the bold hit starts at 2 with length 5, giving ("a ", normal), ("b",
            // bold), and the remainder " c".
            currentText = currentText.substring(startIndex + matchText.length)
        }

        return results
    }

    /**
     * One regex hit; index exposes startIndex as the minByOrNull selector.
     */
    private class ParsedMatch(
        val fullMatch: String,
        val tag: String,
        val content: String,
        val startIndex: Int
    ) {
        init {
            Logger.logCreate()
        }

        val index: Int
            get() = startIndex

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParsedMatch) return false

            if (fullMatch != other.fullMatch) return false
            if (tag != other.tag) return false
            if (content != other.content) return false
            if (startIndex != other.startIndex) return false

            return true
        }

        override fun hashCode(): Int {
            var result = fullMatch.hashCode()
            result = 31 * result + tag.hashCode()
            result = 31 * result + content.hashCode()
            result = 31 * result + startIndex.hashCode()
            return result
        }

        override fun toString(): String {
            return "MatchResult(fullMatch=$fullMatch, tag=$tag, content=$content, startIndex=$startIndex)"
        }
    }

    /**
     * Pairs a regex source string with the tag its matches receive.
     */
    private class MarkupRule(
        val regex: String,
        val tag: String
    ) {
        init {
            Logger.logCreate()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MarkupRule) return false

            if (regex != other.regex) return false
            if (tag != other.tag) return false

            return true
        }

        override fun hashCode(): Int {
            var result = regex.hashCode()
            result = 31 * result + tag.hashCode()
            return result
        }

        override fun toString(): String {
            return "Pattern(regex=$regex, tag=$tag)"
        }
    }

    companion object
}
