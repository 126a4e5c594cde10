/*
 * Stores tasks by POSTing them to the endpoint set in cloud.tasks.url. save waits for the response
 * and treats any status other than 201 Created as a failure.
 */
package de.zenravan.gm.gdw.todolist.services

import de.zenravan.gm.gdw.todolist.models.Task
import de.zenravan.gm.gdw.todolist.models.User
import org.springframework.beans.factory.annotation.Value
import org.springframework.http.HttpStatus
import org.springframework.stereotype.Service
import org.springframework.web.server.ResponseStatusException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.UUID

/**
 * Allow `task` input to be added to cloud task table
 *
 * Status: only saving is implemented
 */
@Service
class TaskServiceImplCloud(@Value("\${cloud.tasks.url}") private val url: String) : TasksService {

    override fun getAll(): List<Task> = TODO("Not yet implemented")

    override fun getAll(open: Boolean): List<Task> = TODO("Not yet implemented")

    override fun getAllByUser(user: User, open: Boolean): List<Task> = TODO("Not yet implemented")

    override fun getById(id: UUID): Task? = TODO("Not yet implemented")

    override fun getByIdAndUser(id: UUID, user: User): Task? = TODO("Not yet implemented")

    override fun save(task: Task): Task{
        // A new client is built on every call, so nothing is shared between saves.
        val client = HttpClient.newBuilder().build()
        // The body is the task's toString text, so it holds id, name, open and createdAt, but not
        // updatedAt or the user.
        val request = HttpRequest.newBuilder()
            .POST(HttpRequest.BodyPublishers.ofString(task.toString())) // TODO: might need to change to custom formatted string or .toJSON() if available.
            .uri(URI.create(url))
            .build()
        // Transport failures throw here instead of returning a response.
        val response = client.send(request, HttpResponse.BodyHandlers.ofString())
        // Only 201 counts as success; a 200, for example, still throws. The returned task is the
        // same object that was passed in.
        if (response.statusCode() == HttpStatus.CREATED.value()) {
            return task
        } else {
            // Every other remote status reaches the caller as a 400.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST)
        }
    }

    override fun delete(id: UUID): Unit = TODO("Not yet implemented")
}
