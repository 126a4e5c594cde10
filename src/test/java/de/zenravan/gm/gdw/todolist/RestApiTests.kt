/*
 * Exercises the REST API under /api/v1 through MockMvc against the full application, with tasks
 * nested under their user's path. createUser and createTask return fresh ids for the checks that
 * follow, and unknown serves where an id must not exist. Besides the successful paths, the tests
 * pin down validation errors (400), missing or foreign records (404), the open-task filter of the
 * list and the timestamp that a PUT moves.
 */
package de.zenravan.gm.gdw.todolist

import org.json.JSONArray
import org.json.JSONObject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.http.MediaType
import org.springframework.test.web.servlet.MockHttpServletRequestDsl
import org.springframework.test.web.servlet.MockMvc
import org.springframework.test.web.servlet.delete
import org.springframework.test.web.servlet.get
import org.springframework.test.web.servlet.post
import org.springframework.test.web.servlet.put

@SpringBootTest
@AutoConfigureMockMvc
class RestApiTests(@Autowired private val mockMvc: MockMvc) {
    /**
     * A well-formed UUID, used wherever a test needs an id that was never created.
     */
    private val unknown = "00000000-0000-0000-0000-000000000000"

    /**
     * Marks the request as JSON and sets its body; it is called inside each post and put block.
     */
    private fun MockHttpServletRequestDsl.json(body: String) {
        contentType = MediaType.APPLICATION_JSON
        content = body
    }

    private fun read(url: String): String =
        mockMvc.get(url).andExpect { status { isOk() } }.andReturn().response.contentAsString

    /**
     * The 201 answer carries the stored user, whose id is returned.
     */
    private fun createUser(email: String): String {
        val response = mockMvc.post("/api/v1/users") { json("""{"email":"$email","birthday":"1990-03-04"}""") }
            .andExpect { status { isCreated() } }.andReturn().response.contentAsString
        return JSONObject(response).getString("id")
    }

    /**
     * The POST answer isn't used for the id. Instead, the user's task list is read and the first
     * task with this name is picked, so names must be unique per user. The new task must also
     * still be open, since the list shows open tasks only.
     */
    private fun createTask(userId: String, name: String): String {
        mockMvc.post("/api/v1/users/$userId/tasks") { json("""{"name":"$name"}""") }.andExpect { status { isCreated() } }
        val tasks = JSONArray(read("/api/v1/users/$userId/tasks"))
        return (0 until tasks.length()).map { tasks.getJSONObject(it) }.first { it.getString("name") == name }.getString("id")
    }

    @Test
    fun `POST users saves a valid user and rejects a bad email or a future birthday`() {
        val id = createUser("post@example.org")
        assertEquals("post@example.org", JSONObject(read("/api/v1/users/$id")).getString("email"))
        // A malformed email here, and a birthday in the future on the next line, are both refused
        // with 400.
        mockMvc.post("/api/v1/users") { json("""{"email":"no-email","birthday":"1990-03-04"}""") }.andExpect { status { isBadRequest() } }
        mockMvc.post("/api/v1/users") { json("""{"email":"future@example.org","birthday":"2999-01-01"}""") }.andExpect { status { isBadRequest() } }
    }

    @Test
    fun `GET users lists them and reads one as JSON or XML, an unknown id is 404`() {
        val id = createUser("get@example.org")
        assertTrue(read("/api/v1/users").contains(id))
        // With an XML Accept header, the user is rendered with User as its root element.
        mockMvc.get("/api/v1/users/$id") { accept = MediaType.APPLICATION_XML }
            .andExpect { xpath("/User/email") { string("get@example.org") } }
        mockMvc.get("/api/v1/users/$unknown").andExpect { status { isNotFound() } }
    }

    @Test
    fun `PUT user changes email and birthday, an unknown id is 404`() {
        val id = createUser("put@example.org")
        mockMvc.put("/api/v1/users/$id") { json("""{"email":"changed@example.org","birthday":"1980-01-02"}""") }.andExpect { status { isNoContent() } }
        val user = JSONObject(read("/api/v1/users/$id"))
        assertEquals("changed@example.org", user.getString("email"))
        // startsWith accepts a birthday that comes back with more than the date.
        assertTrue(user.getString("birthday").startsWith("1980-01-02"))
        mockMvc.put("/api/v1/users/$unknown") { json("""{"email":"changed@example.org"}""") }.andExpect { status { isNotFound() } }
    }

    @Test
    fun `DELETE user removes the user with their tasks, an unknown id is 404`() {
        val id = createUser("delete@example.org")
        // The user gets a task, so the delete must also cope with the user's tasks.
        createTask(id, "Left behind")
        // Deleting a user answers 200, unlike deleting a task, which answers 204; a second delete
        // of the same id answers 404.
        mockMvc.delete("/api/v1/users/$id").andExpect { status { isOk() } }
        mockMvc.get("/api/v1/users/$id").andExpect { status { isNotFound() } }
        mockMvc.delete("/api/v1/users/$id").andExpect { status { isNotFound() } }
    }

    @Test
    fun `POST task saves it for its user, rejects an unknown user and an empty name`() {
        val id = createUser("post-task@example.org")
        createTask(id, "Water plants")
        // An unknown user on task creation answers 400, not 404 as the GET routes do; an empty
        // name also answers 400.
        mockMvc.post("/api/v1/users/$unknown/tasks") { json("""{"name":"Water plants"}""") }.andExpect { status { isBadRequest() } }
        mockMvc.post("/api/v1/users/$id/tasks") { json("""{"name":""}""") }.andExpect { status { isBadRequest() } }
    }

    @Test
    fun `GET tasks lists the open tasks of the user, an unknown user is 404`() {
        val id = createUser("get-tasks@example.org")
        createTask(id, "Open one")
        val closed = createTask(id, "Closed one")
        // Closing the task by a PUT with open false drops it from the list, which then keeps only
        // the open task.
        mockMvc.put("/api/v1/users/$id/tasks/$closed") { json("""{"name":"Closed one","open":false}""") }.andExpect { status { isNoContent() } }
        val tasks = JSONArray(read("/api/v1/users/$id/tasks"))
        assertEquals(listOf("Open one"), (0 until tasks.length()).map { tasks.getJSONObject(it).getString("name") })
        mockMvc.get("/api/v1/users/$unknown/tasks").andExpect { status { isNotFound() } }
    }

    @Test
    fun `GET task answers it for its own user only`() {
        val id = createUser("get-task@example.org")
        val other = createUser("other@example.org")
        val task = createTask(id, "Mine")
        assertEquals("Mine", JSONObject(read("/api/v1/users/$id/tasks/$task")).getString("name"))
        // The task exists but belongs to another user, so under that user's path it answers 404,
        // like an unknown id.
        mockMvc.get("/api/v1/users/$other/tasks/$task").andExpect { status { isNotFound() } }
        mockMvc.get("/api/v1/users/$id/tasks/$unknown").andExpect { status { isNotFound() } }
    }

    @Test
    fun `PUT task changes name and open and moves updatedAt`() {
        val id = createUser("put-task@example.org")
        val task = createTask(id, "Before")
        // Waits so that updatedAt can land later than createdAt on the clock.
        Thread.sleep(10)
        mockMvc.put("/api/v1/users/$id/tasks/$task") { json("""{"name":"After","open":false}""") }.andExpect { status { isNoContent() } }
        val changed = JSONObject(read("/api/v1/users/$id/tasks/$task"))
        assertEquals("After", changed.getString("name"))
        assertEquals(false, changed.getBoolean("open"))
        // Compares the timestamp strings as text, which orders them in time only while both share
        // one format and length.
        assertTrue(changed.getString("updatedAt") > changed.getString("createdAt"))
    }

    @Test
    fun `DELETE task removes it, an unknown task is 404`() {
        val id = createUser("delete-task@example.org")
        val task = createTask(id, "Gone soon")
        mockMvc.delete("/api/v1/users/$id/tasks/$task").andExpect { status { isNoContent() } }
        mockMvc.get("/api/v1/users/$id/tasks/$task").andExpect { status { isNotFound() } }
        mockMvc.delete("/api/v1/users/$id/tasks/$task").andExpect { status { isNotFound() } }
    }
}
