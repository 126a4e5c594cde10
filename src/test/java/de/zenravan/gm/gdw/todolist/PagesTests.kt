/*
 * Drives the server-rendered HTML pages through MockMvc against the full application and its real
 * services. The helpers create users and tasks directly through the services so that tests get
 * their ids. page checks for a 200 answer that holds each given text. rejectedForm posts a bad
 * value and follows the redirect to find the validation message.
 */
package de.zenravan.gm.gdw.todolist

import de.zenravan.gm.gdw.todolist.models.Task
import de.zenravan.gm.gdw.todolist.models.User
import de.zenravan.gm.gdw.todolist.services.TasksService
import de.zenravan.gm.gdw.todolist.services.UsersService
import org.hamcrest.Matchers.containsString
import org.hamcrest.Matchers.not
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.test.web.servlet.MockMvc
import org.springframework.test.web.servlet.get
import org.springframework.test.web.servlet.post

@SpringBootTest
@AutoConfigureMockMvc
class PagesTests(
    @Autowired private val mockMvc: MockMvc,
    @Autowired private val usersService: UsersService,
    @Autowired private val tasksService: TasksService,
) {
    private fun user(email: String) = usersService.saveUser(User().apply { this.email = email })

    private fun task(user: User, name: String) = tasksService.save(Task().apply { this.name = name; this.user = user })

    private fun page(url: String, vararg texts: String) =
        mockMvc.get(url).andExpect { status { isOk() }; texts.forEach { content { string(containsString(it)) } } }

    /**
     * MockMvc doesn't follow redirects, so the flash attributes of the POST are handed to the GET
     * by hand; without them the error message stored for the redirect would not be rendered.
     */
    private fun rejectedForm(url: String, param: String, value: String, redirect: String, error: String) {
        val flash = mockMvc.post(url) { param(param, value) }
            .andExpect { redirectedUrl(redirect) }.andReturn().flashMap
        mockMvc.get(redirect) { flashAttrs = flash }.andExpect { content { string(containsString(error)) } }
    }

    @Test
    fun `greeting page shows the name given`() {
        page("/greetings?name=Ada", "Hello, Ada!")
    }

    @Test
    fun `users page adds a user through its form and shows the errors of a bad email`() {
        // A valid form redirects to the home page, which then lists the user with the birthday.
        mockMvc.post("/users") { param("email", "form@example.org"); param("birthday", "1990-03-04") }
            .andExpect { redirectedUrl("/") }
        page("/", "form@example.org", "1990-03-04")
        rejectedForm("/users", "email", "no-email", "/", "email: must be a well-formed email address")
    }

    @Test
    fun `task list page adds a task through its form and shows the error of an empty name`() {
        val user = user("tasks-page@example.org")
        val url = "/users/${user.id}/tasks"
        mockMvc.post(url) { param("name", "Water plants") }.andExpect { redirectedUrl(url) }
        page(url, "Water plants", "tasks-page@example.org")
        rejectedForm(url, "name", "", url, "name: size must be between 1 and 50")
    }

    @Test
    fun `task page renames and closes the task with an unticked box, then deletes it`() {
        val user = user("task-page@example.org")
        val url = "/users/${user.id}/tasks/${task(user, "Water plants").id}"
        // _open is Spring's marker field for the open checkbox: a form that sends the marker
        // without open binds open to false.
        page(url, "Water plants", "name=\"_open\"")
        // _method turns this POST into a PUT; because the box is unticked, only _open is sent, so
        // the task is closed.
        mockMvc.post(url) { param("_method", "put"); param("name", "Water cactus"); param("_open", "on") }
            .andExpect { redirectedUrl(url) }
        page(url, "Water cactus", "Open: <span>false</span>")
        // The list page shows open tasks only, so the closed task must be gone while the user is
        // still shown.
        page("/users/${user.id}/tasks", "task-page@example.org")
            .andExpect { content { string(not(containsString("Water cactus"))) } }
        mockMvc.post(url) { param("_method", "delete") }.andExpect { redirectedUrl("/users/${user.id}/tasks") }
        // After the delete, the task's page answers 404.
        mockMvc.get(url).andExpect { status { isNotFound() } }
    }
}
