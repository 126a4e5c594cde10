/*
 * Serves the HTML pages for one user's tasks by calling TasksRestController's methods directly, so
 * the page paths get the same not-found and bad-request checks as the JSON API. Each handler
 * either fills the model and names a template, or makes a change and then redirects to a page
 * (post-redirect-get). Validation errors are not rendered in place. They are carried through the
 * redirect as a flash attribute named errors.
 */
package de.zenravan.gm.gdw.todolist.controllers

import de.zenravan.gm.gdw.todolist.dtos.TaskDto
import de.zenravan.gm.gdw.todolist.services.TasksService
import de.zenravan.gm.gdw.todolist.services.UsersService
import jakarta.validation.Valid
import java.util.UUID
import org.springframework.http.MediaType
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping("/users/{userId}", produces = [MediaType.TEXT_HTML_VALUE])
class TasksController(
    private val tasksRestController: TasksRestController,
    private val usersService: UsersService,
    private val tasksService: TasksService
) {

    @GetMapping("/tasks")
    fun getTasks(@PathVariable("userId") userId: UUID, model: Model): String {
        // The REST controller is called first, so an unknown userId raises a 404 before the user
        // lookup. The user is then fetched a second time for the template.
        val tasks = tasksRestController.getTasks(userId)
        val user = usersService.getUserById(userId)
        model.addAttribute("tasks", tasks)
        model.addAttribute("user", user)
        return "tasks/showTasks"
    }

    @PostMapping("/tasks")
    fun saveTask(@Valid taskDto: TaskDto, bindingResult: BindingResult, redirectAttributes: RedirectAttributes, @PathVariable userId: UUID): String {
        // On invalid input nothing is saved. The BindingResult survives the redirect only as a
        // flash attribute, which is visible to the next request alone.
        if (bindingResult.hasErrors()) {
            redirectAttributes.addFlashAttribute("errors", bindingResult)
        } else {
            tasksRestController.saveTask(taskDto, userId)
        }
        return "redirect:/users/$userId/tasks"
    }

    @GetMapping("/tasks/{id}")
    fun getTask(@PathVariable userId: UUID, @PathVariable id: UUID, model: Model): String {
        val task = tasksRestController.getTaskById(id, userId)
        model.addAttribute("task", task)
        return "tasks/showTask"
    }

    @PutMapping("/tasks/{id}")
    fun updateTask(@PathVariable userId: UUID, @PathVariable id: UUID, @Valid taskDto: TaskDto, bindingResult: BindingResult, redirectAttributes: RedirectAttributes): String {
        if (bindingResult.hasErrors()) {
            redirectAttributes.addFlashAttribute("errors", bindingResult)
        } else {
            // Loading through the REST controller gives a 404 when the task is missing or belongs
            // to another user. The new name and open flag are then saved here through TasksService
            // rather than through the REST controller's updateTask.
            val task = tasksRestController.getTaskById(id, userId)
            task.name = taskDto.name
            task.open = taskDto.open
            tasksService.save(task)
        }
        return "redirect:/users/$userId/tasks/$id"
    }

    @DeleteMapping("/tasks/{id}")
    fun deleteTask(@PathVariable userId: UUID, @PathVariable id: UUID): String {
        // A missing user or task ends in a 404 from the REST controller instead of the redirect.
        tasksRestController.deleteTask(id, userId)
        return "redirect:/users/$userId/tasks"
    }
}
