/*
 * Plain holder for one holiday's name and date; both stay null until set.
 */
package de.zenravan.gm.gdw.todolist.models

import java.time.LocalDate

class Holiday {
    var name: String? = null
    var date: LocalDate? = null
}
