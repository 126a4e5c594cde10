/*
 * Exposes holidays as a REST resource: a plain GET returns the full list from HolidaysService,
 * while a GET carrying a date parameter returns the single matching holiday.
 */
package de.zenravan.gm.gdw.todolist.controllers

import de.zenravan.gm.gdw.todolist.models.Holiday
import de.zenravan.gm.gdw.todolist.services.HolidaysService
import java.time.LocalDate
import org.springframework.http.HttpStatus.NOT_FOUND
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

@RestController
class HolidaysController(private val holidaysService: HolidaysService) {

    @GetMapping("/holidays")
    fun getHolidays(): List<Holiday> {
        return holidaysService.getHolidays()
    }

    /**
     * Spring picks this mapping over the plain one whenever a date query parameter is present; a
     * null result from the service becomes a 404 naming the date.
     */
    @GetMapping("/holidays", params = ["date"])
    fun getHoliday(date: LocalDate): Holiday {
        val holiday = holidaysService.getHoliday(date)
        if (holiday != null) {
            return holiday
        } else {
            throw ResponseStatusException(NOT_FOUND, "No Holidays found for $date")
        }
    }
}
