/*
 * Declares task lookups filtered by the open flag and by owner, plus saving and deleting by id.
 */
package de.zenravan.gm.gdw.todolist.services

import de.zenravan.gm.gdw.todolist.models.Task
import de.zenravan.gm.gdw.todolist.models.User
import java.util.UUID

/**
 * A service interface to locate tasks.
 */
interface TasksService {
    fun getAll(): List<Task>
    fun getAll(open: Boolean = false): List<Task>
    /**
     * When open is left out, false is passed, so the call asks for that user's closed tasks.
     */
    fun getAllByUser(user: User, open: Boolean = false): List<Task>
    fun getById(id: UUID): Task?
    fun getByIdAndUser(id: UUID, user: User): Task?
    fun save(task: Task): Task
    fun delete(id: UUID)
}
