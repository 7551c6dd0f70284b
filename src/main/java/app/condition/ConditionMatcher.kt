package app.condition

import com.prilaren.camcorder.helper.CommandRunner

/**
 * Evaluates a config condition such as `sdk(>=,29) && !brand(huawei,honor)`: terms `name(args)`
 * joined by `&&` (binding tighter) and `||`, each optionally negated with `!`. Every term is
 * answered by the runner; a term it cannot answer does not hold. No condition always holds.
 */
object ConditionMatcher {

    @JvmStatic
    fun matches(condition: String?, runner: CommandRunner): Boolean {
        if (condition.isNullOrBlank()) return true
        return condition.split("||").any { alternative ->
            alternative.split("&&").all { term -> termHolds(term.trim(), runner) }
        }
    }

    private fun termHolds(term: String, runner: CommandRunner): Boolean {
        if (term.startsWith("!")) return !termHolds(term.substring(1).trim(), runner)
        val open = term.indexOf('(')
        val name: String
        val args: Array<String>
        if (open >= 0 && term.endsWith(")")) {
            name = term.substring(0, open).trim()
            args = term.substring(open + 1, term.length - 1).split(',').map { it.trim() }.toTypedArray()
        } else {
            name = term
            args = emptyArray()
        }
        return runner.execute(name, args) ?: false
    }
}
