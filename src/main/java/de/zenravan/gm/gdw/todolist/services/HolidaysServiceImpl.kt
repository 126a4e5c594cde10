/*
 * Fetches holidays over HTTP as a JSON object keyed by holiday name and turns each entry into a
 * Holiday. Each call makes a new blocking request, and getHoliday fetches the whole list again
 * before filtering it.
 */
package de.zenravan.gm.gdw.todolist.services

import de.zenravan.gm.gdw.todolist.models.Holiday
import org.json.JSONObject
import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Service
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.LocalDate

@Service // This annotation will register this as a service in our spring context
class HolidaysServiceImpl(
    @Value("\${holidays.url}") private val url: String,
    private val client: HttpClient = HttpClient.newBuilder().build(),
) : HolidaysService {
    override fun getHolidays(): List<Holiday> {
        val request = HttpRequest.newBuilder()
            .GET()
            .uri(URI.create(url))
            .build()

        // Blocks until the whole response body has been read as a string.
        val response = client.send(request, HttpResponse.BodyHandlers.ofString())

        val json = JSONObject(response.body())

        val holidays = mutableListOf<Holiday>()

        // Each value must hold its date under datum as yyyy-MM-dd; a missing field or another
        // format throws.
        for (key in json.keySet()) {
            val holidayJson = json.getJSONObject(key)

            val holiday = Holiday().apply {
                name = key
                date = LocalDate.parse(holidayJson.getString("datum"))
            }

            holidays.add(holiday)
        }

        return holidays
    }

    override fun getHoliday(date: LocalDate): Holiday? {
        // Returns the first holiday with an equal date, or null if none match.
        return getHolidays().firstOrNull { it.date == date }
    }
}
