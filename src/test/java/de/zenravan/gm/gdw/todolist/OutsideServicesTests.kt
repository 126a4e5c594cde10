/*
 * Runs the whole application against an in-process HTTP server that answers both outside calls,
 * the holiday list and the cloud task table. The companion object starts that server once on a
 * free port and points the app's two URLs at it before the context starts. Tests steer the /tasks
 * answer through cloudStatus and read what the app sent from received.
 */
package de.zenravan.gm.gdw.todolist

import com.sun.net.httpserver.HttpServer
import de.zenravan.gm.gdw.todolist.models.Task
import de.zenravan.gm.gdw.todolist.services.TaskServiceImplCloud
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.test.context.DynamicPropertyRegistry
import org.springframework.test.context.DynamicPropertySource
import org.springframework.test.web.servlet.MockMvc
import org.springframework.test.web.servlet.get
import org.springframework.web.server.ResponseStatusException
import java.net.InetSocketAddress

@SpringBootTest
@AutoConfigureMockMvc
class OutsideServicesTests(
    @Autowired private val mockMvc: MockMvc,
    @Autowired private val cloud: TaskServiceImplCloud,
) {
    companion object {
        /**
         * Bodies posted to /tasks, in arrival order; the list is shared across tests, so only the
         * last entry belongs to the current call.
         */
        private val received = mutableListOf<String>()
        private var cloudStatus = 201
        /**
         * Port 0 lets the system choose a free port, which is read back through server.address.
         */
        private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/api/") { exchange ->
                val body = """{"Neujahrstag":{"datum":"2026-01-01"},"1. Weihnachtstag":{"datum":"2026-12-25"}}""".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            createContext("/tasks") { exchange ->
                received.add(exchange.requestBody.readAllBytes().decodeToString())
                // A length of -1 sends no response body.
                exchange.sendResponseHeaders(cloudStatus, -1)
                exchange.close()
            }
            start()
        }

        @JvmStatic
        @DynamicPropertySource
        fun urls(registry: DynamicPropertyRegistry) {
            registry.add("holidays.url") { "http://localhost:${server.address.port}/api/?nur_land=NW" }
            registry.add("cloud.tasks.url") { "http://localhost:${server.address.port}/tasks" }
        }

        @JvmStatic
        @AfterAll
        fun stop() = server.stop(0)
    }

    @Test
    fun `holidays lists the service's holidays and looks one up by date`() {
        mockMvc.get("/holidays").andExpect {
            // The app must turn the service's object of name-to-datum entries into a list of
            // entries with name and date: two holidays in, two entries out.
            jsonPath("$[?(@.name == 'Neujahrstag')].date") { value("2026-01-01") }
            jsonPath("$.length()") { value(2) }
        }
        mockMvc.get("/holidays?date=2026-12-25").andExpect { jsonPath("$.name") { value("1. Weihnachtstag") } }
        // A date absent from the list answers 404, and text that isn't an ISO date answers 400.
        mockMvc.get("/holidays?date=2026-12-24").andExpect { status { isNotFound() } }
        mockMvc.get("/holidays?date=24.12.2026x").andExpect { status { isBadRequest() } }
    }

    @Test
    fun `cloud save posts the task and accepts only 201`() {
        val task = Task().apply { name = "Water plants" }
        cloudStatus = 201
        assertSame(task, cloud.save(task))
        // The app sends the task's toString() as the request body.
        assertEquals(task.toString(), received.last())
        cloudStatus = 200
        // Any answer but 201, here 200, must surface as a ResponseStatusException with status 400.
        assertEquals(400, assertThrows<ResponseStatusException> { cloud.save(task) }.statusCode.value())
    }
}
