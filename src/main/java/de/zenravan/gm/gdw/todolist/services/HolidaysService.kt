/*
 * Declares holiday lookups: the full list, or the one on a given date, or null if none.
 */
package de.zenravan.gm.gdw.todolist.services

import de.zenravan.gm.gdw.todolist.models.Holiday
import java.time.LocalDate

interface HolidaysService {
    fun getHolidays(): List<Holiday>
    fun getHoliday(date: LocalDate): Holiday?
}
