/*
 * Provides a JSON or XML API for tasks nested under a user id. Every handler first resolves the
 * user through UsersService. Task lookups are then scoped to that user with getByIdAndUser, so a
 * task id owned by another user is treated as absent. Failures are thrown as
 * ResponseStatusException, which Spring turns into the HTTP status, and successful writes answer
 * 201 or 204 with no body. TasksController calls these methods as plain functions, so its HTML
 * paths share these checks.
 */
package de.zenravan.gm.gdw.todolist.controllers

import de.zenravan.gm.gdw.todolist.dtos.TaskDto
import de.zenravan.gm.gdw.todolist.models.Task
import de.zenravan.gm.gdw.todolist.services.TasksService
import de.zenravan.gm.gdw.todolist.services.UsersService
import jakarta.validation.Valid
import java.util.UUID
import org.springframework.http.HttpStatus
import org.springframework.http.HttpStatus.BAD_REQUEST
import org.springframework.http.HttpStatus.NOT_FOUND
import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

@RestController
@RequestMapping("/api/v1/users/{userId}", produces = [MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE])
class TasksRestController(private val tasksService: TasksService, private val usersService: UsersService) {

    @PostMapping("/tasks")
    @ResponseStatus(HttpStatus.CREATED)
    fun saveTask(@Valid @RequestBody taskDto: TaskDto, @PathVariable userId: UUID) {
        // @Valid and @RequestBody act only on HTTP requests, so a direct caller must validate the
        // DTO itself, as TasksController does. An unknown user gives 400 here, not the 404 used
        // elsewhere. Only name and user are set, so open keeps whatever default Task gives it.
        val user = usersService.getUserById(userId)
        if (user != null) {
            val task = Task()
            task.name = taskDto.name
            task.user = user
            tasksService.save(task)
        } else {
            throw ResponseStatusException(BAD_REQUEST)
        }
    }

    @GetMapping("/tasks")
    fun getTasks(@PathVariable userId: UUID): List<Task> {
        val user = usersService.getUserById(userId)
        if (user != null) {
            return tasksService.getAllByUser(user, true)
        } else {
            throw ResponseStatusException(NOT_FOUND)
        }
    }

    @GetMapping("/tasks/{id}")
    fun getTaskById(@PathVariable id: UUID, @PathVariable userId: UUID): Task {
        // A missing user and a task that exists but belongs to someone else both produce the same
        // bare 404.
        val user = usersService.getUserById(userId)
        if (user != null) {
            val task = tasksService.getByIdAndUser(id, user)
            if (task != null) {
                return task
            } else {
                throw ResponseStatusException(NOT_FOUND)
            }
        } else {
            throw ResponseStatusException(NOT_FOUND)
        }
    }

    @PutMapping("/tasks/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    fun updateTask(@PathVariable("id") id: UUID, @Valid @RequestBody taskDto: TaskDto, @PathVariable userId: UUID) {
        val user = usersService.getUserById(userId)
        if (user != null) {
            val task = tasksService.getByIdAndUser(id, user)
            if (task != null) {
                // Only name and open are overwritten on the loaded entity; its id and user stay as
                // stored.
                task.name = taskDto.name
                task.open = taskDto.open
                tasksService.save(task)
            } else {
                throw ResponseStatusException(NOT_FOUND)
            }
        } else {
            throw ResponseStatusException(NOT_FOUND)
        }
    }

    @DeleteMapping("/tasks/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    fun deleteTask(@PathVariable("id") id: UUID, @PathVariable userId: UUID) {
        val user = usersService.getUserById(userId)
        if (user != null) {
            val task = tasksService.getByIdAndUser(id, user)
            if (task != null) {
                // Deletion goes by id alone, but it runs only after the ownership lookup above has
                // found the task for this user.
                tasksService.delete(task.id)
            } else {
                throw ResponseStatusException(NOT_FOUND)
            }
        } else {
            throw ResponseStatusException(NOT_FOUND)
        }
    }
}
